/*
 * Shows the radiated power calculator inside a titled frame that carries a favorite star. The
 * calculator is added as a child fragment only when there is no saved state; on recreation the
 * fragment manager restores the existing child. setupViews opens a FavouritesStore, which stays
 * open until onDestroyView closes it, and sets the star from whether this class's name is stored
 * there. Each star click reads that state again and then inserts or deletes the entry, swapping
 * the icon and showing a toast.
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

public class RadiatedPowerOutputFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ImageButton favoriteButton;
    private Context context;
    private String className, itemTitle, itemDescription, sectionName,
            addedMessage, removedMessage;
    private boolean isFavorite;
    private int favoriteOnIcon, favoriteOffIcon;
    private FavouritesStore favoritesStore;

    private void setupViews() {
        // The fully qualified class name is the key used for every store lookup, insert and delete
        // in this class.
        className = getClass().getName();
        // Index 9 of both calculator menu arrays is used for the stored title and description, so
        // this entry must stay at position 9 in each array.
        itemTitle = getResources().getStringArray(R.array.calculator_menu)[9];
        itemDescription = getResources().getStringArray(
                R.array.calculator_menu_desc)[9];
        sectionName = getString(R.string.calculators);
        context = this.getActivity();

        TextView label = (TextView) rootView
                .findViewById(R.id.tvOutputFragmentLabel);
        label.setText(getString(R.string.radiated_power));

        /* custom font for the title, English only */
        Typeface rfCalcFont = Typeface
                .createFromAsset(getActivity().getApplicationContext().getAssets(),
                        "shock.ttf");
        // The asset font is loaded in every locale but applied only when the language is English;
        // other languages instead get text size 25, in scaled pixels.
        if (Locale.getDefault().getLanguage().equals("en")) {
            label.setTypeface(rfCalcFont);
        } else {
            label.setTextSize(25);
        }

        favoriteButton = (ImageButton) rootView
                .findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);

        favoriteOnIcon = R.drawable.star_on;
        favoriteOffIcon = R.drawable.star_off;

        // get instance of the favouritesStore data source
        favoritesStore = new FavouritesStore(context);
        // Must run before isFavourite below; onDestroyView closes the store after the view is
        // gone.
        favoritesStore.open();

        // get the stored favorite value and set the icon to match
        isFavorite = favoritesStore.isFavourite(className);
        if (isFavorite) {
            favoriteButton.setImageResource(favoriteOnIcon);
        }
        if (!isFavorite) {
            favoriteButton.setImageResource(favoriteOffIcon);
        }
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.output_fragment, container, false);

        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer,
                            new RadiatedPowerFragment()).commit();
        }

        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritesStore.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibOutputFragmentFavoriteButton:
                // Read from the store on each click rather than from the field, and both tests
                // below use this single value, so exactly one of the two branches runs per click.
                isFavorite = favoritesStore.isFavourite(className);
                if (!isFavorite) {
                    favoriteButton.setImageResource(favoriteOnIcon);
                    // store class name, title, description and section
                    favoritesStore.insertFavourite(className,
                            itemTitle, itemDescription, sectionName);
                    Toast.makeText(context, itemTitle + " " + addedMessage,
                            Toast.LENGTH_SHORT).show();
                }
                if (isFavorite) {
                    favoriteButton.setImageResource(favoriteOffIcon);
                    favoritesStore.deleteFavourite(className);
                    Toast.makeText(context, itemTitle + " "
                            + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
