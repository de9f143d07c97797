/*
 * Shows one unit converter full-screen on a phone. onCreate removes the title and status bars,
 * inflates calculator_activity, runs the screen-size check and then maps the int "position" extra
 * to a converter fragment in calculatorActivityFrame. The numbers follow onConverterSelected in
 * MainMenuActivity, which starts this activity with that extra when it has no output pane.
 */
package com.welvoza.rfcalculator.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvoza.rfcalculator.R;

import fragments.DistanceConverterFragment;
import fragments.FrequencyConverterFragment;
import fragments.LengthConverterFragment;
import fragments.PowerConverterFragment;
import fragments.VoltageConverterFragment;
import fragments.WattConverterFragment;

// Get the selected converter and show the fragment
// (this is used only on a phone, tablets use the main menu activity)

public class ConverterPhoneActivity extends FragmentActivity
{
    /**
     * Starts false and is set only to true, by checkScreenSize.
     */
    private boolean largeScreen;

	private void checkScreenSize()
	{
 		// Size bits above SCREENLAYOUT_SIZE_NORMAL mean a large or extra-large screen.
 		if ((getResources().getConfiguration().screenLayout &
 				Configuration.SCREENLAYOUT_SIZE_MASK) > 
 				Configuration.SCREENLAYOUT_SIZE_NORMAL)
 	    {
 	       largeScreen = true;
 	    }
 		
 		// In landscape on such a screen the activity finishes, yet onCreate carries on and still
 		// adds the fragment.
 		if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
 				&& largeScreen)
 	    {
 	    	finish();
 	    }
	}

	private void showFragmentForPosition()
	{
		// A missing extra gives 0, the distance converter.
		int position = getIntent().getIntExtra("position",0);
		
		Fragment fragment = null;
		
		switch (position)
		{
			// Same order as the switch in onConverterSelected, so both places show the same
			// converter for one number.
			case 0: fragment = new DistanceConverterFragment(); break;
			case 1: fragment = new WattConverterFragment(); break;
			case 2: fragment = new PowerConverterFragment(); break;
			case 3: fragment = new VoltageConverterFragment(); break;
			case 4: fragment = new LengthConverterFragment(); break;
			case 5: fragment = new FrequencyConverterFragment(); break;
			// Positions outside 0 to 5 end here with nothing added to the frame.
			default: return;
		}

		FragmentTransaction frag = V().o();
		frag.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		frag.n(R.id.calculatorActivityFrame,fragment);
		frag.g();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The window feature request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.calculator_activity);
		
		checkScreenSize();
		showFragmentForPosition();
	}	

}
