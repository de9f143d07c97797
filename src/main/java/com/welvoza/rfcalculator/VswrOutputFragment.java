/*
 * Hosts the VSWR calculator inside the shared output layout and manages its favourite star.
 * onCreateView inflates output_fragment, adds a VswrFragment child on first creation, then calls
 * initViews to set the title and open a FavouritesStore. The store stays open while the view
 * exists and is closed in onDestroyView. Each star press reads the stored state again, then
 * inserts or deletes the favourite keyed by this class name.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class VswrOutputFragment extends Fragment implements View.OnClickListener {
	private String className;
	private int starOnResId;
	private int starOffResId;
	private FavouritesStore favoritesStore;
	private boolean isFavorite;
	private String addedMessage;
	private String removedMessage;
	private ImageButton favoriteButton;
	private String categoryName;
	private String itemTitle;
	private String itemDescription;
	private View rootView;
	private Context context;
	
	private void initViews() {
		className = this.getClass().getName();
		// Index 5 is this calculator's slot in both menu arrays, so the title and description
		// saved with a favourite come from that position; reordering the arrays changes what gets
		// stored.
		itemTitle = getResources().getStringArray(R.array.calculator_menu)[5];
		itemDescription = getResources().getStringArray(R.array.calculator_menu_desc)[5];
		categoryName = getString(R.string.calculators);
		context = getActivity();
		TextView title = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
		title.setText(getString(R.string.vswr));
		Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
		// The bundled font is applied only when the device language is English; every other
		// language keeps the default font and gets size 25 instead.
		if (Locale.getDefault().getLanguage().equals("en")) {
			title.setTypeface(tf);			
		}
		else {
			title.setTextSize(25);	
		}
		
		// Favorites button
		favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);
		starOnResId = R.drawable.star_on;
		starOffResId = R.drawable.star_off;
		
		// Opened here and closed in onDestroyView, so every new view opens its own store and must
		// reach onDestroyView to release it.
		favoritesStore = new FavouritesStore(context);
		favoritesStore.open();
		isFavorite = favoritesStore.isFavourite(className);
		if (isFavorite) {
			favoriteButton.setImageResource(starOnResId);
		}
		if (!isFavorite) {
			favoriteButton.setImageResource(starOffResId);
		}

		addedMessage = getString(R.string.added_to_favorites);
		removedMessage = getString(R.string.removed_from_favorites);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.output_fragment, container, false);
		// After recreation the child fragment manager restores VswrFragment itself, so adding it
		// only when there is no saved state keeps a second copy out of the container.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new VswrFragment()).commit();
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
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.ibOutputFragmentFavoriteButton:
			//handle the favorite images
			isFavorite = favoritesStore.isFavourite(className);
			if (!isFavorite) {
				favoriteButton.setImageResource(starOnResId);
				favoritesStore.insertFavourite(className, itemTitle, itemDescription, categoryName);
				Toast.makeText(context, itemTitle + " "+ addedMessage, Toast.LENGTH_SHORT).show();
			}
			if (isFavorite) {
				favoriteButton.setImageResource(starOffResId);
				favoritesStore.deleteFavourite(className);
				Toast.makeText(context, itemTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}	
}
