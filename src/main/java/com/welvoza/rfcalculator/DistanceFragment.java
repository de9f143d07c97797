/*
 * Shows the distance converter inside a shared output layout and lets the user mark it as a
 * favourite. onCreateView inflates the frame and adds DistanceConverterFragment as a child on
 * first creation. initViews then styles the title and opens a FavouritesStore, which onClick uses
 * to toggle an entry keyed by this class's name. onDestroyView closes that store, so each view
 * lifetime opens and closes it once.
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

public class DistanceFragment extends Fragment implements View.OnClickListener {

  private Context context;
  private String className;
  private FavouritesStore favoritesStore;
  private boolean isFavorite;
  private ImageButton favoriteButton;
  private int starOnResId, starOffResId;

  private String unitName;
  private String unitDescription;
  private String converterLabel;
  private String addedMessage;
  private String removedMessage;

  private View rootView;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.output_fragment, container, false);
   
    // On recreation the child fragment manager restores the converter itself, so adding it again
    // would stack a second copy in the container.
    if (savedInstanceState == null) {
      getChildFragmentManager().beginTransaction()
              .add(R.id.outputFragmentContainer, new DistanceConverterFragment())
              .commit();
    }
   
    initViews();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the open() in initViews, so the store stays open exactly as long as this view
    // exists.
    favoritesStore.close();
  }

  // Initialize View Elements
  private void initViews() {

    // The fully qualified class name is the key for the favourites row, so moving or renaming the
    // class means earlier entries no longer match this lookup.
    className = getClass().getName();

    // Index 5 of both arrays must describe this converter, so the two arrays have to be kept in
    // the same order.
    unitName = getResources().getStringArray(R.array.converter_menu)[5];
    unitDescription = getResources().getStringArray(R.array.converter_menu_description)[5];
    converterLabel = getResources().getString(R.string.converters);

    context = getActivity();

    /* Title */
    final TextView title = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
    title.setText(getResources().getString(R.string.distance));

    Typeface themeFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
    String currentLanguage = Locale.getDefault().getLanguage();

    // The asset font is applied only for English; other languages keep the default face and
    // instead get a fixed size of 25, in scaled pixels.
    if (currentLanguage.equals("en")) {
      title.setTypeface(themeFont);
    } else
    {
      title.setTextSize(25);
    }

    /* Favorite Button Setup */

    favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
    favoriteButton.setOnClickListener(this);
    starOnResId = R.drawable.star_on;
    starOffResId = R.drawable.star_off;
    favoritesStore = new FavouritesStore(context);
    favoritesStore.open();
    isFavorite = favoritesStore.isFavourite(className);

    // The icon reflects the stored state as it was when the view was created.
    if (isFavorite) {
      favoriteButton.setImageResource(starOnResId);
    }
    if (!isFavorite) {
      favoriteButton.setImageResource(starOffResId);
    }

    addedMessage = getResources().getString(R.string.added_to_favorites);
    removedMessage = getResources().getString(R.string.removed_from_favorites);

  }

  // Handle the Favorite Button
  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.ibOutputFragmentFavoriteButton:

        // Re-reads the store instead of trusting the cached flag, so the toggle follows the
        // database. Both checks below test this same value, so exactly one of them runs per click.
        isFavorite = favoritesStore.isFavourite(className);

        if (!isFavorite) {
          /* Set the button icon to star on and add to the database */
          favoriteButton.setImageResource(starOnResId);
          favoritesStore.insertFavourite(className, unitName, unitDescription, converterLabel);
          Toast.makeText(context, unitName + " " + addedMessage, Toast.LENGTH_SHORT).show();
        }

        if (isFavorite) {
          /* Set the button icon to star off and remove item from database   */
          favoriteButton.setImageResource(starOffResId);
          favoritesStore.deleteFavourite(className);
          Toast.makeText(context, unitName + " " + removedMessage, Toast.LENGTH_SHORT).show();
        }

        break;

      default:
        break;

    }

  }

}
