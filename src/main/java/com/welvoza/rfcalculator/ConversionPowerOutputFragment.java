/*
 * Shows the power conversion calculator inside a shared output layout and adds a favourite star
 * that records this converter in a FavouritesStore. onCreateView inflates the layout, adds the
 * calculator as a child fragment, then calls initViews, which sets the title, opens the store and
 * sets the star icon from the stored state. Each tap on the star reads the store again and either
 * inserts or deletes this converter's entry, then flips the icon and shows a toast. The store is
 * opened in initViews and closed in onDestroyView, so each created view opens and closes it once.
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

/**
 *             C L A S S   (  P O W E R   O U T P U T  )
 *
 *
 * Description:
 *
 * Make's Power fragment visible in the container layout
 *
 */

public class ConversionPowerOutputFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Fully qualified class name, used as the key for the favourite lookup, the insert and the
     * delete, so all three refer to the same entry.
     */
    private String className;
    private FavouritesStore favorites;
    /**
     * Stored with the favourite entry and also put at the start of the added and removed toasts.
     */
    private String converterName;
    private String converterDescription;
    private String converterTitle;
    private ImageButton favoriteButton;
    /**
     * Only a cached copy; onClick reads the store again before it decides which way to toggle.
     */
    private boolean isFavorite;
    private int favoriteOnIcon;
    private int favoriteOffIcon;
    private String addedMessage;
    private String removedMessage;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.output_fragment, container, false);
        // The child is added only on first creation, because after a restore the child fragment
        // manager brings the child back itself, and adding it again would stack a second
        // calculator.
        if (savedInstanceState == null) {
            // show power conversion inputs fragment on output container layout
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new PowerConversionFragment()).commit();
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the open call in initViews; initViews runs on every onCreateView, so the store
        // is always set by the time the view is destroyed.
        favorites.close();
    }

    private void initViews() {
        className = getClass().getName();
        // name and description used for the Favourites store
        converterName = getResources().getStringArray(R.array.converter_menu)[0];
        converterDescription = getResources().getStringArray(R.array.converter_menu_description)[0];
        converterTitle = getString(R.string.converters);
        // set the power title label
        context = getActivity();
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        tvTitle.setText(getString(R.string.conversion_power));
        Typeface font_Typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                "shock.ttf");
        // The asset font is used only for English; other languages keep their default font at size
        // 25 instead.
        if (Locale.getDefault().getLanguage().equals("en")) {
            tvTitle.setTypeface(font_Typeface);
        } else {
            tvTitle.setTextSize(25);
        }
        // favourite button
        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);
        favoriteOnIcon = R.drawable.star_on;
        favoriteOffIcon = R.drawable.star_off;
        // database for favourite calculators storage
        favorites = new FavouritesStore(context);
        // The store must be open before isFavourite is called below.
        favorites.open();
        // check if converter already exist in database i.e favourite, if it does change
        // favourite icon to reflect
        isFavorite = favorites.isFavourite(className);
        if (isFavorite == true) {
            favoriteButton.setImageResource(favoriteOnIcon);
        }
        // change favourite icon to not-favourite
        if (isFavorite == false)
            favoriteButton.setImageResource(favoriteOffIcon);
        // messages
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // Re-reading the store makes the toggle follow the saved state rather than the
                // icon.
                isFavorite = favorites.isFavourite(className);
                if (isFavorite == false) {
                    favoriteButton.setImageResource(favoriteOnIcon);
                    favorites.insertFavourite(className, converterName, converterDescription, converterTitle);
                    Toast.makeText(context, converterName + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }
                // isFavorite is not changed inside the first branch, so only one of the two blocks
                // runs on each tap.
                if (isFavorite == true) {
                    favoriteButton.setImageResource(favoriteOffIcon);
                    favorites.deleteFavourite(className);
                    Toast.makeText(context, converterName + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
