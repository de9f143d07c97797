/*
 * Shows the Fresnel zone calculator inside a shared output layout and lets the user add or remove
 * it as a favourite. onCreateView inflates the layout, adds a FresnelZoneFragment as a child only
 * on first creation, then calls setupViews. setupViews reads the menu entry at index 12, opens a
 * FavouritesStore and sets the star icon from the stored state. onClick checks the store again and
 * either inserts or deletes the entry, then updates the icon and shows a toast. The store opened
 * in setupViews stays open until onDestroyView closes it, so onClick relies on both calls
 * bracketing it.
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

public class FresnelZoneFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener {

    private Context context;
    private String calculatorKey;
    private FavouritesStore favoritesStore;
    private String calculatorName;
    private String calculatorDescription;
    private String calculatorsTitle;
    private boolean isFavorite;
    private View rootView;
    private ImageButton favoriteButton;
    private int starOnIcon;
    private int starOffIcon;
    private String addedMessage;
    private String removedMessage;

    private void setupViews() {
        // The runtime class name is the favourites key, so renaming or moving this class changes
        // the key that both isFavourite and deleteFavourite look up.
        calculatorKey = getClass().getName();
        // Name and description come from two parallel arrays, so index 12 must point at the same
        // calculator in both.
        calculatorName = getResources().getStringArray(R.array.calculator_menu)[12];
        calculatorDescription = getResources().getStringArray(R.array.calculator_menu_desc)[12];
        calculatorsTitle = getString(R.string.calculators);
        context = getActivity();

        TextView calculatorLabel = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        calculatorLabel.setText(getString(R.string.fresnel_zone));

        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);

        // Customise text size and font
        Typeface type = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),"shock.ttf");
        // Only the exact code "en" gets the custom font; every other language keeps the default
        // font at size 25.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("en")) {
            calculatorLabel.setTypeface(type);
        } else {
            calculatorLabel.setTextSize(25);
        }

        starOnIcon = R.drawable.star_on;
        starOffIcon = R.drawable.star_off;

        favoritesStore = new FavouritesStore(context);
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(calculatorKey);

        // The two ifs are exclusive, so exactly one icon is set.
        if (isFavorite) {
            favoriteButton.setImageResource(starOnIcon);
        }
        if (!isFavorite) {
            favoriteButton.setImageResource(starOffIcon);
        }

        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // When the fragment is recreated, the child fragment manager restores the existing child,
        // so adding another would stack two calculators in the container.
        if (savedInstanceState == null) {
            FresnelZoneFragment fresnelZoneFragment = new FresnelZoneFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, fresnelZoneFragment)
                    .commit();
        }

        // Runs after rootView is assigned, because every view lookup in setupViews goes through
        // rootView.
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritesStore.close();
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // The state is read from the store on each click instead of the cached field, so
                // the button follows whatever the store now holds.
                isFavorite = favoritesStore.isFavourite(calculatorKey);

                if (!isFavorite) {
                    favoriteButton.setImageResource(starOnIcon);
                    favoritesStore.insertFavourite(calculatorKey, calculatorName, calculatorDescription, calculatorsTitle);
                    Toast.makeText(context, calculatorName + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }

                // isFavorite is not changed by the branch above, so one click runs only one
                // branch. For example, if the value is false, it inserts and this test stays
                // false.
                if (isFavorite) {
                    favoriteButton.setImageResource(starOffIcon);
                    favoritesStore.deleteFavourite(calculatorKey);
                    Toast.makeText(context, calculatorName + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
        }
    }
}
