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

public class WavelengthOutputFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private FavouritesStore favoritesManager;
    private ImageButton favoriteButton;
    private int starOnResId;
    private int starOffResId;
    private boolean favorite;
    private String className;
    private String removedMessage;
    private String addedMessage;
    private String menuTitle;
    private String menuDescription;
    private String title;

    // Inflate the fragment's UI.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shared output layout; the calculator itself is placed in its container as a
        // child fragment.
        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // After recreation the child fragment manager restores the child on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // Load children of parent fragment.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, new WavelengthFragment())
                    .commit();
        }

        // Initialise the Views on the Activity
        initViews();
        // Return inflated layout.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritesManager.close();
    }

    // Initialise Views.
    private void initViews() {
        // The class name is the key this screen is stored under in the favourites store.
        this.className = getClass().getName();
        // Index 0 has to stay in step with the order of entries in calculator_menu and
        // calculator_menu_desc.
        menuTitle = getResources().getStringArray(R.array.calculator_menu)[0];
        menuDescription = this.getResources().getStringArray(R.array.calculator_menu_desc)[0];
        title = getString(R.string.calculators);
        // Context used for the favourites store and Toast messages
        context = this.getActivity();
        TextView label = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        label.setText(getString(R.string.wavelength));

        // The custom font is applied only for English; other languages keep the default typeface
        // at size 25 instead.
        Typeface font = Typeface.createFromAsset(this.getActivity().getApplicationContext().getAssets(), "shock.ttf");
        //Set custom fonts according to the language setting.
        if (Locale.getDefault().getLanguage().equals("en")) {
            label.setTypeface(font);
        } else {
            label.setTextSize(25);
        }

        // Get references to view elements
        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        // Add a listener
        favoriteButton.setOnClickListener(this);

        starOnResId = R.drawable.star_on;
        starOffResId = R.drawable.star_off;
        // Creates the favourites store
        favoritesManager = new FavouritesStore(context);
        // Opens the favourites store
        favoritesManager.open();
        // Determines if the current calculator is a favourite
        favorite = favoritesManager.isFavourite(className);
        // Determines what image should be diplayed on the button
        if (favorite){
            favoriteButton.setImageResource(starOnResId);
        }
        if (!favorite){
            favoriteButton.setImageResource(starOffResId);
        }
        // load the strings for the message displayed when adding and removing favourites
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }
    @Override
    public void onClick(View v) {
        // Switch statement for handling clicks
        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // Re-reads the store instead of trusting the cached field, so the click toggles
                // whatever is actually stored.
                favorite = favoritesManager.isFavourite(className);

                // favorite is not changed inside this block, so at most one of the two blocks runs
                // per click.
                if (!favorite) { // Calculator not a favourite so add it
                    favoriteButton.setImageResource(starOnResId);
                    // Adds the calculator to the favourites.
                    favoritesManager.insertFavourite(className, menuTitle, menuDescription, title);
                    // The menu title is prefixed to the message, e.g. title "Wavelength" and
                    // message "added" give "Wavelength added".
                    Toast.makeText(context, menuTitle + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }

                if (favorite) { // Calculator is a favourite so remove it
                    favoriteButton.setImageResource(starOffResId);
                    // Removes the calculator whose class matches the parameter from the favourites.
                    favoritesManager.deleteFavourite(className);
                    Toast.makeText(context, menuTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
