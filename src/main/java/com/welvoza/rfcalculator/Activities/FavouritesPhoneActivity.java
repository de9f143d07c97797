/*
 * Shows one saved favourite full-screen on a phone. onCreate removes the title and status bars,
 * applies the orientation preference, inflates calculator_activity, checks the screen size and
 * opens the favourites database. It then builds the fragment whose class name the database holds
 * for the long "position" extra. openDatabase has to run before showFavouriteFragment, since the
 * lookup reads the database field. MainMenuActivity starts this activity with that long extra when
 * it has no output pane.
 */
package com.welvoza.rfcalculator.Activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvoza.rfcalculator.R;

import database.FavouritesDatabase;

// Get the selected calculator from the favourites database and show the fragment
// (this is used only on a phone, tablets use the main menu activity)

public class FavouritesPhoneActivity extends FragmentActivity
{
	/**
	 * Null until openDatabase runs in onCreate.
	 */
	private FavouritesDatabase database;
	private boolean largeScreen;

	private void checkScreenSize()
	{
	    if ( (getResources().getConfiguration().screenLayout &
	    		Configuration.SCREENLAYOUT_SIZE_MASK) >
	    		Configuration.SCREENLAYOUT_SIZE_NORMAL)
	    {
	       largeScreen = true;
	    }

	    if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    		&& largeScreen)
	    {
	    	finish();
	    }
	}
	
	private void showFavouriteFragment()
	{
		// Read as a long to match the long that MainMenuActivity puts; a missing extra gives 0.
		long position = getIntent().getLongExtra("position",0);

		Fragment fragment = null;
		
		try
		{
			// The stored name must be a fully qualified Fragment class with an accessible
			// no-argument constructor, because the instance is made by reflection.
			fragment = (Fragment) Class.forName(database.getFragmentClassName(position)).newInstance();
		}
		catch (Exception e)
		{
			// Any failure, such as an unknown name or a failed cast, is only printed and leaves
			// fragment null.
			e.printStackTrace();
		}

		FragmentTransaction frag = V().o();
		frag.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		frag.n(R.id.calculatorActivityFrame,fragment);
		frag.g();
	}

	private void openDatabase()
	{
		database = new FavouritesDatabase(this);
		
		try
		{
			// Open the favourites database
			database.open();  
		}
		catch(SQLException sqle)
		{
			// A SQLException is turned into an Error, which nothing here catches, so onCreate
			// stops.
			throw new Error("Unable to open database");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			                 WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // Use settings to select portrait or landscape orientation 

		int portLand = prefs.getInt("selectedView",-1);
		
		// For the "selectedView" preference, -1 (also the value when unset) leaves orientation to
		// the system, 0 locks landscape and 1 locks portrait; any other number changes nothing.
		if (portLand == -1)
	    { 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); 
	    }
		
		if (portLand == 0)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		if (portLand == 1)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.calculator_activity);


		// checkScreenSize may call finish(), but the database is still opened and the fragment
		// still shown after it.
		checkScreenSize();
		openDatabase();
		showFavouriteFragment();
	}	

}
