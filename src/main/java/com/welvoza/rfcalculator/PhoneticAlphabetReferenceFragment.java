/*
 * Shows the phonetic alphabet list as a child fragment under a title bar that has a favourite
 * star. onCreateView inflates the shared output layout, adds PhoneticAlphabetFragment only when
 * there is no saved state, and then runs initViews, which reads views from rootView. initViews
 * opens a FavouritesStore for the life of the view; onClick toggles this screen's entry in it, and
 * onDestroyView closes it.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

//Has a content fragment inside this fragment
public class PhoneticAlphabetReferenceFragment extends Fragment implements OnClickListener {

    /**
     * Entries are keyed by className; title, description and category are stored with the key, and
     * the messages are shown after the title in toasts.
     */
    private String className, title, description, category, addedMessage, removedMessage;
    private View rootView;
    private ImageButton favoriteButton;
    private boolean isFavorite;
    private FavouritesStore favoritesStore;
    private int starOnResId, starOffResId;
    private Context context;

    private void initViews() {
        className = this.getClass().getName();
        // Index 4 of the reference menu arrays supplies the title and description, so the stored
        // entry mirrors that menu item.
        title = getResources().getStringArray(R.array.reference_menu)[4];
        description = getResources().getStringArray(R.array.reference_menu_desc)[4];
        category = getString(R.string.reference);
        context = getActivity();

        TextView tvPageTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        tvPageTitle.setText(getString(R.string.phonetic_alphabet));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "shock.ttf");
        // English gets the asset font; every other language keeps the default typeface at size 25.
        if (Locale.getDefault().getLanguage().equals("en")) {
            tvPageTitle.setTypeface(font);
        } else {
            tvPageTitle.setTextSize(25);
        }

        favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
        favoriteButton.setOnClickListener(this);
        starOnResId = R.drawable.star_on;
        starOffResId = R.drawable.star_off;
        favoritesStore = new FavouritesStore(context);
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(className);

        // The star is set from the store on each view creation so it matches changes made
        // elsewhere.
        if (isFavorite) {
            favoriteButton.setImageResource(starOnResId);
        }
        if (!isFavorite) {
            favoriteButton.setImageResource(starOffResId);
        }
        addedMessage = getString(R.string.added_to_favorites);
        removedMessage = getString(R.string.removed_from_favorites);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.output_fragment, container, false);
        // On a restore the child fragment manager re-creates the list itself; adding it again
        // would place a second copy in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new PhoneticAlphabetFragment()).commit();
        }
        initViews();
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
                // The stored state decides the toggle. Only one branch runs because isFavorite
                // does not change inside the first: not stored means insert with the star on,
                // stored means delete with the star off.
                isFavorite = favoritesStore.isFavourite(className);
                if (!isFavorite) {
                    favoriteButton.setImageResource(starOnResId);
                    favoritesStore.insertFavourite(className, title, description, category);
                    Toast.makeText(context, title + " " + addedMessage, Toast.LENGTH_SHORT).show();
                }
                if (isFavorite) {
                    favoriteButton.setImageResource(starOffResId);
                    favoritesStore.deleteFavourite(className);
                    Toast.makeText(context, title + " " + removedMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
