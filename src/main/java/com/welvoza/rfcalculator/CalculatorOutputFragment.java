/*
 * Shows a titled frame for the mismatch-loss calculator, embeds MismatchLossFragment as a child,
 * and lets the user toggle whether this screen is stored as a favourite. The favourites store is
 * opened in initViews, queried when the view is built and again on each star tap, and closed in
 * onDestroyView, so it stays open for the life of the view. The star image is set from the stored
 * state each time that state is read or changed.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class CalculatorOutputFragment extends android.support.v4.app.Fragment implements OnClickListener {
	private View rootView;
	private String className, calcName, calcDescription, categoryName, addedMessage,
			removedMessage;
	private FavouritesStore favoritesStore;
	private boolean isFavorite;
	private int starOnDrawable, starOffDrawable;
	private ImageButton favoriteButton;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.output_fragment, container, false);
		// The child is added only on a fresh start; after recreation the child fragment manager
		// restores the existing child, so adding it again would stack a second calculator.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new MismatchLossFragment()).commit();
		}
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with open() in initViews: each onCreateView opens a new store, and each destroyed
		// view closes the one it opened.
		favoritesStore.close();
	}

	private void initViews() {

		// The fully qualified class name is the key under which this screen is stored, looked up
		// and removed as a favourite.
		className = getClass().getName();
		calcName = getResources().getStringArray(R.array.calculator_menu)[8];
		calcDescription = getResources().getStringArray(R.array.calculator_menu_desc)[8];
		categoryName = getString(R.string.calculators);
		context = getActivity();

		TextView title = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
		title.setText(getString(R.string.mismatch_loss));

		// custom font for English only; other languages get a larger text size instead
		Typeface shock = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
				"shock.ttf");
		if (Locale.getDefault().getLanguage().equals("en")) {
			title.setTypeface(shock);
		} else {
			title.setTextSize(25);
		}

		favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);
		starOnDrawable = R.drawable.star_on;
		starOffDrawable = R.drawable.star_off;
		favoritesStore = new FavouritesStore(context);
		favoritesStore.open();
		// The initial star reflects the stored state, and exactly one of the two branches below
		// runs.
		isFavorite = favoritesStore.isFavourite(className);
		if (isFavorite) {
			favoriteButton.setImageResource(starOnDrawable);
		}
		if (!isFavorite) {
			favoriteButton.setImageResource(starOffDrawable);
		}
		addedMessage = getString(R.string.added_to_favorites);
		removedMessage = getString(R.string.removed_from_favorites);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibOutputFragmentFavoriteButton:
			// State is reread from the store rather than taken from the field, so a tap flips
			// whatever is stored now. If it is not stored, it is inserted and the star turns on;
			// if it is stored, it is deleted and the star turns off. Only one branch runs because
			// isFavorite is not changed in between.
			isFavorite = favoritesStore.isFavourite(className);
			if (!isFavorite) {
				favoriteButton.setImageResource(starOnDrawable);
				favoritesStore.insertFavourite(className, calcName, calcDescription, categoryName);
				Toast.makeText(context, calcName + " " + addedMessage, Toast.LENGTH_SHORT).show();
			}
			if (isFavorite) {
				favoriteButton.setImageResource(starOffDrawable);
				favoritesStore.deleteFavourite(className);
				Toast.makeText(context, calcName + " " + removedMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
