/*
 * Shows the list of calculators as two-line rows, a title and a description, taken from two
 * parallel string-array resources. A tap passes the row position to the host activity through
 * OnMenuItemClickListener, and the activity decides what to open. The listener is taken from the
 * activity in onAttach, before the list can receive clicks.
 */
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

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Context context;
    private View rootView;
    /**
     * Set in onAttach; it stays null if the host activity does not implement the interface.
     */
    private OnMenuItemClickListener listener;

    /**
     * The position passed is the index in the calculator_menu array.
     */
    interface OnMenuItemClickListener {
        void onCalculatorSelected(int position);
    }

    private class MenuAdapter extends ArrayAdapter<String> {

        Context context;
        String[] titles;
        String[] descriptions;

        MenuAdapter(Context c, String[] titles, String[] descriptions) {

            // The adapter's item count comes from titles, so descriptions must have at least as
            // many entries for getView to index it by the same position.
            super(c, R.layout.menu_listview_two_row, R.id.tvMenuListviewRowTitle, titles);
            this.context = c;
            this.titles = titles;
            this.descriptions = descriptions;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View oneRowView = convertView;

            // A recycled row is reused as is and only its texts are replaced; a new row is
            // inflated only when none is supplied.
            if (oneRowView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                oneRowView = layoutInflater.inflate(R.layout.menu_listview_two_row, parent, false);

            }

            TextView tvTitle = (TextView) oneRowView.findViewById(R.id.tvMenuListviewRowTitle);
            TextView tvDescription = (TextView) oneRowView.findViewById(R.id.tvMenuListviewRowDesc);
            tvTitle.setText(titles[position]);
            tvDescription.setText(descriptions[position]);
            return oneRowView;

        }

    }

    private void setupMenuList() {

        ListView menuList = (ListView) rootView.findViewById(R.id.mainMenuListView);
        String[] titles = context.getResources().getStringArray(R.array.calculator_menu);
        String[] descriptions = context.getResources().getStringArray(R.array.calculator_menu_desc);
        menuList.setAdapter(new MenuAdapter(context, titles, descriptions));
        menuList.setOnItemClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        rootView = inflater.inflate(R.layout.menu_listview, container, false);

        setupMenuList();

        return rootView;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        try {

            // The cast fails with ClassCastException if the activity does not implement the
            // interface; the stack trace is printed and listener keeps its previous value.
            listener = (OnMenuItemClickListener) getActivity();

        } catch (ClassCastException e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {

        // Forwards the row position unchanged; the mapping from position to screen is defined by
        // the activity.
        listener.onCalculatorSelected(position);

    }

}
