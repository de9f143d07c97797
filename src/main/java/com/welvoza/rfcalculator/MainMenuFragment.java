package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the reference_menu entries. A click passes the row position to the listener.
 */
public class MainMenuFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private View rootView;
    private Context context;
    private OnMenuItemSelectedListener listener;

    private void setupList() {
        // get the listview
        ListView listView = (ListView) rootView
                .findViewById(R.id.mainMenuListView);

        // get the string arrays from the resources
        String[] listItems = getActivity().getResources().getStringArray(
                R.array.reference_menu);
        String[] listItemDesc = getActivity().getResources().getStringArray(
                R.array.reference_menu_desc);

        // create an adapter for the listView and adds the Strings to it
        MenuAdapter adapter = new MenuAdapter(context, listItems,
                listItemDesc);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        context = this.getActivity();
        rootView = inflater.inflate(R.layout.menu_listview,
                container, false);
        setupList();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // the host activity is expected to implement the listener
        try {
            // The object from getActivity() must implement OnMenuItemSelectedListener. If the cast fails,
            // only the stack trace is printed and listener stays null.
            listener = (OnMenuItemSelectedListener) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the row index, which is the same as the index into reference_menu.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view,
                            int position, long id) {
        // Send the clicked listview item index back to the container activity
        listener.onReferenceSelected(position);
    }

    /*
     * Callback implemented by the container activity
     */
    interface OnMenuItemSelectedListener {
        void onReferenceSelected(int position);
    }

    // inner class ListAdapter for a custom listview row layout with
    // two textviews
    private class MenuAdapter extends ArrayAdapter<String> {
        Context context;
        String[] titles;
        String[] descriptions;

        MenuAdapter(Context context, String[] titles,
                    String[] descriptions) {
            // The row count comes from titles, so descriptions needs at least as many entries.
            super(context, R.layout.menu_listview_two_row,
                    R.id.tvMenuListviewRowTitle, titles);
            this.context = context;
            this.titles = titles;
            this.descriptions = descriptions;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled row is reused when one is given; only new rows are inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.menu_listview_two_row, parent, false);
            }
            TextView myTitle = (TextView) convertView
                    .findViewById(R.id.tvMenuListviewRowTitle);
            TextView myDescription = (TextView) convertView
                    .findViewById(R.id.tvMenuListviewRowDesc);
            myTitle.setText(titles[position]);
            myDescription.setText(descriptions[position]);
            return convertView;
        }
    }
}
