package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a reference fragment on its own screen for devices
 * whose main menu has no output frame
 */
public class ReferencePhoneActivity extends FragmentActivity {

	/**
	 * Starts false for each instance and is only set to true below.
	 */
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
	 * Loads in the required reference fragment described
	 * by the passed in position
	 */
	private void loadReferenceFragment() {

		// Get the selected item clicked in the main menu
		int position = getIntent().getIntExtra("position", 0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Determine which fragment to launch from the position in the main menu
		switch (position) {
		// Order must match MainMenuActivity.onReferenceSelected, which sends this value. A missing
		// extra also lands on case 0.
		case 0:
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment());
			transaction.commit();

			break;
		case 1:
			// Amateur radio bands
			transaction.replace(R.id.calculatorActivityFrame, new AmateurRadioOutputFragment());
			transaction.commit();
			break;
		case 2:
			//IARU Region 1 Frequencies
			transaction.replace(R.id.calculatorActivityFrame, new IaruRegion1Fragment());
			transaction.commit();
			break;
		case 3:
			//Q Codes
			transaction.replace(R.id.calculatorActivityFrame, new QCodesOutputFragment());
			transaction.commit();
			break;
		case 4:
			// Phonetic alphabet
			transaction.replace(R.id.calculatorActivityFrame, new PhoneticAlphabetReferenceFragment());
			transaction.commit();
			break;
		case 5:
			// Decibel suffixes
			transaction.replace(R.id.calculatorActivityFrame, new ReferenceFragment());
			transaction.commit();
			break;
		case 6:
			// SI prefixes
			transaction.replace(R.id.calculatorActivityFrame, new FavoriteOutputFragment());
			transaction.commit();
			break;
			
		// Other positions commit nothing and leave the frame empty.
		default:
			break;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Resources of this activity are resolved through the wrapped context.
		super.attachBaseContext(LocaleUpdater.wrap(base));
	}

	/**
	 * On create display in full screen mode
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LocaleUpdater.setLocale(this, LocaleUpdater.getLanguage(this));
		// Window feature requests must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Reuses the calculator layout, and fragments go into its calculatorActivityFrame.
		setContentView(R.layout.calculator_activity);
		
		enforcePortraitOnSmallScreen();
		
		loadReferenceFragment();
	}

}
