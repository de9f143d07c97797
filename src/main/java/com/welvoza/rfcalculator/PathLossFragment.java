/*
 * Calculates free-space path loss in dB from a frequency, a distance and two antenna gains, or
 * solves the same relation backwards for the distance that gives an entered loss. onCreateView
 * inflates the layout, and initViews wires every view to this one fragment, which serves as the
 * click, touch and radio-group listener. Checking a mode radio button swaps which inputs are shown
 * and clears them. A Calc key then runs calculateLoss or calculateDistance; each first gets the dB
 * offset for the chosen frequency and distance units from setPathLossConstant, then parses the
 * fields and fills the answer row. A stored preference chooses between the system keyboard and an
 * in-layout signed keypad; with the keypad, touches on a field suppress the system keyboard, and
 * key presses edit whichever field has focus.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * All handlers dispatch on view ids because this one object listens to buttons, fields and both
 * radio groups. rootView must be set by onCreateView before initViews or any handler runs, since
 * every lookup goes through it.
 */
public class PathLossFragment extends android.support.v4.app.Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    private TextView ansName, ansValue, ansSymbol, selectFreqBandHint, selectDistanceHint,
            enterValuesHint, calculateView, distanceLabel, lossValueLabel,
            lossNameLabel, gtxLabel, grxLabel, lossGtxLabel, lossGrxLabel;
    /**
     * currentEdit is the field the keypad writes into. It is re-picked from the focused field on
     * each key press and stays null until some field has had focus.
     */
    private EditText freqEdit, distanceEdit, lossEdit, gtxEdit, grxEdit, currentEdit;
    private Button calcButton, clearButton;
    private Spinner freqSpinner, distanceSpinner;
    private RadioGroup pathLossGroup;
    private TableLayout numberSignedKeyboard;
    private TableRow answerRow;
    private RadioButton lossRadio, distanceRadio, distMRadio, distKmRadio, distMiRadio, distFtRadio;
    /**
     * These hold the values parsed by the last calculation and its result. setPathLossConstant
     * rewrites pathLossConstant at the start of every calculation, so its value only ever comes
     * from the current spinner and radio state.
     */
    private double frequency, distance, loss, gtxGain, rxGain, pathLossConstant;
    private String resultPrefix, resultValue, dbUnit, distanceUnit, enterAllFieldsMessage, calculateLabel;
    /**
     * Read once in initViews. True selects the system keyboard with the basic Calc and Clear
     * buttons; false selects the in-layout signed keypad and the touch handling that goes with it.
     */
    private boolean useDeviceKeyboard;
    private DecimalFormat numberFormat;
    private View rootView;
    private Context context;
    /**
     * highlightBackground is a drawable id set on the answer row after a result. defaultBackground
     * is 0, and passing 0 to setBackgroundResource removes the background.
     */
    private int highlightBackground, defaultBackground;

    public PathLossFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. initViews must run after this line because it finds every view through rootView.
        rootView = inflater.inflate(R.layout.path_loss, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // With the system keyboard only the basic Calc and Clear ids act. The checked mode radio
        // picks the calculation, and if neither mode is checked Calc does nothing.
        if (useDeviceKeyboard)
            switch (view.getId()) {
                case R.id.bBasicClear:
                    clearFields();
                    break;
                case R.id.bBasicCalc:
                    if (lossRadio.isChecked())
                        calculateLoss();
                    if (distanceRadio.isChecked())
                        calculateDistance();
                    break;
            }

        // Keypad branch: a key's label decides digit input, and its id decides the control keys.
        if (!useDeviceKeyboard)
            try {
                Button b; //button
                String buttonPressed; //holds text of button pressed
                b = (Button) view; //retrieve the button pressed
                buttonPressed = b.getText().toString();
                // The target is whichever field has focus now; if none does, the previous target
                // is kept. Before any field has had focus, currentEdit is null, so getText below
                // throws and the outer catch shows the select_known_value toast.
                if (freqEdit.hasFocus())
                    currentEdit = freqEdit; //frequency edit field
                if (distanceEdit.hasFocus())
                    currentEdit = distanceEdit; //distance edit field
                if (lossEdit.hasFocus())
                    currentEdit = lossEdit; //loss edit field
                if (gtxEdit.hasFocus())
                    currentEdit = gtxEdit; //transmit gain edit field
                if (grxEdit.hasFocus())
                    currentEdit = grxEdit; //receive gain edit field

                Editable editable = currentEdit.getText();
                // Digits and the dot are appended at the end whatever the cursor position; onTouch
                // moves the cursor to the end so appending and backspace work at the same spot. A
                // second dot is refused with a short toast, so "12.5" stays "12.5".
                if ("0123456789.".contains(buttonPressed)) {
                    //avoid multiple decimals
                    if (buttonPressed.equals(".") && editable.toString().contains(".")) {
                        Toast errorToast = Toast.makeText(context, "'.'", Toast.LENGTH_SHORT);
                        errorToast.show();
                    } else if ("0123456789.".contains(buttonPressed))
                        currentEdit.append(buttonPressed);
                }
                // Digit and dot keys have no case here and fall through the switch unchanged.
                switch (view.getId()) {
                    case R.id.bNSKBClear:
                        clearFields();
                        break;
                    case R.id.bNSKBCalc:
                        if (lossRadio.isChecked())
                            calculateLoss();
                        if (distanceRadio.isChecked())
                            calculateDistance();
                        break;
                    case R.id.bNSKBBack:
                        // Removes the character just before the cursor. For example, "45" with the
                        // cursor at 2 becomes "4". At position 0 (an empty field or the cursor at
                        // the start) nothing is deleted.
                        int cursorPosition = currentEdit.getSelectionStart();
                        if (editable != null && cursorPosition > 0) {
                            editable.delete(cursorPosition - 1, cursorPosition);
                        }
                        break;
                    case R.id.bNSKBSign:
                        String editTextStr = currentEdit.getText().toString();
                        String toggledText;
                        int size = editTextStr.length();
                        // Toggles a leading minus: "12.5" becomes "-12.5" and "-3" becomes "3".
                        // Empty text and a bare "0" are left as they are, and the cursor is moved
                        // to the end after the text is replaced.
                        try {
                            if (size > 0) {
                                if (!editTextStr.equals("0")) {
                                    if (editTextStr.charAt(0) == '-') {
                                        toggledText = editTextStr.subSequence(1, size).toString();
                                    } else {
                                        toggledText = "-" + editTextStr;
                                    }
                                    currentEdit.setText(toggledText);
                                    currentEdit.setSelection(currentEdit.length());
                                }
                            }
                        } catch (java.lang.IndexOutOfBoundsException e) {
                            Toast errorToast = Toast.makeText(context, "Error", Toast.LENGTH_SHORT);
                            errorToast.show();
                        }
                        break;
                }
            } catch (Exception e) {
                // Any other failure in the keypad branch ends here as a long toast, such as the
                // Button cast when a non-button view is clicked or the null target described
                // above.
                Toast messageToast = Toast.makeText(context,
                        getString(R.string.select_known_value), Toast.LENGTH_LONG);
                messageToast.show();
            }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only registered in keypad mode, and it runs for every touch event on a field (down, move
        // and up alike). performClick reports the touch as a click, as a listener that consumes
        // touches is expected to.
        view.performClick();
        int inputType; //hold input type/setting
        switch (view.getId()) {
            // Each case sets the field's input type to TYPE_NULL while the field handles the
            // event, so the system keyboard does not open. It then restores the saved type so the
            // field still holds editable text. requestFocus makes this the field the keypad writes
            // into, and the cursor is pinned to the end.
            case R.id.etPathLossFreq:
                inputType = freqEdit.getInputType(); //hold current input type/setting
                freqEdit.setInputType(InputType.TYPE_NULL); //turn off the system keyboard
                freqEdit.onTouchEvent(motionEvent); //continue to process the event as normal
                freqEdit.setInputType(inputType); // restore the input (keyboard) visibility
                freqEdit.requestFocus(); //focus the edit field if it doesn't have focus
                freqEdit.setSelection(freqEdit.getText().length());
                break;
            case R.id.etPathLossDistance:
                inputType = distanceEdit.getInputType(); //hold current input type/setting
                distanceEdit.setInputType(InputType.TYPE_NULL); //turn off the system keyboard
                distanceEdit.onTouchEvent(motionEvent); //continue to process the event as normal
                distanceEdit.setInputType(inputType); // restore the input (keyboard) visibility
                distanceEdit.requestFocus(); //focus the edit field if it doesn't have focus
                distanceEdit.setSelection(distanceEdit.getText().length());
                break;
            case R.id.etPathLossLoss:
                inputType = lossEdit.getInputType(); //hold current input type/setting
                lossEdit.setInputType(InputType.TYPE_NULL); //turn off the system keyboard
                lossEdit.onTouchEvent(motionEvent); //continue to process the event as normal
                lossEdit.setInputType(inputType); // restore the input (keyboard) visibility
                lossEdit.requestFocus(); //focus the edit field if it doesn't have focus
                lossEdit.setSelection(lossEdit.getText().length());
                break;
            case R.id.etPathLossGtx:
                inputType = gtxEdit.getInputType(); //hold current input type/setting
                gtxEdit.setInputType(InputType.TYPE_NULL); //turn off the system keyboard
                gtxEdit.onTouchEvent(motionEvent); //continue to process the event as normal
                gtxEdit.setInputType(inputType); // restore the input (keyboard) visibility
                gtxEdit.requestFocus(); //focus the edit field if it doesn't have focus
                gtxEdit.setSelection(gtxEdit.getText().length());
                break;
            case R.id.etPathLossGrx:
                inputType = grxEdit.getInputType(); //hold current input type/setting
                grxEdit.setInputType(InputType.TYPE_NULL); //turn off the system keyboard
                grxEdit.onTouchEvent(motionEvent); //continue to process the event as normal
                grxEdit.setInputType(inputType); // restore the input (keyboard) visibility
                grxEdit.requestFocus(); //focus the edit field if it doesn't have focus
                grxEdit.setSelection(grxEdit.getText().length());
                break;
        }
        // Returning true consumes the event, so the field does not process the same touch again
        // through its own handler, which would open the system keyboard.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String heading;
        // Both the mode group and the distance-unit group call this method, so the heading is
        // rebuilt from the checked mode button on every change, unit changes included. It reads
        // the calculate label, then ": ", then that button's text.
        int currentId = pathLossGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) rootView.findViewById(currentId);
        String chosenAnswerType = rb.getText().toString();
        heading = calculateLabel + ": " + chosenAnswerType;
        calculateView.setText(heading);
        switch (checkedId) {

            // Loss mode needs distance and frequency inputs, so it shows the distance field and
            // distance spinner and hides the loss field and the unit radios. clearFields runs
            // last, resetting the inputs and returning the spinners to distance 0 and frequency 2.
            case R.id.rbPathLossLoss:
                distMRadio.setVisibility(View.GONE);
                distKmRadio.setVisibility(View.GONE);
                distMiRadio.setVisibility(View.GONE);
                distFtRadio.setVisibility(View.GONE);
                // Unchecked (not just unselected), so a unit tapped in distance mode no longer
                // overrides the distance spinner in setPathLossConstant.
                distMRadio.setChecked(false);
                distKmRadio.setChecked(false);
                distMiRadio.setChecked(false);
                distFtRadio.setChecked(false);
                enterValuesHint.setVisibility(View.VISIBLE);
                selectDistanceHint.setVisibility(View.GONE);
                distanceLabel.setVisibility(View.VISIBLE);
                selectFreqBandHint.setVisibility(View.VISIBLE);
                lossValueLabel.setVisibility(View.GONE);
                lossNameLabel.setVisibility(View.GONE);
                gtxLabel.setVisibility(View.VISIBLE);
                grxLabel.setVisibility(View.VISIBLE);
                lossGrxLabel.setVisibility(View.VISIBLE);
                lossGtxLabel.setVisibility(View.VISIBLE);
                distanceEdit.setVisibility(View.VISIBLE);
                distanceEdit.requestFocus();
                freqEdit.setVisibility(View.VISIBLE);
                lossEdit.setVisibility(View.GONE);
                gtxEdit.setVisibility(View.VISIBLE);
                grxEdit.setVisibility(View.VISIBLE);
                distanceSpinner.setVisibility(View.VISIBLE);
                freqSpinner.setVisibility(View.VISIBLE);
                updateKeyboardVisibility();
                clearFields();
                break;

            // Distance mode hides the distance field and spinner and shows the loss field and unit
            // radios. The clearFields call at the end resets the hidden distance spinner to 0.
            // Because of that, the metre test in setPathLossConstant always matches in this mode,
            // and a checked km, mile or feet radio, tested later, overrides it.
            case R.id.rbPathLossDistance:
                distMRadio.setVisibility(View.VISIBLE);
                distMRadio.setChecked(true); // metres checked, so the answer has its unit
                distKmRadio.setVisibility(View.VISIBLE);
                distMiRadio.setVisibility(View.VISIBLE);
                distFtRadio.setVisibility(View.VISIBLE);
                enterValuesHint.setVisibility(View.VISIBLE);
                selectDistanceHint.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.GONE);
                selectFreqBandHint.setVisibility(View.VISIBLE);
                selectFreqBandHint.requestFocus();
                lossValueLabel.setVisibility(View.VISIBLE);
                lossNameLabel.setVisibility(View.VISIBLE);
                gtxLabel.setVisibility(View.VISIBLE);
                grxLabel.setVisibility(View.VISIBLE);
                lossGrxLabel.setVisibility(View.VISIBLE);
                lossGtxLabel.setVisibility(View.VISIBLE);
                distanceEdit.setVisibility(View.GONE);
                freqEdit.setVisibility(View.VISIBLE);
                lossEdit.setVisibility(View.VISIBLE);
                gtxEdit.setVisibility(View.VISIBLE);
                grxEdit.setVisibility(View.VISIBLE);
                distanceSpinner.setVisibility(View.GONE);
                freqSpinner.setVisibility(View.VISIBLE);
                updateKeyboardVisibility();
                clearFields();
                break;
            // The four unit cases are the same. A unit change recomputes at once when distance
            // mode is active and both required fields have text, so the answer follows the unit.
            // For example, a result of 10000 m shows as 10 km after switching to km.
            case R.id.rbPathLossDistM:
                if (distanceRadio.isChecked() &&
                        !freqEdit.getText().toString().equals("") &&
                        !lossEdit.getText().toString().equals(""))
                    calculateDistance();
                break;
            case R.id.rbPathLossDistKm:
                if (distanceRadio.isChecked() &&
                        !freqEdit.getText().toString().equals("") &&
                        !lossEdit.getText().toString().equals(""))
                    calculateDistance();
                break;
            case R.id.rbPathLossDistMi:
                if (distanceRadio.isChecked() &&
                        !freqEdit.getText().toString().equals("") &&
                        !lossEdit.getText().toString().equals(""))
                    calculateDistance();
                break;
            case R.id.rbPathLossDistFt:
                if (distanceRadio.isChecked() &&
                        !freqEdit.getText().toString().equals("") &&
                        !lossEdit.getText().toString().equals(""))
                    calculateDistance();
                break;
        }
    }

    private void initViews() {
        // context is kept for the adapters and for the keypad toasts.
        context = getActivity(); //hold the current activity's context
        SharedPreferences preferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // A missing preference means the system keyboard. The value is read only here, so a change
        // takes effect when the view is created again.
        useDeviceKeyboard = preferences.getBoolean("useDeviceKeyboard", true);
        ImageView imageView;
        imageView = (ImageView) rootView.findViewById(R.id.ivFspl);
        imageView.setImageResource(R.drawable.friis);
        calculateView = (TextView) rootView.findViewById(R.id.tvPathLossCalculate);
        selectFreqBandHint = (TextView) rootView.findViewById(R.id.tvPathLossSelectFreqBand);
        distanceLabel = (TextView) rootView.findViewById(R.id.tvPathLossDistance);
        lossValueLabel = (TextView) rootView.findViewById(R.id.tvPathLossLoss);
        lossNameLabel = (TextView) rootView.findViewById(R.id.tvPathLossLossName);
        gtxLabel = (TextView) rootView.findViewById(R.id.tvPathLossGtx);
        grxLabel = (TextView) rootView.findViewById(R.id.tvPathLossGrx);
        lossGtxLabel = (TextView) rootView.findViewById(R.id.tvPathLossLossGtx);
        lossGrxLabel = (TextView) rootView.findViewById(R.id.tvPathLossLossGrx);
        ansName = (TextView) rootView.findViewById(R.id.tvPathLossAnsName);
        ansValue = (TextView) rootView.findViewById(R.id.tvPathLossAnsValue);
        ansSymbol = (TextView) rootView.findViewById(R.id.tvPathLossAnsSymbol);
        enterValuesHint = (TextView) rootView.findViewById(R.id.tvPathLossEnterValues);
        selectDistanceHint = (TextView) rootView.findViewById(R.id.tvPathLossSelectDistance);
        freqSpinner = (Spinner) rootView.findViewById(R.id.spPathLossFreq);
        distanceSpinner = (Spinner) rootView.findViewById(R.id.spPathLossDistance);
        // Both spinners use the same item and dropdown layouts. Their positions, not their texts,
        // are what setPathLossConstant tests.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency_short));
        adapter.setDropDownViewResource(R.layout.spinner_list_item); //simple list of strings
        freqSpinner.setAdapter(adapter);
        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_text_item, getResources().getStringArray(R.array.distance));
        distanceAdapter.setDropDownViewResource(R.layout.spinner_list_item); //simple list of strings
        distanceSpinner.setAdapter(distanceAdapter);
        freqEdit = (EditText) rootView.findViewById(R.id.etPathLossFreq);
        distanceEdit = (EditText) rootView.findViewById(R.id.etPathLossDistance);
        lossEdit = (EditText) rootView.findViewById(R.id.etPathLossLoss);
        gtxEdit = (EditText) rootView.findViewById(R.id.etPathLossGtx);
        grxEdit = (EditText) rootView.findViewById(R.id.etPathLossGrx);
        // Touch interception is installed only in keypad mode; otherwise the fields open the
        // system keyboard normally.
        if (!useDeviceKeyboard) {
            freqEdit.setOnTouchListener(this); //for processing the touch events
            distanceEdit.setOnTouchListener(this); //for processing the touch events
            lossEdit.setOnTouchListener(this); //for processing the touch events
            gtxEdit.setOnTouchListener(this); //for processing the touch events
            grxEdit.setOnTouchListener(this); //for processing the touch events
        }
        pathLossGroup = (RadioGroup) rootView.findViewById(R.id.rGPathLoss);
        RadioGroup distanceRadioGroup = (RadioGroup) rootView.findViewById(R.id.rgPathDistance);
        pathLossGroup.setOnCheckedChangeListener(this);
        // Both groups share this fragment as their listener; onCheckedChanged tells them apart by
        // the checked id.
        distanceRadioGroup.setOnCheckedChangeListener(this);
        lossRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossLoss);
        distanceRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossDistance);
        distMRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossDistM);
        distKmRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossDistKm);
        distMiRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossDistMi);
        distFtRadio = (RadioButton) rootView.findViewById(R.id.rbPathLossDistFt);
        calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button signedNumberkeyboardCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
        Button signedNumberkeyboardClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);
        Button signedNumberkeyboardZeroButton = (Button) rootView.findViewById(R.id.bNSKB0);
        Button signedNumberkeyboardOneButton = (Button) rootView.findViewById(R.id.bNSKB1);
        Button signedNumberkeyboardTwoButton = (Button) rootView.findViewById(R.id.bNSKB2);
        Button signedNumberkeyboardThreeButton = (Button) rootView.findViewById(R.id.bNSKB3);
        Button signedNumberkeyboardFourButton = (Button) rootView.findViewById(R.id.bNSKB4);
        Button signedNumberkeyboardFiveButton = (Button) rootView.findViewById(R.id.bNSKB5);
        Button signedNumberkeyboardSixButton = (Button) rootView.findViewById(R.id.bNSKB6);
        Button signedNumberkeyboardSevenButton = (Button) rootView.findViewById(R.id.bNSKB7);
        Button signedNumberkeyboardEightButton = (Button) rootView.findViewById(R.id.bNSKB8);
        Button signedNumberkeyboardNineButton = (Button) rootView.findViewById(R.id.bNSKB9);
        Button signedNumberkeyboardDotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
        Button signedNumberkeyboardBackButton = (Button) rootView.findViewById(R.id.bNSKBBack);
        Button signedNumberkeyboardSignButton = (Button) rootView.findViewById(R.id.bNSKBSign);
        calcButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        signedNumberkeyboardCalcButton.setOnClickListener(this);
        signedNumberkeyboardClearButton.setOnClickListener(this);
        signedNumberkeyboardZeroButton.setOnClickListener(this);
        signedNumberkeyboardOneButton.setOnClickListener(this);
        signedNumberkeyboardTwoButton.setOnClickListener(this);
        signedNumberkeyboardThreeButton.setOnClickListener(this);
        signedNumberkeyboardFourButton.setOnClickListener(this);
        signedNumberkeyboardFiveButton.setOnClickListener(this);
        signedNumberkeyboardSixButton.setOnClickListener(this);
        signedNumberkeyboardSevenButton.setOnClickListener(this);
        signedNumberkeyboardEightButton.setOnClickListener(this);
        signedNumberkeyboardNineButton.setOnClickListener(this);
        signedNumberkeyboardDotButton.setOnClickListener(this);
        signedNumberkeyboardBackButton.setOnClickListener(this);
        signedNumberkeyboardSignButton.setOnClickListener(this);
        // Position 2 is the MHz band in setPathLossConstant, the same default that clearFields
        // restores.
        freqSpinner.setSelection(2);
        // The pattern allows at most five fraction digits and no minimum integer digits. So
        // 123.4567891 shows as "123.45679" and 0.5 shows as ".5".
        numberFormat = new DecimalFormat("##.#####"); //up to 5 decimal places
        numberSignedKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // The keypad starts hidden whatever the preference. It only appears when a mode radio runs
        // updateKeyboardVisibility.
        numberSignedKeyboard.setVisibility(View.GONE);
        dbUnit = getString(R.string.db);
        enterAllFieldsMessage = getString(R.string.enter_all_fields);
        calculateLabel = getString(R.string.calculate);
        answerRow = (TableRow) rootView.findViewById(R.id.trAns);
        highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        defaultBackground = 0;
    }

    private void calculateLoss() {
        // The constant must be set before the formula uses it. Empty gain fields count as 0 dB. An
        // empty or unparsable frequency or distance makes parseDouble throw NumberFormatException,
        // which shows the enter_all_fields toast and leaves the answer row as it was.
        setPathLossConstant();
        try {
            String gtxGainString = gtxEdit.getText().toString();
            if (gtxGainString.equals(""))
                gtxGain = 0D;
            else
                gtxGain = Double.parseDouble(gtxGainString);
            String rxGainString = grxEdit.getText().toString();
            if (rxGainString.equals(""))
                rxGain = 0D;
            else
                rxGain = Double.parseDouble(rxGainString);
            frequency = Double.parseDouble(freqEdit.getText().toString());
            distance = Double.parseDouble(distanceEdit.getText().toString());
            // Example with MHz and km (constant 32.44778322), d = 10 and f = 100: the loss is 20 +
            // 40 + 32.44778322 = 92.44778322, shown as "92.44778"; adding Gtx 3 and Grx 2 gives
            // 87.44778. A zero or negative distance or frequency throws nothing here; Math.log10
            // returns negative infinity or NaN, and that value is formatted into the answer.
            loss = 20 * Math.log10(distance) + 20 * Math.log10(frequency) + pathLossConstant - gtxGain - rxGain;
            String formattedLoss = numberFormat.format(loss);
            resultPrefix = "Lfs = ";
            ansName.setText(resultPrefix);
            resultValue = formattedLoss + " ";
            ansValue.setText(resultValue);
            ansSymbol.setText(dbUnit);
            highlightAnswer();
        } catch (NumberFormatException nfe) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    enterAllFieldsMessage, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void calculateDistance() {
        // Both the constant and the unit label come from the current radio state. They must be set
        // before parsing, because the unit radios can trigger this method on their own.
        setPathLossConstant();
        setDistanceUnit();
        try {
            String gtxGainString = gtxEdit.getText().toString();
            if (gtxGainString.equals(""))
                gtxGain = 0D;
            else
                gtxGain = Double.parseDouble(gtxGainString);
            String rxGainString = grxEdit.getText().toString();
            if (rxGainString.equals(""))
                rxGain = 0D;
            else
                rxGain = Double.parseDouble(rxGainString);
            frequency = Double.parseDouble(freqEdit.getText().toString());
            loss = Double.parseDouble(lossEdit.getText().toString());
            // This is the loss formula solved for 20*log10(d). For example, with MHz, a loss of
            // 92.44778322 at 100 MHz and metres checked (constant -27.55221678), distanceLoss =
            // 92.44778322 - 40 + 27.55221678 = 80, so d = 10^4 = 10000 m. With km checked the
            // constant is 32.44778322, giving 20 and d = 10 km.
            double distanceLoss = loss - 20 * Math.log10(frequency) - pathLossConstant + gtxGain + rxGain;
            distance = Math.pow(10D, distanceLoss / 20);
            String formattedString = numberFormat.format(distance);
            resultPrefix = "d = ";
            ansName.setText(resultPrefix);
            resultValue = formattedString + " ";
            ansValue.setText(resultValue);
            ansSymbol.setText(distanceUnit);
            highlightAnswer();
        } catch (NumberFormatException nfe) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    enterAllFieldsMessage, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void setDistanceUnit() {
        // The tests are independent ifs, so the last checked radio wins. If none is checked,
        // distanceUnit keeps its previous value, which is null before the first call.
        if (distMRadio.isChecked())
            distanceUnit = "m";
        if (distKmRadio.isChecked())
            distanceUnit = "km";
        if (distMiRadio.isChecked())
            distanceUnit = "mi.";
        if (distFtRadio.isChecked())
            distanceUnit = "ft";
    }

    // picks the free space path loss constant for the selected frequency and distance units
    private void setPathLossConstant() {
        // Each test pairs a frequency spinner position with either the distance spinner position
        // or a checked unit radio, and every true test overwrites the value, so the last match
        // wins. In distance mode the spinner sits at 0, the metre test matches first, and a
        // checked km, mile or feet radio then overrides it.
        if (freqSpinner.getSelectedItemPosition() == 0 && (distanceSpinner.getSelectedItemPosition() == 0 ||
                distMRadio.isChecked()))
            pathLossConstant = -147.5522168; //Hz and meters
        if (freqSpinner.getSelectedItemPosition() == 0 && (distanceSpinner.getSelectedItemPosition() == 1 ||
                distKmRadio.isChecked()))
            pathLossConstant = -87.55221678; //Hz and kilometers
        // Miles sit 64.13 dB above metres, which is 20*log10(1609.344) for metres per mile:
        // -83.41923907 - (-147.5522168) = 64.13297773.
        if (freqSpinner.getSelectedItemPosition() == 0 && (distanceSpinner.getSelectedItemPosition() == 2 ||
                distMiRadio.isChecked()))
            pathLossConstant = -83.41923907; //Hz and miles
        // Feet sit 10.32 dB below metres, which is 20*log10(0.3048) for metres per foot.
        if (freqSpinner.getSelectedItemPosition() == 0 && (distanceSpinner.getSelectedItemPosition() == 3 ||
                distFtRadio.isChecked()))
            pathLossConstant = -157.8719175;  //Hz and feet
        // Each step up in frequency unit adds 60 dB, which is 20*log10(1000). The kHz values are
        // the Hz values plus 60.
        if (freqSpinner.getSelectedItemPosition() == 1 && (distanceSpinner.getSelectedItemPosition() == 0 ||
                distMRadio.isChecked()))
            pathLossConstant = -87.55221678; //kHz and meters
        if (freqSpinner.getSelectedItemPosition() == 1 && (distanceSpinner.getSelectedItemPosition() == 1 ||
                distKmRadio.isChecked()))
            pathLossConstant = -27.55221678; //kHz and kilometers (-147.55 for Hz and m, +60 per factor 1000)
        if (freqSpinner.getSelectedItemPosition() == 1 && (distanceSpinner.getSelectedItemPosition() == 2 ||
                distMiRadio.isChecked()))
            pathLossConstant = -23.41923907; //kHz and miles
        if (freqSpinner.getSelectedItemPosition() == 1 && (distanceSpinner.getSelectedItemPosition() == 3 ||
                distFtRadio.isChecked()))
            pathLossConstant = -97.87191752;  //kHz and feet
        if (freqSpinner.getSelectedItemPosition() == 2 && (distanceSpinner.getSelectedItemPosition() == 0 ||
                distMRadio.isChecked()))
            pathLossConstant = -27.55221678; //MHz and meters
        if (freqSpinner.getSelectedItemPosition() == 2 && (distanceSpinner.getSelectedItemPosition() == 1 ||
                distKmRadio.isChecked()))
            pathLossConstant = 32.44778322; //MHz and kilometers
        if (freqSpinner.getSelectedItemPosition() == 2 && (distanceSpinner.getSelectedItemPosition() == 2 ||
                distMiRadio.isChecked()))
            pathLossConstant = 36.58076093; //MHz and miles
        if (freqSpinner.getSelectedItemPosition() == 2 && (distanceSpinner.getSelectedItemPosition() == 3 ||
                distFtRadio.isChecked()))
            pathLossConstant = -37.87191752;  //MHz and feet
        if (freqSpinner.getSelectedItemPosition() == 3 && (distanceSpinner.getSelectedItemPosition() == 0 ||
                distMRadio.isChecked()))
            pathLossConstant = 32.44778322; //GHz and meters
        if (freqSpinner.getSelectedItemPosition() == 3 && (distanceSpinner.getSelectedItemPosition() == 1 ||
                distKmRadio.isChecked()))
            pathLossConstant = 92.44778322; //GHz and kilometers
        if (freqSpinner.getSelectedItemPosition() == 3 && (distanceSpinner.getSelectedItemPosition() == 2 ||
                distMiRadio.isChecked()))
            pathLossConstant = 96.58076093; //GHz and miles
        if (freqSpinner.getSelectedItemPosition() == 3 && (distanceSpinner.getSelectedItemPosition() == 3 ||
                distFtRadio.isChecked()))
            pathLossConstant = 22.12808248;  //GHz and feet
        // If the frequency spinner is at a position other than 0 to 4, no test matches and
        // pathLossConstant keeps the value from the previous call.
        if (freqSpinner.getSelectedItemPosition() == 4 && (distanceSpinner.getSelectedItemPosition() == 0 ||
                distMRadio.isChecked()))
            pathLossConstant = 92.44778322; //THz and meters
        if (freqSpinner.getSelectedItemPosition() == 4 && (distanceSpinner.getSelectedItemPosition() == 1 ||
                distKmRadio.isChecked()))
            pathLossConstant = 152.4477832; //THz and kilometers
        if (freqSpinner.getSelectedItemPosition() == 4 && (distanceSpinner.getSelectedItemPosition() == 2 ||
                distMiRadio.isChecked()))
            pathLossConstant = 156.5807609; //THz and miles
        if (freqSpinner.getSelectedItemPosition() == 4 && (distanceSpinner.getSelectedItemPosition() == 3 ||
                distFtRadio.isChecked()))
            pathLossConstant = 82.12808248;  //THz and feet
    }

    private void clearFields() {
        // Runs on every mode change and on Clear. It empties every input, resets the spinners to
        // their defaults (distance 0, frequency 2), blanks the answer and removes the highlight
        // that highlightAnswer set.
        distanceEdit.setText("");
        freqEdit.setText("");
        lossEdit.setText("");
        gtxEdit.setText("");
        grxEdit.setText("");
        distanceSpinner.setSelection(0);
        freqSpinner.setSelection(2);
        ansName.setText("");
        ansValue.setText("");
        ansSymbol.setText("");
        answerRow.setBackgroundResource(defaultBackground);
    }

    private void updateKeyboardVisibility() {
        // Exactly one input style is visible at a time: the keypad replaces the basic Calc and
        // Clear buttons, and the system keyboard uses those buttons instead.
        if (useDeviceKeyboard) {
            numberSignedKeyboard.setVisibility(View.GONE);
            calcButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        if (!useDeviceKeyboard) {
            numberSignedKeyboard.setVisibility(View.VISIBLE);
            calcButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    private void highlightAnswer() {
        // Marks a fresh result. clearFields undoes this by setting defaultBackground.
        answerRow.setBackgroundResource(highlightBackground);
    }
}
