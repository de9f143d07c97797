/*
 * Shows one reference section full-screen on a phone. onCreate removes the title and status bars,
 * inflates calculator_activity, runs the screen-size check and then maps the int "position" extra
 * to a reference fragment in calculatorActivityFrame. The numbers follow onReferenceSelected in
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

import fragments.ReferenceChartFragment;
import fragments.ReferenceConstantsFragment;
import fragments.ReferenceFormulaFragment;
import fragments.ReferenceGlossaryFragment;
import fragments.ReferenceIndexFragment;
import fragments.ReferenceStandardsFragment;
import fragments.ReferenceTableFragment;

// Get the selected reference section and show the fragment
// (this is used only on a phone, tablets use the main menu activity)

public class ReferencePhoneActivity extends FragmentActivity
{
	/**
	 * Starts false and is only set to true, by checkScreenSize.
	 */
	private boolean largeScreen;

	private void checkScreenSize()
	{
	   // Size bits above SCREENLAYOUT_SIZE_NORMAL mark a large or extra-large screen.
	   if ((getResources().getConfiguration().screenLayout &
	    		Configuration.SCREENLAYOUT_SIZE_MASK) > 
	    		Configuration.SCREENLAYOUT_SIZE_NORMAL)
	    {
	       largeScreen = true;
	    }
	    
	    // Landscape on such a screen finishes the activity, but onCreate still continues and adds
	    // the fragment.
	    if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    		&& largeScreen)
	    {
		   finish();
	    }
	}

	private void showFragmentForPosition()
	{
		// A missing extra gives 0, the reference index.
		int position = getIntent().getIntExtra("position",0);

		Fragment fragment = null;
		
		switch (position)
		{
			// Same order as the two-pane switch in onReferenceSelected, so both show the same
			// section for one number.
			case 0: fragment = new ReferenceIndexFragment(); break;
			case 1: fragment = new ReferenceTableFragment(); break;
			case 2: fragment = new ReferenceChartFragment(); break;
			case 3: fragment = new ReferenceGlossaryFragment(); break;
			case 4: fragment = new ReferenceStandardsFragment(); break;
			case 5: fragment = new ReferenceFormulaFragment(); break;
			case 6: fragment = new ReferenceConstantsFragment(); break;
			// Positions outside 0 to 6 return with the frame left empty.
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

		// The window feature request must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    					 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.calculator_activity);
		
		// The size check runs before the fragment is chosen.
		checkScreenSize();
		showFragmentForPosition();
	}	

}
