/*
 * Hosts the return loss calculator: it inflates a frame holding a title and a favourite star, and
 * places a ReturnLossFragment in its child container. The star shows whether this fragment's class
 * name is stored in FavouritesStore. Tapping it adds or removes that entry, together with the
 * calculator's name, description and title, and shows a toast. The store is opened in initViews,
 * which onCreateView calls, and closed in onDestroyView, so every store call must fall between
 * those two.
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

public class CalculatorOutputFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener
{
	private ImageButton favoriteButton;
	private int favoriteOnIcon;
	private int favoriteOffIcon;
	private View outputView;
	private boolean isFavorite;
	private String className;
	private String addedMessage;
	private String removedMessage;
	private String calcName;
	private String calcDescription;
	private String calcTitle;
	private FavouritesStore favouritesStore;
	private Context context;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		outputView = inflater.inflate(R.layout.output_fragment, container, false);
		
		// On recreation the child fragment manager restores the earlier child from saved state, so
		// the child is added only on first creation; adding it again would stack a second copy in
		// the container.
		if (savedInstanceState == null) {
		    getChildFragmentManager().beginTransaction().add(R.id.outputFragmentContainer, new ReturnLossFragment()).commit();
		}
		initViews();
		
		return outputView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the store opened in initViews; onClick uses it, so taps must not reach it after
		// the view is destroyed.
		favouritesStore.close();
	}
	

	private void initViews()
	{
		// The full class name is the key under which this calculator's favourite entry is stored,
		// looked up and deleted.
		className = getClass().getName();
		String[] mainMenuItems = getResources().getStringArray(R.array.calculator_menu);			
		// Name and description both come from index 7 of their menu arrays, so the two arrays must
		// keep the same order.
		calcName = mainMenuItems[7];    

		String[] mainMenuItemsDesc = getResources().getStringArray(R.array.calculator_menu_desc);
		calcDescription = mainMenuItemsDesc[7];
		
		calcTitle = getString(R.string.calculators);
		
		context = getActivity();
		
		
		TextView outputFragmentLabel = (TextView)outputView.findViewById(R.id.tvOutputFragmentLabel);
		outputFragmentLabel.setText(getString(R.string.return_loss));
        Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "shock.ttf");
        String language = Locale.getDefault().getLanguage();
        // English uses the asset font; other languages keep the default font and get a 25 sp text
        // size instead.
        if (language.equals("en")) {
        	outputFragmentLabel.setTypeface(tf);
        } else {
        	outputFragmentLabel.setTextSize(25.0f);
        }
         
        	
		favoriteButton = (ImageButton)outputView.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);
		
		// get the icon id's
		favoriteOnIcon = R.drawable.star_on;
		favoriteOffIcon = R.drawable.star_off;

		// set the icon depending on whether this calculator is a favourite
		favouritesStore = new FavouritesStore(context);
		favouritesStore.open();
		// The star icon starts from the stored state, and the two ifs below are complementary, so
		// exactly one icon is set.
		isFavorite = favouritesStore.isFavourite(className);

		if (isFavorite) {
			favoriteButton.setImageResource(favoriteOnIcon);
		}

		if (isFavorite == false) {
			favoriteButton.setImageResource(favoriteOffIcon);
		}
		
		// set favorite message texts
		addedMessage = getString(R.string.added_to_favorites);
		removedMessage = getString(R.string.removed_from_favorites);	
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.ibOutputFragmentFavoriteButton:
				// check whether this calculator's class name is already in the favourites list
				isFavorite = favouritesStore.isFavourite(className);
				if (isFavorite == false) {
					// set the favourite button to on
					favoriteButton.setImageResource(favoriteOnIcon);

					// add this calculator to the favourites list
					favouritesStore.insertFavourite(className, calcName, 
							calcDescription, calcTitle);

					// display the added toast message
					CharSequence text = calcName + " " + addedMessage;
					Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
					toast.show();
				}

				// isFavorite is not changed by the branch above, so exactly one of the two
				// branches runs per tap.
				if (isFavorite) 
				{
					// set the favourite button to off
					favoriteButton.setImageResource(favoriteOffIcon);

					// remove this calculator from the favourites list
					favouritesStore.deleteFavourite(className);

					// display the removed toast message
					CharSequence text = calcName + " " + removedMessage;
					Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
		}			
	}
}
