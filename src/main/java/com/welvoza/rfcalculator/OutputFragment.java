/*
 * Shows the frequency-band reference list as a nested child fragment under a localized heading,
 * plus a star button that adds or removes one favourite entry. The entry's key is this fragment's
 * fully qualified class name, with its title and description taken from the first element of the
 * reference menu arrays and the reference label as its category. setUpViews opens a
 * FavouritesStore that onDestroyView closes, and the star icon mirrors whether the store holds
 * that key.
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

public class OutputFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private int starOnIcon;
    private int starOffIcon;
    private ImageButton favouriteButton;
    private FavouritesStore favouritesStore;
    private boolean isFavourite;
    private String favouriteKey;
    private String title;
    private String description;
    private String label;
    private String addedMessage;
    private String removedMessage;


    private void setUpViews() {

        final String[] titles = getResources().getStringArray(R.array.reference_menu);
        final String[] descriptions = getResources().getStringArray(R.array.reference_menu_desc);

        favouriteKey = getClass().getName();
        title = titles[0];
        description = descriptions[0];
        label = getString(R.string.reference);

        context = getActivity();

        final String fragmentLabel = getString(R.string.frequency_bands);

        // fragment title
        final TextView fragmentLabelView = (TextView) rootView.findViewById(
                R.id.tvOutputFragmentLabel);
        fragmentLabelView.setText(fragmentLabel);
        final Typeface shockFont = Typeface.createFromAsset(getActivity().getAssets(), "shock.ttf");
        final String language = Locale.getDefault().getLanguage();
        // Only an exact "en" language code gets the asset font; every other language keeps the
        // default typeface at size 25.
        if (language.equals("en")) {
            fragmentLabelView.setTypeface(shockFont);
        } else {
            fragmentLabelView.setTextSize(25);
        }

        // favourites button
        favouriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favouriteButton.setOnClickListener(this);

        starOnIcon = R.drawable.star_on;
        starOffIcon = R.drawable.star_off;
        favouritesStore = new FavouritesStore(context);
        favouritesStore.open();
        isFavourite = favouritesStore.isFavourite(favouriteKey);

        // The two checks are exclusive, so exactly one icon is set from the stored state.
        if (isFavourite) {
            favouriteButton.setImageResource(starOnIcon);
        }

        if (!isFavourite) {
            favouriteButton.setImageResource(starOffIcon);
        }

        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.output_fragment, container, false);

        // On recreation the child fragment manager restores the earlier ReferenceFragment2, so
        // adding it only on first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.outputFragmentContainer, new ReferenceFragment2())
                    .commit();
        }

        // Must run after inflation because it looks up its views in rootView.
        setUpViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favouritesStore.close();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibOutputFragmentFavoriteButton:
                // Re-reads the store instead of trusting the field, since the entry may have been
                // removed elsewhere, for example by the delete-all action in the favourites list.
                isFavourite = favouritesStore.isFavourite(favouriteKey);
                // button off, not a favourite, insert and toggle on favourite
                if (!isFavourite) {
                    // isFavourite is not changed inside this branch, so the following check stays
                    // false and one click performs only an insert or only a delete; setting it to
                    // true here would make the next block undo the insert at once.
                    favouriteButton.setImageResource(starOnIcon);
                    favouritesStore.insertFavourite(favouriteKey, title, description, label);
                    Toast.makeText(context, title + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }
                // button on, already a favourite, delete and toggle off favourite
                if (isFavourite) {
                    favouriteButton.setImageResource(starOffIcon);
                    favouritesStore.deleteFavourite(favouriteKey);
                    Toast.makeText(context, title + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
        }
    }

}
