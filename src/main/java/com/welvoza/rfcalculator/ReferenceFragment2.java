/*
 * Displays a fixed list of twelve frequency bands in a ListView. The adapter builds one
 * FrequencyBand per index from five parallel string arrays in resources, so index i of each array
 * must describe the same band. getView then formats the stored strings with localized labels as
 * each row is shown.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ReferenceFragment2 extends android.support.v4.app.Fragment {

    private View rootView;


    // holds one row of frequency band data
    private class FrequencyBand {
        /**
         * These fields are read directly by the adapter's getView, with no getters.
         */
        String title;
        String ituBand;
        String symbol;
        String frequency;
        String wavelength;

        FrequencyBand(String title, String ituBand, String symbol, String frequency, String wavelength) {
            this.title = title;
            this.ituBand = ituBand;
            this.symbol = symbol;
            this.frequency = frequency;
            this.wavelength = wavelength;
        }
    }


    /**
     * A non-static inner class, so its getString calls go through the enclosing fragment, which
     * must still be attached when rows are drawn.
     */
    private class BandListAdapter extends BaseAdapter {

        Context context;
        ArrayList<FrequencyBand> bands;

        BandListAdapter(Context context) {
            bands = new ArrayList<>();
            this.context = context;
            final Resources resources = context.getResources();

            final String[] titles = resources.getStringArray(R.array.frequency_bands_itu_title);
            final String[] ituBands = resources.getStringArray(R.array.frequency_bands_itu_band);
            final String[] symbols = resources.getStringArray(R.array.frequency_bands_itu_symbol);
            final String[] frequencies = resources.getStringArray(R.array.frequency_bands_itu_frequency);
            final String[] wavelengths = resources.getStringArray(R.array.frequency_bands_itu_wavelength);

            // load bands array list
            for (int i = 0; i < 12; i++) {
                // The bound is fixed at 12: each of the five arrays needs at least 12 entries or
                // this throws ArrayIndexOutOfBoundsException, and any entries past index 11 are
                // ignored.
                bands.add(new FrequencyBand(titles[i], ituBands[i], symbols[i], frequencies[i], wavelengths[i]));
            }
        }


        @Override
        public int getCount() {
            return bands.size();
        }

        @Override
        public Object getItem(int position) {
            return bands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since the list never changes after
            // construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Recycled rows arrive as convertView and are reused; a new row is inflated only when
            // none is available.
            if(view == null) {
                final LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.frequency_bands_itu_listview_row, parent, false);
            }

            // get views
            final TextView tvTitle = (TextView) view.findViewById(R.id.tvFreqBandTitle);
            final TextView tvITUband = (TextView) view.findViewById(R.id.tvFreqBandItuBand);
            final TextView tvSymbol = (TextView) view.findViewById(R.id.tvFreqBandSymbol);
            final TextView tvFrequency = (TextView) view.findViewById(R.id.tvFreqBandFreq);
            final TextView tvWavelength = (TextView) view.findViewById(R.id.tvFreqBandWavelength);

            final FrequencyBand band = bands.get(position);
            final String bandLabel = getString(R.string.band);
            final String wavelengthLabel = getString(R.string.wavelength);
            final String freqLabel = getString(R.string.freq);
            // All five texts are set on every call, because a recycled row still shows the
            // previous band's values.
            tvTitle.setText(band.title);
            // Produces "ITU <band label>: <ituBand>"; frequency and wavelength follow the same
            // "<label>: <value>" pattern, while title and symbol are shown bare.
            tvITUband.setText("ITU " + bandLabel + ": " + band.ituBand);
            tvSymbol.setText(band.symbol);
            tvFrequency.setText(freqLabel + ": " + band.frequency);
            tvWavelength.setText(wavelengthLabel + ": " + band.wavelength);

            return view;
        }

    }


    private void setUpList() {
        final Context context = getActivity();
        final ListView freqBandsView = (ListView) rootView.findViewById(R.id.referenceListView);
        // A fresh adapter, and so a fresh reading of the arrays, is made each time the view is
        // created.
        freqBandsView.setAdapter(new BandListAdapter(context));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.reference_listview, container, false);
        setUpList();
        return rootView;
    }

}
