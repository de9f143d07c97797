/*
 * Shows a fixed conversion-terminated screen for one converter and lets the user add or remove
 * that converter from favourites. onCreateView inflates the layout, adds a
 * ConversionTerminatedFragment child only on first creation, then calls setUpViews. setUpViews
 * fills the label and opens a FavouritesStore that stays open until onDestroyView closes it.
 * onClick uses that open store to toggle the star.
 */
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

public class OutputFragment6 extends android.support.v4.app.Fragment implements View.OnClickListener {

	private View view;
	private ImageButton favouriteButton;
	private boolean isFav;
	private int onRes, offRes;
	private String className, title, description, category, addedMess, removedMess;
	private Context context;
	private FavouritesStore fav;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.output_fragment,container, false);
        
        // A restored instance already has its child fragment re-attached by the child fragment
        // manager, so adding it only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
        	getChildFragmentManager().beginTransaction()
            .add(R.id.outputFragmentContainer, new ConversionTerminatedFragment())
            .commit();
        }
        
        setUpViews();
        
        return view;
    }
	
	private void setUpViews() {
		// get variable information for favourites
		className = this.getClass().getName();
		// Title and description come from position 3 of the two menu arrays, so that order must
		// stay in step; title also prefixes both toasts, and the three strings form the favourite
		// record keyed by className.
		title = getResources().getStringArray(R.array.converter_menu)[3];
		description = getResources().getStringArray(R.array.converter_menu_description)[3];
		category = getString(R.string.converters);
		// get context
		context = getActivity();
		// set message text
        TextView tvOutputFragmentLabel = (TextView) view.findViewById(R.id.tvOutputFragmentLabel);
        tvOutputFragmentLabel.setText(getString(R.string.conversion_terminated));
        //set font
        Typeface themeFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"shock.ttf");
        final Locale currentLocale = Locale.getDefault();
		final String language = currentLocale.getLanguage();
		// The bundled font is applied only when the device language is English; other languages
		// keep the default face and get a 25sp size instead.
		if (language.equals("en")) {tvOutputFragmentLabel.setTypeface(themeFont);}
		else { tvOutputFragmentLabel.setTextSize(25); }
		
		favouriteButton = (ImageButton) view.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favouriteButton.setOnClickListener(this);
		
		offRes = R.drawable.star_off;
		onRes = R.drawable.star_on;
		
		// check if in favourites
		fav = new FavouritesStore(context);
		fav.open();
		isFav = fav.isFavourite(className);
		if (isFav) {favouriteButton.setImageResource(onRes);}
		if (!isFav) {favouriteButton.setImageResource(offRes);}
		
		addedMess = getString(R.string.added_to_favorites);
		removedMess = getString(R.string.removed_from_favorites);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		fav.close();
	}

	public void onClick(View v){
		
		switch (v.getId()) {
		
		case R.id.ibOutputFragmentFavoriteButton:
			// The store is queried again on each click instead of trusting the value read at
			// setup. Because isFav is not reassigned inside this case, only one of the two
			// branches below runs per click.
			isFav = fav.isFavourite(className);
			if (!isFav) {
				favouriteButton.setImageResource(onRes);
				fav.insertFavourite(className, title, description, category);
				Toast.makeText(context, title +" "+ addedMess, Toast.LENGTH_SHORT).show();
			}
			if(isFav) {
				favouriteButton.setImageResource(offRes);
				fav.deleteFavourite(className);
				Toast.makeText(context, title + " "+ removedMess, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
		
	}
}
