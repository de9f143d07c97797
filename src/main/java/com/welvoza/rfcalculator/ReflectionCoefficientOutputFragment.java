package com.welvoza.rfcalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Contains the name bar with button allowing calculator to be added to favorites, and fragment container which the selected calculator view is loaded into.
 */
public class ReflectionCoefficientOutputFragment extends android.support.v4.app.Fragment implements View.OnClickListener
{
	private Context context;
	private View rootView;
	private ImageButton favoriteButton;
	private String addedMessage, removedMessage;
	private String favoriteKey, menuTitle, menuDescription, sectionTitle;
	private boolean isFavorite;
	private FavouritesStore favoritesStore;
	private int starOnIcon, starOffIcon;



	/**
	 * Sets up all of the UI components and gets objects for use later in action bar label.
	 */
	private void setUpViews()
	{
		// Favourites are stored under the fully qualified class name. Renaming or moving this
		// class means a favourite saved earlier no longer matches.
		favoriteKey = this.getClass().getName();
		// Title and description come from two arrays at the same index, so both arrays must keep
		// their entries in the same order.
		menuTitle = getResources().getStringArray(R.array.calculator_menu)[6];
		menuDescription = getResources().getStringArray(R.array.calculator_menu_desc)[6];
		sectionTitle = getString(R.string.calculators);
		context = getActivity();
		
		// Input Label set up
		TextView outputLabel = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        outputLabel.setText(getString(R.string.reflection_coefficient));
        Typeface labelFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"shock.ttf");
        /* Only apply the shock.ttf custom font if the language is English, otherwise just enlarge the text */  
    	String language = Locale.getDefault().getLanguage();
        // getLanguage returns only the language code, so every English locale gets the custom
        // font, whatever its country.
        if (language.equals("en"))
        	outputLabel.setTypeface(labelFont);
        else
        	outputLabel.setTextSize(25);
		
		// Action Bar Button
		favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);		
		favoriteButton.setOnClickListener(this);
		
		// Get the favourite icons
		starOnIcon = R.drawable.star_on;
		starOffIcon = R.drawable.star_off;
		
		// Check to see if the fragment is currently favourited
	    favoritesStore = new FavouritesStore(context);
	    // The store is opened here, before the first lookup, and onClick keeps using this same
	    // opened instance.
	    favoritesStore.open();
	    isFavorite = favoritesStore.isFavourite(favoriteKey);
	    if (isFavorite)
        	favoriteButton.setImageResource(starOnIcon);
	    if (!isFavorite)
	    	favoriteButton.setImageResource(starOffIcon);
	    
	    // Get locale specific action bar messages
	    addedMessage = getString(R.string.added_to_favorites);
	    removedMessage = getString(R.string.removed_from_favorites);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.output_fragment, container, false);
		
		// When the output fragment is reconfigured (eg portrait to landscape) don't recreate the input fragment object
		if (savedInstanceState == null)
		{
			ReflectionCoefficientFragment inputFragment = new ReflectionCoefficientFragment();
			getChildFragmentManager().beginTransaction()
				.add(R.id.outputFragmentContainer, inputFragment)
				.commit();
		}
		
		// setUpViews runs on every creation, because the view references must come from the newly
		// inflated rootView.
		setUpViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		favoritesStore.close();
	}



	/**
	 * Handle action bar button being pressed.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ibOutputFragmentFavoriteButton:
				// The state is read again from the store rather than taken from the field.
				// isFavorite is not changed inside either branch below, so exactly one of them
				// runs per click.
				isFavorite = favoritesStore.isFavourite(this.favoriteKey);
				
				// Add to favourites and change Action Bar button image to star on
				if (!isFavorite)
				{
					favoriteButton.setImageResource(starOnIcon);
					favoritesStore.insertFavourite(this.favoriteKey, this.menuTitle, this.menuDescription, this.sectionTitle);
					Toast.makeText(context, this.menuTitle + " " + addedMessage, Toast.LENGTH_SHORT).show();
				}
				
                // Remove from favourites and change Action Bar button image to star off
				if (isFavorite)
				{
					favoriteButton.setImageResource(starOffIcon);
					favoritesStore.deleteFavourite(this.favoriteKey);
					Toast.makeText(context, this.menuTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
}
