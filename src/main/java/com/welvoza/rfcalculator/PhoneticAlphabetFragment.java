/*
 * Lists the phonetic alphabet, one row per letter with its word beside it. onCreateView inflates
 * the list layout, then setUpListView reads two parallel string arrays and hands them to the inner
 * adapter, which binds both arrays by row position.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PhoneticAlphabetFragment extends Fragment {

    private View rootView;

    private void setUpListView() {
        // letters and words are parallel arrays: row i shows letters[i] beside words[i], so words
        // needs at least as many entries as letters.
        String letters[] = getResources().getStringArray(R.array.phonetic_alphabet_letter);
        String words[] = getResources().getStringArray(R.array.phonetic_alphabet_word);
        ListView lvPhoneticAlphabet = (ListView) rootView.findViewById(R.id.lvPhoneticAlphabetListView);
        lvPhoneticAlphabet.setAdapter(new PhoneticAlphabetAdapter(getActivity(), letters, words));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phonetic_alphabet_listview, container, false);
        setUpListView();
        return rootView;
    }

    private class PhoneticAlphabetAdapter extends ArrayAdapter<String> {
        Context context;
        String[] letters;
        String[] words;

        PhoneticAlphabetAdapter(Context context, String[] letters, String[] words) {
            // Passing letters to the superclass sets the row count to letters.length.
            super(context, R.layout.phonetic_alphabet_row, R.id.tvPhoneticAlphabetRowLetter, letters);
            this.context = context;
            this.letters = letters;
            this.words = words;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            // A recycled row is reused when the list offers one, and a new row is inflated only
            // when it does not.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.phonetic_alphabet_row, parent, false);
            } else {
                row = convertView;
            }
            TextView tvLetters = (TextView) row.findViewById(R.id.tvPhoneticAlphabetRowLetter);
            TextView tvWords = (TextView) row.findViewById(R.id.tvPhoneticAlphabetRowWord);

            // Both texts are set on every call, so a reused row never keeps values from its
            // earlier position.
            tvLetters.setText(letters[position]);
            tvWords.setText(words[position]);
            return row;
        }
    }

}
