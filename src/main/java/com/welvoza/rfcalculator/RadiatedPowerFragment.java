/*
 * Splits a transmitter's power into forward and reflected parts from a VSWR value and shows the
 * results in four table rows. initViews looks up every view through rootView and reads the
 * "useDeviceKeyboard" preference. That preference decides whether the plain Calc and Clear buttons
 * or the on-screen numeric keypad is shown. onClick sends both button sets to the same two
 * calculations: with an empty power field showPercentResults fills only the percent rows,
 * otherwise computeAndShowResults also scales the power. On the keypad path, key presses are
 * written into whichever input field has focus, and onTouch moves focus and the cursor into a
 * touched field.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Receives clicks from every button wired in initViews and, on the keypad path, touches on the two
 * input fields; all view fields are filled again on each onCreateView.
 */
public class RadiatedPowerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private View rootView;
    private Context context;
    /**
     * Read once per view creation and defaults to true when the preference is missing; it selects
     * the visible button set and which branch of onClick runs.
     */
    private boolean useDeviceKeyboard;
    private Button calcButton, clearButton;
    private TableLayout keyboardTable;
    private TableRow fwdPercRow, refPercRow, fwdPowRow, refPowRow;
    private TextView fwdPercName, fwdPercValue, refPercName, refPercValue,
            fwdPowName, fwdPowValue, refPowName, refPowValue;
    /**
     * Set in onClick to the focused input field and left unchanged when neither field has focus,
     * so it is null until one of them has been focused.
     */
    private EditText powerInput, vswrInput, activeInput;
    private Spinner unitSpinner;
    /**
     * Last computed values. The percents are written only when VSWR parses and is at least 1.
     */
    private double reflectedPercent, forwardPercent, vswr;
    /**
     * Holds the pattern built in initViews; the same instance formats every number shown in the
     * result rows.
     */
    private DecimalFormat decimalFormat;
    /**
     * Drawable resource ids passed to setBackgroundResource; the value 0 used for normalBackground
     * removes any background.
     */
    private int highlightBackground, normalBackground;
    /**
     * The three labels and the message are read from string resources in initViews; unitSymbol is
     * reset by updateUnitSymbol before every full calculation.
     */
    private String minVswrMessage, forwardLabel, reflectedLabel,
            reflectedPercentText, forwardPercentText, unitSymbol;

    private void initViews() {
        context = this.getActivity();
        // The preference is read at view creation, so a change to it takes effect the next time
        // this view is created.
        SharedPreferences prefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        useDeviceKeyboard = prefs.getBoolean("useDeviceKeyboard", true);

        ImageView image = (ImageView) rootView
                .findViewById(R.id.ivRadiatedPower);
        image.setImageResource(R.drawable.radiated_power);

        TextView ptxLabel = (TextView) rootView.findViewById(R.id.tvERPPow);
        TextView erpInfo = (TextView) rootView
                .findViewById(R.id.tvRadiatedERPInfo);
        fwdPercName = (TextView) rootView
                .findViewById(R.id.tvERPFwdPercName);
        fwdPercValue = (TextView) rootView
                .findViewById(R.id.tvERPFwdPercValue);
        refPercName = (TextView) rootView
                .findViewById(R.id.tvERPRefPercName);
        refPercValue = (TextView) rootView
                .findViewById(R.id.tvERPRefPercValue);
        fwdPowName = (TextView) rootView
                .findViewById(R.id.tvERPFwdPowName);
        fwdPowValue = (TextView) rootView
                .findViewById(R.id.tvERPFwdPowValue);
        refPowName = (TextView) rootView
                .findViewById(R.id.tvERPRefPowName);
        refPowValue = (TextView) rootView
                .findViewById(R.id.tvERPRefPowValue);

        ptxLabel.setText(getString(R.string.transmitter_power)
                + " (Ptx)");
        erpInfo.setText("ERP = "
                + getString(R.string.erp));
        unitSpinner = (Spinner) rootView
                .findViewById(R.id.spERPPow);
        // updateUnitSymbol relies on the watt array listing its units from yotta down to yocto in
        // positions 0 to 16; reordering the array changes which symbol is printed.
        ArrayAdapter<String> labelAdapter = new ArrayAdapter<String>(
                context, R.layout.spinner_text_item, getResources().getStringArray(R.array.watt));
        labelAdapter
                .setDropDownViewResource(R.layout.spinner_list_item);
        unitSpinner.setAdapter(labelAdapter);

        vswrInput = (EditText) rootView
                .findViewById(R.id.etERPVswr);
        powerInput = (EditText) rootView
                .findViewById(R.id.etERPPow);

        // set touch listener for the fields, if the on-screen number keyboard is used
        if (!useDeviceKeyboard) {
            // onTouch returns true, so these fields receive a touch only through the explicit
            // onTouchEvent call made there.
            vswrInput.setOnTouchListener(this);
            powerInput.setOnTouchListener(this);
        }

        // Position 8 maps to "W" in updateUnitSymbol, and resetAll restores this same default.
        unitSpinner.setSelection(8);
        calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView
                .findViewById(R.id.bBasicClear);
        Button calcButton2 = (Button) rootView
                .findViewById(R.id.bNSKBCalc);
        Button clearButton2 = (Button) rootView
                .findViewById(R.id.bNSKBClear);
        // The digit, dot, back and sign keys all share onClick; digits and the dot are recognised
        // by their label text, the others by view id.
        Button b0 = (Button) rootView.findViewById(R.id.bNSKB0);
        Button b1 = (Button) rootView.findViewById(R.id.bNSKB1);
        Button b2 = (Button) rootView.findViewById(R.id.bNSKB2);
        Button b3 = (Button) rootView.findViewById(R.id.bNSKB3);
        Button b4 = (Button) rootView.findViewById(R.id.bNSKB4);
        Button b5 = (Button) rootView.findViewById(R.id.bNSKB5);
        Button b6 = (Button) rootView.findViewById(R.id.bNSKB6);
        Button b7 = (Button) rootView.findViewById(R.id.bNSKB7);
        Button b8 = (Button) rootView.findViewById(R.id.bNSKB8);
        Button b9 = (Button) rootView.findViewById(R.id.bNSKB9);
        Button bDot = (Button) rootView
                .findViewById(R.id.bNSKBDot);
        Button bBack = (Button) rootView
                .findViewById(R.id.bNSKBBack);
        Button bSign = (Button) rootView
                .findViewById(R.id.bNSKBSign);

        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        calcButton2.setOnClickListener(this);
        clearButton2.setOnClickListener(this);
        b0.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        bDot.setOnClickListener(this);
        bBack.setOnClickListener(this);
        bSign.setOnClickListener(this);

        // At most two fraction digits with all integer digits kept; for example 11.1111 prints as
        // "11.11", 123.456 as "123.46" and 4.0 as "4".
        decimalFormat = new DecimalFormat("##.##");
        minVswrMessage = getString(R.string.enter_at_least_vswr);
        forwardLabel = getString(R.string.forward_power);
        reflectedLabel = getString(R.string.reflected_power);

        // result rows, highlighted once their values are calculated
        fwdPercRow = (TableRow) rootView
                .findViewById(R.id.trAnsERPFwdPerc);
        refPercRow = (TableRow) rootView
                .findViewById(R.id.trAnsERPRefPerc);
        fwdPowRow = (TableRow) rootView
                .findViewById(R.id.trAnsERPFwdPow);
        refPowRow = (TableRow) rootView
                .findViewById(R.id.trAnsERPRefPow);

        // Only the resource id is stored; the rows receive the drawable when a calculation
        // succeeds.
        highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        // no background
        normalBackground = 0;

        keyboardTable = (TableLayout) rootView
                .findViewById(R.id.numberSignedKeyboard);

        // show/hide keyboard as per user preference
        updateKeyboardVisibility();
    }

    /**
     * Full path for when power is given. Γ = (VSWR − 1)/(VSWR + 1), reflected % = Γ²·100, forward
     * % = 100 − reflected %, forward power = forward %/100 × power, reflected power = power −
     * forward power. For VSWR 2 and power 100 this gives Γ = 1/3, reflected 11.11 %, forward 88.89
     * %, and powers 88.89 and 11.11 in the selected unit.
     */
    private void computeAndShowResults() {
        try {
            // Runs before parsing, so the unit symbol follows the spinner even when the
            // calculation stops at a parse error.
            updateUnitSymbol();
            // The vswr field is written before the range check, so it keeps a value below 1 when
            // the else branch runs.
            vswr = Double.parseDouble(vswrInput.getText()
                    .toString());
            // An empty field, a lone "." or a lone "-" makes either parse throw
            // NumberFormatException; the same minVswrMessage toast then appears whichever field
            // failed, and the previous results stay on screen.
            double power = Double.parseDouble(powerInput.getText()
                    .toString());

            // VSWR 1 gives Γ = 0, so reflected 0 % and forward 100 %; as VSWR grows, the reflected
            // share approaches 100 %.
            if (vswr >= 1) {
                reflectedPercent = ((Math.pow(((vswr - 1) / (vswr + 1)), 2))) * 100;
                reflectedPercentText = (decimalFormat.format(reflectedPercent));
                refPercName.setText(this.reflectedLabel + " % = ");
                refPercValue.setText(reflectedPercentText + " %");

                forwardPercent = 100 - reflectedPercent;
                forwardPercentText = (decimalFormat.format(forwardPercent));
                fwdPercName.setText(this.forwardLabel + " % = ");
                fwdPercValue.setText(forwardPercentText + " %");

                // The power is used as typed in the selected unit; no conversion between units
                // happens, so the results share that unit.
                double forwardPowerValue = forwardPercent / 100 * power;
                String fwdPowerValueText = (decimalFormat.format(forwardPowerValue));
                fwdPowName.setText(this.forwardLabel + " = ");
                fwdPowValue.setText(fwdPowerValueText + " " + unitSymbol);

                // Obtained by subtraction, so forward and reflected power add up to the input
                // power before rounding.
                String reflectedPowerValueText =
                        (decimalFormat.format(power - (forwardPowerValue)));
                refPowName.setText(this.reflectedLabel + " = ");
                refPowValue.setText(reflectedPowerValueText + " " + unitSymbol);

                highlightAllRows();
            } else {
                Toast.makeText(context, "VSWR < 1",
                        Toast.LENGTH_SHORT).show();
                clearResults();
            }
        } catch (NumberFormatException e) {
            // The application context is used here for the toast, while the other toasts in this
            // class use the activity context.
            Toast.makeText(context.getApplicationContext(),
                    minVswrMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps spinner positions 0 to 16 to watt symbols from yotta down to yocto; for example
     * position 9 gives "mW". Any other position leaves unitSymbol unchanged. Each test is a
     * separate if, so all seventeen comparisons run on every call.
     */
    private void updateUnitSymbol() {
        if (unitSpinner.getSelectedItemPosition() == 0) {
            unitSymbol = "YW";
        }
        if (unitSpinner.getSelectedItemPosition() == 1) {
            unitSymbol = "ZW";
        }
        if (unitSpinner.getSelectedItemPosition() == 2) {
            unitSymbol = "EW";
        }
        if (unitSpinner.getSelectedItemPosition() == 3) {
            unitSymbol = "PW";
        }
        if (unitSpinner.getSelectedItemPosition() == 4) {
            unitSymbol = "TW";
        }
        if (unitSpinner.getSelectedItemPosition() == 5) {
            unitSymbol = "GW";
        }
        if (unitSpinner.getSelectedItemPosition() == 6) {
            unitSymbol = "MW";
        }
        if (unitSpinner.getSelectedItemPosition() == 7) {
            unitSymbol = "kW";
        }
        if (unitSpinner.getSelectedItemPosition() == 8) {
            unitSymbol = "W";
        }
        if (unitSpinner.getSelectedItemPosition() == 9) {
            unitSymbol = "mW";
        }
        if (unitSpinner.getSelectedItemPosition() == 10) {
            // This escape is the micro sign, giving "µW".
            unitSymbol = "\u00B5W";
        }
        if (unitSpinner.getSelectedItemPosition() == 11) {
            unitSymbol = "nW";
        }
        if (unitSpinner.getSelectedItemPosition() == 12) {
            unitSymbol = "pW";
        }
        if (unitSpinner.getSelectedItemPosition() == 13) {
            unitSymbol = "fW";
        }
        if (unitSpinner.getSelectedItemPosition() == 14) {
            unitSymbol = "aW";
        }
        if (unitSpinner.getSelectedItemPosition() == 15) {
            unitSymbol = "zW";
        }
        if (unitSpinner.getSelectedItemPosition() == 16) {
            unitSymbol = "yW";
        }
    }

    /**
     * The two tests cover both values, so exactly one block runs; the keypad and the plain Calc
     * and Clear buttons are never visible at the same time.
     */
    private void updateKeyboardVisibility() {
        if (useDeviceKeyboard) {
            keyboardTable.setVisibility(View.GONE);
            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        if (!useDeviceKeyboard) {
            keyboardTable.setVisibility(View.VISIBLE);
            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the VSWR-only path; the two power rows keep whatever background and text they
     * already had.
     */
    private void highlightPercentRows() {
        fwdPercRow.setBackgroundResource(highlightBackground);
        refPercRow.setBackgroundResource(highlightBackground);
    }

    private void highlightAllRows() {
        fwdPercRow.setBackgroundResource(highlightBackground);
        refPercRow.setBackgroundResource(highlightBackground);
        fwdPowRow.setBackgroundResource(highlightBackground);
        refPowRow.setBackgroundResource(highlightBackground);
    }

    /**
     * Clears only the output rows; both inputs and the spinner selection are kept so the user can
     * correct the VSWR.
     */
    private void clearResults() {
        fwdPercRow.setBackgroundResource(normalBackground);
        refPercRow.setBackgroundResource(normalBackground);
        fwdPowRow.setBackgroundResource(normalBackground);
        refPowRow.setBackgroundResource(normalBackground);
        fwdPercName.setText("");
        fwdPercValue.setText("");
        refPercName.setText("");
        refPercValue.setText("");
        fwdPowName.setText("");
        fwdPowValue.setText("");
        refPowName.setText("");
        refPowValue.setText("");
    }

    /**
     * Does what clearResults does, then also empties both inputs and puts the spinner back on
     * position 8 ("W").
     */
    private void resetAll() {
        fwdPercRow.setBackgroundResource(normalBackground);
        refPercRow.setBackgroundResource(normalBackground);
        fwdPowRow.setBackgroundResource(normalBackground);
        refPowRow.setBackgroundResource(normalBackground);
        fwdPercName.setText("");
        fwdPercValue.setText("");
        refPercName.setText("");
        refPercValue.setText("");
        fwdPowName.setText("");
        fwdPowValue.setText("");
        refPowName.setText("");
        refPowValue.setText("");
        vswrInput.setText("");
        powerInput.setText("");
        unitSpinner.setSelection(8);
    }

    /**
     * VSWR-only path, used when the power field is empty. It fills only the two percent rows. An
     * empty or unparsable VSWR shows the minimum-VSWR message.
     */
    private void showPercentResults() {
        try {
            // Same percent formula as computeAndShowResults; for example VSWR 1.5 gives Γ = 0.2,
            // reflected 4 % and forward 96 %.
            vswr = Double.parseDouble(vswrInput.getText()
                    .toString());

            if (vswr >= 1) {
                reflectedPercent = ((Math.pow(((vswr - 1) / (vswr + 1)), 2))) * 100;
                reflectedPercentText = (decimalFormat.format(reflectedPercent));
                refPercName.setText(this.reflectedLabel + " % = ");
                refPercValue.setText(reflectedPercentText + " %");

                forwardPercent = 100 - reflectedPercent;
                forwardPercentText = (decimalFormat.format(forwardPercent));
                fwdPercName.setText(this.forwardLabel + " % = ");
                fwdPercValue.setText(forwardPercentText + " %");
                highlightPercentRows();
            } else {
                Toast.makeText(context, "VSWR < 1", Toast.LENGTH_SHORT).show();
                clearResults();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(context.getApplicationContext(),
                    minVswrMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * rootView must be assigned before initViews runs, because every view lookup there goes
     * through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radiated_power, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // This branch and the keypad branch below test opposite values of the preference, so one
        // click is handled by only one of them.
        if (useDeviceKeyboard) {
            switch (v.getId()) {
                case R.id.bBasicCalc:
                    // An empty power field leads to the percent-only result; any other text, even
                    // an unparsable one, leads to the full calculation and its parse error
                    // handling.
                    if (powerInput.getText().toString().equals("")) {
                        showPercentResults();
                    } else if (!(powerInput.getText().toString().equals(""))) {
                        computeAndShowResults();
                    }
                    break;
                case R.id.bBasicClear:
                    resetAll();
                    break;
            }
        }

        if (!useDeviceKeyboard) {
            // Any exception here, such as activeInput still being null because no field was
            // focused, is turned into the select_known_value toast.
            try {
                // Only Buttons are given this listener, so the cast holds for every view that
                // reaches it.
                Button pressedButton = (Button) v;

                String digit = pressedButton.getText().toString();

                // When both checks fail, activeInput keeps the last field used; vswrInput is
                // tested second.
                if (powerInput.hasFocus()) {
                    activeInput = powerInput;
                }
                if (vswrInput.hasFocus()) {
                    activeInput = vswrInput;
                }

                // Captured before the append below, and the backspace case deletes through this
                // same reference.
                Editable editableInput = activeInput.getText();

                // only allow numbers 0 to 9 and the decimal point
                if (("0123456789.".contains(digit))) {
                    // disables multiple periods in input
                    if ((!digit.equals(".")) || (!editableInput.toString().contains("."))) {
                        // add the key press digit to the input
                        activeInput.append(digit);
                    }
                }

                // special keys
                switch (v.getId()) {
                    // Deletes the character before the selection start and does nothing when the
                    // cursor is at position 0; for example "12.5" with the cursor at 4 becomes
                    // "12.".
                    case R.id.bNSKBBack:
                        // backspace functionality
                        int end = activeInput.getSelectionStart();
                        if (editableInput != null && end > 0) {
                            editableInput.delete(end - 1, end);
                        }
                        break;

                    // Toggles a leading minus on any non-empty text except exactly "0": "2.5"
                    // becomes "-2.5" and back again. The cursor is then moved to the end.
                    case R.id.bNSKBSign:
                        int length = activeInput.getText().toString().length();
                        if (length > 0) {
                            try {
                                // if input is not "0", change sign, else don't
                                if (!(activeInput.getText().toString()).equals("0")) {
                                    String text = activeInput
                                            .getText().toString();
                                    if (text.charAt(0) == '-') {
                                        activeInput.setText(text
                                                .subSequence(1, length));
                                    } else {
                                        activeInput.setText("-" + text);
                                    }
                                    activeInput.setSelection(activeInput
                                            .length());
                                }
                            } catch (IndexOutOfBoundsException e) {
                                // ignored
                            }
                        }
                        break;

                    // Same routing as the plain Calc button: an empty power field gives the
                    // percent-only result.
                    case R.id.bNSKBCalc:
                        if (powerInput.getText().toString().equals("")) {
                            showPercentResults();
                        } else if (!(powerInput.getText().toString().equals(""))) {
                            computeAndShowResults();
                        }
                        break;

                    case R.id.bNSKBClear:
                        resetAll();
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.select_known_value),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The touch is consumed here. It is passed to the field only while its input type is
     * TYPE_NULL, and focus and the cursor position are then set explicitly.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        int inpType;
        switch (v.getId()) {
            case R.id.etERPPow:
                // save default input type
                inpType = powerInput.getInputType();
                // make TextView behave like a non-editable one
                powerInput.setInputType(InputType.TYPE_NULL);
                // pass the touch on to the field
                powerInput.onTouchEvent(event);
                // restore input type
                powerInput.setInputType(inpType);
                // request input focus for TextView
                powerInput.requestFocus();
                // show cursor at the end of TextView
                powerInput.setSelection(powerInput.getText().length());
                break;
            // Same steps as the power case, applied to the VSWR field.
            case R.id.etERPVswr:
                inpType = vswrInput.getInputType();
                vswrInput.setInputType(InputType.TYPE_NULL);
                vswrInput.onTouchEvent(event);
                vswrInput.setInputType(inpType);
                vswrInput.requestFocus();
                vswrInput.setSelection(vswrInput.getText().length());
                break;
        }
        return true;
    }
}
