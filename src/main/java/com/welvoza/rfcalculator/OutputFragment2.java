/*
 * Hosts the link budget calculator below a titled header with a favourite star. onCreateView
 * inflates the shell, adds a LinkBudgetFragment to the child container on first creation, and then
 * calls initViews. initViews reads the title and description, styles the label and opens a
 * FavouritesStore, whose state picks the star image. Clicking the star reads the stored state
 * again and inserts or deletes this class name's entry; onDestroyView closes the store that
 * initViews opened.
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

public class OutputFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener {

	private String className;
	private String title;
	private String description;
	private String categoryName;
	private String addedMsg;
	private String removedMsg;
	private boolean isFavorite;
	private int starOffRes;
	private int starOnRes;
	private Context context;
	private View rootView;
	private FavouritesStore favorites;
	private ImageButton favoriteButton;

	private void initViews() {
		
		// The fully qualified class name is the key for this calculator's entry in the favourites
		// store.
		className = this.getClass().getName();
		
		// Index 3 must match this calculator's place in both the menu and description arrays.
		title = getResources().getStringArray(R.array.calculator_menu)[3];
		description = getResources().getStringArray(R.array.calculator_menu_desc)[3];
		categoryName = getString(R.string.calculators);
		context = getActivity();
		
		TextView label = (TextView) rootView
				.findViewById(R.id.tvOutputFragmentLabel);
		label.setText(getString(R.string.link_budget));
		Typeface commsBlock = Typeface.createFromAsset(getActivity()
				.getApplicationContext().getAssets(), "shock.ttf");

		// Only English uses the asset font; other languages keep the default face at size 25.
		if (Locale.getDefault().getLanguage().equals("en")) {
			label.setTypeface(commsBlock);
		} else {
			label.setTextSize(25);
		}

		favoriteButton = (ImageButton) rootView
				.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);

		starOnRes = R.drawable.star_on;
		starOffRes = R.drawable.star_off;

		favorites = new FavouritesStore(context);
		favorites.open();
		isFavorite = favorites.isFavourite(className);

		if (isFavorite) {
			favoriteButton.setImageResource(starOnRes);
		}

		if (!isFavorite) {
			favoriteButton.setImageResource(starOffRes);
		}

		addedMsg = getString(R.string.added_to_favorites);
		removedMsg = getString(R.string.removed_from_favorites);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.output_fragment, container, false);

		// After recreation the child fragment manager restores the existing child, so adding
		// another would stack a duplicate.
		if (savedInstanceState == null) {
			getChildFragmentManager()
					.beginTransaction()
					.add(R.id.outputFragmentContainer, new LinkBudgetFragment())
					.commit();
		}
		initViews();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		favorites.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibOutputFragmentFavoriteButton:
			// The state is read from the store again rather than trusted from the field; since
			// isFavorite is not changed between the two ifs, only one branch runs.
			isFavorite = favorites.isFavourite(className);
			if (!isFavorite) {
				favoriteButton.setImageResource(starOnRes);
				favorites.insertFavourite(className, title, description,
						categoryName);
				Toast.makeText(context, title + " " + addedMsg,
						Toast.LENGTH_SHORT).show();
			}

			if (isFavorite) {
				favoriteButton.setImageResource(starOffRes);
				favorites.deleteFavourite(className);
				Toast.makeText(context, title + " " + removedMsg,
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

}
