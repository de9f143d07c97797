/*
 * Lists Q-codes with their question and answer, narrowed as the user types a case-insensitive
 * prefix into a search field. initViews builds a QCodeListAdapter from three parallel string
 * arrays and hooks the field and a reset button to this fragment. Each text change passes the
 * whole field text to the adapter's filter, which rebuilds the shown list from the full list and
 * redraws. The reset button puts the field back to "Q", which itself triggers a filter pass.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QCodesFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private View rootView;
    private String[] qCodes;
    private EditText searchField;
    private QCodeListAdapter adapter;

    // Inflate the fragment's UI.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.amateur_q_codes, container, false);

        // Initialise the Views on the Activity
        initViews();

        // Return inflated layout.
        return rootView;
    }

    // Initialise Views.
    private void initViews() {
        // Load string array of codes, questions, and answers.
        qCodes = getResources().getStringArray(R.array.amateur_q_codes);
        String[] qCodeQuestions = getResources().getStringArray(R.array.amateur_q_codes_question);
        String[] qCodeAnswers = getResources().getStringArray(R.array.amateur_q_codes_answer);

        searchField = (EditText) rootView.findViewById(R.id.etQCodesSearch);
        // The text is set before the listener is added, so this first "Q" starts no filter pass
        // and the list opens showing every code.
        searchField.setText("Q");
        // Puts the cursor after the Q so typing continues the prefix.
        searchField.setSelection(1);
        searchField.addTextChangedListener(this);
        ImageButton remove = (ImageButton) rootView.findViewById(R.id.ibQCodesRemove);
        remove.setOnClickListener(this);
        // Load the list view and adapter.
        ListView list = (ListView) rootView.findViewById(R.id.lvQCodes);
        adapter = new QCodeListAdapter(getActivity(), qCodes, qCodeQuestions, qCodeAnswers);
        list.setAdapter(adapter);
        list.setFastScrollEnabled(true);
    }

    // Text Watcher for search Edit Text.
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the full current text, not just the change; for example typing R after Q filters
        // with "QR".
        adapter.getFilter().filter(s);
	}

    // Sets search filed to "Q".
    @Override
    public void onClick(View v) {
        // Replacing the text fires onTextChanged, which filters with "Q" and so shows every code
        // whose title starts with Q.
        searchField.setText("Q");
        searchField.setSelection(1);
    }

    /*
    * Adapter class for q-codes list.
    */
    private class QCodeListAdapter extends BaseAdapter implements Filterable {
        Context context;
        /**
         * items is what the list shows; allItems keeps the full list that every filter pass
         * starts from.
         */
        List<QCode> items;
        List<QCode> allItems;
        String[] titles;
        String[] questions;
        String[] answers;
        QCodeFilter filter;

        QCodeListAdapter(Context context, String[] titles, String[] questions, String[] answers) {
            this.context = context;
            this.titles = titles;
            this.questions = questions;
            this.answers = answers;
            // Create a list of items using the extracted values.
            items = new ArrayList<QCode>();
            // Loops over the outer qCodes length, which is the same array passed in as titles;
            // questions and answers need at least that many entries.
            for (int i = 0; i < qCodes.length; i++) {
                items.add(new QCode(titles[i], questions[i], answers[i]));
            }
            // Both fields start pointing to one list; publishResults replaces items with a new
            // list instead of editing it, which is what keeps allItems whole.
            allItems = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            // Created once and reused for every search; Filter.filter drops earlier requests that
            // have not yet run, so fast typing ends on the latest text.
            if (filter == null) {
                filter = new QCodeFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int which) {
            return items.get(which);
        }

        @Override
        public long getItemId(int which) {
            return which;
        }

        @Override
        public View getView(int which, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.amateur_q_codes_row, parent, false);
            }

            TextView binding_title = (TextView) convertView.findViewById(R.id.tvQCodeTitle);
            TextView binding_question = (TextView) convertView.findViewById(R.id.tvQCodesQuestionValue);
            TextView binding_answer = (TextView) convertView.findViewById(R.id.tvQCodesAnswerValue);

            // Rows are filled from items, the filtered list, so positions refer to what is
            // currently shown rather than to the original arrays.
            binding_title.setText(items.get(which).getTitle());
            binding_question.setText(items.get(which).getQuestion());
            binding_answer.setText(items.get(which).getAnswer());

            return convertView;
        }

    /*
    * Filter class for items in the list.
    */
    private class QCodeFilter extends  Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs off the UI thread and only reads allItems; the shown list
            // changes only in publishResults.
            FilterResults results = new FilterResults();
            int count = allItems.size();
            final List<QCode> newList = new ArrayList<QCode>();
            // Results are only set when there is a constraint.
            if (constraint != null) {
                // Loop through the array values and add items that start with that
                // letter sequence.
                for (int i = 0; i < count; i++) {
                    // Both sides are upper-cased, so "qr" matches a title such as "QRM"; the test
                    // is a prefix only, so "RM" would not match it.
                    if (allItems.get(i).getTitle().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        // Each match is copied into a new QCode, so the shown list does not share
                        // entries with allItems.
                        newList.add(new QCode(allItems.get(i).getTitle(), allItems.get(i).getQuestion(), allItems.get(i).getAnswer()));
                    }
                }
                results.values = newList;
                results.count = newList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; swapping the list and then notifying makes getCount and
            // getView read the new matches.
            items = (List<QCode>) results.values;
            notifyDataSetChanged();
        }

    }
    }

    /*
    * Class for holding a single row of data.
    */
    private class QCode {
        String title;
        String question;
        String answer;

        QCode(String title, String question, String answer) {
            this.title = title;
            this.question = question;
            this.answer = answer;
        }

        public String getTitle() {
            return title;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

}
