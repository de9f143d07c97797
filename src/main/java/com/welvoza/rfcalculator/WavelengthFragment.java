/*
 * Converts between a frequency and a chosen fraction of its wavelength, using c = 2.99792458e8 in
 * both directions. Picking a calculation mode calls resetToWavelengthMode, which hides every input
 * and clears the fraction choice. Picking a fraction then shows the input for that mode and
 * recalculates if text is already present. The calculate buttons run calculateFromFrequency or
 * calculateFromWavelength; both call updateFraction first, and these shared fields are overwritten
 * on each run. When the stored "useDeviceKeyboard" preference is false, onTouch keeps the system
 * keyboard away and onClick edits whichever field has focus from an on-screen number pad.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class WavelengthFragment extends Fragment
implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
	private Context context;
	private View rootView;
	/**
	 * Last field that had focus when a pad key was pressed; stays null until one of the three
	 * inputs has focus during a key press.
	 */
	private EditText focusedInput;
	private boolean useDeviceKeyboard;
	private int highlightDrawable;
	private int clearBackground;
	private TextView calcModeLabel;
	private RadioGroup calcModeGroup;
	private TableLayout keyboardTable;	
	private RadioGroup wavelengthGroup;
	private RadioButton calcFreqRadio;
	private RadioButton calcWavelengthRadio;
	private RadioButton fullRadio;
	private RadioButton threeQuarterRadio;
	private RadioButton fiveEighthsRadio;
	private RadioButton quarterRadio;
	private RadioButton halfRadio;
	private RadioButton customRadio;
	private TextView waveMeasureLabel;
	private TableRow resultRow;
	private TableRow imperialRow;
	private TextView ansNameLabel;
	private TextView ansImpNameLabel;
	private TextView ansValueLabel;
	private TextView ansImpValueLabel;
	private TextView ansSymbolLabel;
	private TextView ansImpSymbolLabel;
	private TextView customWavelengthLabel;
	private EditText customInput;
	private TextView customSymbolLabel;
	private TextView freqLabel;
	private EditText freqInput;
	private Spinner freqUnitSpinner;
	private TextView wavelengthLabel;
	private Spinner wavelengthUnitSpinner;
	private EditText wavelengthInput;
	private Button calcButton;
	private Button clearButton;
	/**
	 * Results of the most recent calculation; each run overwrites them and nothing reads them
	 * afterwards.
	 */
	private double frequency;
	private double wavelength;
	private double speedOfLight = 2.99792458e8;
	/**
	 * Multiplier applied to speedOfLight in calculateFromWavelength, chosen by wavelength spinner
	 * position in updateUnitFactor; 0.0 until the first update.
	 */
	private double unitFactor;
	/**
	 * Fraction of a full wavelength, set by updateFraction from the checked radio button (1, 0.75,
	 * 0.625, 0.5, 0.25 or a custom value).
	 */
	private double wavelengthFraction;
	private String enterValueMessage;
	private String wavelengthName;
	private String wavelengthSymbol;
	private String halfName;
	private String quarterName;
	private String fiveEighthsName;
	private String threeQuarterName;
	private String calculateLabel;
	/**
	 * Text placed before the wavelength symbol in the result labels; empty for a full wavelength.
	 */
	private String fractionName;
	
	
	private void initViews() {
		context = getActivity();
		// The preference defaults to true, so the system keyboard is used unless
		// "useDeviceKeyboard" was saved as false.
		useDeviceKeyboard = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean("useDeviceKeyboard", true);
		ImageView wavelengthPhoto = (ImageView) rootView.findViewById(R.id.ivWavelength);
		wavelengthPhoto.setImageResource(R.drawable.wavelength);
		
		// Calculate mode labels
		calcModeLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCalculate);
		waveMeasureLabel = (TextView) rootView.findViewById(R.id.tvWaveMeasure);
		
		// Result output labels
		ansNameLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsName);
		ansImpNameLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpName);
		ansValueLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsValue);
		ansImpValueLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpValue);
		ansSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsSymbol);
		ansImpSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthAnsImpSymbol);
		customWavelengthLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCustom);
		customSymbolLabel = (TextView) rootView.findViewById(R.id.tvWavelengthCustomSymbol);
		
		// Input labels
		freqLabel = (TextView) rootView.findViewById(R.id.tvWaveFreq);
		wavelengthLabel = (TextView) rootView.findViewById(R.id.tvWavelengthWavelength);
		
		// Radio groups
		calcModeGroup = (RadioGroup) rootView.findViewById(R.id.rgWavelengthCalc);
		wavelengthGroup = (RadioGroup) rootView.findViewById(R.id.rgWavelengthWavelength);
		calcModeGroup.setOnCheckedChangeListener(this);
		wavelengthGroup.setOnCheckedChangeListener(this);
		
		// Radio buttons
		calcFreqRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthCalcFreq);
		calcWavelengthRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthCalcWavelength);
		fullRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthFull);
		threeQuarterRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthThreeQuarter);
		fiveEighthsRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthFiveEights);
		quarterRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthQuarter);
		halfRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthHalf);
		customRadio = (RadioButton) rootView.findViewById(R.id.rbWavelengthCustom);
		
		// Spinners
		freqUnitSpinner = (Spinner) rootView.findViewById(R.id.spWaveFreq);
		wavelengthUnitSpinner = (Spinner) rootView.findViewById(R.id.spWaveWavelength);
		
		// Input fields
		customInput = (EditText) rootView.findViewById(R.id.etWavelengthCustom);
		freqInput = (EditText) rootView.findViewById(R.id.etWaveFreq);
		wavelengthInput = (EditText) rootView.findViewById(R.id.etWavelengthWavelength);
		
		// Check for device or number signed keyboard
		if (!useDeviceKeyboard) {
			customInput.setOnTouchListener(this);
			freqInput.setOnTouchListener(this);
			wavelengthInput.setOnTouchListener(this);
		}	
		
		// Define value strings
		enterValueMessage = getString(R.string.enter_value);
		wavelengthName = getString(R.string.wavelength);
		wavelengthSymbol = getString(R.string.wavelength_symbol);
		halfName = getString(R.string.half);
		quarterName = getString(R.string.quarter);
		fiveEighthsName = getString(R.string.five_eight);
		threeQuarterName = getString(R.string.three_quarter);
		calculateLabel = getString(R.string.calculate);

		// Set RadioButton text
		String wavelengthText = wavelengthName + " (" + wavelengthSymbol + ")";
		calcWavelengthRadio.setText(wavelengthText);

		// Set unit spinner adapters
		ArrayAdapter<CharSequence> frequencyAdapter = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency_short));
		frequencyAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		freqUnitSpinner.setAdapter(frequencyAdapter);
		
		ArrayAdapter<CharSequence> wavelengthAdapter = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(R.array.wavelength_array));
		wavelengthAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		wavelengthUnitSpinner.setAdapter(wavelengthAdapter);
		
		// Set default unit selections
		freqUnitSpinner.setSelection(2);
		wavelengthUnitSpinner.setSelection(2);
		
		// Find buttons and set listeners
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);		
		Button calcNSKB = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button clearNSKB = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button zeroButton = (Button) rootView.findViewById(R.id.bNSKB0);
		Button oneButton = (Button) rootView.findViewById(R.id.bNSKB1);
		Button twoButton = (Button) rootView.findViewById(R.id.bNSKB2);
		Button threeButton = (Button) rootView.findViewById(R.id.bNSKB3);
		Button fourButton = (Button) rootView.findViewById(R.id.bNSKB4);
		Button fiveButton = (Button) rootView.findViewById(R.id.bNSKB5);
		Button sixButton = (Button) rootView.findViewById(R.id.bNSKB6);
		Button sevenButton = (Button) rootView.findViewById(R.id.bNSKB7);
		Button eightButton = (Button) rootView.findViewById(R.id.bNSKB8);
		Button nineButton = (Button) rootView.findViewById(R.id.bNSKB9);
		Button dotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button backButton = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button signButton = (Button) rootView.findViewById(R.id.bNSKBSign);
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		calcNSKB.setOnClickListener(this);
		clearNSKB.setOnClickListener(this);
		zeroButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sevenButton.setOnClickListener(this);
		eightButton.setOnClickListener(this);
		nineButton.setOnClickListener(this);
		dotButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		signButton.setOnClickListener(this);

		// Find keyboard and hide it
		keyboardTable = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// Starts hidden; updateKeyboardVisibility shows it only after a fraction radio is chosen
		// and only when the system keyboard is off.
		keyboardTable.setVisibility(View.GONE);
		
		// Result rows
		resultRow = (TableRow) rootView.findViewById(R.id.trAns);		
		imperialRow = (TableRow) rootView.findViewById(R.id.trAnsImp);
		highlightDrawable = R.drawable.apptheme_textfield_activated_holo_dark;
		// A resource id of 0 removes the row background, which is how the highlight gets cleared.
		clearBackground = 0;	//transparent
	}
	
	private void calculateFromFrequency() {
		try {
			// Update selected wavelength fraction
			updateFraction();
			
			// Get frequency unit scale
			PrefixScaleUp freqUnitFactor = new PrefixScaleUp(freqUnitSpinner);
			// Scale for the selected frequency unit, read from the spinner by PrefixScaleUp and
			// multiplied into the entered number below.
			double freqUnitScale = freqUnitFactor.getScaleFactor();
			
			// Get input values and calculate
			// If input is empty, clear results
			if (freqInput.getText().toString().equals("")) {
				resultRow.setBackgroundResource(clearBackground);
				ansNameLabel.setText("");
				ansImpNameLabel.setText("");
				ansValueLabel.setText("");
				ansImpValueLabel.setText("");
				ansSymbolLabel.setText("");
				ansImpSymbolLabel.setText("");
			}
			frequency = Double.parseDouble(freqInput.getText().toString());
			// Wavelength = c / (f × scale) × fraction. For example, input 100 with a scale of 1e6
			// and a quarter fraction gives 2.99792458e8 / 1e8 × 0.25 ≈ 0.7495.
			wavelength = (speedOfLight / (frequency * freqUnitScale)) * wavelengthFraction;	
			// DistanceDisplay supplies two value and unit pairs, one for the result row and one
			// for the imperial row.
			DistanceDisplay prettyWavelength = new DistanceDisplay(wavelength);
			
			// Display results
			ansNameLabel.setText(fractionName + wavelengthSymbol + " =");
			ansValueLabel.setText(prettyWavelength.getPrimaryValue());
			ansSymbolLabel.setText(prettyWavelength.getPrimaryUnit());
			ansImpNameLabel.setText(fractionName + wavelengthSymbol + " = ");
			ansImpValueLabel.setText(prettyWavelength.getSecondaryValue());
			ansImpSymbolLabel.setText(prettyWavelength.getSecondaryUnit());
			
			// Highlight results
			highlightResultRows();		
		}
		catch(NumberFormatException nfe) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	private void calculateFromWavelength() {
		// The unit factor and the fraction are both refreshed here, before the try, so each run
		// uses the spinner and radio states as they are now.
		updateUnitFactor();		
		updateFraction();
		try {
			// If input is empty, clear results
			if (wavelengthInput.getText().toString().equals("")) {
				resultRow.setBackgroundResource(clearBackground);
				ansNameLabel.setText("");
				ansValueLabel.setText("");
				ansSymbolLabel.setText("");				
			}
			wavelength = Double.parseDouble(wavelengthInput.getText().toString());
			// f = c × fraction × unitFactor / wavelength. For example, at spinner position 2
			// (factor 1) with a half fraction and input 2: 2.99792458e8 × 0.5 × 1 / 2 ≈ 7.4948e7,
			// which is then shown with an SI prefix plus "Hz".
			frequency = (speedOfLight * wavelengthFraction * unitFactor) / wavelength;
			SiPrefixedValue prettyFrequency = new SiPrefixedValue(frequency);
			
			ansNameLabel.setText("f =");
			ansValueLabel.setText(prettyFrequency.getSignedValue() + " ");
			ansSymbolLabel.setText(prettyFrequency.getPrefix() + "Hz");

			// Highlight result
			highlightResultRow();
		}
		catch(NumberFormatException nfe) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	private void updateUnitFactor() {
		// Positions 0 to 6 each set a fixed multiplier; any other position leaves the previous
		// value, which is 0 before the first match.
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 0) {
			unitFactor = Math.pow(10, 3);
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 1) {
			unitFactor = Math.pow(10, 2);
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 2) {
			unitFactor = 1;
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 3) {
			unitFactor = Math.pow(10, -3);
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 4) {
			unitFactor = 39.37007874015748;
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 5) {
			unitFactor = 3.280839895013123;
		}
		if (wavelengthUnitSpinner.getSelectedItemPosition() == 6) {
			unitFactor = 0.000621371192237334;
		}		
	}
	
	private void updateFraction() {
		// Get required wavelength fraction
		if (fullRadio.isChecked()) {
			wavelengthFraction = 1;
			fractionName = "";
		}
		if (threeQuarterRadio.isChecked()) {
			wavelengthFraction = 0.75;
			fractionName = threeQuarterName;
		}
		if (fiveEighthsRadio.isChecked()) {
			wavelengthFraction = 0.625;
			fractionName = fiveEighthsName;
		}
		if (quarterRadio.isChecked()) {
			wavelengthFraction = 0.25;
			fractionName = quarterName;
		}
		if (halfRadio.isChecked()) {
			wavelengthFraction = 0.5;
			fractionName = halfName;
		}
		if (customRadio.isChecked()) {
			try {
				// Invalid or empty custom text makes valueOf throw, and the catch resets the field
				// to "1". For example, "0.3" gives a fraction of 0.3 and the label text "0.3"
				// followed by the wavelength symbol.
				wavelengthFraction = Double.valueOf(customInput.getText().toString());
				fractionName = customInput.getText().toString();
			}
			catch (Exception e) {
				customInput.setText("1");
				wavelengthFraction = 1;
				fractionName = "";
			}
		}
	}
	
	/**
	 * Clears the custom fraction text too, so a later custom calculation falls into the reset-to-1
	 * path in updateFraction.
	 */
	private void clearInputs() {
		// Clear inputs and results
		freqInput.setText("");
		ansNameLabel.setText("");
		ansImpNameLabel.setText("");
		ansValueLabel.setText("");
		ansImpValueLabel.setText("");
		ansSymbolLabel.setText("");
		ansImpSymbolLabel.setText("");
		customInput.setText("");
		wavelengthInput.setText("");
		
		// Re-select default units
		freqUnitSpinner.setSelection(2);
		wavelengthUnitSpinner.setSelection(2);
		
		// Clear result highlight
		resultRow.setBackgroundResource(clearBackground);	
		imperialRow.setBackgroundResource(clearBackground);
	}

	private void updateKeyboardVisibility() {
		// Hide keyboard if using device keyboard
		if (useDeviceKeyboard) {
			keyboardTable.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}	
		
		// Display the number and signed number only keyboard
		if (!useDeviceKeyboard) {
			keyboardTable.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The inputs shown are the opposite of the mode: calculating frequency needs a wavelength
	 * input, and calculating wavelength needs a frequency input. Focus moves to the field that is
	 * shown, which onClick later uses as the target for pad keys.
	 */
	private void updateInputVisibility() {
		if (calcFreqRadio.isChecked()) {
			freqLabel.setVisibility(View.GONE);
			freqInput.setVisibility(View.GONE);
			freqUnitSpinner.setVisibility(View.GONE);
			wavelengthLabel.setVisibility(View.VISIBLE);
			wavelengthInput.setVisibility(View.VISIBLE);
			wavelengthInput.requestFocus();
			wavelengthUnitSpinner.setVisibility(View.VISIBLE);
		}	
		
		if (calcWavelengthRadio.isChecked()) {
			freqLabel.setVisibility(View.VISIBLE);
			freqInput.setVisibility(View.VISIBLE);
			freqInput.requestFocus();
			freqUnitSpinner.setVisibility(View.VISIBLE);
			wavelengthLabel.setVisibility(View.GONE);
			wavelengthInput.setVisibility(View.GONE);
			wavelengthUnitSpinner.setVisibility(View.GONE);
		}

		// Set keyboard visibility
		updateKeyboardVisibility();
	}	
		
	/**
	 * Used while no fraction is chosen, so neither calculation can be started from the pad or the
	 * basic buttons.
	 */
	private void hideKeyboardAndButtons() {
		keyboardTable.setVisibility(View.GONE);
		calcButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
	}
	
	private void highlightResultRow() {
		resultRow.setBackgroundResource(highlightDrawable);	
	}
	
	private void highlightResultRows() {
		resultRow.setBackgroundResource(highlightDrawable);	
		imperialRow.setBackgroundResource(highlightDrawable);		
	}
	
	/**
	 * Lets a fraction change recalculate at once when the relevant input already holds text,
	 * without needing another button press.
	 */
	private void calculateIfInputReady() {
		// Calculate if user has entered data
		if (calcWavelengthRadio.isChecked() && !freqInput.getText().toString().equals("")) {
			calculateFromFrequency();
		}	
		if (calcFreqRadio.isChecked() && !wavelengthInput.getText().toString().equals("")) {
			calculateFromWavelength();
		}
	}
	
	/**
	 * Called when the calculation mode changes; it returns the screen to the fraction choice with
	 * all inputs hidden and cleared.
	 */
	private void resetToWavelengthMode() {
		// Show wavelength options and hide inputs
		waveMeasureLabel.setVisibility(View.VISIBLE);
		waveMeasureLabel.setText(wavelengthName);
		fullRadio.setVisibility(View.VISIBLE);
		threeQuarterRadio.setVisibility(View.VISIBLE);
		fiveEighthsRadio.setVisibility(View.VISIBLE);
		quarterRadio.setVisibility(View.VISIBLE);
		halfRadio.setVisibility(View.VISIBLE);
		customRadio.setVisibility(View.VISIBLE);
		customWavelengthLabel.setVisibility(View.GONE);
		customInput.setVisibility(View.GONE);
		customSymbolLabel.setVisibility(View.GONE);
		freqLabel.setVisibility(View.GONE);
		freqInput.setVisibility(View.GONE);
		freqUnitSpinner.setVisibility(View.GONE);
		wavelengthLabel.setVisibility(View.GONE);
		wavelengthInput.setVisibility(View.GONE);
		wavelengthUnitSpinner.setVisibility(View.GONE);
		
		// Hide keyboard and buttons
		hideKeyboardAndButtons();
		
		// Clear wavelength group check without triggering the listener
		wavelengthGroup.setOnCheckedChangeListener(null);
		wavelengthGroup.clearCheck();
		wavelengthGroup.setOnCheckedChangeListener(this);
		
		// Clear input fields
		clearInputs();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wavelength, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Update the view after radio button state changes
		int selectedId = group.getCheckedRadioButtonId();


		// Wavelength group selection changes the display
		if (selectedId != -1 && group.equals(wavelengthGroup)) {
			String radioText = ((RadioButton)rootView.findViewById(selectedId)).getText().toString();
			String displayText = calculateLabel + ": " + radioText;
			waveMeasureLabel.setText(displayText);
		}

		// Calculate set changes the display and clears the results
		if (selectedId != -1 && group.equals(calcModeGroup)) {
			String radioText = ((RadioButton)rootView.findViewById(selectedId)).getText().toString();
			String displayText = calculateLabel + ": " + radioText;
			calcModeLabel.setText(displayText);
			// Runs after the label update; it clears the fraction choice, so inputs reappear only
			// once a fraction is picked again.
			resetToWavelengthMode();
		}		
		
		// If input is present update calculation
		switch (checkedId) {			
		case R.id.rbWavelengthFull:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.GONE);
			customInput.setVisibility(View.GONE);
			customSymbolLabel.setVisibility(View.GONE);
			calculateIfInputReady();
			break;
		case R.id.rbWavelengthThreeQuarter:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.GONE);
			customInput.setVisibility(View.GONE);
			customSymbolLabel.setVisibility(View.GONE);
			calculateIfInputReady();
			break;
		case R.id.rbWavelengthFiveEights:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.GONE);
			customInput.setVisibility(View.GONE);
			customSymbolLabel.setVisibility(View.GONE);
			calculateIfInputReady();
			break;
		case R.id.rbWavelengthQuarter:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.GONE);
			customInput.setVisibility(View.GONE);
			customSymbolLabel.setVisibility(View.GONE);
			calculateIfInputReady();
			break;
		case R.id.rbWavelengthHalf:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.GONE);
			customInput.setVisibility(View.GONE);
			customSymbolLabel.setVisibility(View.GONE);
			calculateIfInputReady();
			break;
		// The custom choice shows its fraction field but does not recalculate, because the
		// fraction usually has not been typed yet; the calculate button runs it.
		case R.id.rbWavelengthCustom:
			updateInputVisibility();
			customWavelengthLabel.setVisibility(View.VISIBLE);
			customInput.setVisibility(View.VISIBLE);
			customSymbolLabel.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// If clicked button is from device keyboard, calculate or clear inputs
		if (useDeviceKeyboard) {
			switch (view.getId()) {
			
			case R.id.bBasicCalc:
				if (calcWavelengthRadio.isChecked()) {
					calculateFromFrequency();
				}
				if (calcFreqRadio.isChecked()) {
					calculateFromWavelength();
				}
				break;
			case R.id.bBasicClear:
				clearInputs();
				break;
			}
		}
		
		// If clicked button is from custom keyboard, calculate or clear inputs
		if (!useDeviceKeyboard) {
			try {
				// Every view registered with this listener is a Button, so this cast holds for
				// both the basic buttons and the pad.
				Button button = (Button) view;
				String btnText;
				btnText = button.getText().toString();

			
				// Detect button pad presses and focused input
				if (freqInput.hasFocus()) {
					focusedInput = freqInput;
				}
				if (wavelengthInput.hasFocus()) {
					focusedInput = wavelengthInput;
				}
				if (customInput.hasFocus()) {
					focusedInput = customInput;
				}
			
				Editable editable = focusedInput.getText();
				// Digit and dot keys append their text. A second decimal point is ignored, so
				// "1.5" followed by "." stays "1.5".
				if ("0123456789.".contains(btnText)) {
					if (btnText.equals(".") && editable.toString().contains(".")) {
				    // already has a decimal point, do nothing
					}
					else {
						if ("0123456789.".contains(btnText)) {
							focusedInput.append(btnText);
						}
					}
				}
				switch (view.getId()) {
				case R.id.bNSKBCalc:
					if (calcWavelengthRadio.isChecked()) {
						calculateFromFrequency();
					}
					if (calcFreqRadio.isChecked()) {
						calculateFromWavelength();
					}
					break;
				case R.id.bNSKBClear:
					clearInputs();
					break;
				case R.id.bNSKBBack:
					// Deletes the character before the cursor; at position 0 nothing happens.
					int index = focusedInput.getSelectionStart();
					if (editable != null && index > 0) {
						editable.delete(index - 1, index);
					}
					break;
				case R.id.bNSKBSign:
					// Toggles a leading minus, so "12" becomes "-12" and then "12" again. "0" and
					// empty text are left unchanged, and the cursor is moved to the end
					// afterwards.
					String sign = focusedInput.getText().toString();
					int signLength = sign.length();
					if (signLength > 0) {
						try {
							if (!sign.equals("0")){
								if (sign.charAt(0) == '-') {
									focusedInput.setText(sign.subSequence(1, signLength));
								}
								else {
									focusedInput.setText("-" + sign);
								}
								focusedInput.setSelection(focusedInput.length());
							}
						} 
						catch(IndexOutOfBoundsException ioobe) {
							// Do nothing
						}
					}
					break;
				}				
			} 
			catch (Exception e) {
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
				}				
			}
		}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The click is reported so that click handling and accessibility still see the touch,
		// since the event is consumed below.
		view.performClick();
		// During touch events, suppress to the keyboard but allow selections
		switch(view.getId()) {
		case R.id.etWavelengthCustom:
			// While the input type is TYPE_NULL the field handles the touch for cursor and
			// selection without bringing up the system keyboard; the original type is restored
			// right after so the field keeps its input rules.
			int inType1 = customInput.getInputType(); // Backup the input type
			customInput.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
			customInput.onTouchEvent(motionEvent); 
			customInput.setInputType(inType1); // Restore input type
			customInput.requestFocus();
			customInput.setSelection(customInput.getText().length());	// put the cursor at the end
			break;
		case R.id.etWaveFreq:
			int inType2 = freqInput.getInputType(); // Backup the input type
			freqInput.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
			freqInput.onTouchEvent(motionEvent); 
			freqInput.setInputType(inType2); // Restore input type
			freqInput.requestFocus();
			freqInput.setSelection(freqInput.getText().length());	// put the cursor at the end
			break;
		case R.id.etWavelengthWavelength:
			int inType3 = wavelengthInput.getInputType(); // Backup the input type
			wavelengthInput.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
			wavelengthInput.onTouchEvent(motionEvent); 
			wavelengthInput.setInputType(inType3); // Restore input type
			wavelengthInput.requestFocus();
			wavelengthInput.setSelection(wavelengthInput.getText().length());	// put the cursor at the end
			break;	
		}
		// Returning true consumes the touch, so the EditText's normal touch handling, which would
		// open the keyboard, does not run again.
		return true;
	}
}
