/*
 * Wraps the EIRP/ERP calculator in a titled frame with a favourite toggle. onCreateView inflates
 * the shared output layout and places an EirpErpFragment in its container as a child fragment.
 * setUpViews then sets the title and opens a FavouritesStore to learn whether this screen is a
 * favourite. A click on the star re-checks the store, inserts or deletes the entry, swaps the icon
 * and shows a toast. The store opened during view creation is closed again in onDestroyView.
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

public class CalculatorFragment extends android.support.v4.app.Fragment
        implements View.OnClickListener {

    private View rootView;

    private ImageButton favoriteButton;
    private int starOnIcon;
    private int starOffIcon;
    private boolean isFavorite;
    private FavouritesStore favoritesStore;
    private String favoriteKey;
    private String itemTitle, itemDescription, categoryTitle;
    private String addedMessage;
    private String removedMessage;
    private Context context;

    private void setUpViews() {
        // The class name is the favourite key, so this screen has a single entry in the store
        // however it is reached.
        favoriteKey = getClass().getName();
        // Index 11 of both menu arrays supplies this screen's title and description, so the two
        // arrays must stay aligned at that position.
        itemTitle = getResources().getStringArray(R.array.calculator_menu)[11];
        itemDescription = getResources().getStringArray(R.array.calculator_menu_desc)[11];
        categoryTitle = getString(R.string.calculators);
        context = getActivity();

        TextView title = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        title.setText(getString(R.string.eirp_erp));

        final Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
        // English locales get the custom font; any other language keeps the default face, enlarged
        // to size 25.
        if (Locale.getDefault().getLanguage().equals("en")) {
            title.setTypeface(font);
        } else {
            title.setTextSize(25);
        }

        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);
        starOnIcon = R.drawable.star_on;
        starOffIcon = R.drawable.star_off;

        favoritesStore = new FavouritesStore(context);
        favoritesStore.open();
        // The icon comes from the store's answer rather than from saved state, so it matches the
        // store each time the view is rebuilt.
        isFavorite = favoritesStore.isFavourite(favoriteKey);

        if (isFavorite) {
            favoriteButton.setImageResource(starOnIcon);
        }
        if (!isFavorite) {
            favoriteButton.setImageResource(starOffIcon);
        }

        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);

    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // On recreation the child fragment manager restores the earlier EirpErpFragment, so adding
        // it again here would stack a second copy.
        if(savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, new EirpErpFragment())
                    .commit();
        }

        setUpViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with open() in setUpViews. Each new view opens its own store, so each view
        // destruction must close it.
        favoritesStore.close();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // The store is re-queried on every click instead of trusting the cached flag, so
                // the toggle follows what is stored. The flag is not reassigned inside the first
                // branch, so exactly one of the two branches runs per click.
                isFavorite = favoritesStore.isFavourite(favoriteKey);

                if (!isFavorite) {
                    favoriteButton.setImageResource(starOnIcon);
                    favoritesStore.insertFavourite(favoriteKey, itemTitle, itemDescription, categoryTitle);
                    Toast.makeText(context, itemTitle + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }
                if (isFavorite) {
                    favoriteButton.setImageResource(starOffIcon);
                    favoritesStore.deleteFavourite(favoriteKey);
                    Toast.makeText(context, itemTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
