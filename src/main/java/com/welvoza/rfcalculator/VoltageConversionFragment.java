/*
 * Converts a voltage level between volts, dBV, dBuV and dBu. Picking a source unit in one radio
 * group hides the same unit in the target group and resets the form. Picking a target reveals the
 * input field, the volt-prefix spinner when the source is volts, and either the Calculate/Clear
 * buttons or an in-app number keypad, chosen once from a stored preference. onClick then runs the
 * one conversion method matching the checked pair. That method parses the text, computes through
 * shared scratch fields and writes name, value and unit into the answer row.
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

public class VoltageConversionFragment extends android.support.v4.app.Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	private Context context; 
	private View rootView;
	private RadioButton rbFromVolt, rbFromDbuv, rbFromDbu, rbFromDbv, rbToVolt, rbToDbv, rbToDbuv, rbToDbu;
	private TextView selectionLabel, toLabel, enterValueLabel, knownLabel, answerNameLabel, answerValueLabel, answerSymbolLabel;
	private EditText knownValueInput;
	private Spinner voltageSpinner;
	private Button calcButton, clearButton;
	private RadioGroup fromGroup, toGroup;
	private DecimalFormat decimalFormat;
	/**
	 * Scratch values shared by the conversion methods; each method overwrites the ones it uses,
	 * and unitFactor is refreshed only by the three volt-source conversions.
	 */
	private double dbuv, volts, dbu, dbv, unitFactor;
	private String formattedResult, knownValueText, resultLabelText, selectionText;
	private String fromUnit, rmsText, enterValueMessage, toUnit;
	private PrefixScale voltageUnit;
	private TableLayout keypad;
	private SiPrefixedValue rmsResult;
	/**
	 * Read once in initViews; it decides which branch of onClick runs, whether onTouch is attached
	 * and which buttons updateKeypadVisibility shows.
	 */
	private boolean useDeviceKeyboard;
	private TableRow answerRow;
	private int activatedBackground, defaultBackground;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView= inflater.inflate(R.layout.conversion_voltage, container, false);
        
        initViews();
        
		return rootView;
    }
	
	private void initViews() {
		context = getActivity();
		// get device keyboard preference
		SharedPreferences prefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// Defaults to true, so the device keyboard is used until the preference is stored as
		// false.
		useDeviceKeyboard = prefs.getBoolean("useDeviceKeyboard",true);
		
		fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConVoltFrom);
		fromGroup.setOnCheckedChangeListener(this);
		
		toGroup = (RadioGroup) rootView.findViewById(R.id.rgConVoltTo);
		toGroup.setOnCheckedChangeListener(this);
		
		rbFromVolt = (RadioButton) rootView.findViewById(R.id.rbConVoltFromVolt);
		rbFromDbuv = (RadioButton) rootView.findViewById(R.id.rbConVoltFromDbuv);
		rbFromDbu = (RadioButton) rootView.findViewById(R.id.rbConVoltFromDbu);
		rbFromDbv = (RadioButton) rootView.findViewById(R.id.rbConVoltFromDbv);
		
		rbToVolt = (RadioButton) rootView.findViewById(R.id.rbConVoltToVolt);
		rbToDbv = (RadioButton) rootView.findViewById(R.id.rbConVoltToDbv);
		rbToDbuv = (RadioButton) rootView.findViewById(R.id.rbConVoltToDbuv);
		
		rbToDbu = (RadioButton) rootView.findViewById(R.id.rbConVoltToDbu);
		
		selectionLabel = (TextView) rootView.findViewById(R.id.tvConVoltSelection);
		toLabel = (TextView) rootView.findViewById(R.id.tvConVoltTo);
		
		enterValueLabel = (TextView) rootView.findViewById(R.id.tvConVoltEntVal);
		knownLabel = (TextView) rootView.findViewById(R.id.tvConVoltKnown);
		answerNameLabel = (TextView) rootView.findViewById(R.id.tvConVoltAnsName);
		answerValueLabel = (TextView) rootView.findViewById(R.id.tvConVoltAnsValue);
		answerSymbolLabel = (TextView) rootView.findViewById(R.id.tvConVoltAnsSymbol);
		
		knownValueInput = (EditText) rootView.findViewById(R.id.etConVoltKnown);
		// set input listener if app using inbuilt keyboard
		if(!useDeviceKeyboard) {knownValueInput.setOnTouchListener(this);}
		
		voltageSpinner = (Spinner) rootView.findViewById(R.id.spConVoltVolt);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.volt));
		adapter.setDropDownViewResource(R.layout.spinner_list_item);
		// Position 8 is the starting unit; clearInputs resets to the same index, so both must
		// change together.
		voltageSpinner.setAdapter(adapter);
		// set default unit selection
		voltageSpinner.setSelection(8);
		
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		
		
		
		Button bNSKBCalc  = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button bNSKBClear = (Button) rootView.findViewById(R.id.bNSKBClear);
		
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
		
		Button bDot =  (Button) rootView.findViewById(R.id.bNSKBDot);
		Button bBack =  (Button) rootView.findViewById(R.id.bNSKBBack);
		Button bSign =  (Button) rootView.findViewById(R.id.bNSKBSign);
		
		
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		
		bNSKBCalc.setOnClickListener(this); bNSKBClear.setOnClickListener(this);
		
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
		
		
		selectionText = getString(R.string.selection);
		enterValueMessage = getString(R.string.enter_value);
		
		// The pattern gives at most four decimal places with no forced leading zero, so 0.5 shows
		// as .5 and 117.78151 as 117.7815.
		decimalFormat = new DecimalFormat("##.####");
		
		keypad = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// The keypad starts hidden and is shown only by updateKeypadVisibility after a target unit
		// is chosen.
		keypad.setVisibility(View.GONE);
		
		answerRow = (TableRow) rootView.findViewById(R.id.trAnsConVolt);
		// set activated background drawable
		activatedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		// Resource id 0 makes setBackgroundResource remove the background, which is how the answer
		// row is un-highlighted.
		defaultBackground = 0;
	}

	/**
	 * Called for both groups: the two checks below use group.equals so only the matching side's
	 * unit text is updated, and the switch then acts only on source-button ids, since no target id
	 * matches its cases.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId){
		
		// check if something is selected in the group that fired the change listener
		int from = group.getCheckedRadioButtonId();
		// The -1 guard skips a group with nothing checked, where there would be no button to read
		// the unit text from.
		if (from != -1 && group.equals(fromGroup)){
			fromUnit = ((RadioButton)rootView.findViewById(from)).getText().toString();
			selectionLabel.setText(selectionText+": "+fromUnit+" -");
		}
		// and to group
		int to = group.getCheckedRadioButtonId();
		// Only a target choice completes the pair, so only this branch sets the known-value label
		// and reveals the input views; fromUnit is whatever the source group last set.
		if (to != -1 && group.equals(toGroup)){
			toUnit = ((RadioButton)rootView.findViewById(to)).getText().toString();
			selectionLabel.setText(selectionText+": "+fromUnit+" - "+toUnit);
			knownLabel.setText(fromUnit +" =");
			showInputViews();
		}

		
		// Check to see which Radio Button has been clicked and then show / hide buttons
		// The to-button with the same unit as the from-unit is hidden, so the twelve calc pairs
		// cover every visible combination. Choosing a from-unit also clears any earlier to-choice.
		switch(checkedId){
		
		case R.id.rbConVoltFromVolt:
			rbToVolt.setVisibility(View.INVISIBLE);
			rbToDbv.setVisibility(View.VISIBLE);
			rbToDbuv.setVisibility(View.VISIBLE);
			rbToDbu.setVisibility(View.VISIBLE);
			// resetSelections does not touch selectionLabel, so the text set above keeps its
			// trailing dash until a target is picked.
			resetSelections();
			break;
		case R.id.rbConVoltFromDbv:
			rbToVolt.setVisibility(View.VISIBLE);
			rbToDbv.setVisibility(View.INVISIBLE);
			rbToDbuv.setVisibility(View.VISIBLE);
			rbToDbu.setVisibility(View.VISIBLE);
			resetSelections();
			break;
		case R.id.rbConVoltFromDbuv:
			rbToVolt.setVisibility(View.VISIBLE);
			rbToDbv.setVisibility(View.VISIBLE);
			rbToDbuv.setVisibility(View.INVISIBLE);
			rbToDbu.setVisibility(View.VISIBLE);
			resetSelections();
			break;
		case R.id.rbConVoltFromDbu:
			rbToVolt.setVisibility(View.VISIBLE);
			rbToDbv.setVisibility(View.VISIBLE);
			rbToDbuv.setVisibility(View.VISIBLE);
			rbToDbu.setVisibility(View.INVISIBLE);
			resetSelections();
			break;
		}
	}
	
	
	
	public void onClick(View v){
		
		// click listeners for device keyboard
		if(useDeviceKeyboard) {	
			// Only the two basic buttons are handled in this mode; any other id, such as a keypad
			// key, is ignored.
			switch(v.getId()){
			
			case R.id.bBasicClear: clearInputs();
				break;
			case R.id.bBasicCalc:
				// Each group allows one checked button, so at most one of these twelve pairs
				// matches; with either group empty none runs and nothing is shown.
				if(rbFromVolt.isChecked() &&  rbToDbuv.isChecked()) voltsToDbuv();
				if(rbFromVolt.isChecked() &&  rbToDbv.isChecked()) voltsToDbv();
				if(rbFromVolt.isChecked() &&  rbToDbu.isChecked()) voltsToDbu();
				if(rbFromDbv.isChecked() &&  rbToVolt.isChecked()) dbvToVolts();
				if(rbFromDbv.isChecked() &&  rbToDbuv.isChecked()) dbvToDbuv();
				if(rbFromDbv.isChecked() &&  rbToDbu.isChecked()) dbvToDbu();
				if(rbFromDbuv.isChecked() &&  rbToVolt.isChecked()) dbuvToVolts();
				if(rbFromDbuv.isChecked() &&  rbToDbv.isChecked()) dbuvToDbv();
				if(rbFromDbuv.isChecked() &&  rbToDbu.isChecked()) dbuvToDbu();
				if(rbFromDbu.isChecked() &&  rbToVolt.isChecked()) dbuToVolts();
				if(rbFromDbu.isChecked() &&  rbToDbv.isChecked()) dbuToDbv();
				if(rbFromDbu.isChecked() &&  rbToDbuv.isChecked()) dbuToDbuv();
				
				break;
			}
		}
		
		// click listeners for the no software keyboard
		if(!useDeviceKeyboard) {	    
		    // Any exception thrown while handling a keypad press, for instance a view that is not
		    // a Button reaching the cast below, ends in the select-known-value toast.
		    try {
		    	
			    // read cursor position and pressed key
			    int cursor = knownValueInput.getSelectionStart();
			    String pressed = ((Button)v).getText().toString();
			    String initialInput = knownValueInput.getText().toString();
			    Editable editableKnown = knownValueInput.getText();
				// Digits and the dot are appended at the end of the text, not at the cursor; a dot
				// pressed when one is already present is refused with a short toast instead.
				if ("0123456789.".contains(pressed)){
					if (pressed.equals(".") && editableKnown.toString().contains(".")) {
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();	
					}
					else if("0123456789.".contains(pressed)){
						knownValueInput.append(pressed);
					}
				}
				
			    switch(v.getId()){
			    case R.id.bNSKBSign: 
			    	// Sign toggles a leading minus: 12 becomes -12 and -12 becomes 12; empty text
			    	// and a lone 0 are left unchanged, and after a change the cursor moves to the
			    	// end.
			    	int length = initialInput.length();
			    	if(length > 0) {
			    		try {
				    		if(!initialInput.equals("0")) {
				    		if(initialInput.charAt(0) == '-') { knownValueInput.setText(initialInput.subSequence(1, length)); }
				    		else {
				    		String negatedInput = '-' + initialInput;
				    		knownValueInput.setText(negatedInput);
				    		}
				    		knownValueInput.setSelection(knownValueInput.length());
				    		}
			    		} catch (IndexOutOfBoundsException e) {
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
			    		}
			    	break;
			    case R.id.bNSKBClear: clearInputs();
			    	break;
			    // Deletes the single character left of the cursor; at position 0 or with no
			    // selection nothing is removed. Example: 123 with the cursor at 2 becomes 13.
			    case R.id.bNSKBBack: if(editableKnown != null) { if (cursor > 0) { editableKnown.delete(cursor-1,cursor); } }
			    	break;
			    case R.id.bNSKBCalc:
			    	if(rbFromVolt.isChecked() &&  rbToDbuv.isChecked()) voltsToDbuv();
					if(rbFromVolt.isChecked() &&  rbToDbv.isChecked()) voltsToDbv();
					if(rbFromVolt.isChecked() &&  rbToDbu.isChecked()) voltsToDbu();
					if(rbFromDbv.isChecked() &&  rbToVolt.isChecked()) dbvToVolts();
					if(rbFromDbv.isChecked() &&  rbToDbuv.isChecked()) dbvToDbuv();
					if(rbFromDbv.isChecked() &&  rbToDbu.isChecked()) dbvToDbu();
					if(rbFromDbuv.isChecked() &&  rbToVolt.isChecked()) dbuvToVolts();
					if(rbFromDbuv.isChecked() &&  rbToDbv.isChecked()) dbuvToDbv();
					if(rbFromDbuv.isChecked() &&  rbToDbu.isChecked()) dbuvToDbu();
					if(rbFromDbu.isChecked() &&  rbToVolt.isChecked()) dbuToVolts();
					if(rbFromDbu.isChecked() &&  rbToDbv.isChecked()) dbuToDbv();
					if(rbFromDbu.isChecked() &&  rbToDbuv.isChecked()) dbuToDbuv();
			    	break;
			    }
			    
		    } catch (Exception e) {
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
		    }
	    }
		
	}
	
	// dBuV to volts	
	private void dbuvToVolts() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbuv = Double.parseDouble(knownValueText);
			// Subtracting 120 dB moves from the 1 µV reference to 1 V before exponentiating: 120
			// dBuV gives 10^0 = 1 V and 60 dBuV gives 10^-3 V. Volt results go through
			// SiPrefixedValue, whose prefix is placed before V rms.
			volts = Math.pow(10, (dbuv -120) / 20);
			rmsResult = new SiPrefixedValue(volts);
			resultLabelText = knownValueText +" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(rmsResult.getSignedValue());
			rmsText = rmsResult.getPrefix()+"V rms";
			answerSymbolLabel.setText(rmsText);
			setResultBackground();
		} catch (NumberFormatException e1) {
			// Empty or non-numeric text fails parseDouble and lands here before any label is
			// written, so the previous answer stays on screen.
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
		
	}
	// volts to dBuV
	private void voltsToDbuv(){
		try {
			// The typed number is scaled by the multiplier PrefixScale takes from the spinner's
			// selection before the logarithm is applied.
			voltageUnit = new PrefixScale(voltageSpinner);
			unitFactor = voltageUnit.getScaleFactor();
			knownValueText = knownValueInput.getText().toString();
			volts = Double.parseDouble(knownValueText);
			// With a factor of 1, an input of 1 gives 20*log10(1)+120 = 120 dBuV. Zero makes log10
			// return negative infinity and a negative input gives NaN; neither throws, so both are
			// formatted into the answer.
			dbuv = ( 20.0 * Math.log10(volts * unitFactor))+120.0;
			formattedResult = decimalFormat.format(dbuv);
			// Volt-source results name the spinner's selected unit rather than fromUnit, so the
			// chosen prefix appears in the label.
			resultLabelText = knownValueText +" "+ voltageSpinner.getSelectedItem().toString()+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// dBV to volts
	private void dbvToVolts() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbv = Double.parseDouble(knownValueText);
			// dBV is referenced to 1 V: 0 dBV gives 10^0 = 1 V and 20 dBV gives 10 V.
			volts = Math.pow(10, (dbv / 20));
			rmsResult = new SiPrefixedValue(volts);
			resultLabelText = knownValueText +" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(rmsResult.getSignedValue());
			rmsText = rmsResult.getPrefix()+"V rms";
			answerSymbolLabel.setText(rmsText);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// volts to dBV	
	private void voltsToDbv() {
		try {
			voltageUnit = new PrefixScale(voltageSpinner);
			unitFactor = voltageUnit.getScaleFactor();
			knownValueText = knownValueInput.getText().toString();
			volts = Double.parseDouble(knownValueText);
			// Same scaling as voltsToDbuv without the 120 dB offset: a scaled value of 10 gives 20
			// dBV.
			dbv = 20.0 * Math.log10(volts * unitFactor);
			formattedResult = decimalFormat.format(dbv);
			resultLabelText = knownValueText +" "+ voltageSpinner.getSelectedItem().toString()+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	// dBV to dBuV	
	private void dbvToDbuv() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbv = Double.parseDouble(knownValueText);
			// The two decibel scales differ only in reference, 1 V against 1 µV, a fixed 120 dB
			// apart: 0 dBV is 120 dBuV.
			dbuv = dbv + 120.0;
			formattedResult = decimalFormat.format(dbuv);
			resultLabelText = knownValueText +" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// dBuV to dBV
	private void dbuvToDbv() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbuv = Double.parseDouble(knownValueText);
			// Inverse of dbvToDbuv: 60 dBuV gives -60 dBV.
			dbv = dbuv - 120.0;
			formattedResult = decimalFormat.format(dbv);
			resultLabelText = knownValueText +" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// dBu to volts
	private void dbuToVolts() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbu = Double.parseDouble(knownValueText);
			// The code takes sqrt(0.6) V, about 0.7746 V, as the 0 dBu level, so 0 dBu gives
			// 0.7746 V and 20 dBu about 7.746 V.
			volts = Math.sqrt(0.6) * Math.pow(10,(dbu/20.0));
			rmsResult = new SiPrefixedValue(volts);
			resultLabelText = knownValueText+" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(rmsResult.getSignedValue());
			rmsText = rmsResult.getPrefix()+"V rms";
			answerSymbolLabel.setText(rmsText);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// dBu to dBV	
	private void dbuToDbv() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbu = Double.parseDouble(knownValueText);
			volts = Math.sqrt(0.6) * Math.pow(10,(dbu/20.0));
			// Goes through volts: 0 dBu gives 20*log10(0.7746), about -2.2185 dBV.
			dbv = 20.0 * Math.log10(volts);
			formattedResult = decimalFormat.format(dbv);
			resultLabelText = knownValueText+" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// dBu to dBuV
	private void dbuToDbuv() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbu = Double.parseDouble(knownValueText);
			volts = Math.sqrt(0.6) * Math.pow(10,(dbu/20.0));
			// 0 dBu gives -2.2185 + 120, shown as 117.7815 dBuV after four-place formatting.
			dbuv = 20.0 * Math.log10(volts)+120.0;
			formattedResult = decimalFormat.format(dbuv);
			resultLabelText = knownValueText+" "+fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();	
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// volts to dBu
	private void voltsToDbu() {
		try {
			voltageUnit = new PrefixScale(voltageSpinner);
			unitFactor = voltageUnit.getScaleFactor();
			knownValueText = knownValueInput.getText().toString();
			volts = Double.parseDouble(knownValueText);
			// Dividing by sqrt(0.6) references the result to 0 dBu: a scaled value of 1 V gives
			// 20*log10(1/0.7746), about 2.2185 dBu.
			dbu = 20 * Math.log10((volts * unitFactor)/Math.sqrt(0.6));
			formattedResult = decimalFormat.format(dbu);
			resultLabelText = knownValueText +" "+ voltageSpinner.getSelectedItem().toString()+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	// dBV to dBu
	private void dbvToDbu() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbv = Double.parseDouble(knownValueText);
			volts = Math.pow(10, dbv/20);
			// 0 dBV is 1 V, giving about 2.2185 dBu; this is the inverse of dbuToDbv.
			dbu = 20.0 * Math.log10(volts/Math.sqrt(0.6));
			formattedResult = decimalFormat.format(dbu);
			resultLabelText = knownValueText +" "+ fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	// dBuV to dBu
	private void dbuvToDbu() {
		try {
			knownValueText = knownValueInput.getText().toString();
			dbuv = Double.parseDouble(knownValueText);
			// 120 dBuV is 1 V, which converts to about 2.2185 dBu.
			volts = Math.pow(10, (dbuv-120)/20);
			dbu = 20 * Math.log10(volts/Math.sqrt(0.6));
			formattedResult = decimalFormat.format(dbu);
			resultLabelText = knownValueText +" "+ fromUnit+" =";
			answerNameLabel.setText(resultLabelText);
			answerValueLabel.setText(formattedResult);
			answerSymbolLabel.setText(toUnit);
			setResultBackground();
		} catch (NumberFormatException e1) {
			Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}
	// return all inputs to default state
	private void clearInputs(){
		// Resets only the typed value, the answer row and the spinner; radio selections and label
		// texts are kept.
		knownValueInput.setText("");
		answerNameLabel.setText("");
		answerValueLabel.setText("");
		answerSymbolLabel.setText("");
		answerRow.setBackgroundResource(defaultBackground);
		voltageSpinner.setSelection(8);
	}
	// show either the device keyboard buttons or the number keypad
	private void updateKeypadVisibility(){
		// The two modes are exclusive: either the keypad or the Calculate/Clear pair ends up
		// visible, never both.
		if(useDeviceKeyboard) { 
			keypad.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
			if (!useDeviceKeyboard){
				keypad.setVisibility(View.VISIBLE);
				calcButton.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
			}
	}
	// hide both keyboards
	private void hideKeypadViews(){
		// Used while no target unit is picked, so neither calculation route is on screen before a
		// pair exists.
		keypad.setVisibility(View.GONE);
		calcButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
	}
	private void setResultBackground() {
		// The highlight marks a row holding a fresh result; clearInputs and showInputViews restore
		// defaultBackground.
		answerRow.setBackgroundResource(activatedBackground);
	}
	// display input when selections are made
	private void showInputViews(){
		
		knownLabel.setVisibility(View.VISIBLE);
		enterValueLabel.setVisibility(View.VISIBLE);
		knownValueInput.setVisibility(View.VISIBLE);
		// set focus to voltage input field
		knownValueInput.requestFocus();
		 // show either software or device keyboard
		updateKeypadVisibility();
		// Any earlier answer is blanked when a new target is chosen, so an old result does not
		// remain under the new pair.
		answerNameLabel.setText("");
		answerValueLabel.setText("");
		answerSymbolLabel.setText("");
		answerRow.setBackgroundResource(defaultBackground);
		// The prefix spinner matters only to the three volt-source conversions, so it is shown
		// only then.
		if(rbFromVolt.isChecked()) { voltageSpinner.setVisibility(View.VISIBLE); }
		else voltageSpinner.setVisibility(View.GONE);
	}
	
	private void resetSelections(){
		
		// Returns the form to its state before a target is picked: input views and keyboards
		// hidden, the to-label shown, values cleared.
		enterValueLabel.setVisibility(View.GONE);
		toLabel.setVisibility(View.VISIBLE);
		knownLabel.setVisibility(View.GONE);
		knownValueInput.setVisibility(View.GONE);
		voltageSpinner.setVisibility(View.GONE);
		// hide both keyboards
		hideKeypadViews();
		clearInputs();
		
		// The listener is detached around clearCheck so clearing the target group does not call
		// onCheckedChanged again, then reattached for the next pick.
		toGroup.setOnCheckedChangeListener(null);
		toGroup.clearCheck();
		toGroup.setOnCheckedChangeListener(this);
	}
	// method to stop default keyboard showing when selecting knownValueInput
	public boolean onTouch(View v, MotionEvent event) {
		// Only attached in keypad mode. Swapping the input type to TYPE_NULL while the touch is
		// delivered lets the field take focus without the system keyboard opening, then the saved
		// type is restored and the cursor is put at the end, where keypad digits are appended.
		int inType = knownValueInput.getInputType();
		knownValueInput.setInputType(InputType.TYPE_NULL);
		knownValueInput.onTouchEvent(event);
		knownValueInput.setInputType(inType);
		knownValueInput.requestFocus();
		knownValueInput.setSelection(knownValueInput.getText().length());
		// Returning true stops the view from running its own onTouchEvent, which was already
		// called above with the swapped input type.
		return true;
	}

}
