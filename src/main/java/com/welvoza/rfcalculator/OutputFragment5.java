/*
 * Frames the conversion screen: it hosts a ConversionFragment in a child container, shows a title
 * and handles a favourite star. The favourite state is stored in a FavouritesStore keyed by this
 * class's name, with a title, description and section taken from resources. The store is opened in
 * initViews during onCreateView and closed in onDestroyView, so it is open only while the view
 * exists. Each star tap re-reads the store and toggles the entry along with the star image.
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

public class OutputFragment5 extends Fragment implements View.OnClickListener {

    private String title, description, sectionTitle, className, addedMsg, removedMsg;
    private ImageButton favoriteButton;
    private Context context;
    private boolean isFavorite;
    private FavouritesStore favoritesStore;
    private View rootView;
    private int starOnRes, starOffRes; // for favourites image button

    private void initViews() {

        // The fully qualified class name is the key for this screen's favourite entry.
        className = getClass().getName(); // for this fragment only
        // Index 2 of the converter menu arrays is the entry stored and shown in the toasts for
        // this screen.
        title = getResources().getStringArray(R.array.converter_menu)[2];// used for toast messages
        description = getResources().getStringArray(R.array.converter_menu_description)[2];
        sectionTitle = getString(R.string.converters);
        context = getActivity();// context of the activity
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        textViewTitle.setText(getString(R.string.conversion_current));// set title
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                "shock.ttf");
        String language = Locale.getDefault().getLanguage();

        // The bundled font is applied only when the default locale's language is English; other
        // languages keep the default font at text size 25.
        if (language.equals("en")) {

            textViewTitle.setTypeface(typeface); // font defined for English language

        } else {

            textViewTitle.setTextSize(25);// custom font only used for English

        }

        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);
        starOnRes = R.drawable.star_on;// image to display when on
        starOffRes = R.drawable.star_off;// image to display when off
        // The store is opened here and kept open for the view's lifetime; the star image reflects
        // its state when the view is created.
        favoritesStore = new FavouritesStore(context);
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(className);

        if (isFavorite) {

            favoriteButton.setImageResource(starOnRes);

        }

        if (!isFavorite) {

            favoriteButton.setImageResource(starOffRes);

        }

        addedMsg = getString(R.string.added_to_favorites); // message displayed if favourite added
        removedMsg = getString(R.string.removed_from_favorites); // message displayed if favourite removed

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // When state is restored, the child fragment manager brings back the existing
        // ConversionFragment, so adding one again would create a duplicate.
        if (savedInstanceState == null) {

            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, new ConversionFragment())
                    .commit();

        }

        initViews();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in initViews, so each onCreateView/onDestroyView cycle opens and
        // closes the store once.
        favoritesStore.close();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ibOutputFragmentFavoriteButton:

                // Reading the store again keeps the star in step with the stored entry rather than
                // with the value from creation time.
                isFavorite = favoritesStore.isFavourite(className);

                if (!isFavorite) {

                    favoriteButton.setImageResource(starOnRes);
                    favoritesStore.insertFavourite(className, title, description, sectionTitle);
                    Toast.makeText(context, title + " " + addedMsg, Toast.LENGTH_SHORT).show();

                }

                // isFavorite is not changed by the first branch, so only one of the two branches
                // runs per tap.
                if (isFavorite) {

                    favoriteButton.setImageResource(starOffRes);
                    favoritesStore.deleteFavourite(className);
                    Toast.makeText(context, title + " " + removedMsg, Toast.LENGTH_SHORT).show();

                }

                break;

        }

    }

}
