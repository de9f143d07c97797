/*
 * Lists six converters as title and description rows and forwards each tap to the hosting activity
 * as a row position. onAttach captures the activity as the MenuItemClickListener, onCreateView
 * inflates the list and installs the adapter with this fragment as its click handler, and
 * onItemClick passes the tapped position on unchanged.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainMenuFragment2 extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private MenuItemClickListener listener;

    private void setupList(){
        ListView menuList = (ListView)rootView.findViewById(R.id.mainMenuListView);
        menuList.setAdapter(new MainMenuAdapter(getActivity()));
        menuList.setOnItemClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.menu_listview, container, false);
        setupList();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity receives the menu selections
        try{
            // If the activity does not implement the interface, the cast fails, the trace is
            // printed and listener stays null.
            listener = (MenuItemClickListener)getActivity();
        } catch(ClassCastException cce){
            cce.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position maps straight to the menu arrays; for example, tapping the second row sends 1,
        // the index ConversionFragment2 reads for its title.
        listener.onConverterSelected(position);
    }

    interface MenuItemClickListener {
        /**
         * Receives the tapped row position, from 0 to 5.
         */
        void onConverterSelected(int position);
    }

    /**
     * Builds all rows once in its constructor from the converter menu arrays.
     */
    private class MainMenuAdapter extends BaseAdapter {

        Context context;
        ArrayList<MenuItem> items = new ArrayList<>();

        MainMenuAdapter(Context context){
            this.context = context;
            Resources resources = context.getResources();

            String[] title = resources.getStringArray(R.array.converter_menu);
            String[] description = resources.getStringArray(R.array.converter_menu_description);
            // Exactly six entries are taken whatever the array lengths: arrays shorter than six
            // throw here, extra entries are ignored, so positions run 0 to 5.
            for (int i = 0; i < 6; i++) {
                items.add(new MenuItem(title[i], description[i]));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates only when no recycled row is offered; existing rows just get new text.
            if(view == null){
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.menu_listview_two_row, viewGroup, false);
            }

            TextView title = (TextView)view.findViewById(R.id.tvMenuListviewRowTitle);
            TextView description = (TextView)view.findViewById(R.id.tvMenuListviewRowDesc);

            MenuItem item = items.get(i);
            title.setText(item.title);
            description.setText(item.description);

            return view;
        }
    }

    /**
     * Holds one row's title and description as read from the arrays.
     */
    private class MenuItem {
        String title;
        String description;

        MenuItem(String title, String description){
            this.title = title;
            this.description = description;
        }
    }
}
