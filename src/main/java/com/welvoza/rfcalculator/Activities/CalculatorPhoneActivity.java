/*
 * Shows one calculator full-screen on a phone. onCreate removes the title and status bars,
 * inflates the shared calculator_activity layout and runs the screen-size check. It then turns the
 * int "position" extra into a calculator fragment placed in calculatorActivityFrame. The position
 * numbers follow the same order as the calculator switch in MainMenuActivity.onCalculatorSelected,
 * which starts this activity with that extra when it has no output pane.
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

import fragments.AntennaCalculatorFragment;
import fragments.BasicCalculatorFragment;
import fragments.CapacitorCalculatorFragment;
import fragments.DecibelCalculatorFragment;
import fragments.FilterCalculatorFragment;
import fragments.InductorCalculatorFragment;
import fragments.LinkBudgetCalculatorFragment;
import fragments.PathLossCalculatorFragment;
import fragments.PercentCalculatorFragment;
import fragments.PowerCalculatorFragment;
import fragments.ResistorCalculatorFragment;
import fragments.SwrCalculatorFragment;
import fragments.WavelengthCalculatorFragment;

// Get the selected calculator and show the fragment
// (this is used only on a phone, tablets use the main menu activity)

public class CalculatorPhoneActivity extends FragmentActivity
{
	/**
	 * Starts false and is only ever set to true, by checkScreenSize, which is also its only
	 * reader.
	 */
	private boolean largeScreen;

	private void checkScreenSize()
	{
		// Masking screenLayout keeps only the size bits, so any size class above
		// SCREENLAYOUT_SIZE_NORMAL (large or extra-large) counts as a large screen.
		if ((getResources().getConfiguration().screenLayout &
						Configuration.SCREENLAYOUT_SIZE_MASK) >
						Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			largeScreen = true;
		}

		// A large screen in landscape finishes the activity, but finish() does not return from
		// onCreate, so showFragmentForPosition still runs afterwards.
		if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    		&& largeScreen )
		{
		   finish();
		}
	}

	private void showFragmentForPosition()
	{
		// A missing extra gives 0, so the basic calculator is the default.
		int position = getIntent().getIntExtra("position",0);

		Fragment fragment = null;

		switch (position)
		{
			// Keep these numbers in step with onCalculatorSelected in MainMenuActivity, which uses
			// the same order in its two-pane case.
			case 0:
				fragment = new BasicCalculatorFragment();
				break;
			case 1:
				fragment = new PercentCalculatorFragment();
				break;
			case 2:
				fragment = new PowerCalculatorFragment();
				break;
			case 3:
				fragment = new ResistorCalculatorFragment();
				break;
			case 4:
				fragment = new CapacitorCalculatorFragment();
				break;
			case 5:
				fragment = new InductorCalculatorFragment();
				break;
			case 6:
				fragment = new FilterCalculatorFragment();
				break;
			case 7:
				fragment = new AntennaCalculatorFragment();
				break;
			case 8:
				fragment = new LinkBudgetCalculatorFragment();
				break;
			case 9:
				fragment = new PathLossCalculatorFragment();
				break;
			case 10:
				fragment = new WavelengthCalculatorFragment();
				break;
			case 11:
				fragment = new DecibelCalculatorFragment();
				break;
			case 12:
				fragment = new SwrCalculatorFragment();
				break;
			// Any position outside 0 to 12 returns before a transaction is made, leaving the frame
			// empty.
			default: return;

		}

		// The fragment goes into calculatorActivityFrame, which comes from calculator_activity, so
		// setContentView must already have run.
		FragmentTransaction frag = V().o();
		frag.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		frag.n(R.id.calculatorActivityFrame,fragment);
		frag.g();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, which is why the layout is
		// inflated only after the window flags.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.calculator_activity);

		// The size check runs before the fragment is chosen, so a large landscape screen is marked
		// to finish first.
		checkScreenSize();
		showFragmentForPosition();
	}

}
