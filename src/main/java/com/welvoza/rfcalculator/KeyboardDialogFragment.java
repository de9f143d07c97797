/*
 * Runs a dialog that lets the user choose between the device keyboard and the custom keyboard. The
 * choice is kept as the boolean "useDeviceKeyboard" in the private "sharedPrefs" preferences,
 * which default to true. setupViews removes the title, styles the label and buttons by language,
 * wires the radio group and then loads the stored choice. Checking a radio button fires
 * onCheckedChanged, which mirrors the choice into useDeviceKeyboard. OK writes the choice back
 * only when it differs from what is stored; Cancel only dismisses.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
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

public class KeyboardDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private RadioButton customKeyboardButton, deviceKeyboardButton;
    /**
     * Starts false, but is synced from the radio button that loadKeyboardPreference checks,
     * through onCheckedChanged.
     */
    private boolean useDeviceKeyboard;
    private SharedPreferences prefs;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.keyboard_dialog_box, container, false);
        setupViews();

        return rootView;
    }

    private void setupViews() {
        context = getActivity();

        Window window = getDialog().getWindow();
        if(window!=null) {
            // The title feature must be requested before the dialog's content is set, and that is
            // why it runs here inside onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);

        }

        TextView textViewLabel = (TextView) rootView.findViewById(R.id.tvDialogBoxLabel);
        textViewLabel.setText(getString(R.string.select_keyboard));

        Typeface type;
        type = Typeface.createFromAsset(context.getAssets(),"shock.ttf");

        Button bOk = (Button) rootView.findViewById(R.id.bDialogBoxKeyboardOk);
        Button bCancel = (Button) rootView.findViewById(R.id.bDialogBoxKeyboardCancel);
        bOk.setOnClickListener(this);
        bCancel.setOnClickListener(this);

        String language = Locale.getDefault().getLanguage();

        // Languages whose code contains "en" get the custom font on the label and both buttons.
        // Others only get a smaller label.
        if (language.contains("en")) {
            textViewLabel.setTypeface(type);
            bOk.setTypeface(type);
            bCancel.setTypeface(type);
        }

        else {
            textViewLabel.setTextSize(20);
        }

        // Setup radio buttons
        RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rgKeyboardDialog);
        // The listener is registered before loadKeyboardPreference checks a button, so that first
        // check already sets useDeviceKeyboard.
        rg.setOnCheckedChangeListener(this);
        customKeyboardButton = (RadioButton)rootView.findViewById(R.id.rbKeyboardCustom);
        deviceKeyboardButton = (RadioButton)rootView.findViewById(R.id.rbKeyboardDevice);
        loadKeyboardPreference();
    }

    private void loadKeyboardPreference() {
        prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // When no value is stored, the default true checks the device keyboard. The two ifs are
        // exclusive, so exactly one button is checked.
        if (prefs.getBoolean("useDeviceKeyboard", true)) {
            deviceKeyboardButton.setChecked(true);
        }
        if (!prefs.getBoolean("useDeviceKeyboard", true)) {
            customKeyboardButton.setChecked(true);
        }
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbKeyboardDevice:
                useDeviceKeyboard = true;
                break;
            case R.id.rbKeyboardCustom:
                useDeviceKeyboard = false;
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bDialogBoxKeyboardOk:
                // The preference is written only on a change. For example, stored true and Custom
                // chosen gives false != true, so false is saved.
                if (useDeviceKeyboard != prefs.getBoolean("useDeviceKeyboard", true)) {
                    prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("useDeviceKeyboard", useDeviceKeyboard);
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    edit.apply();
                }
                dismiss();
                break;
            case R.id.bDialogBoxKeyboardCancel:
                dismiss();
                break;
        }
    }
}
