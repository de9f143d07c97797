/*
 * Converts a power value between dBm, dBW and watts, where a watt input is scaled by an SI prefix
 * chosen in a spinner. The user picks a "from" unit and then a "to" unit in two radio groups, and
 * onCheckedChanged shows the matching input fields. The calc button then runs the one conversion
 * method that fits the checked pair, which parses the entered text and writes the name, value and
 * unit into the answer row. A saved preference chooses between the device keyboard with basic calc
 * and clear buttons, and an on-screen signed number keypad, whose keys and calc and clear buttons
 * are handled in onClick. knownValueText, fromUnit and toUnit are shared between the radio
 * callbacks, the keypad and the conversion methods.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Hand held Power conversion Calculator
 *
 * 		C L A S S     C O N V E R S I O N    -    P O W E R
 *
 *  Performs conversion calculations for power values
 * 	between dBm, dBW and Watts with SI power magnitudes
 */

public class PowerConversionFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    private View rootView;
    private EditText knownValueInput;
    private SiPrefixedValue wattValue;
    private Spinner wattSpinner;
    private RadioGroup fromGroup;
    private RadioGroup toGroup;
    private RadioButton fromDbmButton;
    private RadioButton fromWattButton;
    private RadioButton fromDbwButton;
    private RadioButton toWattButton;
    private RadioButton toDbmButton;
    private RadioButton toDbwButton;
    /**
     * Localized prefix for the selection label, for example "Selection: dBm - W" once both units
     * are chosen.
     */
    private String selectionText;
    private String enterValueMessage;
    private TextView selectionLabel;
    private TextView toLabel;
    private TextView enteredValueLabel;
    private TextView knownLabel;
    private Button calcButton;
    private Button clearButton;
    private DecimalFormat decimalFormat;
    /**
     * Last text read from the input; the conversions set it, and the keypad sets it again on each
     * key press before the sign key uses it.
     */
    private String knownValueText;
    private TextView answerNameLabel;
    private TextView answerValueLabel;
    private TextView answerSymbolLabel;
    private TableRow answerRow;
    private int defaultBackground;
    private int selectedBackground;
    private String answerName;
    private String answerSymbol;
    private String resultText;
    /**
     * Built from the spinner on each watt-input conversion, so it always reflects the prefix
     * selected at calc time.
     */
    private PrefixScale unitFactor;
    private double factor;
    private double knownValue;
    private double resultValue;
    private TableLayout keyboardTable;
    private boolean useDeviceKeyboard;
    private Context context;
    /**
     * Both unit strings are the visible text of the checked radio buttons, and they reappear in
     * the answer and selection labels.
     */
    private String fromUnit;
    private String toUnit;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conversion_power,
                container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        // share data true to use devices android keyboard
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs",
                Context.MODE_PRIVATE);
        // Defaults to true, so the device keyboard is used until the preference is saved as false.
        useDeviceKeyboard = sharedPreferences.getBoolean(
                "useDeviceKeyboard", true);
        // from group
        fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConPowFrom);
        fromGroup.setOnCheckedChangeListener(this);
        // to group
        toGroup = (RadioGroup) rootView.findViewById(R.id.rgConPowTo);
        toGroup.setOnCheckedChangeListener(this);
        // from radio group
        fromDbmButton = (RadioButton) rootView.findViewById(R.id.rbConPowFromDbm);
        fromWattButton = (RadioButton) rootView.findViewById(R.id.rbConPowFromWatt);
        fromDbwButton = (RadioButton) rootView.findViewById(R.id.rbConPowFromDbw);
        // to radio group
        toWattButton = (RadioButton) rootView.findViewById(R.id.rbConPowToWatt);
        toDbmButton = (RadioButton) rootView.findViewById(R.id.rbConPowToDbm);
        toDbwButton = (RadioButton) rootView.findViewById(R.id.rbConPowToDbw);
        // selection of conversion labels
        selectionLabel = (TextView) rootView.findViewById(R.id.tvConPowSelection);
        toLabel = (TextView) rootView.findViewById(R.id.tvConPowTo);
        enteredValueLabel = (TextView) rootView.findViewById(R.id.tvConPowEntVal);
        knownLabel = (TextView) rootView.findViewById(R.id.tvConPowKnown);
        // answer labels
        answerNameLabel = (TextView) rootView.findViewById(R.id.tvConPowAnsName);
        answerValueLabel = (TextView) rootView.findViewById(R.id.tvConPowAnsValue);
        answerSymbolLabel = (TextView) rootView.findViewById(R.id.tvConPowAnsSymbol);
        // input edit text for the known value
        knownValueInput = (EditText) rootView.findViewById(R.id.etConPowKnown);
        // The touch listener is added only for the custom keypad; it stops the system keyboard
        // from opening when the field is tapped.
        if(useDeviceKeyboard == false)
            knownValueInput.setOnTouchListener(this);
        // watt spinner
        wattSpinner = (Spinner) rootView.findViewById(R.id.spConPowWatt);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                R.layout.spinner_text_item,
                getResources().getStringArray(R.array.watt));
        adapter1.setDropDownViewResource(R.layout.spinner_list_item);
        wattSpinner.setAdapter(adapter1);
        // Index 8 of the watt array is the default prefix; clearFields resets to the same index,
        // so the two must stay equal.
        wattSpinner.setSelection(8);
        // calculate and clear buttons
        calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button calculateNskbButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
        Button clearNskbButton = (Button) rootView.findViewById(R.id.bNSKBClear);
        Button zeroNskbButton = (Button) rootView.findViewById(R.id.bNSKB0);
        Button oneNskbButton = (Button) rootView.findViewById(R.id.bNSKB1);
        Button twoNskbButton = (Button) rootView.findViewById(R.id.bNSKB2);
        Button threeNskbButton = (Button) rootView.findViewById(R.id.bNSKB3);
        Button fourNskbButton = (Button) rootView.findViewById(R.id.bNSKB4);
        Button fiveNskbButton = (Button) rootView.findViewById(R.id.bNSKB5);
        Button sixNskbButton = (Button) rootView.findViewById(R.id.bNSKB6);
        Button sevenNskbButton = (Button) rootView.findViewById(R.id.bNSKB7);
        Button eightNskbButton = (Button) rootView.findViewById(R.id.bNSKB8);
        Button nineNskbButton = (Button) rootView.findViewById(R.id.bNSKB9);
        Button dotNskbButton = (Button) rootView.findViewById(R.id.bNSKBDot);
        Button backNskbButton = (Button) rootView.findViewById(R.id.bNSKBBack);
        Button signNskbButton = (Button) rootView.findViewById(R.id.bNSKBSign);
        // input listeners used for both nskb and devices keyboard user input
        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The keypad's own calc and clear keys go to the same onClick as the basic buttons; which
        // switch handles them depends on useDeviceKeyboard.
        calculateNskbButton.setOnClickListener(this);
        clearNskbButton.setOnClickListener(this);
        zeroNskbButton.setOnClickListener(this);
        oneNskbButton.setOnClickListener(this);
        twoNskbButton.setOnClickListener(this);
        threeNskbButton.setOnClickListener(this);
        fourNskbButton.setOnClickListener(this);
        fiveNskbButton.setOnClickListener(this);
        sixNskbButton.setOnClickListener(this);
        sevenNskbButton.setOnClickListener(this);
        eightNskbButton.setOnClickListener(this);
        nineNskbButton.setOnClickListener(this);
        dotNskbButton.setOnClickListener(this);
        backNskbButton.setOnClickListener(this);
        signNskbButton.setOnClickListener(this);
        // Message
        selectionText = getString(R.string.selection);
        enterValueMessage = getString(R.string.enter_value);
        // set decimal format
        decimalFormat = new DecimalFormat("##."+"####");
        keyboardTable = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // The keypad stays hidden until a "to" unit is chosen, when updateKeyboardVisibility
        // decides what to show.
        keyboardTable.setVisibility(View.GONE);
        // answer labels
        answerRow = (TableRow) rootView.findViewById(R.id.trAnsConPow);
        selectedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        // Passing 0 to setBackgroundResource removes the background, which is how the answer
        // highlight is cleared.
        defaultBackground = 0;

    }
    /* convert power values */

    private void convertWattToDbm(){
        try {
            // SI scale factor from the spinner & get the value entered by the user
            unitFactor = new PrefixScale(wattSpinner);
            factor = unitFactor.getScaleFactor();
            knownValueText = knownValueInput.getText().toString();
            // Empty or non-numeric text, or a power of zero or below, throws NumberFormatException,
            // so only the toast is shown and the previous answer stays on screen.
            knownValue = Double.parseDouble(knownValueText);
            // log10 of zero is negative infinity and of a negative number is NaN, so these inputs
            // are turned into the same exception as bad text.
            if (knownValue * factor <= 0) throw new NumberFormatException();
            // calc the result and round to 4 decimal places
            resultValue = 10 * Math.log10(knownValue * factor)+ 30;
            resultText = decimalFormat.format(resultValue);
            // set answer labels
            answerName = knownValueText + " " + wattSpinner.
                    getSelectedItem().toString() + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(resultText);
            answerSymbolLabel.setText(toUnit);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }


    /* =============================================
     * ### D B M    TO    W A T T    C O N V . ####
	     * ========================================= */

    private void dbmToWatt(){
        try {
            knownValueText = knownValueInput.getText().toString();
            // No positive check is needed here: any real dBm maps to a positive power, for example
            // -30 dBm gives 10^-6 W.
            knownValue = Double.parseDouble(knownValueText);
            // calc the result
            resultValue = Math.pow(10, (knownValue - 30)/10);
            // calculate SI prefix and get value expressed in this prefix
            wattValue = new SiPrefixedValue(resultValue);
            // set answer labels
            answerName = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(wattValue.getSignedValue());
            answerSymbol = wattValue.getPrefix() + "W";
            answerSymbolLabel.setText(answerSymbol);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

	/* =============================================
     * ### D B W   TO   W A T T   C O N V .  ####
	     * ========================================= */

    private void dbwToWatt(){
        try {
            knownValueText = knownValueInput.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // calc the result
            resultValue = Math.pow(10, knownValue/10);
            // calculate SI prefix and get value expressed in this prefix
            wattValue = new SiPrefixedValue(resultValue);
            // set answer labels
            answerName = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(wattValue.getSignedValue());
            answerSymbol = wattValue.getPrefix() + "W";
            answerSymbolLabel.setText(answerSymbol);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

	/* =============================================
	 * #####  W A T T   TO   D B W   C O N V.  #####
	 * =============================================
	 *	use SI prefix from the spinner 	*/

    private void wattToDbw(){
        try {
            // Watt to dBW uses the same spinner scaling as watt to dBm but without the +30 offset;
            // with factor 1, 100 W gives "20".
            unitFactor = new PrefixScale(wattSpinner);
            factor = unitFactor.getScaleFactor();
            knownValueText = knownValueInput.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            if (knownValue * factor <= 0) throw new NumberFormatException();
            // calc the result and round to 4 decimal places
            resultValue = 10 * Math.log10(knownValue * factor);
            resultText = decimalFormat.format(resultValue);
            // set answer label
            answerName = knownValueText + " " + wattSpinner.
                    getSelectedItem().toString() + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(resultText);
            answerSymbolLabel.setText(toUnit);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

	/* =======================================
     * ### D B W   TO   D B M   C O N V.  ####
	 * ======================================= */

    private void dbwToDbm(){
        try {
            knownValueText = knownValueInput.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // calc the result and round to 4 decimal places
            resultValue = knownValue + 30;
            resultText = decimalFormat.format(resultValue);
            // set answer labels
            answerName = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(resultText);
            answerSymbolLabel.setText(toUnit);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

	/* =======================================
     * ### D B M   TO   D B W   C O N V.  ####
	 * ======================================= */

    private void dbmToDbw() {
        try {
            knownValueText = knownValueInput.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // calc the result and round to 4 decimal places
            resultValue = knownValue - 30;
            resultText = decimalFormat.format(resultValue);
            answerName = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(answerName);
            answerValueLabel.setText(resultText);
            answerSymbolLabel.setText(toUnit);
            highlightAnswer();
        }
        catch (NumberFormatException nfe) {
            /* display a pop up message */
            Toast.makeText(getActivity().getApplicationContext(),
                    enterValueMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the input and the answer but keeps both unit selections, so the user can type a new
     * value for the same conversion.
     */
    private void clearFields() {
        knownValueInput.setText("");
        answerNameLabel.setText("");
        answerValueLabel.setText("");
        answerSymbolLabel.setText("");
        answerRow.setBackgroundResource(defaultBackground);
        wattSpinner.setSelection(8);
    }

    /* Decides if the in build keyboard or numberSignedKeyboard
	 * is visible based on the settings fragment True value*/

    private void updateKeyboardVisibility() {
        // The device keyboard uses the basic calc and clear buttons; the keypad has its own calc
        // and clear keys, so the basic ones are hidden.
        if (useDeviceKeyboard == true) {
            keyboardTable.setVisibility(View.GONE);
            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        if (useDeviceKeyboard == false) {
            keyboardTable.setVisibility(View.VISIBLE);
            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both input paths until a "to" unit is picked again.
     */
    private void hideKeyboard() {
        keyboardTable.setVisibility(View.GONE);
        calcButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    private void highlightAnswer(){
        answerRow.setBackgroundResource(selectedBackground);
    }

    /**
     * Called when a "to" unit is picked: it shows the input, focuses it, shows the right keyboard
     * and clears any earlier answer.
     */
    private void showInputFields() {
        knownLabel.setVisibility(View.VISIBLE);
        enteredValueLabel.setVisibility(View.VISIBLE);
        knownValueInput.setVisibility(View.VISIBLE);
        knownValueInput.requestFocus();
        updateKeyboardVisibility();
        answerNameLabel.setText("");
        answerValueLabel.setText("");
        answerSymbolLabel.setText("");
        answerRow.setBackgroundResource(defaultBackground);
        // The prefix spinner is shown only when converting from watts, because only the watt-input
        // conversions read its scale factor.
        if(fromWattButton.isChecked() == true)
            wattSpinner.setVisibility(View.VISIBLE);
        else
            wattSpinner.setVisibility(View.GONE);
    }

    /**
     * Called when a new "from" unit is picked, so any earlier "to" choice, input and answer are
     * cleared.
     */
    private void resetSelection() {
        toLabel.setVisibility(View.VISIBLE);
        enteredValueLabel.setVisibility(View.GONE);
        knownLabel.setVisibility(View.GONE);
        knownValueInput.setVisibility(View.GONE);
        wattSpinner.setVisibility(View.GONE);
        hideKeyboard();
        clearFields();
        // uncheck the to radio group
        toGroup.setOnCheckedChangeListener(null);
        toGroup.clearCheck();
        toGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Serves both radio groups. It first updates the labels for whichever group changed, then, for
     * a "from" button only, hides the matching "to" option and resets the "to" selection.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        RadioButton radioButton;
        // from group
        int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // -1 means no button is checked, which happens after clearCheck; the labels are then left
        // as they are.
        if (selectedRadioButtonId != -1
                && radioGroup.equals(fromGroup)) {
            radioButton = (RadioButton) rootView.findViewById(selectedRadioButtonId);
            fromUnit = radioButton.getText().toString();
            String fromLabel = selectionText + ": " + fromUnit + " -";
            selectionLabel.setText(fromLabel);
        }
        // to group
        if (selectedRadioButtonId != -1
                && radioGroup.equals(toGroup)) {
            radioButton = (RadioButton) rootView.findViewById(selectedRadioButtonId);
            toUnit = radioButton.getText().toString();
            String usageLabel = selectionText + ": " + fromUnit + " - " + toUnit;
            selectionLabel.setText(usageLabel);
            // Label beside the input, for example "dBm =".
            String known = fromUnit + " =";
            knownLabel.setText(known);
            showInputFields();
        }
        // Only the three "from" IDs are matched; a "to" change has no case here and is already
        // handled above.
        switch (radioButtonId) {
            case R.id.rbConPowFromDbm:
                // hide the to option matching the from unit
                toDbmButton.setVisibility(View.INVISIBLE);
                toWattButton.setVisibility(View.VISIBLE);
                toDbwButton.setVisibility(View.VISIBLE);
                resetSelection();
                break;
            case R.id.rbConPowFromWatt:
                // hide the to option matching the from unit
                toDbmButton.setVisibility(View.VISIBLE);
                toWattButton.setVisibility(View.INVISIBLE);
                toDbwButton.setVisibility(View.VISIBLE);
                resetSelection();
                break;
            case R.id.rbConPowFromDbw:
                // hide the to option matching the from unit
                toWattButton.setVisibility(View.VISIBLE);
                toDbmButton.setVisibility(View.VISIBLE);
                toDbwButton.setVisibility(View.INVISIBLE);
                resetSelection();
                break;
        }
    }

    /**
     * Handles user input from the numberSignedKeyboard key button press and clear and calc
     * buttons.
     *
     * @param v the button the user pressed.
     */
    @Override
    public void onClick(View v) {
        // device keyboard: clear and calc buttons
        if(useDeviceKeyboard == true) {
            switch (v.getId()) {
                case R.id.bBasicClear:
                    clearFields();
                    break;
                case R.id.bBasicCalc:
                    // Each group has at most one checked button, so at most one conversion runs;
                    // with no "to" choice, none runs.
                    if (fromDbmButton.isChecked()
                            && toWattButton.isChecked())
                        dbmToWatt();
                    if (fromWattButton.isChecked()
                            && toDbmButton.isChecked())
                        convertWattToDbm();
                    if (fromDbwButton.isChecked()
                            && toWattButton.isChecked())
                        dbwToWatt();
                    if (fromWattButton.isChecked()
                            && toDbwButton.isChecked())
                        wattToDbw();
                    if (fromDbwButton.isChecked()
                            && toDbmButton.isChecked())
                        dbwToDbm();
                    if (fromDbmButton.isChecked()
                            && toDbwButton.isChecked())
                        dbmToDbw();
                    break;
            }
        }
        // numberSignedKeyboard input
        if(useDeviceKeyboard == false) {
            // On the keypad, every click first goes through the digit handling below and then
            // through the switch for the non-digit keys.
            try {
                int indexPosition = knownValueInput.getSelectionStart();
                // Every view registered with this listener is a Button, so the cast holds.
                final String digit = ((Button) v).getText().toString();
                String signDigit;
                String unsignDigit;
                knownValueText = knownValueInput.getText().toString();
                Editable editText = knownValueInput.getText();
                String digitCheck = "0123456789.";
                // contains is a substring test on the allowed characters; a key whose text is a
                // digit or "." is appended.
                if (digitCheck.contains(digit)) {
                    // A second decimal point is refused and only a toast showing the dot appears.
                    if (digit.equals(".") && editText.toString().contains(".")) {
                        // cancel duplicate dots
                        String dot = "'.'";
                        Toast.makeText(context, dot, Toast.LENGTH_SHORT).show();
                    } else if (digitCheck.contains(digit)) {
                        // append always adds at the end, while the back key deletes at the cursor;
                        // onTouch and the sign key keep the cursor at the end.
                        knownValueInput.append(digit);
                    }
                }
                switch (v.getId()) {
                    case R.id.bNSKBClear:
                        clearFields();
                        break;
                    case R.id.bNSKBCalc:
                        // conversions selected based on from & to radio buttons
                        if (fromDbmButton.isChecked()
                                && toWattButton.isChecked())
                            dbmToWatt();
                        if (fromWattButton.isChecked()
                                && toDbmButton.isChecked())
                            convertWattToDbm();
                        if (fromDbwButton.isChecked()
                                && toWattButton.isChecked())
                            dbwToWatt();
                        if (fromWattButton.isChecked()
                                && toDbwButton.isChecked())
                            wattToDbw();
                        if (fromDbwButton.isChecked()
                                && toDbmButton.isChecked())
                            dbwToDbm();
                        if (fromDbmButton.isChecked()
                                && toDbwButton.isChecked())
                            dbmToDbw();
                        break;
                    case R.id.bNSKBSign:
                        int length;
                        // The sign key flips the sign: "-5" becomes "5" and "5" becomes "-5", a
                        // plain "0" is left unchanged and an empty field does nothing.
                        if ((length = knownValueText.length()) > 0) {
                            signDigit = "-" + knownValueText;
                            // This is computed before the sign check; for a one-character text
                            // such as "7", subSequence(1, 1) gives "".
                            unsignDigit = knownValueText.subSequence(1, length).toString();
                            try {
                                if (!knownValueText.equals("0")) {
                                    if (knownValueText.charAt(0) == '-') {
                                        knownValueInput.setText(unsignDigit);
                                    } else {
                                        knownValueInput.setText(signDigit);
                                    }
                                    // Moves the cursor to the end so that later keys act after the
                                    // new text.
                                    knownValueInput.setSelection(knownValueInput.length());
                                }
                            } catch (IndexOutOfBoundsException ib) {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.bNSKBBack:
                        // getSelectionStart returns -1 with no cursor and 0 at the start, so the
                        // check allows a delete only when there is a character before the cursor.
                        if ((editText != null) && (indexPosition > 0)) {
                            editText.delete(indexPosition - 1, indexPosition);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception from the keypad handling ends in this toast; the conversion
                // methods catch their own NumberFormatException first.
                Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            }
        }
    }

    /* Keeps the device keyboard hidden when the EditText is touched
    and moves the cursor to the end of the text. */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The input type is set to TYPE_NULL only while the EditText handles the touch, so it gets
        // focus and a cursor without opening the soft keyboard, and the type is then restored.
        int inType = knownValueInput.getInputType(); // Backup the input type
        knownValueInput.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
        knownValueInput.onTouchEvent(event); // Pass the event to the EditText
        knownValueInput.setInputType(inType); // Restore input type
        knownValueInput.requestFocus();
        knownValueInput.setSelection(knownValueInput.getText().length());
        // Returning true consumes the event, so default handling cannot open the keyboard after
        // the input type is restored.
        return true; // Consume touch event
    }
}
