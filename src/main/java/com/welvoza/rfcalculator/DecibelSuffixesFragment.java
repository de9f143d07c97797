/*
 * Shows a read-only list of decibel suffixes, each row pairing a title with a description taken
 * from two parallel string arrays. onCreateView inflates the list layout and attaches the adapter,
 * which builds and recycles row views as the list scrolls.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DecibelSuffixesFragment extends android.support.v4.app.Fragment {

    private View rootView;

    private void setupList() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        ListView list = (ListView)rootView.findViewById(R.id.lvDbSuffixes);
        list.setAdapter(new DecibelSuffixAdapter(activity));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.decibel_suffixes_listview, container, false);
        setupList();
        return rootView;
    }


    /**
     * Non-static inner class, so getResources() uses the enclosing fragment; it must be
     * constructed while the fragment is attached.
     */
    private class DecibelSuffixAdapter extends BaseAdapter {

        private String[] titles;
        private String[] descriptions;
        private Context context;

        DecibelSuffixAdapter(Context c){
            context = c;
            titles = getResources().getStringArray(R.array.decibel_title);
            descriptions = getResources().getStringArray(R.array.decibel_description);
        }

        @Override
        public int getCount() {
            // The count comes from titles alone; if descriptions has fewer entries, getView throws
            // for the rows beyond its length.
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row's strings.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // A recycled row is reused as is; only a null one is inflated. Passing the parent with
            // false supplies layout params without attaching the row twice.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.title_desc_listview_row, viewGroup, false);
            }

            TextView title = (TextView)convertView.findViewById(R.id.tvLvRowTitle);
            TextView description = (TextView)convertView.findViewById(R.id.tvLvRowDesc);

            title.setText(titles[i]);
            description.setText(descriptions[i]);

            return convertView;
        }
    }
}
