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
 * 
 * This fragment is a container for the transmission line calculator
 * fragment, with a title and a favourite button.
 *
 */

public class OutputFragment3 extends android.support.v4.app.Fragment
implements View.OnClickListener{

	private Context context;
	private ImageButton favoriteButton;
	private View rootView;
	private String addedMessage;
	private String removedMessage;
	private String menuTitle;
	private String menuDescription;
	private String calculatorsTitle;
	private String fragmentClassName;
	private boolean isFavorite;
	private int starOnIcon;
	private int starOffIcon;
	private FavouritesStore favoritesStore;

	private void initViews(){
		// The class name is the key passed to the favourites store for insert, lookup and delete.
		fragmentClassName = getClass().getName();
		// Index 10 must be this calculator's entry in both calculator_menu and
		// calculator_menu_desc, which share the same order.
		menuTitle = getResources().getStringArray(R.array.calculator_menu)[10];
		menuDescription = getResources().getStringArray(R.array.calculator_menu_desc)[10];
		calculatorsTitle = getString(R.string.calculators);
		context = getActivity();
		// set title
		TextView textView = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
		textView.setText(getString(R.string.transmission_line));
		// apply custom font
		Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
		// check default language
		if(Locale.getDefault().getLanguage().equals("en")){
			// set font for title
			textView.setTypeface(font);
		}else{textView.setTextSize(25);}
		// set favorite button listener
		favoriteButton = (ImageButton)rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);
		// set image icons
		starOnIcon = R.drawable.star_on;
		starOffIcon = R.drawable.star_off;
		// check if content is set as favourite
		favoritesStore = new FavouritesStore(context);
		// The store is opened before the first isFavourite call.
		favoritesStore.open();
		isFavorite=favoritesStore.isFavourite(fragmentClassName);
		// set state of image button
		if(isFavorite){	
			favoriteButton.setImageResource(starOnIcon);
		}
		if(!isFavorite){
			favoriteButton.setImageResource(starOffIcon);
		}
		addedMessage = getString(R.string.added_to_favorites);
		removedMessage = getString(R.string.removed_from_favorites);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.output_fragment,
				container, false);
		// Skipped on recreation, when savedInstanceState is non-null, so the calculator is added
		// to the container only the first time.
		if(savedInstanceState == null){
			// set fragment container with initial fragment to display
			getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new TransmissionLineFragment()).commit();
		}
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		favoritesStore.close();
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId())
		{
		case R.id.ibOutputFragmentFavoriteButton:
			// check if content is set as favourite
			isFavorite=favoritesStore.isFavourite(fragmentClassName);
			// set state of image button and save favorite
			if(!isFavorite){	
				favoriteButton.setImageResource(starOnIcon);
				favoritesStore.insertFavourite(fragmentClassName,menuTitle,menuDescription,calculatorsTitle);
				Toast.makeText(context, menuTitle + " " + addedMessage, Toast.LENGTH_SHORT).show();
			}
			// remove from favourites if clicked on and turned on
			if(isFavorite){
				favoriteButton.setImageResource(starOffIcon);
				favoritesStore.deleteFavourite(fragmentClassName);				
				Toast.makeText(context, menuTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
