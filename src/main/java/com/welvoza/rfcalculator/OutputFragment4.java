/*
 * Hosts the attenuator calculator inside the shared output layout and lets the user mark it as a
 * favourite. On first creation it adds an AttenuatorFragment to the child container. setupView
 * then fills the header label and opens a FavouritesStore, which stays open until onDestroyView
 * closes it. The star button toggles this class name in the store and re-reads the stored state on
 * each press, so the icon follows the store.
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

public class OutputFragment4 extends android.support.v4.app.Fragment implements  View.OnClickListener  {
    
    private FavouritesStore favoritesStore;
    private ImageButton favoriteButton;
    private boolean isFavorite;
    private int favoriteOnIcon;
    private int favoriteOffIcon;
    private String addedToFavoritesMessage;
    private String removedFromFavoritesMessage;
    private String title;
    private String description;
    private String categoryName;
    /**
     * Key under which this calculator is stored as a favourite: the fully qualified name of this
     * class.
     */
    private String className;
    private Context context;
    
    private View rootView;

    private void setupView()  {  	
      className = getClass().getName();    	
      // Index 2 of both menu arrays supplies the title and description stored with the favourite
      // and used in the toasts.
      title = getResources().getStringArray(R.array.calculator_menu)[2];
      description  = getResources().getStringArray(R.array.calculator_menu_desc)[2];  
      categoryName = getString(R.string.calculators);
      context = getActivity();
      // set text view 
      TextView textView = (TextView) rootView.findViewById(R.id.tvOutputFragmentLabel);
      textView.setText(getString(R.string.attenuators));
      
      // set the label font
      Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
      String language = Locale.getDefault().getLanguage();
      // The custom font is used only when the default locale language is English; other languages
      // get the default font at size 25.
      if( language.equals("en")  ){
        textView.setTypeface(tf);
      }
      else {
        textView.setTextSize(25);
      }
 
      // connect ImageButton with favorites button in layout
      favoriteButton = (ImageButton) rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
      // handle button activities
      favoriteButton.setOnClickListener(this);
      favoriteOnIcon = R.drawable.star_on;  
      favoriteOffIcon = R.drawable.star_off;       
      // load and open favorites store
      favoritesStore = new FavouritesStore(context);
      // Opened here and closed in onDestroyView, which pairs one open store with each created
      // view.
      favoritesStore.open();
      // check calculator is already a favorite
      isFavorite = favoritesStore.isFavourite(className);
      // ensure correct icon is displayed
      if (isFavorite)
        favoriteButton.setImageResource(favoriteOnIcon);
      if (!isFavorite)
        favoriteButton.setImageResource(favoriteOffIcon);
      // load messages
      addedToFavoritesMessage = getString(R.string.added_to_favorites);
      removedFromFavoritesMessage = getString(R.string.removed_from_favorites);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  // inflate layout
      rootView = inflater.inflate(R.layout.output_fragment, container, false);    
      // The child is added only when there is no saved state. On re-creation the child fragment
      // manager restores the existing child.
      if (savedInstanceState == null) {
        getChildFragmentManager()
        .beginTransaction()
        .add(R.id.outputFragmentContainer, new AttenuatorFragment())
        .commit();
      }  
      
      // setup view 
      setupView();      
      return rootView;
    }  

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritesStore.close();
    }
    
    @Override 
    public void onClick(View view) {
      switch (view.getId()) {
      case R.id.ibOutputFragmentFavoriteButton:  
          // check calculator is already a favorite
          isFavorite = favoritesStore.isFavourite(className);
          // only insert if not already in favorites
          if (!isFavorite) {
            favoriteButton.setImageResource(favoriteOnIcon);
            favoritesStore.insertFavourite(className, title, description, categoryName);
            Toast.makeText(context, title  + " " + addedToFavoritesMessage, Toast.LENGTH_SHORT).show();
          }
          // delete if already a favorite
          if (isFavorite) {
            favoriteButton.setImageResource(favoriteOffIcon);
            favoritesStore.deleteFavourite(className);
            Toast.makeText(context, title + " "  + removedFromFavoritesMessage, Toast.LENGTH_SHORT).show();
          }
          break;
      default:
          break;
      } // end switch
    } // end onClick
}
