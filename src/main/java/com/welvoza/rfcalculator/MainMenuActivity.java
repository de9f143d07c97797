package com.welvoza.rfcalculator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * This is the main menu: a seven-page ViewPager with nav buttons and page dots. With a visible
 * output frame, menu choices load fragments into it; otherwise each choice starts a separate phone
 * activity.
 */
public class MainMenuActivity extends FragmentActivity implements 
ViewPager.OnPageChangeListener,
View.OnClickListener, 
FavouritesFragment.OnFavouriteSelectedListener, 
LanguageDialogFragment.LanguageListener, 
MainMenuFragment.OnMenuItemSelectedListener, 
MenuFragment.OnMenuItemClickListener, 
MainMenuFragment2.MenuItemClickListener {

	/**
	 * Equals pagerAdapter.getCount() once setupDots has run. onPageSelected loops over it.
	 */
	private int dotCount;

	private ImageView[] dots;

	private TextView titleLabel;
	
	private Context appContext;
	
	/**
	 * Set at the end of onCreate: true only if outputFrame exists and is visible, false otherwise.
	 */
	private boolean hasOutputFrame;

	private FavouritesStore database;

	private String favoritesLabel;
	private String calculatorsLabel;
	private String convertersLabel;
	private String referenceLabel;
	private String calculatorLabel;
	private String settingsLabel;
	private String infoLabel;
	
	/**
	 * The title of the shown page. It is saved under "label" so the title survives rotation.
	 */
	private String currentLabel;
	
	// Main nav buttons
	private ImageButton favoritesButton;
	private ImageButton settingsButton;
	private ImageButton calculatorButton;
	private ImageButton referenceButton;
	private ImageButton converterButton;
	private ImageButton pocketCalculatorButton;
	private ImageButton infoButton;

	// Pager
	private MainPagerAdapter pagerAdapter;
	private ViewPager viewPager = null;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleUpdater.wrap(base));
	}

	/**
	 * Supplies the fragment for each main menu page
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {

		MainPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Return the correct fragment screen to show on a page
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment result = null;

			// Page order here must match the dots, the setCurrentItem indexes in onClick and the
			// position checks in onPageSelected.
			switch (position) {
			case 0:
				// Favourites
				result = new FavouritesFragment();
				break;
			case 1:
				// Calculators
				result = new MenuFragment();
				break;
			case 2:
				// Converters
				result = new MainMenuFragment2();
				break;
			case 3:
				// Reference
				result = new MainMenuFragment();
				break;
			case 4:
				// Basic Calculator
				result = new BasicCalculatorFragment();
				break;
			case 5:
				// Settings
				result = new SettingsMenuFragment();
				break;
			case 6:
				// Info
				result = new InfoFragment(); 
				break;

			}

			// Null for any position outside 0 to 6.
			return result;
		}

		@Override
		public int getCount() {
			// This sizes the dots array as well as the pager, so keep it equal to the number of
			// cases in getItem.
			return 7;
		}
	}

	/**
	 * Needs titleLabel and pagerAdapter already assigned, so onCreate calls this after both.
	 */
	private void setupViews() {
		// hold a reference to our application context
		appContext = getApplicationContext();
		
		// Set up the custom title font
		Typeface font = Typeface.createFromAsset(getAssets(), "shock.ttf");

		// The custom font is applied only for English. Other languages keep the default font at 25
		// sp instead.
		if (Locale.getDefault().getLanguage().equals("en")) {
			titleLabel.setTypeface(font);
		} else {
			titleLabel.setTextSize(25);
		}

		// setting up nav button click listeners
		favoritesButton = (ImageButton) findViewById(R.id.mainFavoritesButton);
		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		calculatorButton = (ImageButton) findViewById(R.id.calculatorButton);
		converterButton = (ImageButton) findViewById(R.id.converterButton);
		referenceButton = (ImageButton) findViewById(R.id.referenceButton);
		pocketCalculatorButton = (ImageButton) findViewById(R.id.pocketCalculatorButton);
		infoButton = (ImageButton) findViewById(R.id.infoButton);

		favoritesButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		converterButton.setOnClickListener(this);
		referenceButton.setOnClickListener(this);
		pocketCalculatorButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		// Mark the button of the current label as selected
		if (currentLabel.equals(favoritesLabel)) {
			favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(favoritesLabel);
		}
		if (currentLabel.equals(calculatorsLabel)) {
			calculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(calculatorsLabel);
			
		}
		if (currentLabel.equals(convertersLabel)) {
			converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(convertersLabel);
		}
		if (currentLabel.equals(referenceLabel)) {
			referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(referenceLabel);
		}
		if (currentLabel.equals(calculatorLabel)) {
			pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(calculatorLabel);
		}
		if (currentLabel.equals(settingsLabel)) {
			settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(settingsLabel);
		}
		if (currentLabel.equals(infoLabel)) {
			infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
			titleLabel.setText(infoLabel);
		}

		// Opened here so onFavouriteSelected can look up stored class names.
		openDatabase();
		setupDots();
	}

	/**
	 * The viewPagerCountDots LinearLayout holds the image views
	 * allocates each view an ImageView and dots to the pager
	 */
	private void setupDots() {
		// The count must be at least 1, since dots[0] is marked below.
		dotCount = pagerAdapter.getCount();
		dots = new ImageView[dotCount];

		for (int i = 0; i < dotCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.dot_non_selected));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, 8 on the left and right.
			params.setMargins(8, 0, 8, 0);

			((LinearLayout) findViewById(R.id.viewPagerCountDots)).addView(dots[i], params);
		}

		/* mark the first dot selected */
		dots[0].setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.dot_selected));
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
			throw new Error("Unable to open database");
		}
	}
	
	/**
	 * Only sets the title, currentLabel and pressed background. onPageSelected clears the other
	 * buttons before calling it.
	 */
	private void selectFavorites() {
		titleLabel.setText(favoritesLabel);

		// Update the current label when navigating
		currentLabel = favoritesLabel;

		// Select favourites
		favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectCalculators() {
		titleLabel.setText(calculatorsLabel);

		// Update the current label when navigating
		currentLabel = calculatorsLabel;

		calculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectConverters() {
		titleLabel.setText(convertersLabel);

		currentLabel = convertersLabel;

		converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectReference() {
		titleLabel.setText(referenceLabel);

		currentLabel = referenceLabel;

		referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectPocketCalculator() {
		titleLabel.setText(calculatorLabel);

		currentLabel = calculatorLabel;

		pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectSettings() {
		titleLabel.setText(settingsLabel);

		currentLabel = settingsLabel;

		settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	private void selectInfo() {
		titleLabel.setText(infoLabel);

		currentLabel = infoLabel;

		infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

	/**
	 * upon forced app restart, we 
	 * display a toast to alert the reason
	 * for the restart.
	 * This is used when changing languages
	 */
	private void resetApp() { 
		Toast t = Toast.makeText(this, getResources().getString(R.string.app_reset),Toast.LENGTH_SHORT);
		t.show();

		// CLEAR_TOP removes activities above the launched one in the task, and the launched
		// activity runs attachBaseContext and onCreate again.
		Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(
				getApplicationContext().getPackageName());

		// clearing the activity stack keeps us from landing on the previously set screen
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		startActivity(i);
	}

	// Page scrolling - no op
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Ids come from the favourites store. The same class lookup runs in FavouritesPhoneActivity
	 * when there is no output frame.
	 */
	@Override
	public void onFavouriteSelected(long id) {
		// Determine which fragment has been selected
		// by getting the fragment class from the db
		Fragment output = null;

		try {
			Class<?> clazz;

			// Get the fragment class from the stored value in the Db
			clazz = Class.forName(database.getFavouriteClass(id));
			// Create the fragment from the determined class name
			output = (Fragment) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// When the class could not be loaded, output is null and neither branch runs, so the begun
		// transaction is dropped uncommitted.
		if(hasOutputFrame && output != null) {
			// Replace any fragment in the output view
			// with the favorite fragment
			transaction.replace(R.id.outputFrame, output);
			transaction.commit();
		} else if (!hasOutputFrame && output != null) {
			// Load a new activity for a smaller screen with 
			// the correct fragment from passed in position
			Intent intent = new Intent(this, FavouritesPhoneActivity.class);
			// Sent as a long, so FavouritesPhoneActivity reads it with getLongExtra to get the id
			// back.
			intent.putExtra("position", id);
			startActivity(intent);
		}
	}

	@Override
	public void onLanguageSelected(String language) {
		// We call resetApp to introduce the new locale
		resetApp();
	}

	/**
	 * position indexes dots directly, so it must stay below dotCount.
	 */
	@Override
	public void onPageSelected(int position) {

		// Reset all page dots
		for (int i = 0; i < dotCount; i++) {
			dots[i].setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.dot_non_selected));
		}

		// Make the current page the selected dot
		dots[position].setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.dot_selected));
		
		// Reset all buttons
		favoritesButton.setBackgroundResource(R.drawable.listview_background);
		calculatorButton.setBackgroundResource(R.drawable.listview_background);
		converterButton.setBackgroundResource(R.drawable.listview_background);
		referenceButton.setBackgroundResource(R.drawable.listview_background);
		pocketCalculatorButton.setBackgroundResource(R.drawable.listview_background);
		settingsButton.setBackgroundResource(R.drawable.listview_background);
		infoButton.setBackgroundResource(R.drawable.listview_background);

		// Then adjust button state by position
		if (position == 0) {
			selectFavorites();
		}
		if (position == 1) {
			selectCalculators();
		}
		if (position == 2) {
			selectConverters();
		}
		if (position == 3) {
			selectReference();
		}
		if (position == 4) {
			selectPocketCalculator();
		}
		if (position == 5) {
			selectSettings();
		}
		if (position == 6) {
			selectInfo();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Handler for calculator fragments
	 */
	@Override
	public void onCalculatorSelected(int position) {
		FragmentTransaction transaction;

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (hasOutputFrame) {
			// Case order must match CalculatorPhoneActivity.loadCalculatorFragment, which gets the
			// same position when there is no output frame.
			switch (position) {
			case 0:
				// Wavelength
				transaction.replace(R.id.outputFrame, new WavelengthOutputFragment());
				transaction.commit();

				break;
			case 1:
				// Free Space Path Loss
				transaction.replace(R.id.outputFrame, new FreeSpacePathLossFragment());
				transaction.commit();
				break;
			case 2:
				// Attenuators
				transaction.replace(R.id.outputFrame, new OutputFragment4());
				transaction.commit();
				break;
			case 3:
				// Link budget
				transaction.replace(R.id.outputFrame, new OutputFragment2());
				transaction.commit();
				break;
			case 4:
				// Resonance
				transaction.replace(R.id.outputFrame, new ResonanceOutputFragment());
				transaction.commit();
				break;
			case 5:
				// VSWR
				transaction.replace(R.id.outputFrame, new VswrOutputFragment());
				transaction.commit();
				break;
			case 6:
				// Reflection coefficient
				transaction.replace(R.id.outputFrame, new ReflectionCoefficientOutputFragment());
				transaction.commit();
				break;
			case 7:
				// Return loss
				transaction.replace(R.id.outputFrame, new CalculatorOutputFragment2());
				transaction.commit();
				break;
			case 8:
				// Mismatch loss
				transaction.replace(R.id.outputFrame, new CalculatorOutputFragment());
				transaction.commit();
				break;
			case 9:
				// Radiated power
				transaction.replace(R.id.outputFrame, new RadiatedPowerOutputFragment());
				transaction.commit();
				break;
			case 10:
				// Transmission line
				transaction.replace(R.id.outputFrame, new OutputFragment3());
				transaction.commit();
				break;
			case 11:
				// EIRP / ERP
				transaction.replace(R.id.outputFrame, new CalculatorFragment());
				transaction.commit();
				break;
			case 12:
				// Fresnel Zone
				transaction.replace(R.id.outputFrame, new FresnelZoneFragment2());
				transaction.commit();
				break;

			default:
				break;
			}
		} else {
			// Load a new activity for a smaller screen with 
			// the correct fragment from passed in position
			Intent intent = new Intent(this, CalculatorPhoneActivity.class);
			// Read back with getIntExtra, defaulting to 0, in CalculatorPhoneActivity.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	/**
	 * Handler for converter fragments
	 */
	@Override
	public void onConverterSelected(int position) {
		FragmentTransaction transaction;

		transaction = getSupportFragmentManager().beginTransaction();

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (hasOutputFrame) {

			// Case order must match ConverterPhoneActivity.loadConverterFragment.
			switch (position) {
			case 0:
				// Power
				transaction.replace(R.id.outputFrame, new ConversionPowerOutputFragment());
				transaction.commit();

				break;
			case 1:
				// Voltage
				transaction.replace(R.id.outputFrame, new ConversionFragment2());
				transaction.commit();
				break;
			case 2:
				// Current
				transaction.replace(R.id.outputFrame, new OutputFragment5());
				transaction.commit();
				break;
			case 3:
				// Terminated line
				transaction.replace(R.id.outputFrame, new OutputFragment6());
				transaction.commit();
				break;
			case 4:
				// Field strength
				transaction.replace(R.id.outputFrame, new FieldStrengthOutputFragment());
				transaction.commit();
				break;
			case 5:
				// Distance
				transaction.replace(R.id.outputFrame, new DistanceFragment());
				transaction.commit();
				break;
			default:
				break;
			}
		} else {
			// Load a new activity for a smaller screen with 
			// the correct fragment from passed in position
			Intent intent = new Intent(this, ConverterPhoneActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}

	}

	/**
	 * Handler for Reference fragments
	 */
	@Override
	public void onReferenceSelected(int position) {
		FragmentTransaction transaction;

		transaction = getSupportFragmentManager().beginTransaction();

		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if(hasOutputFrame) {
			// Case order must match ReferencePhoneActivity.loadReferenceFragment.
			switch (position) {
			case 0:
				transaction.replace(R.id.outputFrame, new OutputFragment());
				transaction.commit();

				break;
			case 1:
				// Amateur radio bands
				transaction.replace(R.id.outputFrame, new AmateurRadioOutputFragment());
				transaction.commit();
				break;
			case 2:
				// IARU Region 1 bands
				transaction.replace(R.id.outputFrame, new IaruRegion1Fragment());
				transaction.commit();
				break;
			case 3:
				//Q Codes
				transaction.replace(R.id.outputFrame, new QCodesOutputFragment());
				transaction.commit();
				break;
			case 4:
				// Phonetic Alphabet
				transaction.replace(R.id.outputFrame, new PhoneticAlphabetReferenceFragment());
				transaction.commit();
				break;
			case 5:
				// Decibel suffixes
				transaction.replace(R.id.outputFrame, new ReferenceFragment());
				transaction.commit();
				break;
			case 6:
				// SI prefixes
				transaction.replace(R.id.outputFrame, new FavoriteOutputFragment());
				transaction.commit();
				break;

			default:
				break;
			}
		} else {

			// Load a new activity for a smaller screen with 
			// the correct fragment from passed in position
			Intent intent = new Intent(this, ReferencePhoneActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	// Button click handlers
	@Override
	public void onClick(View v) {

		switch(v.getId()) {

		case R.id.mainFavoritesButton:
			// ViewPager reports onPageSelected only when the page changes. The select call keeps
			// the title and button right when the current page's button is tapped.
			viewPager.setCurrentItem(0);
			selectFavorites();
			break;

		case R.id.calculatorButton:
			viewPager.setCurrentItem(1);
			selectCalculators();
			break;

		case R.id.converterButton:
			viewPager.setCurrentItem(2);
			selectConverters();
			break;

		case R.id.referenceButton:
			viewPager.setCurrentItem(3);
			selectReference();
			break;

		case R.id.pocketCalculatorButton:
			viewPager.setCurrentItem(4);
			selectPocketCalculator();
			break;

		case R.id.settingsButton:
			viewPager.setCurrentItem(5);
			selectSettings();
			break;

		case R.id.infoButton:
			viewPager.setCurrentItem(6);
			selectInfo();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences defaultSharedPreferences
		= PreferenceManager.getDefaultSharedPreferences(this);

		LocaleUpdater.setLocale(this, LocaleUpdater.getLanguage(this));

		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set up main view
		setContentView(R.layout.main_menu_activity);

		// Set up the pager view
		viewPager = (ViewPager) findViewById(R.id.mainListContainer);

		// true makes pages draw from last to first.
		viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
				// setScaleX and setScaleY need API 11, which this annotation declares.
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void transformPage(View view, float position) {
					// Position 0 gives scale 1 and full size. ±0.5 gives 0.5, so size 0.75. ±1
					// gives 0, so size 0.5.
					float scale = Math.abs(Math.abs(position) - 1.0f);
					// Shrink pages down to half size as they move away from the centre
					view.setScaleX(0.5f + scale / 2);
					view.setScaleY(0.5f + scale / 2);
				}
			});
		
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Init the pager adapter
		pagerAdapter = new MainPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);

		// Listen for page changes
		viewPager.addOnPageChangeListener(this);

		// Must be assigned before setupViews, which styles and retitles it.
		titleLabel = (TextView) findViewById(R.id.tvMainMenuLabel);

		// Get and set the labels
		favoritesLabel = getString(R.string.favorites);
		calculatorsLabel = getString(R.string.calculators);
		convertersLabel = getString(R.string.converters);
		referenceLabel = getString(R.string.reference);
		calculatorLabel = getString(R.string.calculator);
		settingsLabel = getString(R.string.action_settings);
		infoLabel = getString(R.string.info);

		// Replaced below from saved state, or by onPageSelected when the pager moves to the
		// startup page.
		currentLabel = favoritesLabel;

		setupViews();

		// Content has not previously loaded before
		// so start on the page from the preferences
		if (savedInstanceState == null) {

			// The default startup page is 1, calculators. Moving off page 0 fires onPageSelected,
			// which updates the title, button and dot.
			viewPager.setCurrentItem(defaultSharedPreferences.getInt("startup", StartUpDialogFragment.DEFAULT_STARTUP_CHOICE));
		} else {
			// Key must match the one written in onSaveInstanceState.
			currentLabel = savedInstanceState.getString("label");
			titleLabel.setText(currentLabel);
		}

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.outputFrame);

		// The layout variant decides this. Without a visible frame, menu choices open the phone
		// activities.
		if(frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
			hasOutputFrame = true;
		}
	}

	/**
	 * On save keeps the current label on screen on rotate
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putString("label", currentLabel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

}
