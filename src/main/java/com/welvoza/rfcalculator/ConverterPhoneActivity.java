package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a converter fragment on its own screen for devices whose main menu has no output frame.
 */
public class ConverterPhoneActivity extends FragmentActivity {
	
	/**
	 * Starts false for each new instance and is only set to true below.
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
	 * Loads in the required converter fragment as specified
	 * by the passed in position
	 */
	private void loadConverterFragment() {

		// Get the selected item clicked in the main menu
		int position = getIntent().getIntExtra("position", 0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Determine which fragment to launch from the position in the main menu
		switch (position) {
		// Positions must match MainMenuActivity.onConverterSelected, which sends this value. A
		// missing extra reads as 0, power.
		case 0:
			// Power
			transaction.replace(R.id.calculatorActivityFrame, new ConversionPowerOutputFragment());
			transaction.commit();

			break;
		case 1:
			// Voltage
			transaction.replace(R.id.calculatorActivityFrame, new ConversionFragment2());
			transaction.commit();
			break;
		case 2:
			// Current
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment5());
			transaction.commit();
			break;
		case 3:
			// Terminated line
			transaction.replace(R.id.calculatorActivityFrame, new OutputFragment6());
			transaction.commit();
			break;
		case 4:
			// Field strength
			transaction.replace(R.id.calculatorActivityFrame, new FieldStrengthOutputFragment());
			transaction.commit();
			break;
		case 5:
			// Distance
			transaction.replace(R.id.calculatorActivityFrame, new DistanceFragment());
			transaction.commit();
			break;

		// Any other position commits nothing and the frame stays empty.
		default:
			break;
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleUpdater.wrap(base));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LocaleUpdater.setLocale(this, LocaleUpdater.getLanguage(this));

		// This must come before setContentView, which is why the window set-up precedes the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.calculator_activity);
		
		enforcePortraitOnSmallScreen();
		
		loadConverterFragment();
	}
}
