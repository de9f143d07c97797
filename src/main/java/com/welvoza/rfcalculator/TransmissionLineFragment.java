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
 * 
 * This fragment generates a transmission line calculator with
 * radiogroup and spinners for unit selection. On screen calculator
 * buttons for number signed keyboard.
 **/

public class TransmissionLineFragment extends android.support.v4.app.Fragment implements View.OnClickListener,View.OnTouchListener,RadioGroup.OnCheckedChangeListener{

	private Context context;

	// The throughput power result in watts
	private double resultWatts;
	// The dbm value of transmit power input
	private double txPowDbm;
	private double outPowDbm;
	// The attenuation input in db
	private double attDb;
	// The result in db
	private double resultDb;
	private TextView txPowLabel;
	private TextView attLabel;
	private TextView attDbLabel;
	private TextView outPowLabel;
	private EditText txPowInput;
	private EditText attInput;
	private EditText outPowInput;
	private Button calcButton;
	private Button clearButton;
	private TableLayout numberSignedKeyboard;
	private TextView calcLabel;
	private String resultText;
	private DecimalFormat decimalFormat;
	private String enterAllFieldsMessage;
	private String calculateLabel;
	private RadioButton txPowRadio;
	private RadioButton attRadio;
	private RadioButton outPowRadio;
	private TextView enterValuesHint;
	private TextView ansDbmName;
	private TextView ansDbmValue;
	private TextView ansDbmSymbol;
	private TextView ansWattName;
	private TextView ansWattValue;
	private TextView ansWattSymbol;
	private View rootView;
	private SiPrefixedValue powerResult;
	private TableRow ansDbmRow;
	private TableRow ansWattRow;
	private int highlightBackground;
	private int defaultBackground;
	private Spinner txPowSpinner;
	private Spinner outPowSpinner;
	private boolean useDeviceKeyboard;

	/**
	 * This is the field the on-screen keypad edits. It keeps its last value between clicks.
	 */
	private EditText focusedInput;

	private void calculateAttenuation(){
		try{
			// check output power value and convert watts to dbm
			if(outPowSpinner.getSelectedItemPosition()==0){outPowDbm= Double.parseDouble(outPowInput.getText().toString());}
			// Position 1 takes watts and converts them as 10*log10(P/0.001), so 0.5 W becomes
			// about 26.99 dBm. An entry of 0 gives negative infinity and a negative one gives NaN.
			// Neither throws, so the toast is not shown for them.
			if(outPowSpinner.getSelectedItemPosition()==1){outPowDbm= 10*Math.log10(Double.parseDouble(outPowInput.getText().toString())/0.001);}
			// check transmit power value and convert watts to dbm
			if(txPowSpinner.getSelectedItemPosition()==0){txPowDbm= Double.parseDouble(txPowInput.getText().toString());}
			if(txPowSpinner.getSelectedItemPosition()==1){txPowDbm= 10*Math.log10(Double.parseDouble(txPowInput.getText().toString())/0.001);}
			// attenuation = transmit power - output power
			resultDb= txPowDbm -  outPowDbm;
			// The "##.##" pattern keeps at most two decimals, so 26.9897 shows as 26.99. The
			// integer part is never cut short by the two leading # signs.
			resultText= decimalFormat.format(resultDb);
			ansDbmName.setText("Ltx =");
			ansDbmValue.setText(resultText);
			ansDbmSymbol.setText("dB");	
			// highlight results
			highlightDbmRow();
		}
		catch(NumberFormatException e){
			// An empty or non-numeric field makes parseDouble throw. No result is shown and the
			// previous display stays as it was.
			Toast.makeText(getActivity().getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void bindViews(){
		// get context and user preferences
		context = getActivity();
		SharedPreferences preferences = getActivity().getSharedPreferences("sharedPrefs",Context.MODE_PRIVATE);
		// Defaults to true, so the device keyboard is used unless the preference was saved as
		// false.
		useDeviceKeyboard = preferences.getBoolean("useDeviceKeyboard", true);
		// get image view and set resource
		ImageView imageView = (ImageView) rootView.findViewById(R.id.ivTransmission);
		imageView.setImageResource(R.drawable.transmission);
		// get text views
		calcLabel = (TextView) rootView.findViewById(R.id.tvTransCalc);
		txPowLabel = (TextView) rootView.findViewById(R.id.tvTransTxPow);
		attLabel =(TextView) rootView.findViewById(R.id.tvTransAtt);
		attDbLabel =(TextView) rootView.findViewById(R.id.tvTransAttDb);
		outPowLabel =(TextView) rootView.findViewById(R.id.tvTransOutPow);
		enterValuesHint = (TextView) rootView.findViewById(R.id.tvTransEnterValues);
		ansDbmName = (TextView) rootView.findViewById(R.id.tvTransAnsDbmName);
		ansDbmValue  = (TextView) rootView.findViewById(R.id.tvTransAnsDbmValue);
		ansDbmSymbol = (TextView) rootView.findViewById(R.id.tvTransAnsDbmSymbol);
		ansWattName  = (TextView) rootView.findViewById(R.id.tvTransAnsWattName);
		ansWattValue  = (TextView) rootView.findViewById(R.id.tvTransAnsWattValue);
		ansWattSymbol  = (TextView) rootView.findViewById(R.id.tvTransAnsWattSymbol);
		// get radiogroup and radio buttons
		RadioGroup radioGroup=(RadioGroup) rootView.findViewById(R.id.rGTransmission);
		radioGroup.setOnCheckedChangeListener(this);
		txPowRadio=(RadioButton) rootView.findViewById(R.id.rbTransTxPow);
		attRadio=(RadioButton) rootView.findViewById(R.id.rbTransAtt);
		outPowRadio=(RadioButton) rootView.findViewById(R.id.rbTransOutPow);

		// get edit texts for device keyboard input
		txPowInput = (EditText) rootView.findViewById(R.id.etTransTxPow);
		attInput = (EditText) rootView.findViewById(R.id.etTransAtt);
		outPowInput = (EditText) rootView.findViewById(R.id.etTransOutPow);

		// set touch listener on input edit text fields
		if(!useDeviceKeyboard){
			txPowInput.setOnTouchListener(this);
			attInput.setOnTouchListener(this);
			outPowInput.setOnTouchListener(this);
		}
		// set up spinner for transmit power and bind to array adapter
		txPowSpinner = (Spinner) rootView.findViewById(R.id.spTransTxPow);
		outPowSpinner = (Spinner) rootView.findViewById(R.id.spTransOutPow);
		// set text item layout
		ArrayAdapter<CharSequence> txPowAdapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.db_watt));
		// set list item layout
		txPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		// set adapter
		txPowSpinner.setAdapter(txPowAdapter);
		// set up spinner for output power and bind to array adapter
		ArrayAdapter<CharSequence> outPowAdapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.db_watt));
		// set list item layout
		outPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		// set adapter
		outPowSpinner.setAdapter(outPowAdapter);

		// get buttons
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		Button nskbCalc = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button nskbClear = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button nskb0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button nskb1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button nskb2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button nskb3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button nskb4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button nskb5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button nskb6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button nskb7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button nskb8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button nskb9 = (Button) rootView.findViewById(R.id.bNSKB9);
		Button nskbDot = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button nskbBack = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button nskbSign = (Button) rootView.findViewById(R.id.bNSKBSign);
		// set onclick listener
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nskbCalc.setOnClickListener(this);
		nskbClear.setOnClickListener(this);
		nskb0.setOnClickListener(this);
		nskb1.setOnClickListener(this);
		nskb2.setOnClickListener(this);
		nskb3.setOnClickListener(this);
		nskb4.setOnClickListener(this);
		nskb5.setOnClickListener(this);
		nskb6.setOnClickListener(this);
		nskb7.setOnClickListener(this);
		nskb8.setOnClickListener(this);
		nskb9.setOnClickListener(this);
		nskbDot.setOnClickListener(this);
		nskbBack.setOnClickListener(this);
		nskbSign.setOnClickListener(this);
		// set decimal format
		decimalFormat = new DecimalFormat("##.##");
		// get required strings
		enterAllFieldsMessage= getString(R.string.enter_all_fields);
		calculateLabel = getString(R.string.calculate);
		String transmitPowerLabel = getString(R.string.transmitter_power);
		String attenuationLabel = getString(R.string.attenuation);
		String outPowerLabel = getString(R.string.output_power);
		// set labels
		txPowRadio.setText(transmitPowerLabel + " (Ptx)");
		attRadio.setText(attenuationLabel + " (Ltx)");
		outPowRadio.setText(outPowerLabel + " (Pout)");
		// get answer rows
		ansDbmRow = (TableRow) rootView.findViewById(R.id.trTransAnsDbm);
		ansWattRow = (TableRow) rootView.findViewById(R.id.trTransAnsWatt);
		// get highlight background and default background
		highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		// Passing 0 to setBackgroundResource removes the background. Clearing uses this to undo
		// the highlight.
		defaultBackground = 0;
		numberSignedKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);	
		// The keypad starts hidden, and the calc and clear buttons start visible, whatever the
		// preference. updateKeyboardVisibility applies the preference only once a radio button is
		// chosen.
		numberSignedKeyboard.setVisibility(View.GONE);
	}

	private void calculateOutputPower(){
		try{
			// check transmit power value and convert watts to dbm
			if(txPowSpinner.getSelectedItemPosition()==0){txPowDbm= Double.parseDouble(txPowInput.getText().toString());}
			if(txPowSpinner.getSelectedItemPosition()==1){txPowDbm= 10*Math.log10(Double.parseDouble(txPowInput.getText().toString())/0.001);}
			attDb= Double.parseDouble(attInput.getText().toString());
			// For example, 30 dBm minus 3 dB of attenuation is 27 dBm, which the next step turns
			// into about 0.501 W.
			resultDb= txPowDbm -  attDb;
			resultText= decimalFormat.format(resultDb);
			ansDbmName.setText("Pout =");
			ansDbmValue.setText(resultText);
			ansDbmSymbol.setText("dBm");	
			// convert result dbm to watts
			resultWatts = Math.pow(10,(resultDb/10))*0.001;
			// format number with SI unit prefix
			powerResult = new SiPrefixedValue(resultWatts);
			ansWattName.setText("Pout =");
			ansWattValue.setText(powerResult.getSignedValue());
			ansWattSymbol.setText(powerResult.getPrefix() + "W");
			// highlight result rows
			highlightAllRows();			
		}
		catch(NumberFormatException e){
			Toast.makeText(getActivity().getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void updateKeyboardVisibility(){
		if (useDeviceKeyboard){
			numberSignedKeyboard.setVisibility(View.GONE);
			// set visibility of calculator and clear buttons
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard){
			numberSignedKeyboard.setVisibility(View.VISIBLE);
			// set visibility of calculator and clear buttons
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}	
	}

	// Background color for single result row
	private void highlightDbmRow(){
		ansDbmRow.setBackgroundResource(highlightBackground);
	}

	// Background color for all result rows
	private void highlightAllRows(){
		ansDbmRow.setBackgroundResource(highlightBackground);
		ansWattRow.setBackgroundResource(highlightBackground);
	}


	// Clear inputs and results and reset selectors to 0
	private void clearInputs(){
		txPowInput.setText("");
		attInput.setText("");
		outPowInput.setText("");
		txPowSpinner.setSelection(0);
		outPowSpinner.setSelection(0);
		ansDbmName.setText("");
		ansDbmValue.setText("");
		ansDbmSymbol.setText("");
		ansWattName.setText("");
		ansWattValue.setText("");
		ansWattSymbol.setText("");
		ansDbmRow.setBackgroundResource(defaultBackground);
		ansWattRow.setBackgroundResource(defaultBackground);
	}

	private void calculateTxPower(){
		try{
			// check output power value and convert watts to dbm
			if(outPowSpinner.getSelectedItemPosition()==0){outPowDbm= Double.parseDouble(outPowInput.getText().toString());}
			if(outPowSpinner.getSelectedItemPosition()==1){outPowDbm= 10*Math.log10(Double.parseDouble(outPowInput.getText().toString())/0.001);}
			// Add attenuation to output power to get transmit power
			attDb= Double.parseDouble(attInput.getText().toString());
			// Transmit power is output power plus attenuation. For example, 27 dBm plus 3 dB is 30
			// dBm, or 1 W.
			resultDb= attDb + outPowDbm;
			resultText= decimalFormat.format(resultDb);
			ansDbmName.setText("Ptx =");
			ansDbmValue.setText(resultText);
			ansDbmSymbol.setText("dBm");
			// convert result dbm to watts
			resultWatts = Math.pow(10,(resultDb/10))*0.001;
			// format number with SI unit prefix
			powerResult = new SiPrefixedValue(resultWatts);
			ansWattName.setText("Ptx =");
			ansWattValue.setText(powerResult.getSignedValue());
			ansWattSymbol.setText(powerResult.getPrefix() + "W");
			// Highlight result rows
			highlightAllRows();	
		}
		catch(NumberFormatException e){
			Toast.makeText(getActivity().getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.transmission_line, container, false);
		// bindViews looks every view up from rootView, so rootView must be inflated first.
		bindViews();
		return rootView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// get checked id and text of selected button
		int checkedButtonId = group.getCheckedRadioButtonId();
		// The id returned here equals checkedId, since the group reports the button that was just
		// checked.
		RadioButton checkedRadioButton = (RadioButton) rootView.findViewById(checkedButtonId);
		String text = checkedRadioButton.getText().toString();
		// set calc label
		String message = calculateLabel + ": " + text;
		calcLabel.setText(message);
		// set label, input and spinner visibility
		switch(checkedId){
		// Calculate Transmit Power: will need Attenuation and Output power
		case R.id.rbTransTxPow:
			txPowLabel.setVisibility(View.GONE);
			attLabel.setVisibility(View.VISIBLE);
			attDbLabel.setVisibility(View.VISIBLE);
			outPowLabel.setVisibility(View.VISIBLE);
			
			txPowInput.setVisibility(View.GONE);
			attInput.setVisibility(View.VISIBLE);
			outPowInput.setVisibility(View.VISIBLE);
			// Focus decides which field the on-screen keypad writes into. It is set on the first
			// visible input of each mode.
			outPowInput.requestFocus();
			
			txPowSpinner.setVisibility(View.GONE);
			outPowSpinner.setVisibility(View.VISIBLE);
			updateKeyboardVisibility();
			// Switching mode clears inputs and results and resets both spinners to position 0, so
			// stale values from another mode never carry over.
			clearInputs();
			break;
			// Calculate Attenuation: will need Transmit Power and Output Power
		case R.id.rbTransAtt:
			txPowLabel.setVisibility(View.VISIBLE);
			attLabel.setVisibility(View.GONE);
			attDbLabel.setVisibility(View.GONE);
			outPowLabel.setVisibility(View.VISIBLE);
			
			txPowInput.setVisibility(View.VISIBLE);
			attInput.setVisibility(View.GONE);
			outPowInput.setVisibility(View.VISIBLE);
			txPowInput.requestFocus();
			
			txPowSpinner.setVisibility(View.VISIBLE);
			outPowSpinner.setVisibility(View.VISIBLE);
			updateKeyboardVisibility();
			clearInputs();
			break;
			// Calculate Output Power: will need Transmit Power and Attenuation
		case R.id.rbTransOutPow:
			txPowLabel.setVisibility(View.VISIBLE);
			attLabel.setVisibility(View.VISIBLE);
			attDbLabel.setVisibility(View.VISIBLE);
			outPowLabel.setVisibility(View.GONE);
			
			txPowInput.setVisibility(View.VISIBLE);
			attInput.setVisibility(View.VISIBLE);
			outPowInput.setVisibility(View.GONE);
			txPowInput.requestFocus();
			
			txPowSpinner.setVisibility(View.VISIBLE);
			outPowSpinner.setVisibility(View.GONE);
			updateKeyboardVisibility();
			clearInputs();
			break;
		}
		enterValuesHint.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View callingButton) {

		// check for system keyboard
		if(useDeviceKeyboard){
			// calculate and clear buttons
			switch (callingButton.getId()) { 
			case R.id.bBasicClear:
				clearInputs();
				break;
			case R.id.bBasicCalc:
				// calculate using correct method for selected radio button
				if (txPowRadio.isChecked()){
					calculateTxPower();
				}
				if (attRadio.isChecked()){
					calculateAttenuation();
				}
				if (outPowRadio.isChecked()){
					calculateOutputPower();
				}
				break;
			}
		}
		// check for On Screen Keyboard
		if(!useDeviceKeyboard){
			try{
				// get text from onscreen calculator buttons
				Button button = (Button) callingButton;
				String buttonText = button.getText().toString();
				// get focus temp and get text
				if (attInput.hasFocus()){focusedInput = attInput;}
				if (outPowInput.hasFocus()){focusedInput = outPowInput;}
				if (txPowInput.hasFocus()){focusedInput = txPowInput;}
				// If no field has had focus since the fragment was created, focusedInput is null.
				// The exception that follows is caught below and shown as a toast.
				Editable editable = focusedInput.getText();
				// check number input and valid decimal point
				if("0123456789.".contains(buttonText)){
					// A second "." is ignored when the field already holds one, so at most one
					// decimal point is entered.
					if(buttonText.equals(".") && editable.toString().contains(".")){
					}else{
						if("0123456789.".contains(buttonText)){focusedInput.append(buttonText);}
					}
				}
				// calculate clear and sign buttons
				switch (callingButton.getId()) { 
				case R.id.bNSKBSign:
					// This toggles a leading minus sign: "-5" becomes "5" and "5" becomes "-5". An
					// empty field or exactly "0" is left unchanged.
					String inputString = focusedInput.getText().toString();
					int stringLength = inputString.length();
					if(stringLength>0){
						try{
							// dont add negative sign if empty string or zero
							if(!inputString.equals("0")){
								if(inputString.charAt(0) == '-'){
									focusedInput.setText(inputString.subSequence(1, stringLength));
								}else{
									focusedInput.setText("-" + inputString);
								}
								// set selection to end of string
								focusedInput.setSelection(focusedInput.length());
							}
						}catch(IndexOutOfBoundsException e){}
					}
					break;
				case R.id.bNSKBClear:
					clearInputs();
					break;

				case R.id.bNSKBCalc:
					// calculate using correct method for selected radio button
					if (txPowRadio.isChecked()){
						calculateTxPower();
					}
					if (attRadio.isChecked()){
						calculateAttenuation();
					}
					if (outPowRadio.isChecked()){
						calculateOutputPower();
					}
					break;

				case R.id.bNSKBBack:
					// get cursor position and check for valid position
					int strPos = focusedInput.getSelectionStart();
					// check for valid position
					if ((editable != null) && (strPos > 0)){

						// This removes the character before the cursor and does nothing when the
						// cursor is at position 0. editable is the field's live text, so the
						// change shows at once.
						editable.delete(strPos - 1, strPos);  // delete one character

					}
					break;
				}
			} catch (Exception e) {
				// Any failure in keypad handling, mostly no field focused yet, ends here with this
				// message.
				Toast.makeText(context,
						getString(R.string.select_known_value),Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent touchEvent) {
		// Reports the touch as a click, because this listener consumes the event.
		view.performClick();
		switch(view.getId()){
		case R.id.etTransTxPow:
			// suppress the soft keyboard while handling the touch
			int tempTxInputType =txPowInput.getInputType();
			// Input type 0 keeps the soft keyboard from opening for this touch. Restoring the
			// saved type afterwards keeps the field's own input type.
			txPowInput.setInputType(InputType.TYPE_NULL);
			txPowInput.onTouchEvent(touchEvent);
			txPowInput.setInputType(tempTxInputType);
			// set focus
			txPowInput.requestFocus();
			// set cursor position to end of string
			txPowInput.setSelection(txPowInput.getText().length());
			break;
		case R.id.etTransOutPow:
			// suppress the soft keyboard while handling the touch
			int tempOutInputType =outPowInput.getInputType();
			outPowInput.setInputType(InputType.TYPE_NULL);
			outPowInput.onTouchEvent(touchEvent);
			outPowInput.setInputType(tempOutInputType);
			// set focus
			outPowInput.requestFocus();
			// set cursor position to end of string
			outPowInput.setSelection(outPowInput.getText().length());
			break;
		case R.id.etTransAtt:
			// suppress the soft keyboard while handling the touch
			int tempAttInputType =attInput.getInputType();
			attInput.setInputType(InputType.TYPE_NULL);
			attInput.onTouchEvent(touchEvent);
			attInput.setInputType(tempAttInputType);
			// set focus
			attInput.requestFocus();
			// set cursor position to end of string
			attInput.setSelection(attInput.getText().length());
			break;
		}
		// The touch is consumed here. The field sees it only through the explicit onTouchEvent
		// call above.
		return true;
	}
}
