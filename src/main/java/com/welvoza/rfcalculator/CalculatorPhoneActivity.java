package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a calculator fragment on its own screen for devices
 * whose main menu has no output frame
 */
public class CalculatorPhoneActivity extends FragmentActivity {

	/**
	 * Starts false for each new instance and is only ever set to true, in
	 * enforcePortraitOnSmallScreen.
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
	 * Loads the correct calculator fragment as specified by
	 * the passed in position
	 */
	private void loadCalculatorFragment() {

		// Get the selected item clicked in the main menu 
		int position = getIntent().getIntExtra("position", 0);
		// There is one transaction per call. The fade is set before the switch so every case
		// shares it, and only the matching case commits.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Determine which fragment to launch from the position in the main menu
		switch (position) {
		// Positions must match MainMenuActivity.onCalculatorSelected, which sends this value. A
		// missing extra reads as 0.
		case 0:
			// Wavelength
			transaction.replace(R.id.calculatorActivityFrame, new WavelengthOutputFragment());
			transaction.commit();

			break;
		case 1:
			// Free Space Path Loss
			transaction.replace(R.id.calculatorActivityFrame, new FreeSpacePathLossFragment());
			transaction.commit();
			break;
		case 2:
			// Attenuators
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment4());
			transaction.commit();
			break;
		case 3:
			// Link budget
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment2());
			transaction.commit();
			break;
		case 4:
			// Resonance
			transaction.replace(R.id.calculatorActivityFrame, new ResonanceOutputFragment());
			transaction.commit();
			break;
		case 5:
			// VSWR
			transaction.replace(R.id.calculatorActivityFrame, new VswrOutputFragment());
			transaction.commit();
			break;
		case 6:
			// Reflection coefficient
			transaction.replace(R.id.calculatorActivityFrame, new ReflectionCoefficientOutputFragment());
			transaction.commit();
			break;
		case 7:
			// Return loss
			transaction.replace(R.id.calculatorActivityFrame, new CalculatorOutputFragment2());
			transaction.commit();
			break;
		case 8:
			// Mismatch loss
			transaction.replace(R.id.calculatorActivityFrame, new CalculatorOutputFragment());
			transaction.commit();
			break;
		case 9:
			// Radiated power
			transaction.replace(R.id.calculatorActivityFrame, new RadiatedPowerOutputFragment());
			transaction.commit();
			break;
		case 10:
			// Transmission line
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment3());
			transaction.commit();
			break;
		case 11:
			// EIRP / ERP
			transaction.replace(R.id.calculatorActivityFrame, new CalculatorFragment());
			transaction.commit();
			break;
		case 12:
			transaction.replace(R.id.calculatorActivityFrame, new FresnelZoneFragment2());
			transaction.commit();
			break;

		// An unknown position commits nothing and leaves the frame empty.
		default:
			break;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Resources of this activity are resolved through the wrapped context, which Android sets
		// before onCreate runs.
		super.attachBaseContext(LocaleUpdater.wrap(base));
	}

	/**
	 * On create enter full screen mode
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocaleUpdater.setLocale(this, LocaleUpdater.getLanguage(this));

		// Window features must be requested before setContentView, so these two calls stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.calculator_activity);

		enforcePortraitOnSmallScreen();

		loadCalculatorFragment();
	}

}
