/*
 * Converts a signal level between dBm, dBuV, dBuA and volts across a terminating impedance, inside
 * an Android support-library fragment. The user picks a source unit in one radio group, which
 * limits the target buttons in a second group and resets the screen. Picking a target then reveals
 * the matching entry field, the impedance field with its presets and spinner, and either basic
 * calculate and clear buttons or an on-screen number keypad. A stored preference, read once in
 * initViews, decides which of those input styles is used, and the touch and click handlers branch
 * on it. Calculate dispatches to one of eight calc methods by the checked pair; each parses the
 * fields, applies a logarithmic or square-root formula, and writes a header, value, unit and
 * impedance line to the answer rows before highlighting them. Results, unit labels and
 * intermediate numbers live in instance fields that these methods overwrite on every run.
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
 * The fragment is the listener for its own radio groups, buttons and entry-field touches, so each
 * handler below works out what to do from the view or group it receives.
 */
public class ConversionTerminatedFragment extends android.support.v4.app.Fragment
		implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Working numbers of the last calculation; each calc method assigns the ones it reads before
	 * using them, so a value left here only matters as the last result.
	 */
	private double level, voltage, dbuvLevel, dbuaLevel, impedanceFactor, zOhms;
	/**
	 * Entry-field text and resource strings; fromUnit and toUnit hold the labels of the checked
	 * radio buttons and are set only in onCheckedChanged, so a calc always shows the labels chosen
	 * last.
	 */
	private String dbmText, dbuvText, dbuaText, ohmSymbol, zText, zResultText, 
			enterAllFieldsMessage, selectionPrefix, fromUnit, toUnit, resultHeader, resultText;
	/**
	 * Reused by calcDbmToVolt and calcVoltToDbm to read a spinner's scale factor; the other calc
	 * methods build their own PrefixScale inline.
	 */
	private PrefixScale selector;
	/**
	 * A drawable id for highlighted answer rows and 0, which setBackgroundResource treats as
	 * removing the background.
	 */
	private int activatedBackground, resetBackground;

	private Spinner voltSpinner, zSpinner;
	private TextView ansNameText, ansValueText, ansSymbolText, ansZValueText, selectionText, 
			toLabel, enterValueLabel,
			dbmLabel, dbmSymbolLabel, voltLabel, dbuvLabel, dbuvSymbolLabel,
			dbuaLabel, dbuaSymbolLabel, zLabel;
	private EditText dbmEdit, voltEdit, dbuvEdit, dbuaEdit, zEdit;
	private TableRow ansRow, ansZRow;
	private Button basicCalcButton, basicClearButton;
	private TableLayout numberKeyboard;
	private DecimalFormat numberFormat;
	private RadioGroup fromGroup, toGroup, preImpedanceGroup;
	private RadioButton fromVoltButton, fromDbmButton, fromDbuvButton, fromDbuaButton,
			toDbuaButton, toDbmButton, toDbuvButton, toVoltButton, preRfButton;
	
	/**
	 * Read once in initViews; it decides whether touch listeners are attached, which branch of
	 * onClick runs and which controls updateKeyboardVisibility shows.
	 */
	private boolean useDeviceKeyboard;
	private Context context;
	/**
	 * The field the keypad writes into, picked from whichever entry field has focus when a keypad
	 * button is clicked; it keeps its earlier value when none has focus, and is null until a click
	 * first finds a focused field.
	 */
	private EditText currentEdit;
	
	/**
	 * Inflated layout that initViews and onCheckedChanged search for views; it must be assigned
	 * before initViews runs.
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment framework adds the returned view to the container, so inflating must not
		// attach it as well.
		rootView = inflater.inflate(R.layout.conversion_terminated, container, false);
		initViews(); 
		return rootView;
	}
	
	
	/**
	 * Instantiates user interface elements.
	 */
	private void initViews() {
		
		// Activity context used for adapters and keypad toasts; the calc methods use the
		// application context for their own toasts.
		context = getActivity();
		
		// Retrieve shared preference
		SharedPreferences settings = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// Defaults to the device keyboard when the preference was never saved; since this is the
		// only read, a later change takes effect only when the view is created again.
		useDeviceKeyboard = settings.getBoolean("useDeviceKeyboard", true);
	
		fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConTermFrom);
		fromGroup.setOnCheckedChangeListener(this);
		
		toGroup = (RadioGroup) rootView.findViewById(R.id.rgConTermTo);
		toGroup.setOnCheckedChangeListener(this);
		
		preImpedanceGroup = (RadioGroup) rootView.findViewById(R.id.rgConTermPreImpedance);
		preImpedanceGroup.setOnCheckedChangeListener(this);
		
		fromVoltButton = (RadioButton) rootView.findViewById(R.id.rbConTermFromVolt);
		fromDbmButton = (RadioButton) rootView.findViewById(R.id.rbConTermFromDbm);
		fromDbuvButton = (RadioButton) rootView.findViewById(R.id.rbConTermFromDbuv);
		fromDbuaButton = (RadioButton) rootView.findViewById(R.id.rbConTermFromDbua);
		
		toDbuaButton = (RadioButton) rootView.findViewById(R.id.rbConTermToDbua);
		toDbmButton = (RadioButton) rootView.findViewById(R.id.rbConTermToDbm);
		toDbuvButton = (RadioButton) rootView.findViewById(R.id.rbConTermToDbuv);
		toVoltButton = (RadioButton) rootView.findViewById(R.id.rbConTermToVolt);
		
		preRfButton = (RadioButton) rootView.findViewById(R.id.rbConTermPreRF);
		
		selectionText = (TextView) rootView.findViewById(R.id.tvConTermSelection);
		
		toLabel = (TextView) rootView.findViewById(R.id.tvConTermTo);
		enterValueLabel = (TextView) rootView.findViewById(R.id.tvConTermEntVal);		
		
		dbmLabel = (TextView) rootView.findViewById(R.id.tvConTermDbm);
		dbmSymbolLabel = (TextView) rootView.findViewById(R.id.tvConTermDbmSym);
		voltLabel = (TextView) rootView.findViewById(R.id.tvConTermVolt);
		dbuvLabel = (TextView) rootView.findViewById(R.id.tvConTermDbuv);
		dbuvSymbolLabel = (TextView) rootView.findViewById(R.id.tvConTermDbuvSym);
		dbuaLabel = (TextView) rootView.findViewById(R.id.tvConTermDbua);
		dbuaSymbolLabel = (TextView) rootView.findViewById(R.id.tvConTermDbuaSym);
		zLabel = (TextView) rootView.findViewById(R.id.tvConTermZ);
			
		ansNameText = (TextView) rootView.findViewById(R.id.tvConTermAnsName);
		ansValueText = (TextView) rootView.findViewById(R.id.tvConTermAnsValue);
		ansSymbolText = (TextView) rootView.findViewById(R.id.tvConTermAnsSymbol);
		ansZValueText = (TextView) rootView.findViewById(R.id.tvConTermAnsZValue);
		
		dbmEdit = (EditText) rootView.findViewById(R.id.etConTermDbm);
		voltEdit = (EditText) rootView.findViewById(R.id.etConTermVolt);
		zEdit = (EditText) rootView.findViewById(R.id.etConTermZ);
		dbuaEdit = (EditText) rootView.findViewById(R.id.etConTermDbua);
		dbuvEdit = (EditText) rootView.findViewById(R.id.etConTermDbuv);
		
		// Touch listeners exist only in keypad mode, where onTouch keeps the soft keyboard from
		// opening.
		if (useDeviceKeyboard == false) {
			dbmEdit.setOnTouchListener(this);
			voltEdit.setOnTouchListener(this);
			zEdit.setOnTouchListener(this);
			dbuaEdit.setOnTouchListener(this);
			dbuvEdit.setOnTouchListener(this);
		}
				
		voltSpinner = (Spinner) rootView.findViewById(R.id.spConTermVolt);
		zSpinner = (Spinner) rootView.findViewById(R.id.spConTermZ);
		
		// Each spinner lists a string-array resource; the volt spinner's selected entry also
		// becomes the unit in the Volt-to-dBm result header.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, getResources().getStringArray(R.array.volt));
		adapter.setDropDownViewResource(R.layout.spinner_list_item);
		voltSpinner.setAdapter(adapter);
		adapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_text_item, getResources()
				.getStringArray(R.array.ohm));
		adapter.setDropDownViewResource(R.layout.spinner_list_item);
		zSpinner.setAdapter(adapter);
		// Both spinners start at index 8, the same index that clearFields and the impedance
		// presets restore.
		voltSpinner.setSelection(8);
		zSpinner.setSelection(8);
		
		basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		
		Button keypadCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
				
		Button keypadClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);

		Button keypadDigit0 = (Button) rootView.findViewById(R.id.bNSKB0);
		Button keypadDigit1 = (Button) rootView.findViewById(R.id.bNSKB1);
		Button keypadDigit2 = (Button) rootView.findViewById(R.id.bNSKB2);
		Button keypadDigit3 = (Button) rootView.findViewById(R.id.bNSKB3);
		Button keypadDigit4 = (Button) rootView.findViewById(R.id.bNSKB4);
		Button keypadDigit5 = (Button) rootView.findViewById(R.id.bNSKB5);
		Button keypadDigit6 = (Button) rootView.findViewById(R.id.bNSKB6);
		Button keypadDigit7 = (Button) rootView.findViewById(R.id.bNSKB7);
		Button keypadDigit8 = (Button) rootView.findViewById(R.id.bNSKB8);
		Button keypadDigit9 = (Button) rootView.findViewById(R.id.bNSKB9);

		Button keypadDotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button keypadBackButton = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button keypadSignButton = (Button) rootView.findViewById(R.id.bNSKBSign);

		// Every button, basic or keypad, reports to onClick, which acts on it according to
		// useDeviceKeyboard and the button id.
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
		
		keypadCalcButton.setOnClickListener(this);
		keypadClearButton.setOnClickListener(this);
		keypadDigit0.setOnClickListener(this);
		keypadDigit1.setOnClickListener(this);
		keypadDigit2.setOnClickListener(this);
		keypadDigit3.setOnClickListener(this);
		keypadDigit4.setOnClickListener(this);
		keypadDigit5.setOnClickListener(this);
		keypadDigit6.setOnClickListener(this);
		keypadDigit7.setOnClickListener(this);
		keypadDigit8.setOnClickListener(this);
		keypadDigit9.setOnClickListener(this);
		keypadDotButton.setOnClickListener(this);
		keypadBackButton.setOnClickListener(this);
		keypadSignButton.setOnClickListener(this);
		
		// Resource strings are fetched once here and reused by onCheckedChanged and the calc
		// methods.
		selectionPrefix = getString(R.string.selection);
		enterAllFieldsMessage = getString(R.string.enter_all_fields);
		ohmSymbol = getString(R.string.ohm_symbol);

		// Rounds to at most four decimals, half-even by default, and keeps one zero before the
		// point. Example: 0.25 shows as "0.25", and 13.01029996 shows as "13.0103".
		numberFormat = new DecimalFormat("##.####");

		numberKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// The keypad starts hidden; only updateKeyboardVisibility shows it, after a target unit is
		// chosen.
		numberKeyboard.setVisibility(View.GONE);
		ansRow = (TableRow) rootView.findViewById(R.id.trAnsConTerm);
		ansZRow = (TableRow) rootView.findViewById(R.id.trAnsConTermZ);
				
		activatedBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		resetBackground = 0;
	}
	
	/**
	 * Event handler for radio button clicks.
	 * 
	 * @param group			the radio button's parent group
	 * @param checkedId	ID of the checked radio button
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Check which FROM units radio button is checked and obtain the unit label
		int selection = group.getCheckedRadioButtonId();
		// One listener serves all three groups, so each branch first checks which group fired;
		// selection is -1 when the group has no checked button, as right after clearCheck.
		if (selection != -1 && group.equals(fromGroup)) {
			RadioButton selectionButton = (RadioButton) rootView.findViewById(selection);
			// The unit label is the button's visible text, so changing the button strings also
			// changes the selection line and every result header.
			fromUnit = selectionButton.getText().toString();
			// The line ends with a dash until a target unit is chosen.
			selectionText.setText(selectionPrefix + ": " + fromUnit + " -");
		}
		
		// Check which TO units radio button is checked and obtain the unit label
		if (selection != -1 && group.equals(toGroup)) {
			RadioButton selectionButton = (RadioButton) rootView.findViewById(selection);
			toUnit = selectionButton.getText().toString();
			selectionText.setText(selectionPrefix + ": " + fromUnit + " - " + toUnit);
			// Choosing a target empties old answers and, through clearResults, brings back the
			// keypad or basic buttons that resetLayout hid.
			clearResults();
		}
		
		// Fill in the preset impedance for the selected RF, TV or audio button
		switch (checkedId) {
		// checkedId may come from any group, but only the three preset buttons match here, so
		// source and target changes fall through. Each preset also sets the impedance spinner back
		// to index 8, so the typed number is read with that spinner position.
		case R.id.rbConTermPreRF:
			zEdit.setText("50");
			zSpinner.setSelection(8);
			break;
		case R.id.rbConTermPreTV:
			zEdit.setText("75");
			zSpinner.setSelection(8);
			break;
		case R.id.rbConTermPreAudio:
			zEdit.setText("600");
			zSpinner.setSelection(8);
			break;
		}
		
		// Show or hide the relevant buttons and edit fields for the selected conversion
		switch (checkedId) {
		// The target buttons left visible for each source are exactly the pairs that the eight
		// blocks below and onClick handle, e.g. a dBuV source leaves only dBuA and dBm; INVISIBLE
		// keeps their place in the layout.
		case R.id.rbConTermFromDbm:
			toDbuaButton.setVisibility(View.VISIBLE);
			toDbmButton.setVisibility(View.INVISIBLE);
			toDbuvButton.setVisibility(View.VISIBLE);
			toVoltButton.setVisibility(View.VISIBLE);
			// resetLayout hides every field, clears entries and unchecks the target group, so a
			// new source always starts with no target selected.
			resetLayout();
			break;
		case R.id.rbConTermFromDbuv:
			toDbuaButton.setVisibility(View.VISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.INVISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			resetLayout();
			break;
		case R.id.rbConTermFromDbua:
			toDbuaButton.setVisibility(View.INVISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.VISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			resetLayout();
			break;
		case R.id.rbConTermFromVolt:
			toDbuaButton.setVisibility(View.INVISIBLE);
			toDbmButton.setVisibility(View.VISIBLE);
			toDbuvButton.setVisibility(View.INVISIBLE);
			toVoltButton.setVisibility(View.INVISIBLE);
			resetLayout();
			break;
		}
		
		// Switch on the dBm to Volt conversion
		if (fromDbmButton.isChecked() && toVoltButton.isChecked()) {
			// At most one of the eight blocks below matches, because each radio group has at most
			// one checked button; each shows the prompt, impedance presets, impedance field and
			// spinner plus the source unit's label and field, and hides the rest.
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.VISIBLE);
			// Focus decides which field the keypad writes into, so the source field takes it here.
			dbmEdit.requestFocus();
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.GONE);
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
				
		// Switch on the dBm to dBuV conversion
		if (fromDbmButton.isChecked() && toDbuvButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.VISIBLE);
			dbmEdit.requestFocus();
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.GONE);
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
		
		// Switch on the dBm to dBuA conversion
		if (fromDbmButton.isChecked() && toDbuaButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.VISIBLE);
			dbmSymbolLabel.setVisibility(View.VISIBLE);
			
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.VISIBLE);
			dbmEdit.requestFocus();
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.GONE);
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}

		// Switch on the dBuV to dBm conversion
		if (fromDbuvButton.isChecked() && toDbmButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			// With a dBuV source the dBm label and field are hidden, the dBuV pair is shown and
			// focus moves to dbuvEdit.
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.VISIBLE);
			dbuvSymbolLabel.setVisibility(View.VISIBLE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.GONE);
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.VISIBLE);
			dbuvEdit.requestFocus();
			dbuaEdit.setVisibility(View.GONE);
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
		
		// Switch on the dBuV to dBuA conversion
		if (fromDbuvButton.isChecked() && toDbuaButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.VISIBLE);
			dbuvSymbolLabel.setVisibility(View.VISIBLE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.GONE);
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.VISIBLE);
			dbuvEdit.requestFocus();
			dbuaEdit.setVisibility(View.GONE);
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
		
		// Switch on the dBuA to dBm conversion
		if (fromDbuaButton.isChecked() && toDbmButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			// The dBuA-source blocks differ from the dBuV ones only in which label and field are
			// shown and focused.
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.VISIBLE);
			dbuaSymbolLabel.setVisibility(View.VISIBLE);
			
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.GONE);
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.VISIBLE);
			dbuaEdit.requestFocus();
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
		
		// Switch on the dBuA to dBuV conversion
		if (fromDbuaButton.isChecked() && toDbuvButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.GONE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.VISIBLE);
			dbuaSymbolLabel.setVisibility(View.VISIBLE);
			
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.GONE);
			voltEdit.setVisibility(View.GONE);
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.VISIBLE);
			dbuaEdit.requestFocus();
			
			voltSpinner.setVisibility(View.GONE);
			zSpinner.setVisibility(View.VISIBLE);
		}
		
		// Switch on the Volt to dBm conversion
		if (fromVoltButton.isChecked() && toDbmButton.isChecked()) {
			enterValueLabel.setVisibility(View.VISIBLE);
			preImpedanceGroup.setVisibility(View.VISIBLE);
			zLabel.setVisibility(View.VISIBLE);
			// Voltage has no symbol label; the volt spinner, shown below, carries its unit
			// instead.
			dbmLabel.setVisibility(View.GONE);
			dbmSymbolLabel.setVisibility(View.GONE);
			voltLabel.setVisibility(View.VISIBLE);
			dbuvLabel.setVisibility(View.GONE);
			dbuvSymbolLabel.setVisibility(View.GONE);
			dbuaLabel.setVisibility(View.GONE);
			dbuaSymbolLabel.setVisibility(View.GONE);
			
			zEdit.setVisibility(View.VISIBLE);
			dbmEdit.setVisibility(View.GONE);
			voltEdit.setVisibility(View.VISIBLE);
			voltEdit.requestFocus();
			dbuvEdit.setVisibility(View.GONE);
			dbuaEdit.setVisibility(View.GONE);
			
			// This is the only block that shows the volt spinner, whose scale factor calcVoltToDbm
			// applies to the typed voltage.
			voltSpinner.setVisibility(View.VISIBLE);
			zSpinner.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Event handler for button clicks.
	 * 
	 * @param buttonView the clicked button
	 */
	@Override
	public void onClick(View buttonView) {
		
		// The two branches are exclusive: with the device keyboard only the basic calculate and
		// clear buttons act, while in keypad mode every button, digits included, goes through the
		// second branch.
		if (useDeviceKeyboard == true) {
			
			// Handle non-digit (non-numeric keypad) button clicks here
			switch (buttonView.getId()) {
			// With at most one checked button per group, no more than one calc method runs; a pair
			// that matches none of the tests runs nothing and shows nothing.
			case R.id.bBasicCalc:
				// Switch between conversions
				if (fromDbmButton.isChecked() && toVoltButton.isChecked())
					calcDbmToVolt();
				if (fromVoltButton.isChecked() && toDbmButton.isChecked())
					calcVoltToDbm();
				if (fromDbmButton.isChecked() && toDbuvButton.isChecked())
					calcDbmToDbuv();
				if (fromDbuvButton.isChecked() && toDbmButton.isChecked())
					calcDbuvToDbm();
				if (fromDbmButton.isChecked() && toDbuaButton.isChecked())
					calcDbmToDbua();
				if (fromDbuaButton.isChecked() && toDbmButton.isChecked())
					calcDbuaToDbm();
				if (fromDbuaButton.isChecked() && toDbuvButton.isChecked())
					calcDbuaToDbuv();
				if (fromDbuvButton.isChecked() && toDbuaButton.isChecked())
					calcDbuvToDbua();
				break;
			case R.id.bBasicClear:
				clearFields();
				break;
			default:
				break;
			}
		}

		if (useDeviceKeyboard == false) {
			
			// Handle all button clicks here
			try {
				// Digits and the dot are recognised by their button label rather than their id, so
				// every clicked button's label is read first.
				String inputString = ((Button) buttonView).getText().toString();

				// Only one view holds focus, so at most one of these assignments happens; with no
				// field focused currentEdit keeps the field from an earlier click, and if it is
				// still null the next line throws into the catch at the bottom.
				if (dbmEdit.hasFocus()) currentEdit = dbmEdit;
				if (dbuaEdit.hasFocus()) currentEdit = dbuaEdit;
				if (dbuvEdit.hasFocus()) currentEdit = dbuvEdit;
				if (voltEdit.hasFocus()) currentEdit = voltEdit;
				if (zEdit.hasFocus()) 	 currentEdit = zEdit;
				
				Editable editable = currentEdit.getText();
				
				// Only allow one decimal point and do not allow any non-numeric characters
				String numericRange = "0123456789.";
				// String.contains tests for a substring, so any label found inside the
				// digit-and-dot string counts as input; the sign, back, clear and calculate labels
				// must not be such substrings or they would also be appended. A second dot is
				// refused: "3.5" plus "." shows a toast and stays "3.5".
				if (numericRange.contains(inputString)) {
					if (inputString.equals(".") && (editable.toString().contains("."))) {
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					} else if (numericRange.contains(inputString)) {
						currentEdit.append(inputString);
					}
				}
				
				// This switch runs after the label check for every button; digit and dot ids have
				// no case and simply end here.
				switch (buttonView.getId()) {
				case R.id.bNSKBSign:
					// Negate the numeric value
					String textFieldEntry = currentEdit.getText().toString();
					char firstChar;
					int entryLength = textFieldEntry.length();
					
					// An empty field is left alone and a lone "0" is not negated; "12" becomes
					// "-12", and "-12" becomes "12" by dropping its first character.
					if (entryLength > 0) {
						try {
							if (!textFieldEntry.equals("0")) {
								firstChar = textFieldEntry.charAt(0);
								if (firstChar == '-') {
									currentEdit.setText(textFieldEntry.subSequence(1, entryLength));										
								} else {
									currentEdit.setText("-" + textFieldEntry);
								}
								
								// Reset cursor to right end of contents
								currentEdit.setSelection(currentEdit.length());
							}
						} catch (IndexOutOfBoundsException e) {
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.bNSKBClear:
					// Set the level text fields to empty
					clearFields();
					break;
				case R.id.bNSKBBack:
					// Remove the character before the cursor
					int startSelection = currentEdit.getSelectionStart();
					// getSelectionStart returns -1 when there is no cursor and 0 at the start of
					// the text; in both cases nothing is deleted.
					if (editable != null && startSelection > 0)
						editable.delete(startSelection-1, startSelection);
					break;
				case R.id.bNSKBCalc:
					// Switch between conversions
					if (fromDbmButton.isChecked() && toVoltButton.isChecked()) {
						calcDbmToVolt();
					}
					if (fromVoltButton.isChecked() && toDbmButton.isChecked()) {
						calcVoltToDbm();
					}
					if (fromDbmButton.isChecked() && toDbuvButton.isChecked()) {
						calcDbmToDbuv();
					}
					if (fromDbuvButton.isChecked() && toDbmButton.isChecked()) {
						calcDbuvToDbm();
					}
					if (fromDbmButton.isChecked() && toDbuaButton.isChecked()) {
						calcDbmToDbua();
					}
					if (fromDbuaButton.isChecked() && toDbmButton.isChecked()) {
						calcDbuaToDbm();
					}
					if (fromDbuaButton.isChecked() && toDbuvButton.isChecked()) {
						calcDbuaToDbuv();
					}
					if (fromDbuvButton.isChecked() && toDbuaButton.isChecked()) {
						calcDbuvToDbua();
					}
					break;
				}
			} catch (Exception e) {
				// Any other exception from this branch, such as a null currentEdit, ends here with
				// the select_known_value message.
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
  }
	
	
	/**
	 * Event handler for view touches.
	 * 
	 * @param view	the view that was touched
	 * @param event	the motion event of the touch
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
			// performClick keeps click and accessibility handling working for a view whose touches
			// this listener consumes.
			view.performClick();
			switch (view.getId()) {
			case R.id.etConTermZ:
				// Clearing the input type while the field processes the touch lets it take focus
				// and move its cursor without opening the soft keyboard; putting the saved type
				// back keeps the field's configured input type.
				int inType = zEdit.getInputType();       // Backup the input type
				zEdit.setInputType(InputType.TYPE_NULL); // Disable soft input
				zEdit.onTouchEvent(event);               // Let the field handle the touch
				zEdit.setInputType(inType);              // Restore input type
				zEdit.requestFocus();
				// Forcing the cursor to the end means the keypad's back key removes the last
				// character wherever the user tapped.
				zEdit.setSelection(zEdit.getText().length());
				break;
			// Same steps for each entry field; they run for every motion event of a gesture, not
			// only the first touch.
			case R.id.etConTermDbm:
				inType = dbmEdit.getInputType();       // Backup the input type
				dbmEdit.setInputType(InputType.TYPE_NULL); // Disable soft input
				dbmEdit.onTouchEvent(event);               // Let the field handle the touch
				dbmEdit.setInputType(inType);              // Restore input type
				dbmEdit.requestFocus();
				dbmEdit.setSelection(dbmEdit.getText().length());
				break;
			case R.id.etConTermVolt:
				inType = voltEdit.getInputType();       // Backup the input type
				voltEdit.setInputType(InputType.TYPE_NULL); // Disable soft input
				voltEdit.onTouchEvent(event);               // Let the field handle the touch
				voltEdit.setInputType(inType);              // Restore input type
				voltEdit.requestFocus();
				voltEdit.setSelection(voltEdit.getText().length());
				break;
			case R.id.etConTermDbuv:
				inType = dbuvEdit.getInputType();       // Backup the input type
				dbuvEdit.setInputType(InputType.TYPE_NULL); // Disable soft input
				dbuvEdit.onTouchEvent(event);               // Let the field handle the touch
				dbuvEdit.setInputType(inType);              // Restore input type
				dbuvEdit.requestFocus();
				dbuvEdit.setSelection(dbuvEdit.getText().length());
				break;
			case R.id.etConTermDbua:
				inType = dbuaEdit.getInputType();       // Backup the input type
				dbuaEdit.setInputType(InputType.TYPE_NULL); // Disable soft input
				dbuaEdit.onTouchEvent(event);               // Let the field handle the touch
				dbuaEdit.setInputType(inType);              // Restore input type
				dbuaEdit.requestFocus();
				dbuaEdit.setSelection(dbuaEdit.getText().length());
				break;
			}
			// Returning true stops the field's normal touch handling, which has already run once
			// through onTouchEvent above.
			return true; // Consume touch event
	}

	
	/**
	 * Converts dBm into Volts.
	 */
	private void calcDbmToVolt() {
		try {
			// The impedance in ohms is the typed number times the factor PrefixScale reads from
			// the impedance spinner.
			selector = new PrefixScale(zSpinner);
			impedanceFactor = selector.getScaleFactor();
			
			zText = zEdit.getText().toString();
			dbmText = dbmEdit.getText().toString();
			// Double.parseDouble throws NumberFormatException for an empty or non-numeric field,
			// which the catch turns into the enter-all-fields toast.
			zOhms = Double.parseDouble(zText);
			level = Double.parseDouble(dbmText);

			// dBm becomes watts as 10^(dBm/10)/1000, and V = sqrt(P·R). With a factor of 1 and 50
			// typed, 0 dBm gives sqrt(0.001 × 50) ≈ 0.2236 V; a negative impedance yields NaN
			// rather than an exception.
			voltage = (Math.sqrt((Math.pow(10.0, (level / 10.0)) / 1000.0) * (zOhms * impedanceFactor)));
			// Unlike the dB conversions, the voltage does not go through numberFormat;
			// SiPrefixedValue supplies the displayed number and the prefix joined to "V".
			SiPrefixedValue siValue = new SiPrefixedValue(voltage);
			
			// The header repeats the raw typed text, not the parsed number, so "0.50" stays
			// "0.50".
			resultHeader = dbmText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(siValue.getSignedValue());
			String unitText = siValue.getPrefix() + "V";
			ansSymbolText.setText(unitText);
			highlightAnswerRows();
			
			// The impedance line shows the typed text and the ohm symbol only; the spinner's scale
			// factor is not shown.
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);

		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Converts volts into dBm.
	 */
	private void calcVoltToDbm() {
		try {
			selector = new PrefixScale(zSpinner);
			impedanceFactor = selector.getScaleFactor();
			// selector is reassigned here, so the impedance factor has to be read before the volt
			// spinner replaces it.
			selector = new PrefixScale(voltSpinner);
			double preFactor = selector.getScaleFactor();
			
			zText = zEdit.getText().toString();
			String voltsText = voltEdit.getText().toString();
			zOhms = Double.parseDouble(zText);
			voltage = Double.parseDouble(voltsText);
			
			// dBm = 10·log10(1000/R) + 20·log10(V), which is V²/R in milliwatts on a log scale.
			// With both factors 1, 1 V at 50 ohms gives 13.0103 + 0 = 13.0103 dBm, and 0.5 V gives
			// 13.0103 − 6.0206 = 6.9897 dBm.
			double levelPart1 = 10.0 * Math.log10(1000.0 / (zOhms * impedanceFactor));
			double levelPart2 = 20.0 * Math.log10(preFactor * voltage);
			// A zero voltage or impedance makes log10 return an infinity instead of throwing, so
			// no toast appears in that case.
			level = levelPart1 + levelPart2;
			resultText = numberFormat.format(level);
			
			// The header takes its unit from the volt spinner's selected item rather than
			// fromUnit, so the prefix the user picked is shown.
			resultHeader = voltsText + " " + voltSpinner.getSelectedItem().toString() + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			// toUnit is the target button's label, used as the unit of every dB result.
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	
	
	/**
	 * Converts dBm into dBuV.
	 */
	private void calcDbmToDbuv() {
		try {
			zText = zEdit.getText().toString();
			dbmText = dbmEdit.getText().toString();
			// Here the scale factor is applied inline and folded into zOhms, which the formula
			// below uses directly.
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			level = Double.parseDouble(dbmText);
			
			// The typed ohms are scaled by the impedance spinner, as in calcDbmToVolt. Example: 0
			// dBm at 50 ohms gives 0 + 16.9897 + 90 = 106.9897 dBuV. A zero impedance makes log10
			// return negative infinity, and only a NumberFormatException brings up the toast.
			dbuvLevel = level + 10.0 * Math.log10(zOhms) + 90.0;
			resultText = numberFormat.format(dbuvLevel);
			
			resultHeader = dbmText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts dBuV into dBm.
	 */
	private void calcDbuvToDbm() {
		try {
			zText = zEdit.getText().toString();
			dbuvText = dbuvEdit.getText().toString();
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			dbuvLevel = Double.parseDouble(dbuvText);
			
			// Inverse of calcDbmToDbuv. With a factor of 1, 60 dBuV at 75 ohms gives 60 − 18.7506
			// − 90 = −48.7506 dBm.
			level = dbuvLevel - 10.0 * Math.log10(zOhms) - 90.0;
			resultText = numberFormat.format(level);
			
			resultHeader = dbuvText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts dBm into dBuA.
	 */
	private void calcDbmToDbua() {
		try {
			zText = zEdit.getText().toString();
			dbmText = dbmEdit.getText().toString();
			// dBuA = dBm − 10·log10(R) + 90 follows from I = sqrt(P/R) against a 1 µA reference,
			// so the current level falls as the impedance rises.
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			level = Double.parseDouble(dbmText);
			
			// Example: 0 dBm at 50 ohms gives 0 − 16.9897 + 90 = 73.0103 dBuA.
			dbuaLevel = level - 10.0 * Math.log10(zOhms) + 90.0;
			resultText = numberFormat.format(dbuaLevel);
			
			resultHeader = dbmText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Converts dBuA into dBm.
	 */
	private void calcDbuaToDbm() {
		try {
			zText = zEdit.getText().toString();
			dbuaText = dbuaEdit.getText().toString();
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			dbuaLevel = Double.parseDouble(dbuaText);
			
			// Inverse of calcDbmToDbua: with a factor of 1, 73.0103 dBuA at 50 ohms gives 73.0103
			// + 16.9897 − 90 = 0 dBm.
			level = dbuaLevel + 10.0 * Math.log10(zOhms) - 90.0;
			resultText = numberFormat.format(level);
			
			resultHeader = dbuaText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Converts dBuA into dBuV.
	 */
	private void calcDbuaToDbuv() {
		try {
			zText = zEdit.getText().toString();
			dbuaText = dbuaEdit.getText().toString();
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			dbuaLevel = Double.parseDouble(dbuaText);
			
			// Ohm's law in decibels: V = I·R adds 20·log10(R), and no 90 offset is needed because
			// both units use a micro reference. With a factor of 1, 73.0103 dBuA at 50 ohms gives
			// 73.0103 + 33.9794 = 106.9897 dBuV, the same result the dBm path gives for 0 dBm.
			dbuvLevel = dbuaLevel + 20.0 * Math.log10(zOhms);
			resultText = numberFormat.format(dbuvLevel);
			
			resultHeader = dbuaText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Converts dBuV into dBuA.
	 */
	private void calcDbuvToDbua() {
		try {
			zText = zEdit.getText().toString();
			dbuvText = dbuvEdit.getText().toString();
			zOhms = Double.parseDouble(zText) * new PrefixScale(zSpinner).getScaleFactor();
			dbuvLevel = Double.parseDouble(dbuvText);
			
			// Inverse of calcDbuaToDbuv: with a factor of 1, 60 dBuV at 50 ohms gives 60 − 33.9794
			// = 26.0206 dBuA.
			dbuaLevel = dbuvLevel - 20.0 * Math.log10(zOhms);
			resultText = numberFormat.format(dbuaLevel);
			
			resultHeader = dbuvText + " " + fromUnit + " =";
			ansNameText.setText(resultHeader);
			ansValueText.setText(resultText);
			ansSymbolText.setText(toUnit);
			highlightAnswerRows();
			
			zResultText = "@ " + zText + ohmSymbol;
			ansZValueText.setText(zResultText);
		} catch (NumberFormatException exception) {
			Toast.makeText(getActivity().getApplicationContext(),
					enterAllFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Clears the level entry fields and the results, and resets the impedance preset.
	 */
	private void clearFields() {
		// Only the level fields are emptied here; the impedance text is left to the RF preset
		// below.
		dbmEdit.setText("");
		voltEdit.setText("");
		dbuvEdit.setText("");
		dbuaEdit.setText("");
		// Checking the RF preset fires onCheckedChanged, which writes 50 into the impedance field,
		// but only when RF was not already checked, since checking a checked radio button reports
		// no change; a custom impedance typed while RF is checked survives a clear.
		preRfButton.setChecked(true);
		ansNameText.setText("");
		ansValueText.setText("");
		ansSymbolText.setText("");
		ansZValueText.setText("");
		// Passing 0 removes the highlight that highlightAnswerRows set.
		ansRow.setBackgroundResource(resetBackground);
		ansZRow.setBackgroundResource(resetBackground);
		// Both spinners return to the index that initViews starts them at.
		voltSpinner.setSelection(8);
		zSpinner.setSelection(8);
	}
	
	
	/**
	 * Shows either the on-screen number keyboard or the basic calculate and clear buttons.
	 */
	private void updateKeyboardVisibility() {
		// Both tests read the same flag, so exactly one set of controls is shown and the other
		// hidden.
		if (useDeviceKeyboard == true) {
			numberKeyboard.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}
		if (useDeviceKeyboard == false) {
			numberKeyboard.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Hides the number keyboard and the calculate and clear buttons.
	 */
	private void hideKeyboardButtons() {
		// Called from resetLayout, so no calculate control is shown until a target unit is picked.
		numberKeyboard.setVisibility(View.GONE);
		basicCalcButton.setVisibility(View.GONE);
		basicClearButton.setVisibility(View.GONE);
	}


	/**
	 * Highlights the answer rows.
	 */
	private void highlightAnswerRows() {
		// Marks the answers as current; clearFields and clearResults give both rows no background
		// again.
		ansRow.setBackgroundResource(activatedBackground);
		ansZRow.setBackgroundResource(activatedBackground);
	}


	/**
	 * Clears the contents of the result view table and clears the highlighted
	 * state of the row.
	 */
	private void clearResults() {
		// Besides emptying the answers this shows the input controls, which is why choosing a
		// target unit, its only caller, reveals the keypad or basic buttons.
		updateKeyboardVisibility();
		ansNameText.setText("");
		ansValueText.setText("");
		ansSymbolText.setText("");
		ansZValueText.setText("");
		ansRow.setBackgroundResource(resetBackground);
		ansZRow.setBackgroundResource(resetBackground);
	}
	

	/**
	 * Resets the state of layout elements and text fields.
	 */
	private void resetLayout() {
		// Each source change hides everything; onCheckedChanged shows the fields for the pair
		// again once a target is checked.
		toLabel.setVisibility(View.VISIBLE);
		enterValueLabel.setVisibility(View.GONE);
		preImpedanceGroup.setVisibility(View.GONE);
		zLabel.setVisibility(View.GONE);
		dbmLabel.setVisibility(View.GONE);
		dbmSymbolLabel.setVisibility(View.GONE);
		voltLabel.setVisibility(View.GONE);
		dbuvLabel.setVisibility(View.GONE);
		dbuvSymbolLabel.setVisibility(View.GONE);
		dbuaLabel.setVisibility(View.GONE);
		dbuaSymbolLabel.setVisibility(View.GONE);
		
		zEdit.setVisibility(View.GONE);
		dbmEdit.setVisibility(View.GONE);
		voltEdit.setVisibility(View.GONE);
		dbuvEdit.setVisibility(View.GONE);
		dbuaEdit.setVisibility(View.GONE);
		voltSpinner.setVisibility(View.GONE);
		zSpinner.setVisibility(View.GONE);		
		hideKeyboardButtons();
		// clearFields checks the RF preset, which can fire onCheckedChanged for the impedance
		// group while this method is still running.
		clearFields();
		
		// The listener is removed around clearCheck so unchecking the target group does not call
		// onCheckedChanged again with id -1 and rerun its layout logic; it is attached again
		// straight after.
		toGroup.setOnCheckedChangeListener(null);
		toGroup.clearCheck();
		toGroup.setOnCheckedChangeListener(this);
	}

}
