/*
 * Runs the main menu: a ViewPager of eight menu pages with a dot indicator, a row of image buttons
 * that jump to a page, and a title label naming the selected page. onClick and r highlight the
 * matching button and set the label through the select methods. When the layout has a visible
 * outputFrame, the activity works in two panes and puts chosen calculators, converters, reference
 * sections and favourites into that frame. Otherwise it starts the matching phone activity with a
 * "position" extra. The selected label is kept across recreation through the saved state.
 */
package com.welvoza.rfcalculator.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.e0_2;
import androidx.viewpager.widget.ViewPager;

import com.welvoza.rfcalculator.R;

import database.FavouritesDatabase;

import mainmenu.MainCalculatorsFragment;
import mainmenu.MainConvertersFragment;
import mainmenu.MainFavouritesFragment;
import mainmenu.MainIndexFragment;
import mainmenu.MainInfoFragment;
import mainmenu.MainReferenceFragment;
import mainmenu.MainSettingsFragment;

import pocketcalculator.PocketCalculatorFragment;

import fragments.AntennaCalculatorFragment;
import fragments.BasicCalculatorFragment;
import fragments.CapacitorCalculatorFragment;
import fragments.DecibelCalculatorFragment;
import fragments.DistanceConverterFragment;
import fragments.FilterCalculatorFragment;
import fragments.FrequencyConverterFragment;
import fragments.InductorCalculatorFragment;
import fragments.LengthConverterFragment;
import fragments.LinkBudgetCalculatorFragment;
import fragments.PathLossCalculatorFragment;
import fragments.PercentCalculatorFragment;
import fragments.PowerCalculatorFragment;
import fragments.PowerConverterFragment;
import fragments.ReferenceChartFragment;
import fragments.ReferenceConstantsFragment;
import fragments.ReferenceFormulaFragment;
import fragments.ReferenceGlossaryFragment;
import fragments.ReferenceIndexFragment;
import fragments.ReferenceStandardsFragment;
import fragments.ReferenceTableFragment;
import fragments.ResistorCalculatorFragment;
import fragments.SwrCalculatorFragment;
import fragments.VoltageConverterFragment;
import fragments.WattConverterFragment;
import fragments.WavelengthCalculatorFragment;

/**
 * Serves as the click listener for every menu button (set in initViews) and is passed to the pager
 * in onCreate, besides implementing each menu fragment's selection interface.
 */
public class MainMenuActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener,
		MainConvertersFragment.OnConverterSelectedListener,
		MainCalculatorsFragment.OnCalculatorSelectedListener,
		MainIndexFragment.OnPageSettledListener,
		MainReferenceFragment.OnReferenceSelectedListener,
		MainFavouritesFragment.OnFavouriteSelectedListener

{
	/**
	 * Found in onCreate before initViews runs; onClick moves it with setCurrentItem.
	 */
	private ViewPager pager=null;
	private ImageButton pocketCalculatorButton;
	private ImageButton calculatorButton;
	private ImageButton converterButton;
	private ImageButton referenceButton;
	private ImageButton settingsButton;
	private ImageButton favoritesButton;
	private ImageButton indexButton;
	private ImageButton infoButton;
	private TextView labelView;
	
	/**
	 * One dot per pager page, built by updateDots; r lights dot i when it gets position i.
	 */
	private ImageView[] dotViews;
	/**
	 * Set from the adapter count in updateDots (8) and used as the bound of the reset loop in r;
	 * it stays 0 until updateDots runs.
	 */
	private int pageCount;

	/**
	 * Opened during initViews and used to look up the fragment class name for a favourite
	 * position.
	 */
	private FavouritesDatabase database;
	/**
	 * True only when onCreate finds a visible outputFrame; each selection handler uses it to
	 * choose between filling that frame and starting a phone activity.
	 */
	private boolean twoPane;
	/**
	 * Set at the start of initViews and read by openDatabase, updateDots and r for drawables.
	 */
	private Context appContext;
	
	/**
	 * Loaded from resources in onCreate. The select methods copy one of them into selectedLabel,
	 * and initViews compares selectedLabel against each of them.
	 */
	private String indexLabel;
	private String favoritesLabel;
	private String calculatorsLabel;
	private String convertersLabel;
	private String referenceLabel;
	private String calculatorLabel;
	private String settingsLabel;
	private String infoLabel;
	/**
	 * Kept as label text rather than as a page index, which is why initViews matches it against
	 * every label string.
	 */
	private String selectedLabel;
	
	private MainMenuPagerAdapter pagerAdapter;
	
	/**
	 * Supplies the eight menu pages in a fixed order that onClick and r both rely on: 0 index, 1
	 * favourites, 2 calculators, 3 converters, 4 reference, 5 pocket calculator, 6 settings, 7
	 * info.
	 */
	private class MainMenuPagerAdapter extends e0_2
	{
 
		
		MainMenuPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		/**
		 * The fixed page count; updateDots builds one dot per page from it, so adding a page means
		 * raising this number and adding a case below.
		 */
		@Override
		public int c()
		{
			return 8;
		}
		
		/**
		 * Creates a new fragment for the page index; any index outside 0 to 7 returns null.
		 */
		@Override
		public Fragment m(int position)
		{
			Fragment fragment = null;
			switch (position)
			{
				case 0: fragment = new MainIndexFragment();
						break;
				case 1: fragment = new MainFavouritesFragment();
						break;
				case 2: fragment = new MainCalculatorsFragment();
						break;
				case 3: fragment = new MainConvertersFragment();
						break;
				case 4: fragment = new MainReferenceFragment();
						break;
				case 5: fragment = new PocketCalculatorFragment();
						break;
				case 6: fragment = new MainSettingsFragment();
						break;
				case 7: fragment = new MainInfoFragment();
						break;
			}
			return fragment;
		}
	}  

	
 	/**
 	 * Each select method sets the label text, records it in selectedLabel and marks one button as
 	 * pressed. None of them clears the other buttons; r resets all eight before calling one.
 	 */
 	private void selectIndex()
	{
		labelView.setText(indexLabel);
		selectedLabel = indexLabel;
		indexButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectFavourites()
	{
		labelView.setText(favoritesLabel);
		selectedLabel = favoritesLabel;
		favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectCalculators()
	{
		labelView.setText(calculatorsLabel);
		selectedLabel = calculatorsLabel;
		calculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}
    
 	private void selectConverters()
	{
		labelView.setText(convertersLabel);
		selectedLabel = convertersLabel;
		converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectReference()
	{
		labelView.setText(referenceLabel);
		selectedLabel = referenceLabel;
		referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectPocketCalculator()
	{
		labelView.setText(calculatorLabel);
		selectedLabel = calculatorLabel;
		pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectSettings()
	{
		labelView.setText(settingsLabel);
		selectedLabel = settingsLabel;
		settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}

 	private void selectInfo()
	{
		labelView.setText(infoLabel);
		selectedLabel = infoLabel;
		infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
	}


	
	/**
	 * Builds the page indicator: one ImageView per page, each added to the viewPagerCountDots row
	 * with 8-pixel side margins, then lights the first dot.
	 */
	private void updateDots()
	{
		// The dot count follows c(), so with 8 pages the loop adds 8 views and dotViews gets
		// length 8.
		pageCount = pagerAdapter.c();
        dotViews = new ImageView[pageCount];
 
		for(int i=0; i<pageCount; i++) 
		{
			dotViews[i] = new ImageView(this);
			dotViews[i].setImageDrawable(ContextCompat.d(appContext, R.drawable.dot_non_selected));
 
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				);
			params.setMargins(8, 0, 8, 0);
			LinearLayout tabbarOne = (LinearLayout) findViewById(R.id.viewPagerCountDots);
			tabbarOne.addView(dotViews[i], params);
		}
		
		// Dot 0 starts lit to match the pager's first page.
		dotViews[0].setImageDrawable(ContextCompat.d(appContext, R.drawable.dot_selected));
	}

	/**
	 * Binds all eight buttons to onClick, highlights the button whose label equals selectedLabel,
	 * then opens the database and builds the dots. It relies on onCreate having already set
	 * labelView, the label strings, selectedLabel and pagerAdapter.
	 */
	private void initViews()
	{
		// Set first because openDatabase and updateDots both read it.
		appContext = getApplicationContext();

		indexButton = (ImageButton) findViewById(R.id.mainIndexButton);
		favoritesButton = (ImageButton) findViewById(R.id.mainFavoritesButton);
		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		calculatorButton = (ImageButton) findViewById(R.id.calculatorButton);
		converterButton = (ImageButton) findViewById(R.id.converterButton);
		referenceButton = (ImageButton) findViewById(R.id.referenceButton);
		pocketCalculatorButton = (ImageButton) findViewById(R.id.pocketCalculatorButton);
		infoButton = (ImageButton) findViewById(R.id.infoButton);
		
		indexButton.setOnClickListener(this);
		favoritesButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		converterButton.setOnClickListener(this);
		referenceButton.setOnClickListener(this);
		pocketCalculatorButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		
		// The checks are separate, so whichever label text equals selectedLabel has its button
		// marked and its text shown; with no match no button is marked.
		if (selectedLabel.equals(indexLabel))
		{
			indexButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(indexLabel);
		}
	
		if (selectedLabel.equals(favoritesLabel))
		{
			favoritesButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(favoritesLabel);
		}
		
		if (selectedLabel.equals(calculatorsLabel))
		{
			calculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(calculatorsLabel);
		}

		if (selectedLabel.equals(convertersLabel))
		{
			converterButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(convertersLabel);
		}

		if (selectedLabel.equals(referenceLabel))
		{
			referenceButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(referenceLabel);
		}

		if (selectedLabel.equals(calculatorLabel))
		{
			pocketCalculatorButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(calculatorLabel);
		}

		if (selectedLabel.equals(settingsLabel))
		{
			settingsButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(settingsLabel);
		}

		if (selectedLabel.equals(infoLabel))
		{
			infoButton.setBackgroundResource(R.drawable.main_listview_pressed);
			labelView.setText(infoLabel);
		}

		openDatabase();
		updateDots();
	}
		
	/**
	 * Builds the favourites database on the application context and opens it.
	 */
	private void openDatabase()
	{
		database = new FavouritesDatabase(appContext);
		
		try
		{
			database.open();
 		}
		catch(SQLException sqle)
		{
			// A SQLException becomes an Error, which nothing here catches, so onCreate fails.
			throw new Error("Unable to open database");
		}
	}
	
	
	
	/**
	 * Looks up the stored class name for a favourite and creates that fragment by reflection,
	 * which needs an accessible no-argument constructor.
	 */
	private void showFavouriteFragment(long position)
	{
		Fragment fragment = null;
		
		try
		{
			fragment = (Fragment) Class.forName(database.getFragmentClassName(position)).newInstance();
		}
		catch (Exception e)
		{
			// An unknown name or failed cast is only printed and leaves fragment null; the null
			// checks below then skip both branches, so nothing is shown.
			e.printStackTrace();
		}
		
		FragmentTransaction transaction = V().o();
		transaction.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		// With two panes the fragment goes into outputFrame. On a phone, the fragment made here is
		// only used for the null check, and FavouritesPhoneActivity builds its own from the same
		// position.
		if (twoPane && fragment != null)
		{
			transaction.n(R.id.outputFrame,fragment);
			transaction.g();
		}
		else if (!twoPane && fragment != null)
		{
			Intent intent = new Intent(MainMenuActivity.this,FavouritesPhoneActivity.class);
			// Put as a long, matching getLongExtra in FavouritesPhoneActivity.
			intent.putExtra("position", position);
			startActivity(intent);
		}

	}
	
	@Override
	public void onFavouriteSelected(long position)
	{
		showFavouriteFragment(position);
	}

	
	
	
	/**
	 * Positions 0 to 6 follow the same order as ReferencePhoneActivity. On a phone the number is
	 * passed on unchecked, and that activity adds nothing for an out-of-range value.
	 */
	@Override
	public void onReferenceSelected(int position)
	{
		Fragment fragment = null;
		
		FragmentTransaction transaction = V().o();
		transaction.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if (twoPane)
		{
			switch (position)
			{
			case 0: fragment = new ReferenceIndexFragment();
					break;
			case 1: fragment = new ReferenceTableFragment();
					break;
			case 2: fragment = new ReferenceChartFragment();
					break;
			case 3: fragment = new ReferenceGlossaryFragment();
					break;
			case 4: fragment = new ReferenceStandardsFragment();
					break;
			case 5: fragment = new ReferenceFormulaFragment();
					break;
			case 6: fragment = new ReferenceConstantsFragment();
					break;
			// An unknown position returns before the transaction is used, so the output pane is
			// left unchanged.
			default: return;
			}
		
		transaction.n(R.id.outputFrame,fragment);
		transaction.g();
		}
		
		else if (!twoPane)
		{
			Intent intent = new Intent(MainMenuActivity.this,ReferencePhoneActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}


	
	/**
	 * Same two-pane or phone choice as onReferenceSelected, with positions 0 to 12 matching the
	 * switch in CalculatorPhoneActivity.
	 */
	@Override
	public void onCalculatorSelected(int position)
	{
		Fragment fragment = null;
		
		FragmentTransaction transaction = V().o();
		transaction.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if (twoPane)
		{
			switch (position)
			{
				case 0: fragment = new BasicCalculatorFragment();
						break;
				case 1: fragment = new PercentCalculatorFragment();
						break;
				case 2: fragment = new PowerCalculatorFragment();
						break;
				case 3: fragment = new ResistorCalculatorFragment();
						break;
				case 4: fragment = new CapacitorCalculatorFragment();
						break;
				case 5: fragment = new InductorCalculatorFragment();
						break;
				case 6: fragment = new FilterCalculatorFragment();
						break;
				case 7: fragment = new AntennaCalculatorFragment();
						break;
				case 8: fragment = new LinkBudgetCalculatorFragment();
						break;
				case 9: fragment = new PathLossCalculatorFragment();
						break;
				case 10: fragment = new WavelengthCalculatorFragment();
						break;
				case 11: fragment = new DecibelCalculatorFragment();
						break;
				case 12: fragment = new SwrCalculatorFragment();
						break;
				default: return;
			}
		
		transaction.n(R.id.outputFrame,fragment);
		transaction.g();
		}
		else if (!twoPane)
		{
			Intent intent = new Intent(MainMenuActivity.this,CalculatorPhoneActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	
	/**
	 * Positions 0 to 5 match ConverterPhoneActivity, which receives the same int under "position"
	 * on a phone.
	 */
	@Override
	public void onConverterSelected(int position)
	{
		Fragment fragment = null;
		
		FragmentTransaction transaction = V().o();
		transaction.r(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		
		if (twoPane)
		{
			switch (position)
			{
				case 0: fragment = new DistanceConverterFragment();
						break;
				case 1: fragment = new WattConverterFragment();
						break;
				case 2: fragment = new PowerConverterFragment();
						break;
				case 3: fragment = new VoltageConverterFragment();
						break;
				case 4: fragment = new LengthConverterFragment();
						break;
				case 5: fragment = new FrequencyConverterFragment();
						break;
				default: return;
			}
		
		transaction.n(R.id.outputFrame,fragment);
		transaction.g();
		}
		else if (!twoPane)
		{
			Intent intent = new Intent(MainMenuActivity.this,ConverterPhoneActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}

	
  /**
   * Maps each button to its page index in the adapter order and selects its label. The page number
   * and the select method in each case must name the same page; for example, the reference button
   * goes to page 4.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.mainIndexButton:
    	pager.setCurrentItem(0);
    	selectIndex();
    	break;
    	
	case R.id.mainFavoritesButton:
		pager.setCurrentItem(1);
		selectFavourites();
		break;
    	
    case R.id.referenceButton:
    	pager.setCurrentItem(4);
    	selectReference();
        break;
       
    case R.id.converterButton:
    	pager.setCurrentItem(3);
    	selectConverters();
        break;
        	
    case R.id.calculatorButton:
    	pager.setCurrentItem(2);
    	selectCalculators();
    	break;

    case R.id.pocketCalculatorButton:
    	pager.setCurrentItem(5);
    	selectPocketCalculator();
    	break;
    	
    case R.id.settingsButton:
    	pager.setCurrentItem(6);
    	selectSettings();
    	break;
    	
    case R.id.infoButton:
    	pager.setCurrentItem(7);
    	selectInfo();
    	break;
    }
  }


	/**
	 * Order matters here. Window flags come before setContentView. The pager and adapter come
	 * before initViews, which counts pages for the dots. The labels and selectedLabel come before
	 * initViews compares them. The two-pane check comes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(this);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Picks the first pager page and is separate from "startupString", which picks the label;
	    // both default to the index page (0 and indexLabel).
	    int startupInt = prefs.getInt("startup", 0);
	    
	    setContentView(R.layout.main_menu_activity); 

		pager=(ViewPager)findViewById(R.id.mainListContainer);
        
        // Scale the neighbouring pages down while swiping
        pager.setPageTransformer(true, new ViewPager.PageTransformer()
        {
        	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
        	@Override	
        	public void transformPage(View page, float position)
        	{
        		// Scale is 1 at the centred page and 0.5 one page away. Position 0 gives |0 - 1| =
        		// 1 and scale 1.0. Position 0.5 gives 0.5 and scale 0.75. Position ±1 gives 0 and
        		// scale 0.5.
        		float newPosition = Math.abs(Math.abs(position) - 1);
                float newPosition2 = (newPosition / 2) + 0.5f;

        		page.setScaleX(newPosition2);
        		page.setScaleY(newPosition2);
        	}
        });
		
		
		
		// Kept in a field because updateDots reads its page count.
		pagerAdapter = new MainMenuPagerAdapter(V());
		pager.setAdapter(pagerAdapter);
		pager.b(this);
		
		 labelView = (TextView) findViewById(R.id.tvMainMenuLabel);
		 indexLabel = getString(R.string.index);
		 favoritesLabel = getString(R.string.favorites);
		 calculatorsLabel = getString(R.string.calculators);
		 convertersLabel = getString(R.string.converters);
		 referenceLabel = getString(R.string.reference);
		 calculatorLabel = getString(R.string.calculator);
		 settingsLabel = getString(R.string.action_settings);
		 infoLabel = getString(R.string.info);
		 
		 
		 // The startup preference gives the first label, but after recreation the saved "label"
		 // from onSaveInstanceState replaces it.
		 selectedLabel = prefs.getString("startupString", indexLabel);
		 
		 if (savedInstanceState != null)
		 {
			 selectedLabel = savedInstanceState.getString("label");
		 }
		
		 
		 // Must follow the label setup above, since initViews writes labelView and compares
		 // selectedLabel with each label.
		 initViews();
		 pager.setCurrentItem(startupInt);
		 
		// check if we have two panes
		  
		FrameLayout layout = (FrameLayout) findViewById(R.id.outputFrame);
		
		// A missing or hidden outputFrame leaves twoPane false, so every selection handler starts
		// a phone activity instead.
		if (layout != null)
		{
			if (layout.getVisibility() == View.VISIBLE)
			{
				twoPane = true;
				
				// Show pocket calculator fragment in its own pane

				FrameLayout calc = (FrameLayout) findViewById(R.id.calculatorFragment);
				
				if (calc != null)
				{
					// The pocket calculator gets its own pane only when calculatorFragment is also
					// present and visible.
					if (calc.getVisibility() == View.VISIBLE)
					{
						FragmentManager manager = V();
						Fragment fragment = new PocketCalculatorFragment();
						FragmentTransaction transaction = manager.o();
						transaction.n(R.id.calculatorFragment, fragment);
						transaction.g();
					}
				}

			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the label text so onCreate can restore the same highlighted button and title.
		outState.putString("label", selectedLabel);
	}
	

  /**
   * Left empty; the dots and buttons change only in r.
   */
  @Override 
  public void onPageScrolled(int position,float positionOffset,
                             int positionOffsetPixels) { }
   
  /**
   * Resets every dot and every button background, then lights the dot at position and calls the
   * matching select method. Position must be 0 to 7, since it indexes dotViews directly.
   */
  @Override
  public void r(int position)
  {
		for(int i = 0; i< pageCount; i++)
		{
			dotViews[i].setImageDrawable(ContextCompat.d(appContext, R.drawable.dot_non_selected));
		}
		dotViews[position].setImageDrawable(ContextCompat.d(appContext, R.drawable.dot_selected));
		
		indexButton.setBackgroundResource(R.drawable.listview_background);
		favoritesButton.setBackgroundResource(R.drawable.listview_background);
		calculatorButton.setBackgroundResource(R.drawable.listview_background);
		converterButton.setBackgroundResource(R.drawable.listview_background);
		referenceButton.setBackgroundResource(R.drawable.listview_background);
		pocketCalculatorButton.setBackgroundResource(R.drawable.listview_background);
		settingsButton.setBackgroundResource(R.drawable.listview_background);
		infoButton.setBackgroundResource(R.drawable.listview_background);
		
		// Cases follow the adapter page order, so position 3 lights the fourth dot and selects the
		// converters label.
		switch (position)
	    {	
	    case 0: selectIndex();
	    		break;
  
	    case 1: selectFavourites();
	    		break;
   	  
	    case 2: selectCalculators();
	    		break;
	    
	    case 3: selectConverters();
	    		break;
	    
	    case 4: selectReference();
	    		break; 
	    
	    case 5: selectPocketCalculator();
	    		break;
	    
	    case 6: selectSettings();
				break;

	    case 7: selectInfo();
				break;

	    }
        
	}
    
  @Override 
  public void l(int state) { }


  @Override
  public void onPageSettled(int position)
  {
	  // Passes the index one past the reported position, so a settled position of 0 gives 1.
	  pager.K(position + 1, true);
  }

}
