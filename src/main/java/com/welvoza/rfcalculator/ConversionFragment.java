/*
 * Converts a number typed by the user between decibel and linear amplitude units and shows the
 * result in a highlighted answer row. The user picks a From unit first, which leaves only the
 * valid To buttons visible and resets the rest of the screen; picking a To unit then shows the
 * input field and a keyboard. The calculate key of either keyboard is routed by onClick to one of
 * six conversion methods, chosen by the checked From/To pair. Each method reads the field,
 * computes a value, formats it with decimalFormat and fills the three answer labels. The stored
 * preference useDeviceKeyboard is read once per view and decides whether the system keyboard or
 * the in-layout number pad is used.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import static java.lang.Math.log10;
import static java.lang.Math.pow;

public class ConversionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    private EditText knownValueEdit;
    private Button calcButton;
    private TextView answerNameLabel, answerSymbolLabel, answerValueLabel, knownLabel, selectionLabel, toLabel, enteredValueLabel;
    private RadioGroup fromGroup, toGroup;
    private RadioButton fromDbuaButton, fromUaButton, fromAButton, fromDbaButton,
            toDbuaButton, toUaButton, toAButton, toDbaButton;
    /**
     * Unit strings are the text of the checked radio buttons; the answer label and the selection
     * label are built from them, so they hold whatever text the layout gives those buttons.
     */
    private String fromUnit, toUnit, knownValueText, formattedResult, resultLabelText, selectionText, enterValueMessage;
    private double knownValue, resultValue;
    private boolean useDeviceKeyboard;
    private DecimalFormat decimalFormat;
    private Button clearButton;
    private View rootView;
    private Context context;
    private TableLayout numberKeyboard; // custom numeric keyboard
    private TableRow answerRow;
    /**
     * highlightRes is the drawable used while an answer is shown; clearBackgroundRes is 0, which
     * setBackgroundResource treats as removing the background.
     */
    private int highlightRes, clearBackgroundRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.conversion_current, container, false);

        initViews();

        return rootView;

    }

    private void initViews() {

        context = getActivity();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sharedPrefs",
                Context.MODE_PRIVATE);
        // The value defaults to true when the key has never been written, and it is only read
        // here, so a changed setting applies the next time the view is created.
        useDeviceKeyboard = sharedPreferences.getBoolean("useDeviceKeyboard", true);// set to true by default
        fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConCurFrom);
        fromGroup.setOnCheckedChangeListener(this);
        toGroup = (RadioGroup) rootView.findViewById(R.id.rgConCurTo);
        toGroup.setOnCheckedChangeListener(this);
        fromDbuaButton = (RadioButton) rootView.findViewById(R.id.rbConCurFromDbua);
        fromUaButton = (RadioButton) rootView.findViewById(R.id.rbConCurFromUa);
        fromAButton = (RadioButton) rootView.findViewById(R.id.rbConCurFromA);
        fromDbaButton = (RadioButton) rootView.findViewById(R.id.rbConCurFromDba);
        toDbuaButton = (RadioButton) rootView.findViewById(R.id.rbConCurToDbua);
        toUaButton = (RadioButton) rootView.findViewById(R.id.rbConCurToUa);
        toAButton = (RadioButton) rootView.findViewById(R.id.rbConCurToA);
        toDbaButton = (RadioButton) rootView.findViewById(R.id.rbConCurToDba);
        selectionLabel = (TextView) rootView.findViewById(R.id.tvConCurSelection);
        toLabel = (TextView) rootView.findViewById(R.id.tvConCurTo);
        enteredValueLabel = (TextView) rootView.findViewById(R.id.tvConCurEntVal);
        knownLabel = (TextView) rootView.findViewById(R.id.tvConCurKnown);
        answerNameLabel = (TextView) rootView.findViewById(R.id.tvConCurAnsName);
        answerValueLabel = (TextView) rootView.findViewById(R.id.tvConCurAnsValue);
        answerSymbolLabel = (TextView) rootView.findViewById(R.id.tvConCurAnsSymbol);
        knownValueEdit = (EditText) rootView.findViewById(R.id.etConCurKnown);

        // disable default EditText keyboard if using custom keyboard
        if (!useDeviceKeyboard) {knownValueEdit.setOnTouchListener(this);}

        // Both the device-keyboard buttons and the number-pad buttons are wired to the same
        // onClick; which code runs there depends on useDeviceKeyboard, not on which button was
        // pressed.
        calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button numberKeyboardButtonReturn = (Button) rootView.findViewById (R.id.bNSKBCalc);
        Button numberKeyboardButtonClear = (Button) rootView.findViewById (R.id.bNSKBClear);
        Button numberKeyboardButton0 = (Button) rootView.findViewById(R.id.bNSKB0);
        Button numberKeyboardButton1 = (Button) rootView.findViewById(R.id.bNSKB1);
        Button numberKeyboardButton2 = (Button) rootView.findViewById(R.id.bNSKB2);
        Button numberKeyboardButton3 = (Button) rootView.findViewById(R.id.bNSKB3);
        Button numberKeyboardButton4 = (Button) rootView.findViewById(R.id.bNSKB4);
        Button numberKeyboardButton5 = (Button) rootView.findViewById(R.id.bNSKB5);
        Button numberKeyboardButton6 = (Button) rootView.findViewById(R.id.bNSKB6);
        Button numberKeyboardButton7 = (Button) rootView.findViewById(R.id.bNSKB7);
        Button numberKeyboardButton8 = (Button) rootView.findViewById(R.id.bNSKB8);
        Button numberKeyboardButton9 = (Button) rootView.findViewById (R.id.bNSKB9);
        Button numberKeyboardButtonDot = (Button) rootView.findViewById (R.id.bNSKBDot);
        Button numberKeyboardButtonBack = (Button) rootView.findViewById (R.id.bNSKBBack);
        Button numberKeyboardButtonSign = (Button) rootView.findViewById (R.id.bNSKBSign);
        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        numberKeyboardButtonReturn.setOnClickListener(this);
        numberKeyboardButtonClear.setOnClickListener(this);
        numberKeyboardButton0.setOnClickListener(this);
        numberKeyboardButton1.setOnClickListener(this);
        numberKeyboardButton2.setOnClickListener(this);
        numberKeyboardButton3.setOnClickListener(this);
        numberKeyboardButton4.setOnClickListener(this);
        numberKeyboardButton5.setOnClickListener(this);
        numberKeyboardButton6.setOnClickListener(this);
        numberKeyboardButton7.setOnClickListener(this);
        numberKeyboardButton8.setOnClickListener(this);
        numberKeyboardButton9.setOnClickListener(this);
        numberKeyboardButtonDot.setOnClickListener(this);
        numberKeyboardButtonBack.setOnClickListener(this);
        numberKeyboardButtonSign.setOnClickListener(this);

        selectionText = getString(R.string.selection);
        enterValueMessage = getString(R.string.enter_value);// message for toast
        // The pattern keeps at most four fraction digits and drops trailing zeros, so 1.99526
        // shows as 1.9953 and 10.0 shows as 10.
        decimalFormat = new DecimalFormat("##.####"); // number of digits to display
        numberKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // The pad stays hidden until a To unit is chosen, at which point updateKeyboardVisibility
        // decides which keyboard to show.
        numberKeyboard.setVisibility(View.GONE);
        answerRow = (TableRow) rootView.findViewById(R.id.trAnsConCur);
        highlightRes = R.drawable.apptheme_textfield_activated_holo_dark;// for answer table row
        clearBackgroundRes = 0;

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The group's current checked id is read rather than checkedId; it is -1 after clearCheck,
        // and both branches skip that case.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();

        if (radioButtonId != -1 && radioGroup.equals(fromGroup)) {

            RadioButton radioButton = (RadioButton) rootView.findViewById(radioButtonId);
            fromUnit = radioButton.getText().toString(); // get text from the selected radio button

            // The label ends with a dash until a To unit is chosen, then the To branch rewrites it
            // with both units.
            String selectionString = selectionText + ": " + fromUnit + " -";
            selectionLabel.setText(selectionString);

        }

        if (radioButtonId != -1 && radioGroup.equals(toGroup)) {

            RadioButton radioButton = (RadioButton) rootView.findViewById(radioButtonId);
            toUnit = radioButton.getText().toString(); // get text from the selected radio button

            // show selection label
            String selectionString = selectionText + ": " + fromUnit + " - " + toUnit;
            // fromUnit comes from the earlier From selection, because a To button can only be
            // checked after resetToSelection has run for a From choice.
            selectionLabel.setText(selectionString);

            // show known input
            knownLabel.setText(fromUnit + " =");
            // Shows the field, focuses it and shows the keyboard matching the preference.
            showKnownInput();// show number keyboard

        }

        // hide opposite button Id
        switch (checkedId) {

            // Only From-group IDs are handled here. The To buttons left visible for each From must
            // match the six pairs tested in onClick: Dbua to Ua or Dba, Ua to Dbua, A to Dba, Dba
            // to Dbua or A.
            case R.id.rbConCurFromDbua:

                toDbuaButton.setVisibility(View.INVISIBLE);
                toUaButton.setVisibility(View.VISIBLE);
                toAButton.setVisibility(View.INVISIBLE);
                toDbaButton.setVisibility(View.VISIBLE);
                // resetToSelection runs after the visibility changes, so a To button checked for
                // the previous From unit, possibly now invisible, is unchecked and cannot pair
                // with the new From unit.
                resetToSelection();
                break;

            case R.id.rbConCurFromUa:

                toDbuaButton.setVisibility(View.VISIBLE);
                toUaButton.setVisibility(View.INVISIBLE);
                toAButton.setVisibility(View.INVISIBLE);
                toDbaButton.setVisibility(View.INVISIBLE);
                resetToSelection();
                break;

            case R.id.rbConCurFromA:

                toDbuaButton.setVisibility(View.INVISIBLE);
                toUaButton.setVisibility(View.INVISIBLE);
                toAButton.setVisibility(View.INVISIBLE);
                toDbaButton.setVisibility(View.VISIBLE);
                resetToSelection();
                break;

            case R.id.rbConCurFromDba:

                toDbuaButton.setVisibility(View.VISIBLE);
                toUaButton.setVisibility(View.INVISIBLE);
                toAButton.setVisibility(View.VISIBLE);
                toDbaButton.setVisibility(View.INVISIBLE);
                resetToSelection();
                break;
        }

    }

    /**
     * Returns the screen to the "choose a To unit" state: input and keyboards hidden, field and
     * answer cleared, no To button checked.
     */
    private void resetToSelection() {

        toLabel.setVisibility(View.VISIBLE);
        enteredValueLabel.setVisibility(View.GONE);
        knownLabel.setVisibility(View.GONE);
        knownValueEdit.setVisibility(View.GONE);
        hideKeyboard();
        clearFields();
        // Without removing the listener, clearCheck would call onCheckedChanged for the To group
        // while the screen is being reset.
        toGroup.setOnCheckedChangeListener(null); // turn to unit listener off to clear
        toGroup.clearCheck();// uncheck all radio buttons in To radio group
        toGroup.setOnCheckedChangeListener(this); // turn to unit listener back on

    }

    /**
     * Clears any previous answer and its highlight, because the newly chosen unit pair makes the
     * old result stale.
     */
    private void showKnownInput() {

        knownLabel.setVisibility(View.VISIBLE);
        enteredValueLabel.setVisibility(View.VISIBLE);
        knownValueEdit.setVisibility(View.VISIBLE);
        knownValueEdit.requestFocus();
        updateKeyboardVisibility();// show keyboard
        answerNameLabel.setText("");
        answerValueLabel.setText("");
        answerSymbolLabel.setText("");
        answerRow.setBackgroundResource(clearBackgroundRes);// clear answer highlight

    }

    // show/hide keyboards
    private void updateKeyboardVisibility() {

        // The two ifs are exclusive. The device keyboard needs the separate Calc and Clear
        // buttons, while the number pad has its own calculate and clear keys.
        if (useDeviceKeyboard) {

            numberKeyboard.setVisibility(View.GONE);
            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

        }

        if (!useDeviceKeyboard) {

            numberKeyboard.setVisibility(View.VISIBLE);
            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);

        }

    }

    /**
     * Hides both the pad and the separate buttons, used while no To unit is chosen.
     */
    private void hideKeyboard() {

        numberKeyboard.setVisibility(View.GONE);
        calcButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

    }

    /**
     * Registered only when the number pad is in use. The input type is set to TYPE_NULL for the
     * length of the native touch handling, so the cursor moves without the system keyboard
     * opening, and then it is restored.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // backup the input type
        int inType = knownValueEdit.getInputType();

        // disable standard keyboard
        knownValueEdit.setInputType(InputType.TYPE_NULL);

        // call native handler
        knownValueEdit.onTouchEvent(event);

        // restore input type
        knownValueEdit.setInputType(inType);

        knownValueEdit.requestFocus();
        // Moving the cursor to the end means the back key, which deletes before the cursor,
        // removes the last character.
        knownValueEdit.setSelection(knownValueEdit.getText().length());// prevent auto selection of existing text
        // Returning true consumes the event, so the EditText does not handle the touch a second
        // time with its normal input type.
        return true;

    }

    @Override
    public void onClick(View view) {

        // In device-keyboard mode only the Calc and Clear buttons have cases; any other view id
        // falls through with no effect.
        if (useDeviceKeyboard) {

            switch (view.getId()) {

                case R.id.bBasicCalc:

                    // At most one condition can hold because each radio group has one checked
                    // button and the six pairs differ; with no valid pair checked nothing is
                    // computed.
                    if (fromDbuaButton.isChecked() && toUaButton.isChecked()) {convertDbToAmplitude();}
                    if (fromUaButton.isChecked() && toDbuaButton.isChecked()) {convertAmplitudeToDb();}
                    if (fromDbaButton.isChecked() && toAButton.isChecked()) {convertDbToRatio();}
                    if (fromAButton.isChecked() && toDbaButton.isChecked()) {convertRatioToDb();}
                    if (fromDbaButton.isChecked() && toDbuaButton.isChecked()) {shiftDbuaUp ();}
                    if (fromDbuaButton.isChecked() && toDbaButton.isChecked()) {shiftDbuaDown();}
                    break;

                case R.id.bBasicClear:
                    clearFields();
                    break;

            }

        }

        // The whole number-pad path is wrapped in one try, so any exception, for example from the
        // Button cast, shows the select_known_value message.
        if (!useDeviceKeyboard) {

            try {

                // The cursor position is taken before any append and is used only by the back key.
                int start = knownValueEdit.getSelectionStart();
                final String pressedKey = ((Button) view).getText().toString ();
                knownValueText = knownValueEdit.getText().toString();// get String
                Editable storedText = knownValueEdit.getText();// get Editable
                String digits = "0123456789.";// allowed numbers and decimal point

                // Only keys whose label appears in digits are typed; they are appended at the end
                // of the text regardless of the cursor.
                if(digits.contains(pressedKey)) {

                    // A second decimal point is refused with a short toast, so the field holds at
                    // most one '.'.
                    if (pressedKey.equals(".") && storedText.toString().contains(".")) {

                        Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();

                    } else {

                        if (digits.contains(pressedKey)) {

                            knownValueEdit.append(pressedKey);

                        }

                    }

                }

                // This switch runs after the digit handling; digit keys have no case here, so each
                // click either types a character or runs one action.
                switch (view.getId()) {

                    case R.id.bNSKBClear:
                        clearFields();
                        break;

                    case R.id.bNSKBBack:

                        if (storedText != null) {

                            // Deletes the character just before the cursor: with "12.5" and the
                            // cursor at 4 the text becomes "12."; at position 0 nothing is
                            // deleted.
                            if (start > 0) {storedText.delete(start - 1, start);}

                        }

                        break;

                    case R.id.bNSKBCalc:

                        if (fromDbuaButton.isChecked() && toUaButton.isChecked()) {convertDbToAmplitude();}
                        if (fromUaButton.isChecked() && toDbuaButton.isChecked()) {convertAmplitudeToDb();}
                        if (fromDbaButton.isChecked() && toAButton.isChecked()) {convertDbToRatio();}
                        if (fromAButton.isChecked() && toDbaButton.isChecked()) {convertRatioToDb();}
                        if (fromDbaButton.isChecked() && toDbuaButton.isChecked()) {shiftDbuaUp ();}
                        if (fromDbuaButton.isChecked() && toDbaButton.isChecked()) {shiftDbuaDown();}
                        break;

                    case R.id.bNSKBSign:

                        // Uses the text read at the start of this click; the sign key appends
                        // nothing, so that text is still current.
                        int length = knownValueText.length();

                        if (length > 0){

                            try {

                                // "0" is left unsigned. Otherwise the sign flips: "5" becomes "-5"
                                // and "-5" becomes "5". An empty field is skipped by the length
                                // check.
                                if (!knownValueText.equals("0")) {

                                    if (knownValueText.charAt(0) == '-') {

                                        knownValueEdit.setText(knownValueText.subSequence(1, length));

                                    } else {

                                        String negative = "-" + knownValueText;

                                        knownValueEdit.setText(negative);

                                    }

                                    // setText puts the cursor at the start, so it is moved to the
                                    // end for the next append or back key.
                                    knownValueEdit.setSelection(knownValueEdit.length());
                                    // scroll to end

                                }

                            } catch (IndexOutOfBoundsException e) {

                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                            }

                        }


                }

            } catch (Exception e) {

                Toast.makeText(context, getString(R.string.select_known_value),
                        Toast.LENGTH_LONG).show();

            }

        }

    }

    // Conversions
    private void convertDbToAmplitude() {

        // convert dB to amplitude, i.e., volts, amps, etc.

        try {

            // All six conversion methods follow this pattern: parse the field, compute, format,
            // fill the answer labels with the input, the From unit and the To unit, then highlight
            // the row.
            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // Inverse of 20·log10: 20 becomes 10, 6 becomes 1.9953 after formatting, and -40
            // becomes 0.01.
            resultValue = pow(10, (knownValue / 20.0));
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();

        } catch (NumberFormatException e) {

            // parseDouble throws here for an empty field or for text such as "-" or ".", which the
            // number pad can produce.
            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }

    private void convertAmplitudeToDb() {

        // convert amplitude, i.e., volts, amps, etc., to dB

        try {

            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // For example, 100 becomes 40 and 0.5 becomes -6.0206. A value of 0 gives negative
            // infinity and a negative value gives NaN; neither throws, so the formatted value is
            // shown.
            resultValue = 20.0 * log10(knownValue);
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();

        } catch (NumberFormatException e) {

            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }

    private void convertDbToRatio() {

        // convert dBA to A

        try {

            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // Uses the same formula as convertDbToAmplitude; only the unit texts shown differ.
            resultValue = pow(10, (knownValue / 20.0));
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();

        } catch (NumberFormatException e) {

            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }

    private void convertRatioToDb() {

        // convert A to dBA

        try {

            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // Uses the same 20·log10 formula as convertAmplitudeToDb, with the same results for
            // zero and negative input.
            resultValue = 20.0 * log10(knownValue);
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();
        } catch (NumberFormatException e) {

            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }

    private void shiftDbuaUp() {

        // shift reference from 1A (dBA) to 1µA (dBµA)

        try {

            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // 1 A is 10^6 µA, and 20·log10(10^6) = 120, so -60 dBA becomes 60 dBµA.
            resultValue = knownValue + 120.0;
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();

        } catch (NumberFormatException e) {

            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }

    private void shiftDbuaDown() {

        // shift reference from 1µA (dBµA) to 1A (dBA)

        try {

            knownValueText = knownValueEdit.getText().toString();
            knownValue = Double.parseDouble(knownValueText);
            // This is the inverse of shiftDbuaUp, so 60 dBµA becomes -60 dBA.
            resultValue = knownValue - 120.0;
            formattedResult = decimalFormat.format(resultValue);
            resultLabelText = knownValueText + " " + fromUnit + " =";
            answerNameLabel.setText(resultLabelText);
            answerValueLabel.setText(formattedResult);
            answerSymbolLabel.setText(toUnit);
            highlightAnswerRow();

        } catch (NumberFormatException e) {

            Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG)
                    .show();

        }

    }
    // end of conversions

    private void clearFields() {

        // Shared by both clear keys and by resetToSelection. It does not touch the unit
        // selections, so a new value can be entered for the same pair.
        knownValueEdit.setText("");
        answerValueLabel.setText("");
        answerNameLabel.setText("");
        answerSymbolLabel.setText("");
        answerRow.setBackgroundResource(clearBackgroundRes);// clear highlight

    }

    private void highlightAnswerRow() {

        // Marks the row as holding a current answer until clearFields or showKnownInput removes
        // the highlight.
        answerRow.setBackgroundResource(highlightRes);

    }

}
