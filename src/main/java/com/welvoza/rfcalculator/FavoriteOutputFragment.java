/*
 * Shows a labelled output panel whose body is a child SiUnitFragment, with a star button that adds
 * or removes this screen in a FavouritesStore. onCreateView inflates the layout, adds the child
 * only on first creation, then calls setupOutputViews, which opens the store and sets the star
 * from the stored state. onDestroyView closes that store, so each created view opens one store and
 * closes it when destroyed. A click asks the store again before toggling, so the star follows the
 * stored state.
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

public class FavoriteOutputFragment extends Fragment implements View.OnClickListener{

	private View rootView; 
	private FavouritesStore	favorites;
    private ImageButton favoriteButton;
    private String favoriteKey;
    private boolean isFavorite;
		
	@Override
	public View onCreateView(LayoutInflater	inflater,	ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.output_fragment, container, false);
		
		// On recreation the child fragment manager restores the existing child, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			
			getChildFragmentManager()
	    	.beginTransaction()
	    	.add(R.id.outputFragmentContainer, new SiUnitFragment())
	    	.commit();
		}
		
		setupOutputViews();
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		favorites.close();
	}

	private	void setupOutputViews() {
		
		// The key is the fully qualified class name, so every instance of this fragment reads and
		// writes the same favourites entry.
		favoriteKey = getClass().getName();
		// Title and description both come from entry 6 of their arrays, and the shared index keeps
		// the pair matching.
		title = (getResources()).getStringArray(R.array.reference_menu)[6];
		description = (getResources()).getStringArray(R.array.reference_menu_desc)[6];	
		sectionName = getString(R.string.reference);
		context = getActivity();
	
		TextView outputFragmentLabel = (TextView)rootView.findViewById(R.id.tvOutputFragmentLabel);
    	outputFragmentLabel.setText(getString(R.string.si_unit_prefixes));
    	Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "shock.ttf");
    	String localeLanguage = Locale.getDefault().getLanguage();
    	// Only the exact language code "en" gets the asset font; every other language keeps the
    	// default face at size 25.
    	if (localeLanguage.equals("en"))
    		outputFragmentLabel.setTypeface(typeFace);
    	else
    		outputFragmentLabel.setTextSize(25);
		favoriteButton = (ImageButton)rootView.findViewById(R.id.ibOutputFragmentFavoriteButton);
		favoriteButton.setOnClickListener(this);
		starOnIcon	=	R.drawable.star_on;
		starOffIcon	=	R.drawable.star_off;
		// Opened here and closed in onDestroyView; onClick relies on it still being open.
		favorites	=	new	FavouritesStore(context);
		favorites.open();
		isFavorite = favorites.isFavourite(favoriteKey);
		if (isFavorite)
			favoriteButton.setImageResource(starOnIcon);
		if	(!isFavorite)
			favoriteButton.setImageResource(starOffIcon);
		
		addedMessage = getString(R.string.added_to_favorites);
		removedMessage = getString(R.string.removed_from_favorites);
		
	}

	private	int starOnIcon;
	private int	starOffIcon;
	private	String title;
	private	String description;
	private	String sectionName;
	private	String addedMessage;
	private	String removedMessage;
	private Context context;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())	{
		
			case R.id.ibOutputFragmentFavoriteButton: {
				
				// Read from the store rather than the field, so a change made since the view was
				// built is honoured; isFavorite then stays fixed, so exactly one of the two
				// branches below runs.
				isFavorite = favorites.isFavourite(favoriteKey);	
				if (!isFavorite) // not yet in the favorites list
				{
					favoriteButton.setImageResource(starOnIcon);
					favorites.insertFavourite(favoriteKey, title, description, sectionName);
					Toast.makeText(context, title + " " + addedMessage,	Toast.LENGTH_SHORT).show();
				}
				if (isFavorite) // already in the favorites list
				{
					favoriteButton.setImageResource(starOffIcon);
					favorites.deleteFavourite(favoriteKey);

					Toast.makeText(context, title + " " + removedMessage,
							Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	}
}
