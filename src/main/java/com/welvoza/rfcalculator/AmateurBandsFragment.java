/*
 * Shows a fixed list of amateur radio bands, each row pairing a band name with its frequency text
 * from two parallel string-array resources. onCreateView inflates the layout, and setupList then
 * attaches a BandListAdapter, which reads both arrays once and fills recycled row views by
 * position.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AmateurBandsFragment extends Fragment {
    private View rootView;

    // Inflate the fragment's UI.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before setupList runs, because setupList looks up the ListView
        // inside it.
        rootView = inflater.inflate(R.layout.amateur_bands_listview, container, false);

        // Initialise the Views on the Activity
        setupList();
        // Return inflated layout.
        return rootView;
    }

    // List view adapter and population
    private void setupList() {
        Context context = getActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.lvAmatureRadioListView);
        listView.setAdapter(new BandListAdapter(context));
    }

    /*
     * Adapter class for band list
     */
    private class BandListAdapter extends BaseAdapter {
        String[] bands;
        String[] frequencies;
        Context context;

        BandListAdapter(Context context) {
            // Bands and frequencies are matched by index, so the frequency array needs at least as
            // many entries as the band array; getCount counts only bands.
            bands = context.getResources().getStringArray(R.array.amateur_list_band);
            frequencies = context.getResources().getStringArray(R.array.amateur_list_frequency);
            this.context = context;
        }

        @Override
        public int getCount() {
            return bands.length;
        }

        @Override
        public Object getItem(int which) {
            return bands[which];
        }

        @Override
        public long getItemId(int which) {
            return which;
        }

        @Override
        public View getView(int which, View convertView, ViewGroup parent) {
            // A non-null convertView is a recycled row, so a new row is inflated only when nothing
            // can be reused; both texts are then overwritten so no old values remain.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.amateur_bands_listview_row, parent, false);
            }
            TextView band = (TextView) convertView.findViewById(R.id.tvAmateurRadioRowBand);
            TextView freq = (TextView) convertView.findViewById(R.id.tvAmateurRadioRowFreq);

            band.setText(bands[which]);
            freq.setText(frequencies[which]);

            return convertView;
        }

    }
}
