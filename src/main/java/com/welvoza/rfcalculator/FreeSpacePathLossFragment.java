/*
 * Hosts the free-space path loss calculator as a child fragment under a shared title bar that has
 * a favourite star. onCreateView inflates the shared output layout, adds the PathLossFragment
 * child on first creation, then runs initViews, which needs rootView already set because it finds
 * the title and star views inside it. initViews opens a FavouritesStore that stays open while the
 * view exists and is closed in onDestroyView. onClick uses that store to toggle this screen's
 * entry, keyed by the class name.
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

public class FreeSpacePathLossFragment extends Fragment implements OnClickListener {

    /**
     * The class name is the favourites key; title, description and category are stored with it,
     * and the two messages follow the title in toasts.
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
        // Index 1 of the calculator menu arrays supplies the title and description, so the
        // favourite entry reads like that menu item.
        title = getResources().getStringArray(R.array.calculator_menu)[1];
        description = getResources().getStringArray(R.array.calculator_menu_desc)[1];
        category = getString(R.string.calculators);
        context = getActivity();

        TextView tvPageTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        tvPageTitle.setText(getString(R.string.free_space_path_loss));
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
        // Only an English locale gets the asset font; any other language keeps the default
        // typeface at size 25.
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
        // Opened once per view creation and closed in onDestroyView, so opens and closes stay
        // paired across view rebuilds.
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(className);

        // The star is reset from the store each time the view is built, so it matches entries
        // changed while away from this screen.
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
        // Only on first creation. After a restore the fragment manager brings the child back
        // itself, so adding it again would stack a second copy. The child manager keeps the
        // calculator with this screen (the activity's manager lost it on a restore and kept it
        // after the screen was replaced).
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new PathLossFragment()).commit();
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
                // The state is read from the store, not the field. Only one branch runs, because
                // isFavorite is not changed inside the first: a screen that is not a favourite is
                // inserted and shows the star on; a favourite is deleted and shows the star off.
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
