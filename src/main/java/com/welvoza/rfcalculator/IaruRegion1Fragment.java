/*
 * Shows the IARU Region 1 reference content as a child fragment under a title bar with a favourite
 * star. onCreateView inflates the shared output layout, adds IaruRegion1ContentFragment on first
 * creation only, and then runs initViews, which looks up its views in rootView and so needs the
 * inflation first. A FavouritesStore opened in initViews is used by onClick to add or remove this
 * screen's entry and is closed when the view is destroyed.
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

//Contains a fragment inside this fragment
public class IaruRegion1Fragment extends Fragment implements OnClickListener {

    /**
     * className is the key in the favourites store; the title, description and category strings
     * are written with it on insert.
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
        // Index 2 of the reference menu arrays gives the title and description, matching this
        // screen's item in that menu.
        title = getResources().getStringArray(R.array.reference_menu)[2];
        description = getResources().getStringArray(R.array.reference_menu_desc)[2];
        category = getString(R.string.reference);
        context = getActivity();

        TextView tvPageTitle = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
        tvPageTitle.setText(getString(R.string.iaru_region_1));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "shock.ttf");
        // The custom font is applied only when the language is English; other languages get size
        // 25 in the default face.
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
        // Must be opened before isFavourite is called below; onDestroyView closes it.
        favoritesStore.open();
        isFavorite = favoritesStore.isFavourite(className);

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
        // A restore brings the child back through the child fragment manager, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new IaruRegion1ContentFragment()).commit();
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
                // Re-reads the store on every click. Because isFavorite stays the same inside the
                // first branch, exactly one branch runs: absent means insert with the star on,
                // present means delete with the star off.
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
