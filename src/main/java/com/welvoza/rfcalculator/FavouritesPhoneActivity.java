package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a favourite fragment on its own screen for devices
 * whose main menu has no output frame
 */
public class FavouritesPhoneActivity extends FragmentActivity {

	/**
	 * Opened in onCreate before loadFavouriteFragment, which reads the favourite's class name from
	 * it.
	 */
	private FavouritesStore database;

	private boolean isLargeScreen;
	
	/**
	 * Close this screen when a large screen device is in landscape mode
	 */
    private void enforcePortraitOnSmallScreen() {

    	if ((getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			// We have a large screen device
			isLargeScreen = true;
		}

		// If we have a large screen and we are in landscape
		// refuse to show the ui and return to menu
		if ((getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE) 
				&& isLargeScreen == true) {
			
			finish();
		}
	}

	/**
	 * Open the favourites database
	 */
	private void openDatabase(){
		//Connect to the db
		database = new FavouritesStore(this);
		try {
			//open the connection
			database.open();
		} catch (SQLException e) {
			// An open failure is rethrown as an unchecked Error, so onCreate never reaches
			// loadFavouriteFragment.
			throw new Error("Unable to open database");
		}
	}

	/**
	 * Load in the favourite fragment
	 */
	private void loadFavouriteFragment() {
		
		// Get the favourite id clicked
		long id = getIntent().getLongExtra("position", 0);
		
		// The "position" extra carries a database id sent as a long by MainMenuActivity, hence
		// getLongExtra.
		Fragment output = null;

		try {
			// The stored value must be a fully qualified Fragment subclass name with a public
			// no-argument constructor. On any failure the screen closes, back to the menu.
			Class<?> clazz;
			// Get the fragment class from the stored value in the Db
			clazz = Class.forName(database.getFavouriteClass(id));
			// Create the fragment from the determined class name
			output = (Fragment) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Replace any fragment in the view
		// with the favorite fragment
		transaction.replace(R.id.calculatorActivityFrame, output);
		transaction.commit();
	}
		
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleUpdater.wrap(base));
	}
	
	/**
	 * On create display in full screen mode
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences defaultSharedPreferences
		          = PreferenceManager.getDefaultSharedPreferences(this);

		LocaleUpdater.setLocale(this, LocaleUpdater.getLanguage(this));

		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// -1 means no preference is saved. 0 forces landscape, 1 portrait, and any other value
		// leaves the orientation request untouched.
		int selectedView = defaultSharedPreferences.getInt("selectedView", -1);

		if (selectedView == -1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		if (selectedView == 0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		}
		if (selectedView == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(R.layout.calculator_activity);
		
		enforcePortraitOnSmallScreen();

		// Must run before loadFavouriteFragment, which queries the store.
		openDatabase();

		loadFavouriteFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

}
