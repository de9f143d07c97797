/*
 * Computes EIRP and ERP from transmitter power, feeder loss and antenna gain, and shows each
 * result in dBm and in watts. setUpViews binds the inputs, unit spinners, result rows and both
 * button sets, and reads a saved preference that chooses between the device keyboard and an
 * in-layout signed keypad. In keypad mode, onTouch focuses a field without raising the soft
 * keyboard, and onClick edits whichever field has focus. calculate parses the fields, converts
 * watts to dBm and dBd to dBi, and writes the dBm results. It then stores the watt values in
 * fields that showEirp and showErp read to fill the watt rows.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class EirpErpFragment extends android.support.v4.app.Fragment implements
        View.OnClickListener, View.OnTouchListener {

    private View rootView;
    private Context context;

    private EditText txPowerInput;
    private EditText cableLossInput;
    private EditText antGainInput;
    private Spinner txPowerSpinner;
    private Spinner antGainSpinner;
    private Button calculateButton;
    private Button clearButton;

    private TextView eirpDbmNameView;
    private TextView eirpDbmValueView;
    private TextView eirpDbmSymbolView;
    private TextView eirpWattNameView;
    private TextView eirpWattValueView;
    private TextView eirpWattSymbolView;
    private TextView erpDbmNameView;
    private TextView erpDbmValueView;
    private TextView erpDbmSymbolView;
    private TextView erpWattNameView;
    private TextView erpWattValueView;
    private TextView erpWattSymbolView;

    private TableRow eirpDbmRow, eirpWattRow;
    private TableRow erpDbmRow, erpWattRow;

    /**
     * A value of 0 removes a row's background. The other value is the drawable applied to the
     * result rows after a successful calculation.
     */
    private int plainBackgroundRes, highlightBackgroundRes;

    /**
     * Keeps up to four fraction digits and drops trailing zeros, so 46.15 shows as 46.15 and
     * 46.123456 as 46.1235.
     */
    private DecimalFormat dbmFormat;

    /**
     * Linear results in watts, written by calculate and read by showEirp and showErp. They keep
     * the last successful values when a later calculation fails.
     */
    private double eirpWatts, erpWatts;

    /**
     * Scratch holder shared by showEirp and showErp; each overwrites it before reading from it.
     */
    private SiPrefixedValue powerResult;

    private TableLayout keyboardTable;
    /**
     * Only updated when one of the three inputs has focus during a keypad click. It stays null
     * until the first such click.
     */
    private EditText focusedInput; // will hold a reference to the currently focused EditText
    /**
     * Read once in setUpViews. True routes clicks to the basic Calculate and Clear buttons; false
     * routes them to the signed keypad and enables touch interception.
     */
    private boolean useDeviceKeyboard;
    private String invalidInputMessage;

    private void setUpViews() {
        context = getActivity();
        // get the keyboard preference or default to device keyboard preference
        useDeviceKeyboard = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean("useDeviceKeyboard", true);

        ImageView image = (ImageView) rootView.findViewById(R.id.ivEirpErp);
        image.setImageResource(R.drawable.eirp_erp);

        String transmitterPowerText = getString(R.string.transmitter_power);
        String feederLossText = getString(R.string.feeder_loss);
        String antGainText = getString(R.string.ant_gain);
        invalidInputMessage = getString(R.string.enter_at_least_tx_power);

        TextView erpInfoView = (TextView) rootView.findViewById(R.id.tvEirpErpERPInfo);
        TextView eirpInfoView = (TextView) rootView.findViewById(R.id.tvEirpErpEIRPInfo);

        TextView txPowerView = (TextView) rootView.findViewById(R.id.tvEirpErpTxPow);
        TextView cableLossView = (TextView) rootView.findViewById(R.id.tvEirpErpCableLoss);
        TextView antGainView = (TextView) rootView.findViewById(R.id.tvEirpErpAntGain);

        eirpDbmNameView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpDbmName);
        eirpDbmValueView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpDbmValue);
        eirpDbmSymbolView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpDbmSymbol);
        eirpWattNameView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpWattName);
        eirpWattValueView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpWattValue);
        eirpWattSymbolView = (TextView) rootView.findViewById(R.id.tvERPAnsEirpWattSymbol);
        erpDbmNameView = (TextView) rootView.findViewById(R.id.tvERPAnsErpDbmName);
        erpDbmValueView = (TextView) rootView.findViewById(R.id.tvERPAnsErpDbmValue);
        erpDbmSymbolView = (TextView) rootView.findViewById(R.id.tvERPAnsErpDbmSymbol);
        erpWattNameView = (TextView) rootView.findViewById(R.id.tvERPAnsErpWattName);
        erpWattValueView = (TextView) rootView.findViewById(R.id.tvERPAnsErpWattValue);
        erpWattSymbolView = (TextView) rootView.findViewById(R.id.tvERPAnsErpWattSymbol);

        erpInfoView.setText("ERP = " + getString(R.string.erp));
        eirpInfoView.setText("EIRP = " + getString(R.string.eirp));
        txPowerView.setText(transmitterPowerText + " (Ptx)");
        cableLossView.setText(feederLossText + " (Ltx)");
        antGainView.setText(antGainText + " (Gtx)");

        txPowerInput = (EditText) rootView.findViewById(R.id.etEirpErpTxPow);
        cableLossInput = (EditText) rootView.findViewById(R.id.etEirpErpCableLoss);
        antGainInput = (EditText) rootView.findViewById(R.id.etEirpErpAntGain);
        // Gives the keypad a target from the start, since onClick needs a focused field before it
        // can edit.
        txPowerInput.requestFocus();

        // Touches are intercepted only in keypad mode, so with the device keyboard the fields
        // behave normally.
        if (!useDeviceKeyboard) {
            txPowerInput.setOnTouchListener(this);
            cableLossInput.setOnTouchListener(this);
            antGainInput.setOnTouchListener(this);
        }

        txPowerSpinner = (Spinner) rootView.findViewById(R.id.spEirpErpTxPow);
        antGainSpinner = (Spinner) rootView.findViewById(R.id.spEirpErpAntGain);

        // calculate treats position 1 of this spinner as watts; any other position is read as dBm.
        ArrayAdapter<String> txPowerAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_text_item, getResources().getStringArray(R.array.db_watt));
        txPowerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        txPowerSpinner.setAdapter(txPowerAdapter);

        // Position 1 is read as dBd and raised by 2.15 dB in calculate; any other position is
        // taken as dBi.
        ArrayAdapter<String> antGainAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_text_item, getResources().getStringArray(R.array.dbi_dbd));
        antGainAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        antGainSpinner.setAdapter(antGainAdapter);

        calculateButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button nskbCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);

        Button nskb0Button = (Button) rootView.findViewById(R.id.bNSKB0);
        Button nskb1Button = (Button) rootView.findViewById(R.id.bNSKB1);
        Button nskb2Button = (Button) rootView.findViewById(R.id.bNSKB2);
        Button nskb3Button = (Button) rootView.findViewById(R.id.bNSKB3);
        Button nskb4Button = (Button) rootView.findViewById(R.id.bNSKB4);
        Button nskb5Button = (Button) rootView.findViewById(R.id.bNSKB5);
        Button nskb6Button = (Button) rootView.findViewById(R.id.bNSKB6);
        Button nskb7Button = (Button) rootView.findViewById(R.id.bNSKB7);
        Button nskb8Button = (Button) rootView.findViewById(R.id.bNSKB8);
        Button nskb9Button = (Button) rootView.findViewById(R.id.bNSKB9);
        Button nskbDotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
        Button nskbBackButton = (Button) rootView.findViewById(R.id.bNSKBBack);
        Button nskbSignButton = (Button) rootView.findViewById(R.id.bNSKBSign);

        // Every button, basic or keypad, shares this one listener. onClick tells them apart by id
        // and by the keyboard preference.
        calculateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nskbCalcButton.setOnClickListener(this);
        nskbClearButton.setOnClickListener(this);

        nskb0Button.setOnClickListener(this);
        nskb1Button.setOnClickListener(this);
        nskb2Button.setOnClickListener(this);
        nskb3Button.setOnClickListener(this);
        nskb4Button.setOnClickListener(this);
        nskb5Button.setOnClickListener(this);
        nskb6Button.setOnClickListener(this);
        nskb7Button.setOnClickListener(this);
        nskb8Button.setOnClickListener(this);
        nskb9Button.setOnClickListener(this);
        nskbDotButton.setOnClickListener(this);
        nskbBackButton.setOnClickListener(this);
        nskbSignButton.setOnClickListener(this);

        dbmFormat = new DecimalFormat("##.####");

        keyboardTable = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // Must come after both basic buttons are bound above, because it changes their visibility.
        updateKeyboardVisibility();

        eirpDbmRow = (TableRow) rootView.findViewById(R.id.trERPAnsEirpDbm);
        eirpWattRow = (TableRow) rootView.findViewById(R.id.trERPAnsEirpWatt);
        erpDbmRow = (TableRow) rootView.findViewById(R.id.trERPAnsErpDbm);
        erpWattRow = (TableRow) rootView.findViewById(R.id.trERPAnsErpWatt);
        highlightBackgroundRes = R.drawable.apptheme_textfield_activated_holo_dark;
        // Zero as a background resource means no background, which clearFields uses to drop the
        // highlight.
        plainBackgroundRes = 0;
    }

    /**
     * Resets the three inputs, empties all twelve result views, returns both spinners to their
     * first unit and removes the highlight. The watt fields keep their old values, but nothing
     * shows them until the next successful calculation.
     */
    private void clearFields() {
        txPowerInput.setText("");
        cableLossInput.setText("");
        antGainInput.setText("");

        eirpDbmNameView.setText("");
        eirpDbmValueView.setText("");
        eirpDbmSymbolView.setText("");

        eirpWattNameView.setText("");
        eirpWattValueView.setText("");
        eirpWattSymbolView.setText("");

        erpDbmNameView.setText("");
        erpDbmValueView.setText("");
        erpDbmSymbolView.setText("");

        erpWattNameView.setText("");
        erpWattValueView.setText("");
        erpWattSymbolView.setText("");

        txPowerSpinner.setSelection(0);
        antGainSpinner.setSelection(0);

        eirpDbmRow.setBackgroundResource(plainBackgroundRes);
        eirpWattRow.setBackgroundResource(plainBackgroundRes);
        erpDbmRow.setBackgroundResource(plainBackgroundRes);
        erpWattRow.setBackgroundResource(plainBackgroundRes);
    }

    /**
     * Only one set of controls is shown. With the device keyboard, the basic Calculate and Clear
     * buttons appear. Otherwise the keypad table appears, and its own calc and clear keys take
     * over.
     */
    private void updateKeyboardVisibility() {
        if (useDeviceKeyboard) {
            keyboardTable.setVisibility(View.GONE);
            calculateButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        if (!useDeviceKeyboard) {
            keyboardTable.setVisibility(View.VISIBLE);
            calculateButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the four result rows so that a fresh result stands out; clearFields undoes this.
     */
    private void highlightResults() {
        eirpDbmRow.setBackgroundResource(highlightBackgroundRes);
        eirpWattRow.setBackgroundResource(highlightBackgroundRes);
        erpDbmRow.setBackgroundResource(highlightBackgroundRes);
        erpWattRow.setBackgroundResource(highlightBackgroundRes);
    }

    /**
     * Only transmitter power is required. An empty or unparsable value, including a lone "." or
     * "-", or a power of 0 W or less, throws NumberFormatException and shows the toast, leaving
     * earlier results on screen.
     */
    private void calculate() {
        try {
            double txPower, cableLoss, antGain, eirp, erp;

            txPower = Double.parseDouble(txPowerInput.getText().toString());
            if (txPowerSpinner.getSelectedItemPosition() == 1) {
                // if input is Watts, convert to dBm where P(dBm) = 10*log10(P(mW))
                if (txPower <= 0) throw new NumberFormatException();
                // Example: 10 entered as watts gives 10*log10(10/0.001) = 10*log10(10000) = 40
                // dBm.
                txPower = 10 * Math.log10(txPower / 0.001);
            }

            // Only an exactly empty feeder loss counts as 0. Any other text must parse, or the
            // whole calculation fails.
            cableLoss = (cableLossInput.getText().toString().equals("")) ? 0 : Double.parseDouble(cableLossInput.getText().toString());

            // Antenna gain follows the same rule: empty means 0, while any other text must parse.
            if (antGainInput.getText().toString().equals("")) {
                antGain = 0;
            } else {
                antGain = Double.parseDouble(antGainInput.getText().toString());
                // Example: 6 dBd becomes 8.15 dBi.
                if (antGainSpinner.getSelectedItemPosition() == 1) {
                    // if antenna gain input is dBd, convert to dBi by adding 2.15dB
                    antGain += 2.15d;
                }
            }

            // Loss is subtracted because it is entered as a positive dB figure. With 40 dBm, 8.15
            // dBi and 2 dB of loss, EIRP is 46.15 dBm.
            eirp = txPower + antGain - cableLoss;
            // ERP is referenced to a half-wave dipole, which has 2.15 dBi of gain, so the example
            // gives 44 dBm.
            erp = eirp - 2.15d;
            String eirpString = dbmFormat.format(eirp);
            eirpDbmNameView.setText("EIRP = ");
            eirpDbmValueView.setText(eirpString);
            eirpDbmSymbolView.setText("dBm");

            String erpString = dbmFormat.format(erp);
            erpDbmNameView.setText("ERP = ");
            erpDbmValueView.setText(erpString);
            erpDbmSymbolView.setText("dBm");

            // Converts dBm back to watts as 10^(dBm/10) milliwatts times 0.001. For example, 46.15
            // dBm gives about 41.2 W and 44 dBm about 25.1 W.
            eirpWatts = Math.pow(10, (eirp / 10)) * 0.001d;
            erpWatts = Math.pow(10, (erp / 10)) * 0.001d;

            // Must follow the watt assignments. Each call sets powerResult before filling its
            // own views, so the two calls do not depend on each other.
            showEirp();
            showErp();
            // Reached only when every parse has succeeded, so the highlight always goes with a
            // complete set of four results.
            highlightResults();

        } catch (NumberFormatException exc) {
            // The same message appears whichever field caused the parse failure.
            Toast.makeText(getActivity().getApplicationContext(), invalidInputMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the stored EIRP watts in a SiPrefixedValue and shows its signed value, with its prefix
     * before W. calculate must set eirpWatts before this runs.
     */
    private void showEirp() {
        powerResult = new SiPrefixedValue(eirpWatts);
        eirpWattNameView.setText("EIRP = ");
        eirpWattValueView.setText(powerResult.getSignedValue());
        eirpWattSymbolView.setText(powerResult.getPrefix() + "W");
    }

    /**
     * Same as showEirp, but for the stored ERP watts and the ERP watt row.
     */
    private void showErp() {
        powerResult = new SiPrefixedValue(erpWatts);
        erpWattNameView.setText("ERP = ");
        erpWattValueView.setText(powerResult.getSignedValue());
        erpWattSymbolView.setText(powerResult.getPrefix() + "W");
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before setUpViews, which finds every view through it.
        rootView = inflater.inflate(R.layout.eirp_erp, container, false);
        setUpViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // In device-keyboard mode only the basic Calculate and Clear ids do anything, since the
        // keypad is hidden.
        if (useDeviceKeyboard) {
            switch (v.getId()) {
                case R.id.bBasicCalc:
                    calculate();
                    break;
                case R.id.bBasicClear:
                    clearFields();
                    break;
            }
        }
        if (!useDeviceKeyboard) {
            // Keypad mode. Any exception in this block, including one caused by focusedInput still
            // being null, ends in the toast below.
            try {
                String buttonText = ((Button) v).getText().toString();

                // Later checks win, so the transmitter power field is chosen if it has focus. If
                // no field has focus, the previous target is reused.
                if (antGainInput.hasFocus()) {
                    focusedInput = antGainInput;
                }
                if (cableLossInput.hasFocus()) {
                    focusedInput = cableLossInput;
                }
                if (txPowerInput.hasFocus()) {
                    focusedInput = txPowerInput;
                }

                Editable currentValue = focusedInput.getText();

                // Digit and dot keys always append at the end of the text. A dot is refused when
                // the field already has one, so 1.5 cannot become 1.5.
                if ("0123456789.".contains(buttonText)) {
                    if (!buttonText.equals(".") || !currentValue.toString().contains(".")) {
                        if ("0123456789.".contains(buttonText)) {
                            focusedInput.append(buttonText);
                        }
                    }
                }

                // Calc, clear, backspace and sign are handled by id; digit and dot keys match no
                // case here.
                switch (v.getId()) {
                    case R.id.bNSKBCalc:
                        calculate();
                        break;
                    case R.id.bNSKBClear:
                        clearFields();
                        break;
                    case R.id.bNSKBBack:
                        // Removes the character just before the cursor. At position 0, or with no
                        // cursor (-1), nothing is deleted.
                        int selectionStart = focusedInput.getSelectionStart();
                        if (currentValue != null && selectionStart > 0) {
                            currentValue.delete(selectionStart - 1, selectionStart);
                        }
                        break;
                    case R.id.bNSKBSign:
                        String valueStr = focusedInput.getText().toString();
                        int valueLen = valueStr.length();
                        // An empty field or a lone 0 has no sign to change, so the key is ignored.
                        if (valueLen <= 0 || valueStr.equals("0")) return;
                        try {
                            // Toggles a leading minus: -3.5 becomes 3.5, and 3.5 becomes -3.5.
                            if (valueStr.charAt(0) == '-') {
                                focusedInput.setText(valueStr.subSequence(1, valueLen));
                            } else {
                                focusedInput.setText("-" + valueStr);
                            }
                            focusedInput.setSelection(focusedInput.length()); //keep cursor at the end
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only registered in keypad mode. The field's input type is set to TYPE_NULL while its own
     * touch handler runs, so the tap can place focus without opening the soft keyboard. The
     * original type is then restored, and the cursor moves to the end, where keypad digits are
     * appended.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int inputType;
        v.performClick();
        switch (v.getId()) {
            case R.id.etEirpErpTxPow:
                inputType = txPowerInput.getInputType(); // backup the input type
                txPowerInput.setInputType(InputType.TYPE_NULL); // disable soft input
                txPowerInput.onTouchEvent(event); // call native handler
                txPowerInput.setInputType(inputType); // restore input type
                txPowerInput.requestFocus();
                txPowerInput.setSelection(txPowerInput.getText().length()); //cursor to the end
                return true; // consume touch event
            case R.id.etEirpErpCableLoss:
                inputType = cableLossInput.getInputType(); // backup the input type
                cableLossInput.setInputType(InputType.TYPE_NULL); // disable soft input
                cableLossInput.onTouchEvent(event); // call native handler
                cableLossInput.setInputType(inputType); // restore input type
                cableLossInput.requestFocus();
                cableLossInput.setSelection(cableLossInput.getText().length()); //cursor to the end
                return true; // consume touch event
            case R.id.etEirpErpAntGain:
                inputType = antGainInput.getInputType(); // backup the input type
                antGainInput.setInputType(InputType.TYPE_NULL); // disable soft input
                antGainInput.onTouchEvent(event); // call native handler
                antGainInput.setInputType(inputType); // restore input type
                antGainInput.requestFocus();
                antGainInput.setSelection(antGainInput.getText().length()); //cursor to the end
                return true; // consume touch event
        }
        // Every path returns true, so the event is consumed and the field's default touch handling
        // does not run a second time.
        return true;
    }
}
