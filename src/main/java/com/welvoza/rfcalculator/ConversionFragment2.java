/*
 * Hosts a voltage conversion child fragment inside a shared output layout and lets the user mark
 * this screen as a favourite. onCreateView inflates the layout, adds the child only on first
 * creation, then calls setupViews, which styles the label, opens the favourites store and sets the
 * star icon from the stored status. The store stays open from setupViews until onDestroyView
 * closes it, so onClick can query and update it while the view exists. Favourite records are keyed
 * by the runtime class name and carry the menu title, description and toolbar title.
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

public class ConversionFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener {

    private ImageButton favoriteButton;
    private View rootView;
    private Context context;

    private FavouritesStore favoritesStore;
    private boolean isFavorite;
    private String className;
    private String title;
    private String description;
    private String toolbarTitle;
    private int starOnIcon;
    private int starOffIcon;

    private String addedMessage;
    private String removedMessage;

    private void setupViews(){

        // Fully qualified runtime class name, used as the key for every favourites lookup, insert
        // and delete.
        className = getClass().getName();

        // Initialise
        title = getResources().getStringArray(R.array.converter_menu)[1];
        // Index 1 in both menu arrays is this converter's entry, the same row MainMenuFragment2
        // shows at position 1; title and description are saved with the favourite.
        description = getResources().getStringArray(R.array.converter_menu_description)[1];
        toolbarTitle = getString(R.string.converters);

        context = getActivity();

        TextView outputLabel = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel); // view must be accessed using root view when used inside a fragment
        outputLabel.setText(getString(R.string.conversion_voltage));

        // Set up font typeface (only for English)
        Typeface titleFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
        // The asset font is loaded in every case but applied only when the default language is
        // English; other languages get a size of 25 (scaled pixels) instead.
        if(Locale.getDefault().getLanguage().equals("en")){
            outputLabel.setTypeface(titleFont);
        } else {
            outputLabel.setTextSize(25);
        }

        // Set up favorites button
        favoriteButton = (ImageButton)rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);
        starOnIcon = R.drawable.star_on;
        starOffIcon = R.drawable.star_off;

        // Check database for favourite status
        favoritesStore = new FavouritesStore(context);
        // open must run before isFavourite, and close in onDestroyView pairs with this call once
        // per created view.
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(className);

        // Set favorites button to reflect current status
        if(isFavorite){
            favoriteButton.setImageResource(starOnIcon);

        } if(!isFavorite) {
            favoriteButton.setImageResource(starOffIcon);
        }

        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // After recreation the child fragment manager restores the existing child, so adding again
        // would stack a second copy.
        if(savedInstanceState == null){
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new VoltageConversionFragment()).commit();
        }
        // Runs after inflation because setupViews finds its views through rootView.
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritesStore.close();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // Status is re-queried from the store instead of trusting the field. Both ifs test the
            // same value and the first branch never changes it, so exactly one branch runs per
            // click.
            case R.id.ibOutputFragmentFavoriteButton:

                // Query favorites table to get current status
                isFavorite = favoritesStore.isFavourite(className);

                // When item is not a favorite and button is clicked
                if(!isFavorite){
                    // Change button display icon
                    favoriteButton.setImageResource(starOnIcon);
                    // Update database
                    favoritesStore.insertFavourite(className, title, description, toolbarTitle);
                    Toast.makeText(context, title + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }

                // When item is already a favorite and button is clicked
                if(isFavorite){
                    // Change button display icon
                    favoriteButton.setImageResource(starOffIcon);
                    // Update database
                    favoritesStore.deleteFavourite(className);
                    Toast.makeText(context, title + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
