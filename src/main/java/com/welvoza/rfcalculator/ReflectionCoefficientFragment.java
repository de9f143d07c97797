/*
 * Computes a reflection coefficient, shown as rho, from one of four inputs picked by a radio
 * group: forward and reflected power, incident and reflected voltage, characteristic and load
 * impedance, or a single VSWR. onCreateView reads a shared preference that fixes, for the life of
 * the view, whether input comes from the device keyboard with basic Calculate and Clear buttons or
 * from an in-layout keypad. Picking a radio clears all input, shows only that mode's labels,
 * fields and unit spinners, and sets which set of buttons is visible. Both calculate paths
 * dispatch on the checked radio to a calc method. That method scales each entry by its spinner's
 * factor from PrefixScale, writes the formatted result to the answer row and highlights it, while
 * clearAll resets everything.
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
 * The fragment is its own listener for radio changes, button clicks and field touches, so each
 * callback switches on view ids to decide what to do.
 */
public class ReflectionCoefficientFragment extends android.support.v4.app.Fragment implements
					View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Inflated once in onCreateView; every lookup in setUpViews goes through it, so setUpViews
	 * must run after inflation.
	 */
	private View rootView;
	private Button basicCalcButton, basicClearButton;
	private TextView forPowLabel, refPowLabel, incVoltLabel, refVoltLabel, charZLabel, loadZLabel,
				vswrLabel, answerNameView, answerValueView, enterValuesView;
	private RadioButton powerRatioRadio, voltageRadio, impedanceRadio, vswrRadio;
	private EditText forPowField, refPowField, incVoltField, refVoltField, charZField, loadZField,
				vswrField, activeField;
	private Spinner forPowUnitSpinner, refPowUnitSpinner, incVoltUnitSpinner, refVoltUnitSpinner,
				charZUnitSpinner, loadZUnitSpinner;
	private TableLayout signedKeyboard;
	private TableRow answerRow;
	/**
	 * The hosting activity, captured in onCreateView and used for spinner adapters and toasts.
	 */
	private Context context;
	/**
	 * Replaced by a new PrefixScale on every spinner read, so it only ever holds the last spinner
	 * consulted.
	 */
	private PrefixScale valueReader;
	/**
	 * Pattern "##.#####" has no required integer digit and up to five fraction digits, so 0.2
	 * prints as ".2" and one third as ".33333".
	 */
	private DecimalFormat decimalFormat;	
	/**
	 * Last coefficient computed by any calc method; it is formatted into answerText right after
	 * being set.
	 */
	private double result;
	/**
	 * Read once in onCreateView with a default of true. It decides whether touch listeners are
	 * installed, which branch of onClick runs, and which buttons updateKeyboardVisibility shows.
	 */
	private boolean useDeviceKeyboard;
	private String answerText;
	/**
	 * These message strings are loaded in setUpViews, so they are only valid after the view has
	 * been created.
	 */
	private String rhoSymbol;
	private String enterAllFieldsMsg;
	private String enterValueMsg;
	private String enterValueColMsg;
	private String enterValuesMsg;
	/**
	 * Applied to the answer row by highlightAnswer after a successful calculation.
	 */
	private int highlightDrawable;
	/**
	 * Passing 0 to setBackgroundResource removes the row's background, which is how clearAll
	 * undoes the highlight.
	 */
	private int plainBackground;

	
	/**
	 * The preference must be read before setUpViews, because setUpViews installs the touch
	 * listeners only when the device keyboard is turned off.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.refl_coef, container, false);
		context = getActivity();
		SharedPreferences preferences = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard = preferences.getBoolean("useDeviceKeyboard", true);
		setUpViews();
		return rootView;
	}
	
	/**
	 * Looks up every view once, wires listeners, fills the unit spinners and loads strings. The
	 * custom keypad is left hidden until a radio is first chosen.
	 */
	@SuppressWarnings("deprecation")
	private void setUpViews() {
		forPowLabel = (TextView)rootView.findViewById(R.id.tvRCForPow);
		refPowLabel = (TextView)rootView.findViewById(R.id.tvRCRefPow);
		incVoltLabel = (TextView)rootView.findViewById(R.id.tvRCIncVolt);
		refVoltLabel = (TextView)rootView.findViewById(R.id.tvRCRefVolt);
		charZLabel = (TextView)rootView.findViewById(R.id.tvRCCharZ);
		loadZLabel = (TextView)rootView.findViewById(R.id.tvRCLoadZ);
		vswrLabel = (TextView)rootView.findViewById(R.id.tvRCVswr);
		answerNameView = (TextView)rootView.findViewById(R.id.tvRCAnsName);
		answerValueView = (TextView)rootView.findViewById(R.id.tvRCAnsValue);
		enterValuesView = (TextView)rootView.findViewById(R.id.tvRCEnterValues);
		RadioGroup rg = (RadioGroup)rootView.findViewById(R.id.radioGroupRC);
		rg.setOnCheckedChangeListener(this);
		powerRatioRadio = (RadioButton)rootView.findViewById(R.id.radioRC0);
		voltageRadio = (RadioButton)rootView.findViewById(R.id.radioRC1);
		impedanceRadio = (RadioButton)rootView.findViewById(R.id.radioRC2);
		vswrRadio = (RadioButton)rootView.findViewById(R.id.radioRC3);
		forPowField = (EditText)rootView.findViewById(R.id.etRCForPow);
		refPowField = (EditText)rootView.findViewById(R.id.etRCRefPow);
		incVoltField = (EditText)rootView.findViewById(R.id.etRCIncVolt);
		refVoltField = (EditText)rootView.findViewById(R.id.etRCRefVolt);
		charZField = (EditText)rootView.findViewById(R.id.etRCCharZ);
		loadZField = (EditText)rootView.findViewById(R.id.etRCLoadZ);
		vswrField = (EditText)rootView.findViewById(R.id.etRCVswr);
		// Touch listeners go on the input fields only in keypad mode, so onTouch never runs when
		// the device keyboard is in use.
		if(!useDeviceKeyboard) {
			forPowField.setOnTouchListener(this);
			refPowField.setOnTouchListener(this);
			incVoltField.setOnTouchListener(this);
			refVoltField.setOnTouchListener(this);
			charZField.setOnTouchListener(this);
			loadZField.setOnTouchListener(this);
			vswrField.setOnTouchListener(this);
		}
		forPowUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCForPow);
		refPowUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCRefPow);
		incVoltUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCIncVolt);
		refVoltUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCRefVolt);
		charZUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCCharZ);
		loadZUnitSpinner = (Spinner)rootView.findViewById(R.id.spRCLoadZ);
		// Each spinner gets its own adapter over the shared array: the power pair uses the watt
		// array, the voltage pair the volt array, and the impedance pair the ohm array. The VSWR
		// field has no spinner because it takes a plain ratio.
		ArrayAdapter<CharSequence> adapterPower = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.watt));
		adapterPower.setDropDownViewResource(R.layout.spinner_list_item);
		forPowUnitSpinner.setAdapter(adapterPower);
		ArrayAdapter<CharSequence> adapterPower2 = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.watt));
		adapterPower2.setDropDownViewResource(R.layout.spinner_list_item);
		refPowUnitSpinner.setAdapter(adapterPower2);
		ArrayAdapter<CharSequence> adapterVolt = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.volt));
		adapterVolt.setDropDownViewResource(R.layout.spinner_list_item);
		incVoltUnitSpinner.setAdapter(adapterVolt);
		ArrayAdapter<CharSequence> adapterVolt2 = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.volt));
		adapterVolt2.setDropDownViewResource(R.layout.spinner_list_item);
		refVoltUnitSpinner.setAdapter(adapterVolt2);
		ArrayAdapter<CharSequence> adapterImp = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.ohm));
		adapterImp.setDropDownViewResource(R.layout.spinner_list_item);
		charZUnitSpinner.setAdapter(adapterImp);
		ArrayAdapter<CharSequence> adapterImp2 = new ArrayAdapter<CharSequence>(
				context, R.layout.spinner_text_item, 
				getResources().getStringArray(R.array.ohm));
		adapterImp2.setDropDownViewResource(R.layout.spinner_list_item);
		loadZUnitSpinner.setAdapter(adapterImp2);
		// Index 8 is the starting unit for all six spinners; clearAll restores the same index, so
		// the two places must change together.
		forPowUnitSpinner.setSelection(8);
		refPowUnitSpinner.setSelection(8);
		incVoltUnitSpinner.setSelection(8);
		refVoltUnitSpinner.setSelection(8);
		charZUnitSpinner.setSelection(8);
		loadZUnitSpinner.setSelection(8);
		basicCalcButton = (Button)rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button)rootView.findViewById(R.id.bBasicClear);
		Button calcButton = (Button)rootView.findViewById(R.id.bNSKBCalc);
		Button clearButton = (Button)rootView.findViewById(R.id.bNSKBClear);
		Button zeroButton = (Button)rootView.findViewById(R.id.bNSKB0);
		Button oneButton = (Button)rootView.findViewById(R.id.bNSKB1);
		Button twoButton = (Button)rootView.findViewById(R.id.bNSKB2);
		Button threeButton = (Button)rootView.findViewById(R.id.bNSKB3);
		Button fourButton = (Button)rootView.findViewById(R.id.bNSKB4);
		Button fiveButton = (Button)rootView.findViewById(R.id.bNSKB5);
		Button sixButton = (Button)rootView.findViewById(R.id.bNSKB6);
		Button sevenButton = (Button)rootView.findViewById(R.id.bNSKB7);
		Button eightButton = (Button)rootView.findViewById(R.id.bNSKB8);
		Button nineButton = (Button)rootView.findViewById(R.id.bNSKB9);
		final Button btnDot = (Button)rootView.findViewById(R.id.bNSKBDot);
		final Button btnBack = (Button)rootView.findViewById(R.id.bNSKBBack);
		final Button btnSign = (Button)rootView.findViewById(R.id.bNSKBSign);
		// Every button routes to onClick. The basic buttons do something only in device-keyboard
		// mode, and the keypad buttons only in keypad mode.
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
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
		btnDot.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSign.setOnClickListener(this);
		signedKeyboard = (TableLayout)rootView.findViewById(R.id.numberSignedKeyboard);
		// Hidden at start; only updateKeyboardVisibility, run on each radio change, can make it
		// visible.
		signedKeyboard.setVisibility(View.GONE);
		decimalFormat = new DecimalFormat("##.#####");
		rhoSymbol = getString(R.string.rho_symbol);
		enterAllFieldsMsg = getString(R.string.enter_all_fields);
		enterValueMsg = getString(R.string.enter_value);
		enterValueColMsg = getString(R.string.enter_value_col);
		enterValuesMsg = getString(R.string.enter_values);
		answerRow = (TableRow)rootView.findViewById(R.id.trAnsRC);
		highlightDrawable = R.drawable.apptheme_textfield_activated_holo_dark;
		plainBackground = 0;
	}
	
	
	/**
	 * Every case calls clearAll first, so values and an answer from the previous mode never carry
	 * over into the new one.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		enterValuesView.setVisibility(View.VISIBLE);
		switch(checkedId){
		    // Power mode shows only the forward and reflected power label, field and spinner.
		    case R.id.radioRC0: {
		    	clearAll();
		    	forPowLabel.setVisibility(View.VISIBLE);
		    	refPowLabel.setVisibility(View.VISIBLE);
		    	incVoltLabel.setVisibility(View.GONE);
		    	refVoltLabel.setVisibility(View.GONE);
		    	charZLabel.setVisibility(View.GONE);
		    	loadZLabel.setVisibility(View.GONE);
		    	vswrLabel.setVisibility(View.GONE);
		    	// Both two-value modes and this one share the plural prompt; the VSWR case uses a
		    	// different string.
		    	enterValuesView.setText(enterValuesMsg);
		    	forPowField.setVisibility(View.VISIBLE);
		    	refPowField.setVisibility(View.VISIBLE);
		    	incVoltField.setVisibility(View.GONE);
		    	refVoltField.setVisibility(View.GONE);
		    	charZField.setVisibility(View.GONE);
		    	vswrField.setVisibility(View.GONE);
		    	loadZField.setVisibility(View.GONE);
		    	forPowUnitSpinner.setVisibility(View.VISIBLE);
		    	refPowUnitSpinner.setVisibility(View.VISIBLE);
		    	incVoltUnitSpinner.setVisibility(View.GONE);
		    	refVoltUnitSpinner.setVisibility(View.GONE);
		    	charZUnitSpinner.setVisibility(View.GONE);
		    	loadZUnitSpinner.setVisibility(View.GONE);
		    	// Called at the end of every case, so the chosen input method's buttons appear
		    	// only once a mode has been picked.
		    	updateKeyboardVisibility();
		    	break; 
		    }
		    // Voltage mode shows only the incident and reflected voltage rows.
		    case R.id.radioRC1: {
		    	clearAll();
		    	forPowLabel.setVisibility(View.GONE);
		    	refPowLabel.setVisibility(View.GONE);
		    	incVoltLabel.setVisibility(View.VISIBLE);
		    	refVoltLabel.setVisibility(View.VISIBLE);
		    	charZLabel.setVisibility(View.GONE);
		    	loadZLabel.setVisibility(View.GONE);
		    	vswrLabel.setVisibility(View.GONE);
		    	enterValuesView.setText(enterValuesMsg);
		    	forPowField.setVisibility(View.GONE);
		    	refPowField.setVisibility(View.GONE);
		    	incVoltField.setVisibility(View.VISIBLE);
		    	refVoltField.setVisibility(View.VISIBLE);
		    	charZField.setVisibility(View.GONE);
		    	vswrField.setVisibility(View.GONE);
		    	loadZField.setVisibility(View.GONE);
		    	forPowUnitSpinner.setVisibility(View.GONE);
		    	refPowUnitSpinner.setVisibility(View.GONE);
		    	incVoltUnitSpinner.setVisibility(View.VISIBLE);
		    	refVoltUnitSpinner.setVisibility(View.VISIBLE);
		    	charZUnitSpinner.setVisibility(View.GONE);
		    	loadZUnitSpinner.setVisibility(View.GONE);
		    	updateKeyboardVisibility();
		    	break; 
		    }
		    // Impedance mode shows only the characteristic and load impedance rows.
		    case R.id.radioRC2: {
		    	clearAll();
		    	forPowLabel.setVisibility(View.GONE);
		    	refPowLabel.setVisibility(View.GONE);
		    	incVoltLabel.setVisibility(View.GONE);
		    	refVoltLabel.setVisibility(View.GONE);
		    	charZLabel.setVisibility(View.VISIBLE);
		    	loadZLabel.setVisibility(View.VISIBLE);
		    	vswrLabel.setVisibility(View.GONE);
		    	enterValuesView.setText(enterValuesMsg);
		    	forPowField.setVisibility(View.GONE);
		    	refPowField.setVisibility(View.GONE);
		    	incVoltField.setVisibility(View.GONE);
		    	refVoltField.setVisibility(View.GONE);
		    	charZField.setVisibility(View.VISIBLE);
		    	loadZField.setVisibility(View.VISIBLE);
		    	vswrField.setVisibility(View.GONE);
		    	forPowUnitSpinner.setVisibility(View.GONE);
		    	refPowUnitSpinner.setVisibility(View.GONE);
		    	incVoltUnitSpinner.setVisibility(View.GONE);
		    	refVoltUnitSpinner.setVisibility(View.GONE);
		    	charZUnitSpinner.setVisibility(View.VISIBLE);
		    	loadZUnitSpinner.setVisibility(View.VISIBLE);
		    	updateKeyboardVisibility();
		    	break; 
		    }
		    // VSWR mode shows a single field and hides all six spinners, since the value has no
		    // unit.
		    case R.id.radioRC3: {
		    	clearAll();
		    	forPowLabel.setVisibility(View.GONE);
		    	refPowLabel.setVisibility(View.GONE);
		    	incVoltLabel.setVisibility(View.GONE);
		    	refVoltLabel.setVisibility(View.GONE);
		    	charZLabel.setVisibility(View.GONE);
		    	loadZLabel.setVisibility(View.GONE);
		    	vswrLabel.setVisibility(View.VISIBLE);
		    	enterValuesView.setText(enterValueColMsg);
		    	forPowField.setVisibility(View.GONE);
		    	refPowField.setVisibility(View.GONE);
		    	incVoltField.setVisibility(View.GONE);
		    	refVoltField.setVisibility(View.GONE);
		    	charZField.setVisibility(View.GONE);
		    	loadZField.setVisibility(View.GONE);
		    	vswrField.setVisibility(View.VISIBLE);
		    	forPowUnitSpinner.setVisibility(View.GONE);
		    	refPowUnitSpinner.setVisibility(View.GONE);
		    	incVoltUnitSpinner.setVisibility(View.GONE);
		    	refVoltUnitSpinner.setVisibility(View.GONE);
		    	charZUnitSpinner.setVisibility(View.GONE);
		    	loadZUnitSpinner.setVisibility(View.GONE);
		    	updateKeyboardVisibility();
		    	break; 
		    }
		}
	}
	

	/**
	 * For whichever field was touched, the input type is set to TYPE_NULL while the event is
	 * forwarded, so the field can move focus and cursor without the soft keyboard opening. The
	 * original type is then restored. Focus is requested so onClick's hasFocus checks pick this
	 * field, and the cursor goes to the end.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Reports the touch as a click, as Android expects when a touch listener consumes events.
		v.performClick();
		switch (v.getId()) {
			case R.id.etRCForPow:
				int inType = forPowField.getInputType();
				forPowField.setInputType(InputType.TYPE_NULL);
				forPowField.onTouchEvent(e);
				forPowField.setInputType(inType);
				forPowField.requestFocus();
				forPowField.setSelection(forPowField.getText().length());
				break;
			case R.id.etRCRefPow:
				int inType2 = refPowField.getInputType();
				refPowField.setInputType(InputType.TYPE_NULL);
				refPowField.onTouchEvent(e);
				refPowField.setInputType(inType2);
				refPowField.requestFocus();
				refPowField.setSelection(refPowField.getText().length());
				break;
			case R.id.etRCIncVolt:
				int inType3 = incVoltField.getInputType();
				incVoltField.setInputType(InputType.TYPE_NULL);
				incVoltField.onTouchEvent(e);
				incVoltField.setInputType(inType3);
				incVoltField.requestFocus();
				incVoltField.setSelection(incVoltField.getText().length());
				break;
			case R.id.etRCRefVolt:
				int inType4 = refVoltField.getInputType();
				refVoltField.setInputType(InputType.TYPE_NULL);
				refVoltField.onTouchEvent(e);
				refVoltField.setInputType(inType4);
				refVoltField.requestFocus();
				refVoltField.setSelection(refVoltField.getText().length());
				break;
			case R.id.etRCCharZ:
				int inType5 = charZField.getInputType();
				charZField.setInputType(InputType.TYPE_NULL);
				charZField.onTouchEvent(e);
				charZField.setInputType(inType5);
				charZField.requestFocus();
				charZField.setSelection(charZField.getText().length());
				break;
			case R.id.etRCLoadZ:
				int inType6 = loadZField.getInputType();
				loadZField.setInputType(InputType.TYPE_NULL);
				loadZField.onTouchEvent(e);
				loadZField.setInputType(inType6);
				loadZField.requestFocus();
				loadZField.setSelection(loadZField.getText().length());
				break;
			case R.id.etRCVswr:
				int inType7 = vswrField.getInputType();
				vswrField.setInputType(InputType.TYPE_NULL);
				vswrField.onTouchEvent(e);
				vswrField.setInputType(inType7);
				vswrField.requestFocus();
				vswrField.setSelection(vswrField.getText().length());
				break;	
		}
		// Returning true consumes the event, so the field's default touch handling does not run a
		// second time.
		return true;
	}
	
	
	@Override
	public void onClick(View v) {
	// Calculate/clear buttons and number keyboard button listener
		if(useDeviceKeyboard) {
			switch(v.getId()) {
				case R.id.bBasicClear:
						clearAll();
						break;
				case R.id.bBasicCalc:
						// The radios are mutually exclusive, so at most one calc method runs; if
						// no mode is checked, nothing happens.
						if(powerRatioRadio.isChecked())
							calcFromPowers();
						if(voltageRadio.isChecked())
							calcFromVoltages();
						if(impedanceRadio.isChecked())
							calcFromImpedances();
						if(vswrRadio.isChecked())
							calcFromVswr();
						break;
			}
		}
		
		if(!useDeviceKeyboard) {
			try {
				// The cast and every field access below sit inside the catch-all at the end, so
				// any failure here becomes the select-a-value toast.
				Button whichButton = (Button) v;
				String buttonText = whichButton.getText().toString();
		
				// Only one field can hold focus, so at most one assignment fires. If none is
				// focused, activeField keeps the previous field. Before any field has been
				// selected it is null, and the getText call below then throws into the catch-all,
				// which is why even Calc shows a toast until a field is chosen.
				if(charZField.hasFocus())
					activeField = charZField;
				if(forPowField.hasFocus())
					activeField = forPowField;
				if(incVoltField.hasFocus())
					activeField = incVoltField;
				if(loadZField.hasFocus())
					activeField = loadZField;
				if(vswrField.hasFocus())
					activeField = vswrField;
				if(refPowField.hasFocus())
					activeField = refPowField;
				if(refVoltField.hasFocus())
					activeField = refVoltField;
			
				Editable editable = activeField.getText();
				// Digits are always appended at the end of the text, whatever the cursor position.
				// A dot is appended only if the text has none yet, so "1.5" followed by a dot
				// stays "1.5".
				if("0123456789.".contains(buttonText)) {
					if(buttonText.equals(".")) {
						if(!editable.toString().contains("."))
							activeField.append(buttonText);
					}
					else
						activeField.append(buttonText);
				}
				// Special button actions
				switch(v.getId()) {
					case R.id.bNSKBCalc:
						if(powerRatioRadio.isChecked())
							calcFromPowers();
						if(voltageRadio.isChecked())
							calcFromVoltages();
						if(impedanceRadio.isChecked())
							calcFromImpedances();
						if(vswrRadio.isChecked())
							calcFromVswr();
						break;
					case R.id.bNSKBClear:
						clearAll();
						break;
					case R.id.bNSKBBack:
						// Backspace, unlike digit entry, works at the cursor: it removes the
						// character just before the selection start and does nothing at position
						// 0.
						int cursorPosition = activeField.getSelectionStart();
						if(editable!=null) {
							if(cursorPosition>0) {
								editable.delete(cursorPosition-1, cursorPosition);
							}
						}
						break;
					case R.id.bNSKBSign:
						// Toggles a leading minus and moves the cursor to the end. For example,
						// "12" becomes "-12" and back again. An empty field and a field holding
						// exactly "0" are left alone.
						String currText = activeField.getText().toString();
						int length = currText.length();
						if(length>0) {
							try {
								if(!currText.equals("0")) {
									if(currText.charAt(0) == '-')
										activeField.setText(currText.subSequence(1, length));
									else
										activeField.setText("-" + currText);
									activeField.setSelection(activeField.length());
								}
							} catch (IndexOutOfBoundsException exception) {}
						}
						break;
				}
			} catch (Exception e) {
				// Catches any failure in keypad handling, including a null activeField, and asks
				// the user to select a field.
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	// Calculate reflection coefficient from forward and reflected power
	private void calcFromPowers() {
		// Example, with both spinners on the same unit: forward 100 and reflected 4 give
		// sqrt(4/100) = 0.2, shown as ".2". If either field is empty or not a number, parseDouble
		// throws, the toast appears, and the previous answer stays on screen.
		try {
			double multiplier, forward;
			valueReader = new PrefixScale(forPowUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double enteredForPow = Double.parseDouble(forPowField.getText().toString());
			forward = (multiplier * enteredForPow);
			valueReader = new PrefixScale(refPowUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double reflected = (multiplier * Double.parseDouble(refPowField.getText().toString()));
			// The square root of the power ratio gives the voltage-ratio magnitude, so this result
			// is never negative.
			result = Math.sqrt(reflected / forward);
			answerText = decimalFormat.format(result);
			answerNameView.setText(rhoSymbol + " =");
			answerValueView.setText(answerText);
			highlightAnswer();
		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Divides the scaled reflected voltage by the scaled incident voltage. For example, 2 over 10
	 * gives ".2". There is no square root here, so a negative entry gives a negative result, e.g.
	 * -2 over 10 shows "-.2".
	 */
	private void calcFromVoltages() {
		try {
			double incVolt, reflVolt;
			double multiplier;
			valueReader = new PrefixScale(incVoltUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double enteredIncVolt = Double.parseDouble(incVoltField.getText().toString());
			incVolt = (multiplier * enteredIncVolt);
			valueReader = new PrefixScale(refVoltUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double enteredRefVolt = Double.parseDouble(refVoltField.getText().toString());
			reflVolt = (multiplier * enteredRefVolt);
			// Incident is the denominator; swapping the operands would invert the ratio.
			result = reflVolt / incVolt;
			answerText = decimalFormat.format(result);
			answerNameView.setText(rhoSymbol + " =");
			answerValueView.setText(answerText);
			highlightAnswer();
		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Uses (load - char) / (load + char) on the scaled values. With char 50 and load 75 this gives
	 * 25/125 = ".2"; with load 25 it gives -25/75 = "-.33333"; equal impedances give zero.
	 */
	private void calcFromImpedances() {
		try {
			double multiplier;
			double charZ, loadZ;
			valueReader = new PrefixScale(charZUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double enteredCharZ = Double.parseDouble(charZField.getText().toString());
			charZ = (multiplier * enteredCharZ);
			valueReader = new PrefixScale(loadZUnitSpinner);
			multiplier = valueReader.getScaleFactor();
			double enteredLoadZ = Double.parseDouble(loadZField.getText().toString());
			loadZ = (multiplier * enteredLoadZ);
			// Both impedances are scaled before subtracting, so entries in different units compare
			// correctly.
			result = (loadZ - charZ) / (loadZ + charZ);
			answerText = decimalFormat.format(result);
			answerNameView.setText(rhoSymbol + " =");
			answerValueView.setText(answerText);
			highlightAnswer();
		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The VSWR is used as entered, with no unit scaling. A VSWR of 1.5 gives 0.5/2.5 = ".2", and 3
	 * gives 2/4 = ".5". An empty field raises the single-value message rather than the all-fields
	 * one.
	 */
	private void calcFromVswr() {
		try {
			double vswr = Double.parseDouble(vswrField.getText().toString());
			result = (vswr - 1) / (vswr + 1);
			answerText = decimalFormat.format(result);
			answerNameView.setText(rhoSymbol + " =");
			answerValueView.setText(answerText);
			highlightAnswer();
		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterValueMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Shared by both Clear buttons and every radio change. It empties all seven fields whether
	 * shown or not, resets the spinners, blanks the answer and removes the highlight. The checked
	 * radio and keypad visibility are left unchanged.
	 */
	private void clearAll() {
		forPowField.setText("");
		refPowField.setText("");
		incVoltField.setText("");
		refVoltField.setText("");
		charZField.setText("");
		loadZField.setText("");
		vswrField.setText("");
		forPowUnitSpinner.setSelection(8);
		refPowUnitSpinner.setSelection(8);
		incVoltUnitSpinner.setSelection(8);
		refVoltUnitSpinner.setSelection(8);
		charZUnitSpinner.setSelection(8);
		loadZUnitSpinner.setSelection(8);
		answerNameView.setText("");
		answerValueView.setText("");
		answerRow.setBackgroundResource(plainBackground);
	}
	
	/**
	 * Runs only after a calc method has written a new answer; clearAll removes the highlight
	 * again.
	 */
	private void highlightAnswer() {
		answerRow.setBackgroundResource(highlightDrawable);
	}
	
	
	/**
	 * The two conditions cover both preference values, so exactly one block runs: either the
	 * custom keypad or the basic buttons end up visible, never both.
	 */
	private void updateKeyboardVisibility() {
		if(useDeviceKeyboard) {
			signedKeyboard.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}
		if(!useDeviceKeyboard) {
			signedKeyboard.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}
}
