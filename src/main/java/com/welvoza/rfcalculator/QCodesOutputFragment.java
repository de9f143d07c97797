/*
 * Wraps the Q-code search screen in the shared output layout with a title label and a favourites
 * star. On first creation it adds QCodesFragment to the container; initViews then reads this
 * screen's menu text, opens a FavouritesStore and shows a filled or empty star from the stored
 * state. Clicking the star adds or removes an entry keyed by the class name and shows a short
 * toast, and onDestroyView closes the store.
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

public class QCodesOutputFragment extends Fragment implements View.OnClickListener {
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
        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // Only a fresh start adds the child; on recreation the saved child comes back on its own,
        // so adding it here too would put two search screens in the container.
        if (savedInstanceState == null) {
            // Load children of parent fragment.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, new QCodesFragment())
                    .commit();
        }

        initViews();
        // Return inflated layout.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the store opened by initViews for this view.
        favoritesManager.close();
    }

    // Initialise Views.
    private void initViews() {
        this.className = getClass().getName();
            // Index 3 must match this screen's place in both the title and description arrays,
            // which are read at the same position.
            menuTitle = getResources().getStringArray(R.array.reference_menu)[3];
            menuDescription = this.getResources().getStringArray(R.array.reference_menu_desc)[3];
        title = getString(R.string.reference);
        context = this.getActivity();

        TextView label = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        label.setText(getString(R.string.amateur_q_codes));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "shock.ttf");
        // Check the current locale so we can apply the custom font.
        if (Locale.getDefault().getLanguage().equals("en")) {
            label.setTypeface(font);
        } else {
            label.setTextSize(25);
        }

        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);

        starOnResId = R.drawable.star_on;
        starOffResId = R.drawable.star_off;
        favoritesManager = new FavouritesStore(context);
        favoritesManager.open();
        // Exactly one of the two following tests is true, so the star always starts in a defined
        // state.
        favorite = favoritesManager.isFavourite(className);
        if (favorite){
            favoriteButton.setImageResource(starOnResId);
        }
        if (!favorite){
            favoriteButton.setImageResource(starOffResId);
        }
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }
    // Handle click events
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // Reading the store on each click keeps the star and the store in step even if the
                // entry was changed elsewhere while this view was open.
                favorite = favoritesManager.isFavourite(className);

                if (!favorite) { // Not a favourite, add.
                    favoriteButton.setImageResource(starOnResId);
                    favoritesManager.insertFavourite(className, menuTitle, menuDescription, title);
                    Toast.makeText(context, menuTitle + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }

                // This tests the value read before the add branch ran, so a click that adds does
                // not fall through to removing.
                if (favorite) { // is a favourite, remove.
                    favoriteButton.setImageResource(starOffResId);
                    favoritesManager.deleteFavourite(className);
                    Toast.makeText(context, menuTitle + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
