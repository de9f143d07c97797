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
 *         C L A S S   (  F I E L D   S T R E N G T H   O U T P U T  )
 *
 *
 * Description:
 * <p/>
 * Make's Field Strength fragment visible in the container layout
 *
 *
 */

public class FieldStrengthOutputFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private View rootView;
    private String className;
    private FavouritesStore favorites;
    private String converterName;
    private String converterDescription;
    private String converterTitle;
    private ImageButton favoriteButton;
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
        // The inputs fragment is added only when there is no saved state, so this step does not
        // run again when the view is rebuilt from saved state.
        if (savedInstanceState == null) {
            // show field strength inputs fragment on output container layout
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new FieldStrengthFragment()).commit();
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favorites.close();
    }

    private void initViews() {
        // The fully qualified class name is the key passed to every favourites lookup, insert and
        // delete below.
        className = getClass().getName();
        // name and description used for the Favourites store
        converterName = getResources().getStringArray(R.array.converter_menu)[4];
        converterDescription = getResources().getStringArray(R.array.converter_menu_description)[4];
        converterTitle = getString(R.string.converters);
        // set the Field Strength title label
        context = getActivity();
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        tvTitle.setText(getString(R.string.field_strength));
        Typeface font_Typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                "shock.ttf");
        // The shock.ttf face is applied only when the default language is English. Every other
        // language keeps the default face and gets text size 25 sp instead.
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
        favorites.open();
        // check if converter already exists in database and set the favourite icon to reflect
        isFavorite = favorites.isFavourite(className);
        // Exactly one of these two checks runs, so the star matches the stored state when the view
        // is built.
        if (isFavorite == true) {
            favoriteButton.setImageResource(favoriteOnIcon);
        }
        if (isFavorite == false) {
            favoriteButton.setImageResource(favoriteOffIcon);
        }
        // message
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // The flag is read again from the store on every press. Both checks below test
                // this one value, so a press either adds or removes, never both.
                isFavorite = favorites.isFavourite(className);
                if (isFavorite == false) {
                    favoriteButton.setImageResource(favoriteOnIcon);
                    favorites.insertFavourite(className, converterName, converterDescription, converterTitle);
                    Toast.makeText(context, converterName + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }
                if (isFavorite == true) {
                    favoriteButton.setImageResource(favoriteOffIcon);
                    favorites.deleteFavourite(className);
                    Toast.makeText(context, converterName + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
