package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the stored favourites, clears them all after confirmation in a dialog, and passes item
 * clicks on to the hosting activity.
 */
public class FavouritesFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View rootView;
    private Button deleteButton;
    private ListView favouritesList;
    private FavouritesStore favouritesStore;
    private Context context;
    /**
     * Remains null when the host does not implement OnFavouriteSelectedListener, because the
     * failed cast in onAttach(Context) is only printed.
     */
    private OnFavouriteSelectedListener listener;


    // interface for communicating with the hosting activity
    interface OnFavouriteSelectedListener {
        /**
         * Receives the id the list reports for the clicked row.
         */
        void onFavouriteSelected(long id);
    }


    private void setUpViews() {

        context = getActivity();

        // buttons
        final Button refreshButton = (Button) rootView.findViewById(R.id.bMainFavoritesRefresh);
        deleteButton = (Button) rootView.findViewById(R.id.bMainFavoritesDelete);
        refreshButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // favourites list
        favouritesList = (ListView) rootView.findViewById(R.id.lvMainFavorites);

        // favourites data
        favouritesStore = new FavouritesStore(context);
        // isEmpty() and getAllFavourites() query the database that open() assigns, so open() has
        // to run before either of them.
        favouritesStore.open();
        updateDeleteButton();       // must follow open()
        populateList();
    }


    // toggles Delete button according to whether database is empty
    private void updateDeleteButton() {
        if (favouritesStore.isEmpty()) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }


    // adapts data to list using custom cursor adapter; sets list listener to this
    private void populateList() {
        // The store returns this cursor already on its first row, with rows sorted by favClass
        // ignoring case.
        final Cursor cursor = favouritesStore.getAllFavourites();
        // These column names must match the table columns created in FavouritesStore.
        final String[] fromFields = new String[] {"favTitle", "favDescription", "favCategory"};
        final int[] toViews = new int[] {R.id.tvFavoritesTitle, R.id.tvFavoritesDescription,
                R.id.tvFavoritesCategory};
        final int flags = 0;
        final FavouritesCursorAdapter adapter = new FavouritesCursorAdapter(
                context, cursor, fromFields, toViews, flags);
        if (favouritesList.getAdapter() != null) {     // closes the cursor of the list it replaces
            ((FavouritesCursorAdapter) favouritesList.getAdapter()).getCursor().close();
        }
        favouritesList.setAdapter(adapter);
        favouritesList.setOnItemClickListener(this);
    }


    //region Overridden Android Lifecycle methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.favourites_listview, container, false);
        setUpViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favouritesStore.close();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog only reports back when OK is pressed, so reaching here means the user
        // confirmed clearing every favourite.
        if (requestCode == 0) {                         // request code 0 is set for DeleteFavouriteDialog
            favouritesStore.deleteAll();
            populateList();                             // refreshes list
            // The table is now empty, so the button is hidden directly instead of querying through
            // updateDeleteButton().
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnFavouriteSelectedListener for item clicks to reach it.
            listener = (OnFavouriteSelectedListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    //endregion Overridden Android Lifecycle methods


    //region Event handlers
    // process button clicks
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bMainFavoritesRefresh:
                // Re-queries so that favourites added since the view was created show up, then
                // re-checks whether Delete should be visible.
                populateList();
                updateDeleteButton();
                break;

            case R.id.bMainFavoritesDelete:
                final android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                final DeleteFavouriteDialog dialog = new DeleteFavouriteDialog();
                // The 0 here must equal the request code that onActivityResult(int, int, Intent) compares against
                // before deleting.
                dialog.setTargetFragment(this, 0);
                dialog.show(fragmentManager, "dialog");
                break;
        }
    }


    // communicates with hosting activity to signal an item click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onFavouriteSelected(id);
    }
    //endregion Event handlers


    //region Inner class for loading data
    private class FavouritesCursorAdapter extends android.support.v4.widget.CursorAdapter {

        FavouritesCursorAdapter(Context context, Cursor c, String[] from, int[] to, int flags) {
            super(context, c, flags);
        }

        /**
         * Inflates a new row without attaching it to group; the list attaches it.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup group) {
            return LayoutInflater.from(context).inflate(
                    R.layout.favourites_list_item, group, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final TextView title = (TextView) view.findViewById(R.id.tvFavoritesTitle);
            final TextView description = (TextView) view.findViewById(R.id.tvFavoritesDescription);
            final TextView category = (TextView) view.findViewById(R.id.tvFavoritesCategory);
            // Indexes are looked up by name for each row, so each name must be in the projection
            // used by getAllFavourites(); a missing name gives -1.
            final int titleIndex = cursor.getColumnIndex("favTitle");
            final int descriptionIndex = cursor.getColumnIndex("favDescription");
            final int categoryIndex = cursor.getColumnIndex("favCategory");
            title.setText(cursor.getString(titleIndex));
            description.setText(cursor.getString(descriptionIndex));
            category.setText(cursor.getString(categoryIndex));
        }
    }
    //endregion Inner class for loading data

}
