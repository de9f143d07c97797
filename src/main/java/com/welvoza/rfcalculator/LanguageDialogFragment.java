/*
 * Runs a dialog for choosing the app language from six radio buttons, then reports the choice to
 * the host activity. The activity must implement LanguageListener; onAttach captures it.
 * setupViews wires the radio group and buttons, and then selectCurrentLanguage checks the button
 * that matches the device's default language. Each check fires onCheckedChanged, which stores a
 * two-letter code in selectedLanguage. OK notifies the listener and calls LocaleUpdater.setLocale
 * only when a code is selected and it differs from the current language.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

public class LanguageDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Implemented by the host activity, which gets the chosen language code when OK confirms a
     * change.
     */
    interface LanguageListener {
        void onLanguageSelected(String language);
    }

    private Context context;
    private RadioButton englishButton, germanButton, spanishButton, frenchButton, italianButton, russianButton;
    /**
     * Stays null until some radio button is checked, either by selectCurrentLanguage or by the
     * user.
     */
    private String selectedLanguage;
    private View rootView;

    private LanguageListener listener;

    private void setupViews() {
        context = getActivity();

        Window window = getDialog().getWindow();
        if(window!=null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        Typeface type;
        type = Typeface.createFromAsset(context.getAssets(),"shock.ttf");
        TextView textViewLabel = (TextView) rootView.findViewById(R.id.tvDialogBoxLabel);
        textViewLabel.setText(getString(R.string.select_language));

        RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rgLanguage);
        // Registered before selectCurrentLanguage runs, so the pre-checked button already fills
        // selectedLanguage.
        rg.setOnCheckedChangeListener(this);
        englishButton = (RadioButton)rootView.findViewById(R.id.rbEnglish);
        // The radio buttons also send clicks to onClick, but its switch matches only the OK and
        // Cancel ids, so those clicks do nothing there.
        englishButton.setOnClickListener(this);
        germanButton = (RadioButton)rootView.findViewById(R.id.rbGerman);
        germanButton.setOnClickListener(this);
        spanishButton = (RadioButton)rootView.findViewById(R.id.rbSpanish);
        spanishButton.setOnClickListener(this);
        frenchButton = (RadioButton)rootView.findViewById(R.id.rbFrench);
        frenchButton.setOnClickListener(this);
        italianButton = (RadioButton)rootView.findViewById(R.id.rbItalian);
        italianButton.setOnClickListener(this);
        russianButton = (RadioButton)rootView.findViewById(R.id.rbRussian);
        russianButton.setOnClickListener(this);

        Button cancelButton = (Button) rootView.findViewById(R.id.bDialogBoxLangCancel);
        Button okButton = (Button) rootView.findViewById(R.id.bDialogBoxLangOk);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        String language = Locale.getDefault().getLanguage();

        if (language.contains("en")) {
            textViewLabel.setTypeface(type);
            okButton.setTypeface(type);
            cancelButton.setTypeface(type);
        }

        else {
            textViewLabel.setTextSize(20);
        }

        selectCurrentLanguage();
    }

    private void selectCurrentLanguage() {
        // Matches with contains on the language code. For example, a device language "de" checks
        // German and, through onCheckedChanged, sets selectedLanguage to "de".
        if (Locale.getDefault().getLanguage().contains("de")) {
            germanButton.setChecked(true);
        }
        if (Locale.getDefault().getLanguage().contains("es")) {
            spanishButton.setChecked(true);
        }
        if (Locale.getDefault().getLanguage().contains("fr")) {
            frenchButton.setChecked(true);
        }
        if (Locale.getDefault().getLanguage().contains("it")) {
            italianButton.setChecked(true);
        }
        if (Locale.getDefault().getLanguage().contains("ru")) {
            russianButton.setChecked(true);
        }

        // English is checked only when none of these eight codes matches. The list includes "in",
        // "pt" and "tr", which have no button, so for those codes no button is checked and
        // selectedLanguage stays null.
        if (!Locale.getDefault().getLanguage().contains("de") &&
                !Locale.getDefault().getLanguage().contains("es") &&
                !Locale.getDefault().getLanguage().contains("fr") &&
                !Locale.getDefault().getLanguage().contains("in") &&
                !Locale.getDefault().getLanguage().contains("it") &&
                !Locale.getDefault().getLanguage().contains("pt") &&
                !Locale.getDefault().getLanguage().contains("ru") &&
                !Locale.getDefault().getLanguage().contains("tr")){
            englishButton.setChecked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.language_dialog_box, container, false);
        setupViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement LanguageListener, the exception is printed and
            // listener stays null.
            listener = (LanguageListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbEnglish:
                selectedLanguage = "en";
                break;
            case R.id.rbGerman:
                selectedLanguage = "de";
                break;
            case R.id.rbSpanish:
                selectedLanguage = "es";
                break;
            case R.id.rbFrench:
                selectedLanguage = "fr";
                break;
            case R.id.rbItalian:
                selectedLanguage = "it";
                break;
            case R.id.rbRussian:
                selectedLanguage = "ru";
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bDialogBoxLangOk:
                // No radio button may be checked yet, e.g. for an unlisted device language
                if (selectedLanguage != null && !Locale.getDefault().getLanguage().contains(selectedLanguage)) {
                    listener.onLanguageSelected(selectedLanguage);
                    LocaleUpdater.setLocale(context, selectedLanguage);
                }
                dismiss();
                break;
            case R.id.bDialogBoxLangCancel:
                dismiss();
                break;
        }
    }
}
