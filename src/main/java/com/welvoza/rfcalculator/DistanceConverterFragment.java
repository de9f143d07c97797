/*
 * Converts a distance typed by the user between seven units chosen from two radio groups, and
 * shows the input, the converted value and the target unit in an answer row. Checking a source
 * unit hides the same unit among the targets and resets the screen. Checking a target unit then
 * reveals the input field and either the plain Calc/Clear buttons or the built-in signed keypad,
 * depending on a saved preference. Every click goes through onClick, which runs the one
 * convertXToY method matching the checked pair. Each of those methods parses the field, multiplies
 * by a fixed factor, formats the product with decimalFormat and writes it out. All view fields are
 * assigned in initViews, so it has to run before any handler.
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

/**
 * The fragment is its own click, touch and checked-change listener, so each handler below has to
 * tell apart which view or group fired by its id or identity.
 */
public class DistanceConverterFragment extends Fragment
 implements View.OnClickListener, View.OnTouchListener,
            RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Taken from getActivity() at the end of initViews and used only as the Toast context.
	 */
	private Context context;
	/**
	 * Read once per view creation. It decides which Calc/Clear pair is shown and which branch of
	 * onClick acts on a click.
	 */
	private boolean useDeviceKeyboard;
	/**
	 * Zero is passed to setBackgroundResource, which removes the answer row's background instead
	 * of loading a drawable.
	 */
	private int defaultAnswerBackground;
	private int answerHighlightBackground;
	/**
	 * Shared by all conversion methods. See initViews for the pattern and what it does to small
	 * values.
	 */
	private DecimalFormat decimalFormat;
	private View rootView;
	private EditText knownValueInput;
	private Button basicCalcButton, basicClearButton;
	/**
	 * Scratch strings rewritten by every conversion call. They hold only the most recent result.
	 */
	private String equationText, resultText;
	private String selectionText, enterValueText, knownValueText;
	/**
	 * The last parsed input and its converted product. Only the conversion methods read or write
	 * them.
	 */
	private double knownValue, resultValue;
	private RadioGroup fromGroup, toGroup;
	private TableLayout keyboardLayout;
	private RadioButton fromCmButton, toCmButton;
	private RadioButton fromInchButton, toInchButton;
	private RadioButton fromFtButton, toFtButton;
	private RadioButton fromMetreButton, toMetreButton;
	private RadioButton fromYardButton, toYardButton;
	private RadioButton fromKmButton, toKmButton;
	private RadioButton fromMileButton, toMileButton;
	/**
	 * Button captions of the last checked source and target. They are assigned only in
	 * onCheckedChanged and are printed verbatim in the answer, so a caption change shows up in the
	 * result text. toUnit keeps the previous pair's value after a source change until a new target
	 * is checked.
	 */
	private String fromUnit, toUnit;
	private TextView selectionLabel, toLabel, knownLabel, enterValueLabel;
	/**
	 * The answer row shows "<input> <fromUnit> =", then the formatted result, then toUnit.
	 * answerRow carries the highlight background.
	 */
	private TextView answerNameView, answerValueView, answerSymbolView;
	private TableRow answerRow;
	
	/**
	 * Inflates without attaching to the container, because the fragment framework adds the
	 * returned view itself. rootView must be assigned before initViews, since every lookup there
	 * goes through it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.conversion_distance, container, false);
		initViews();
		
		return rootView;
	}
	
	/**
	 * Looks up and stores every view, wires all listeners to this fragment, and prepares the
	 * formatter and strings. The signed keypad starts hidden and only appears through
	 * updateKeyboardVisibility once a target unit is chosen.
	 */
	private void initViews(){
		// MODE_PRIVATE keeps the preferences private to the app. With no stored value the device
		// keyboard is used; a stored false switches to the on-screen signed keypad instead.
		SharedPreferences prefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard = prefs.getBoolean("useDeviceKeyboard", true);
		
		selectionLabel = (TextView) rootView.findViewById(R.id.tvConDistSelection);
		toLabel = (TextView) rootView.findViewById(R.id.tvConDistTo);
		enterValueLabel = (TextView) rootView.findViewById(R.id.tvConDistEntVal);
		answerNameView = (TextView) rootView.findViewById(R.id.tvConDistAnsName);
		answerValueView = (TextView) rootView.findViewById(R.id.tvConDistAnsValue);
		answerSymbolView = (TextView) rootView.findViewById(R.id.tvConDistAnsSymbol);
		knownLabel = (TextView) rootView.findViewById(R.id.tvConDistKnown);
		// The row whose background is swapped between highlighted and none by highlightAnswer and
		// clearFields.
		answerRow = (TableRow) rootView.findViewById(R.id.trAns);

		//Setup highlighting for results
		answerHighlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		defaultAnswerBackground = 0;
		
		fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConDistFrom);
		toGroup = (RadioGroup) rootView.findViewById(R.id.rgConDistTo);
		// Both groups report to onCheckedChanged. resetSelections briefly detaches the target
		// group's listener while it clears that group.
		fromGroup.setOnCheckedChangeListener(this);
		toGroup.setOnCheckedChangeListener(this);
		
		fromCmButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromCm);
		toCmButton = (RadioButton) rootView.findViewById(R.id.rbConDistToCm);
		
		fromInchButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromInch);
		toInchButton = (RadioButton) rootView.findViewById(R.id.rbConDistToInch);
		
		fromFtButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromFt);
		toFtButton = (RadioButton) rootView.findViewById(R.id.rbConDistToFt);
		
		fromMetreButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromM);
		toMetreButton = (RadioButton) rootView.findViewById(R.id.rbConDistToM);	
		
		fromYardButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromYd);
		toYardButton = (RadioButton) rootView.findViewById(R.id.rbConDistToYd);	
		
		fromKmButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromKm);
		toKmButton = (RadioButton) rootView.findViewById(R.id.rbConDistToKm);	
		
		fromMileButton = (RadioButton) rootView.findViewById(R.id.rbConDistFromMile);
		toMileButton = (RadioButton) rootView.findViewById(R.id.rbConDistToMile);	
		
		knownValueInput = (EditText) rootView.findViewById(R.id.etConDistKnown);
		// In keypad mode the field intercepts touches so tapping it does not bring up the soft
		// keyboard. In device-keyboard mode no touch listener is set and the field behaves
		// normally.
		if (!useDeviceKeyboard)
			knownValueInput.setOnTouchListener(this);
		
		basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		// The keypad buttons are locals because they are only ever identified by id inside
		// onClick. Their captions also matter, since onClick appends a caption that is a digit or
		// ".".
		Button nskbCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button nskbClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);
		Button nskbZeroButton = (Button) rootView.findViewById(R.id.bNSKB0);
		Button nskbOneButton = (Button) rootView.findViewById(R.id.bNSKB1);
		Button nskbTwoButton = (Button) rootView.findViewById(R.id.bNSKB2);
		Button nskbThreeButton = (Button) rootView.findViewById(R.id.bNSKB3);
		Button nskbFourButton = (Button) rootView.findViewById(R.id.bNSKB4);
		Button nskbFiveButton = (Button) rootView.findViewById(R.id.bNSKB5);
		Button nskbSixButton = (Button) rootView.findViewById(R.id.bNSKB6);
		Button nskbSevenButton = (Button) rootView.findViewById(R.id.bNSKB7);
		Button nskbEightButton = (Button) rootView.findViewById(R.id.bNSKB8);
		Button nskbNineButton = (Button) rootView.findViewById(R.id.bNSKB9);
		Button nskbDotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button nskbBackButton = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button nskbSignButton = (Button) rootView.findViewById(R.id.bNSKBSign);
		
		// Every button shares one handler. Because the keypad and the basic buttons are never both
		// visible, only the current mode's ids can actually arrive.
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
		nskbCalcButton.setOnClickListener(this);
		nskbClearButton.setOnClickListener(this);
		nskbZeroButton.setOnClickListener(this);
		nskbOneButton.setOnClickListener(this);
		nskbTwoButton.setOnClickListener(this);
		nskbThreeButton.setOnClickListener(this);
		nskbFourButton.setOnClickListener(this);
		nskbFiveButton.setOnClickListener(this);
		nskbSixButton.setOnClickListener(this);
		nskbSevenButton.setOnClickListener(this);
		nskbEightButton.setOnClickListener(this);
		nskbNineButton.setOnClickListener(this);
		nskbDotButton.setOnClickListener(this);
		nskbBackButton.setOnClickListener(this);
		nskbSignButton.setOnClickListener(this);
		
		context = getActivity();
		
		// Rounds to at most seven fraction digits with DecimalFormat's default half-even mode,
		// uses no grouping, and drops the leading zero of values below one. For example, 0.000025
		// prints as ".000025" and 3.937007874 prints as "3.9370079".
		decimalFormat = new DecimalFormat("##.#######");
		// Resolved once here. selectionText prefixes the selection label and enterValueText is the
		// toast for unparsable input.
		selectionText = getString(R.string.selection);
		enterValueText = getString(R.string.enter_value);
		
		keyboardLayout = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		// Hidden even in keypad mode until showKnownValueInput runs, so no calculation can start
		// before both units are picked.
		keyboardLayout.setVisibility(View.GONE);
	}

	/**
	 * Handles both radio groups. A source pick records fromUnit, hides the matching target button
	 * and resets everything below it. A target pick records toUnit, completes the selection label
	 * and opens the input.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group is asked for its checked id rather than trusting checkedId, and -1 (nothing
		// checked) skips both label updates.
		int checkedButton = group.getCheckedRadioButtonId();
		
		if ((checkedButton != -1) && (group.equals(fromGroup))){
			RadioButton button = (RadioButton) rootView.findViewById(checkedButton);
			fromUnit = button.getText().toString();
			// The label ends with " -" as a placeholder until a target unit is checked and the
			// full "from - to" text replaces it.
			String labelText = selectionText + ": " + fromUnit + " -";
			selectionLabel.setText(labelText);
		}
		
		if ((checkedButton != -1) && (group.equals(toGroup))){
			RadioButton button = (RadioButton) rootView.findViewById(checkedButton);
			toUnit = button.getText().toString();
			// This relies on fromUnit having been recorded by an earlier source pick. The label is
			// rebuilt from both stored captions.
			String labelText = selectionText + ": " + fromUnit + " - " + toUnit;
			selectionLabel.setText(labelText);
			// knownLabel reads e.g. "cm =", so the user sees which unit the typed value is in.
			knownLabel.setText(fromUnit + " =");
			showKnownValueInput();
		}
		
		// Only source-group ids have cases, so a target pick ends here with no visibility change.
		switch (checkedId){
			case R.id.rbConDistFromCm:
				// Each source case makes exactly its own unit invisible among the targets, so a
				// same-unit pair cannot be chosen; no same-unit conversion method exists.
				// INVISIBLE rather than GONE keeps the gap in the layout. resetSelections then
				// drops any target chosen for the old source.
				toCmButton.setVisibility(TextView.INVISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
				
			case R.id.rbConDistFromInch:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.INVISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
					
			case R.id.rbConDistFromFt:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.INVISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
				
			case R.id.rbConDistFromM:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.INVISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
				
			case R.id.rbConDistFromYd:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.INVISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
				
			case R.id.rbConDistFromKm:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.INVISIBLE);
				toMileButton.setVisibility(TextView.VISIBLE);
				resetSelections();
				break;
				
			// Same pattern as the cases above: every target but Mile is visible.
			case R.id.rbConDistFromMile:
				toCmButton.setVisibility(TextView.VISIBLE);
				toFtButton.setVisibility(TextView.VISIBLE);
				toInchButton.setVisibility(TextView.VISIBLE);
				toMetreButton.setVisibility(TextView.VISIBLE);
				toYardButton.setVisibility(TextView.VISIBLE);
				toKmButton.setVisibility(TextView.VISIBLE);
				toMileButton.setVisibility(TextView.INVISIBLE);
				resetSelections();
				break;
		}
	}
	
	/**
	 * Called only after a target is checked. It reveals the field, focuses it, shows the current
	 * mode's controls, and blanks the answer and its highlight so a result from the previous pair
	 * is not left beside the new units.
	 */
	private void showKnownValueInput(){
		knownLabel.setVisibility(View.VISIBLE);
		enterValueLabel.setVisibility(View.VISIBLE);
		knownValueInput.setVisibility(TextView.VISIBLE);
		knownValueInput.requestFocus();
		// This is the only place the calc/clear controls become visible, which keeps them
		// unreachable until both units are set for the current pair.
		updateKeyboardVisibility();
		answerNameView.setText("");
		answerValueView.setText("");
		answerSymbolView.setText("");
		answerRow.setBackgroundResource(defaultAnswerBackground);
	}
	
	/**
	 * Runs on every source change. It hides the input and all controls, empties the field and
	 * answer, and unchecks the target group, so the user must pick a target again.
	 */
	private void resetSelections(){
		toLabel.setVisibility(View.VISIBLE);
		enterValueLabel.setVisibility(View.GONE);
		knownValueInput.setVisibility(View.GONE);
		knownLabel.setVisibility(View.GONE);
		// Hiding the Calc buttons here is what stops a calculation from using the stale toUnit
		// left over from the previous pair.
		hideAllControls();
		clearFields();
		
		// The listener is detached while clearing so clearCheck does not dispatch a change back
		// into onCheckedChanged; it is reattached right after.
		toGroup.setOnCheckedChangeListener(null);
		toGroup.clearCheck();
		toGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Dispatches both button sets. In device-keyboard mode only the basic Clear/Calc ids act. In
	 * keypad mode the pressed caption may be appended first, then the id selects sign, clear,
	 * backspace or calculate, all inside a catch-all that shows a toast.
	 */
	@Override
	public void onClick(View view) {
		if (useDeviceKeyboard){
			switch (view.getId()){
				case R.id.bBasicClear:
					clearFields();
					break;
					
				// Each radio group has at most one checked button and same-unit pairs have no
				// branch, so at most one conversion runs per press. With no target checked,
				// nothing happens.
				case R.id.bBasicCalc:
					if (fromCmButton.isChecked() && toInchButton.isChecked()) convertCmToInch();
					if (fromCmButton.isChecked() && toFtButton.isChecked()) convertCmToFt();
					if (fromCmButton.isChecked() && toMetreButton.isChecked()) convertCmToMetre();
					if (fromCmButton.isChecked() && toYardButton.isChecked()) convertCmToYard();
					if (fromCmButton.isChecked() && toKmButton.isChecked()) convertCmToKm();
					if (fromCmButton.isChecked() && toMileButton.isChecked()) convertCmToMile();
					
					if (fromInchButton.isChecked() && toCmButton.isChecked()) convertInchToCm();
					if (fromInchButton.isChecked() && toFtButton.isChecked()) convertInchToFt();
					if (fromInchButton.isChecked() && toMetreButton.isChecked()) convertInchToMetre();
					if (fromInchButton.isChecked() && toYardButton.isChecked()) convertInchToYard();
					if (fromInchButton.isChecked() && toKmButton.isChecked()) convertInchToKm();
					if (fromInchButton.isChecked() && toMileButton.isChecked()) convertInchToMile();
					
					if (fromFtButton.isChecked() && toCmButton.isChecked()) convertFtToCm();
					if (fromFtButton.isChecked() && toInchButton.isChecked()) convertFtToInch();
					if (fromFtButton.isChecked() && toMetreButton.isChecked()) convertFtToMetre();
					if (fromFtButton.isChecked() && toYardButton.isChecked()) convertFtToYard();
					if (fromFtButton.isChecked() && toKmButton.isChecked()) convertFtToKm();
					if (fromFtButton.isChecked() && toMileButton.isChecked()) convertFtToMile();
					
					if (fromMetreButton.isChecked() && toCmButton.isChecked()) convertMetreToCm();
					if (fromMetreButton.isChecked() && toInchButton.isChecked()) convertMetreToInch();
					if (fromMetreButton.isChecked() && toFtButton.isChecked()) convertMetreToFt();
					if (fromMetreButton.isChecked() && toYardButton.isChecked()) convertMetreToYard();
					if (fromMetreButton.isChecked() && toKmButton.isChecked()) convertMetreToKm();
					if (fromMetreButton.isChecked() && toMileButton.isChecked()) convertMetreToMile();
					
					if (fromYardButton.isChecked() && toCmButton.isChecked()) convertYardToCm();
					if (fromYardButton.isChecked() && toInchButton.isChecked()) convertYardToInch();
					if (fromYardButton.isChecked() && toFtButton.isChecked()) convertYardToFt();
					if (fromYardButton.isChecked() && toMetreButton.isChecked()) convertYardToMetre();
					if (fromYardButton.isChecked() && toKmButton.isChecked()) convertYardToKm();
					if (fromYardButton.isChecked() && toMileButton.isChecked()) convertYardToMile();
					
					if (fromKmButton.isChecked() && toCmButton.isChecked()) convertKmToCm();
					if (fromKmButton.isChecked() && toInchButton.isChecked()) convertKmToInch();
					if (fromKmButton.isChecked() && toFtButton.isChecked()) convertKmToFt();
					if (fromKmButton.isChecked() && toMetreButton.isChecked()) convertKmToMetre();
					if (fromKmButton.isChecked() && toYardButton.isChecked()) convertKmToYard();
					if (fromKmButton.isChecked() && toMileButton.isChecked()) convertKmToMile();
					
					if (fromMileButton.isChecked() && toCmButton.isChecked()) convertMileToCm();
					if (fromMileButton.isChecked() && toInchButton.isChecked()) convertMileToInch();
					if (fromMileButton.isChecked() && toFtButton.isChecked()) convertMileToFt();
					if (fromMileButton.isChecked() && toMetreButton.isChecked()) convertMileToMetre();
					if (fromMileButton.isChecked() && toYardButton.isChecked()) convertMileToYard();
					if (fromMileButton.isChecked() && toKmButton.isChecked()) convertMileToKm();
					
					break;
			}
		}
		
		// In keypad mode the text field is edited directly from the keypad buttons instead of by
		// the soft keyboard.
		if (!useDeviceKeyboard){
			try{
				// The cursor is read before any edit, for use by Back. getSelectionStart gives -1
				// when there is no selection, which Back's cursor > 0 test rejects.
				int cursor = knownValueInput.getSelectionStart();
				// The cast holds because every view registered with this listener in initViews is
				// a Button.
				String buttonPressed = ((Button)view).getText().toString();
				// A snapshot of the field before this press. The sign toggle works from this text.
				knownValueText = knownValueInput.getText().toString();
				Editable value = knownValueInput.getText();
				
				// This is a substring test, so any caption consisting of a single digit or "."
				// passes. The other keypad captions are appended only if they are themselves
				// substrings of that set.
				if ("0123456789.".contains(buttonPressed)){
					// Only one decimal point is allowed: pressing "." on "12.5" shows a short
					// toast and leaves the text as it was.
					if (buttonPressed.equals(".") && value.toString().contains(".")){
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					}
					else{
						// Characters are appended at the end of the text, not at the cursor.
						// onTouch keeps the cursor at the end so the two agree.
						if ("0123456789.".contains(buttonPressed))
							knownValueInput.append(buttonPressed);
					}
				}
				
				// Runs after the append step. Digit and dot ids have no case here, so they only do
				// the append above.
				switch (view.getId()){
					// Toggles a leading minus. For example, "12.5" becomes "-12.5" and "-3"
					// becomes "3", while an empty field or exactly "0" is left alone.
					case R.id.bNSKBSign:
						try{
							int length = knownValueText.length();
							if (length > 0){
								if (!knownValueText.equals("0")){
									if (knownValueText.charAt(0) == '-')
										knownValueInput.setText(knownValueText.subSequence(1, length));
									else
										knownValueInput.setText("-" + knownValueText);
										// Without braces this line runs after either branch,
										// moving the cursor to the end of the rewritten text.
										knownValueInput.setSelection(knownValueInput.length());
								}
							}
						}
						catch (IndexOutOfBoundsException e){
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
						break;
						
					case R.id.bNSKBClear:
						// Clears the field and the answer but keeps both unit selections, so the
						// user can type a new value for the same pair.
						clearFields();
						break;
						
					case R.id.bNSKBBack:
						// Deletes the character before the cursor: "123" with the cursor at 3
						// becomes "12". At position 0, or with no selection, nothing is deleted.
						if ((value != null) && (cursor > 0))
							value.delete(cursor - 1, cursor);
						break;
					
					// Same pair dispatch as the device-keyboard Calc. Parsing failures are handled
					// inside each conversion method.
					case R.id.bNSKBCalc:
						if (fromCmButton.isChecked() && toInchButton.isChecked()) convertCmToInch();
						if (fromCmButton.isChecked() && toFtButton.isChecked()) convertCmToFt();
						if (fromCmButton.isChecked() && toMetreButton.isChecked()) convertCmToMetre();
						if (fromCmButton.isChecked() && toYardButton.isChecked()) convertCmToYard();
						if (fromCmButton.isChecked() && toKmButton.isChecked()) convertCmToKm();
						if (fromCmButton.isChecked() && toMileButton.isChecked()) convertCmToMile();
						
						if (fromInchButton.isChecked() && toCmButton.isChecked()) convertInchToCm();
						if (fromInchButton.isChecked() && toFtButton.isChecked()) convertInchToFt();
						if (fromInchButton.isChecked() && toMetreButton.isChecked()) convertInchToMetre();
						if (fromInchButton.isChecked() && toYardButton.isChecked()) convertInchToYard();
						if (fromInchButton.isChecked() && toKmButton.isChecked()) convertInchToKm();
						if (fromInchButton.isChecked() && toMileButton.isChecked()) convertInchToMile();
						
						if (fromFtButton.isChecked() && toCmButton.isChecked()) convertFtToCm();
						if (fromFtButton.isChecked() && toInchButton.isChecked()) convertFtToInch();
						if (fromFtButton.isChecked() && toMetreButton.isChecked()) convertFtToMetre();
						if (fromFtButton.isChecked() && toYardButton.isChecked()) convertFtToYard();
						if (fromFtButton.isChecked() && toKmButton.isChecked()) convertFtToKm();
						if (fromFtButton.isChecked() && toMileButton.isChecked()) convertFtToMile();
						
						if (fromMetreButton.isChecked() && toCmButton.isChecked()) convertMetreToCm();
						if (fromMetreButton.isChecked() && toInchButton.isChecked()) convertMetreToInch();
						if (fromMetreButton.isChecked() && toFtButton.isChecked()) convertMetreToFt();
						if (fromMetreButton.isChecked() && toYardButton.isChecked()) convertMetreToYard();
						if (fromMetreButton.isChecked() && toKmButton.isChecked()) convertMetreToKm();
						if (fromMetreButton.isChecked() && toMileButton.isChecked()) convertMetreToMile();
						
						if (fromYardButton.isChecked() && toCmButton.isChecked()) convertYardToCm();
						if (fromYardButton.isChecked() && toInchButton.isChecked()) convertYardToInch();
						if (fromYardButton.isChecked() && toFtButton.isChecked()) convertYardToFt();
						if (fromYardButton.isChecked() && toMetreButton.isChecked()) convertYardToMetre();
						if (fromYardButton.isChecked() && toKmButton.isChecked()) convertYardToKm();
						if (fromYardButton.isChecked() && toMileButton.isChecked()) convertYardToMile();
						
						if (fromKmButton.isChecked() && toCmButton.isChecked()) convertKmToCm();
						if (fromKmButton.isChecked() && toInchButton.isChecked()) convertKmToInch();
						if (fromKmButton.isChecked() && toFtButton.isChecked()) convertKmToFt();
						if (fromKmButton.isChecked() && toMetreButton.isChecked()) convertKmToMetre();
						if (fromKmButton.isChecked() && toYardButton.isChecked()) convertKmToYard();
						if (fromKmButton.isChecked() && toMileButton.isChecked()) convertKmToMile();
						
						if (fromMileButton.isChecked() && toCmButton.isChecked()) convertMileToCm();
						if (fromMileButton.isChecked() && toInchButton.isChecked()) convertMileToInch();
						if (fromMileButton.isChecked() && toFtButton.isChecked()) convertMileToFt();
						if (fromMileButton.isChecked() && toMetreButton.isChecked()) convertMileToMetre();
						if (fromMileButton.isChecked() && toYardButton.isChecked()) convertMileToYard();
						if (fromMileButton.isChecked() && toKmButton.isChecked()) convertMileToKm();
						
						break;
				}
			}
			catch(Exception e){
				// Reached for any exception that escapes the keypad handling. Unparsable input
				// does not get here, because each conversion method catches NumberFormatException
				// and shows enterValueText instead.
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Empties the input and all three answer views and removes the highlight. Unit selections,
	 * fromUnit and toUnit are kept.
	 */
	private void clearFields() {
		knownValueInput.setText("");
		answerValueView.setText("");
		answerNameView.setText("");
		answerSymbolView.setText("");
		answerRow.setBackgroundResource(defaultAnswerBackground);
	}

	/**
	 * Lets a touch place focus and run the field's normal touch handling while its input type is
	 * TYPE_NULL, which keeps the soft keyboard from opening for that touch. The original type is
	 * restored afterwards so the field still accepts setText and append from the keypad.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int inType = knownValueInput.getInputType();
		knownValueInput.setInputType(InputType.TYPE_NULL);
		knownValueInput.onTouchEvent(event);
		knownValueInput.setInputType(inType);
		knownValueInput.requestFocus();
		// The cursor is forced to the end because keypad digits are always appended there and Back
		// deletes just before the cursor.
		knownValueInput.setSelection(knownValueInput.getText().length());
		// Returning true consumes the event, so the field does not process the same touch a second
		// time with its normal input type.
		return true;
	}
	
	/**
	 * Exactly one branch applies: keypad hidden with the basic buttons shown, or the reverse.
	 */
	private void updateKeyboardVisibility(){
		if (useDeviceKeyboard){
			keyboardLayout.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}
		
		if (!useDeviceKeyboard){
			keyboardLayout.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides both control sets, so neither Calc can be pressed until showKnownValueInput restores
	 * the right one.
	 */
	private void hideAllControls(){
		keyboardLayout.setVisibility(View.GONE);
		basicCalcButton.setVisibility(View.GONE);
		basicClearButton.setVisibility(View.GONE);
}
	
	/**
	 * The counterpart of the zero background set in clearFields and showKnownValueInput. Only a
	 * successful conversion turns the highlight on.
	 */
	private void highlightAnswer(){
		answerRow.setBackgroundResource(answerHighlightBackground);
	}
	
	/**
	 * Every convertXToY method follows the same steps. It re-reads the field, parses it,
	 * multiplies by one fixed factor, formats the product, writes "<input> <fromUnit> =", the
	 * result and toUnit, then highlights the row. Empty, "-" or "." input makes parseDouble throw
	 * and shows the enterValueText toast.
	 */
	private void convertCmToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			// parseDouble accepts forms such as "5.", ".5" and "-0.5", and trims surrounding
			// whitespace. The raw text, not the parsed number, is what appears in equationText.
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/2.54. For example, 10 cm gives 3.937007874…, shown as "3.9370079".
			resultValue = knownValue * 0.3937007874015748;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			// On failure the answer views are not touched, so any earlier result and its highlight
			// remain on screen.
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertCmToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/30.48. For example, 100 gives 3.28083989…, shown as "3.2808399".
			resultValue = knownValue * 0.0328083989501312;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertCmToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 250 gives 2.5.
			resultValue = knownValue * 0.01;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertCmToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/91.44. For example, 100 gives 1.0936132…, shown as "1.0936133".
			resultValue = knownValue * 0.0109361329833771;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertCmToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 2.5 gives 0.000025, shown as ".000025" because the format has no
			// minimum integer digit.
			resultValue = knownValue * 0.00001;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertCmToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1000 gives 0.0062137119…, shown as ".0062137". Inputs below about 0.008
			// round to zero at seven fraction digits.
			resultValue = knownValue * 0.00000621371192237334;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 12 gives 30.48.
			resultValue = knownValue * 2.54;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/12 to sixteen places. For example, 6 gives 0.4999999999999998, which
			// the format rounds to ".5".
			resultValue = knownValue * 0.0833333333333333;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 100 gives 2.54.
			resultValue = knownValue * 0.0254;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/36. For example, 72 gives 2.0000000000000016, shown as "2".
			resultValue = knownValue * 0.0277777777777778;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1000 gives 0.0254, shown as ".0254".
			resultValue = knownValue * 0.0000254;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertInchToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/63360. For example, 63360 gives a value within rounding of 1, shown
			// as "1".
			resultValue = knownValue * 0.00001578282828282828;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 3 gives 91.44.
			resultValue = knownValue * 30.48;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 2.5 gives 30.
			resultValue = knownValue * 12.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 10 gives 3.048.
			resultValue = knownValue * 0.3048;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/3. For example, 9 gives 2.9999999999999996, shown as "3".
			resultValue = knownValue * 0.3333333333333333;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1000 gives 0.3048, shown as ".3048".
			resultValue = knownValue * 0.0003048;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertFtToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/5280. For example, 2640 gives 0.5, shown as ".5".
			resultValue = knownValue * 0.0001893939393939394;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1.75 gives 175.
			resultValue = knownValue * 100.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 39.370078740…, shown as "39.3700787".
			resultValue = knownValue * 39.37007874015748;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 3.28083989…, shown as "3.2808399".
			resultValue = knownValue * 3.280839895013123;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 100 gives 109.36132983…, shown as "109.3613298".
			resultValue = knownValue * 1.093613298337708;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 500 gives 0.5, shown as ".5".
			resultValue = knownValue * 0.001;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMetreToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1609.344 gives a value within rounding of 1, shown as "1".
			resultValue = knownValue * 0.000621371192237334;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 2 gives 182.88.
			resultValue = knownValue * 91.44;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 0.5 gives 18.
			resultValue = knownValue * 36.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 4 gives 12.
			resultValue = knownValue * 3.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 10 gives 9.144.
			resultValue = knownValue * 0.9144;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1000 gives 0.9144, shown as ".9144".
			resultValue = knownValue * 0.0009144;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertYardToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// The factor is 1/1760. For example, 880 gives 0.5, shown as ".5".
			resultValue = knownValue * 0.0005681818181818182;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 0.25 gives 25000, printed without grouping separators.
			resultValue = knownValue * 100000.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 39370.07874015…, rounded half-even at seven fraction digits to
			// "39370.0787402".
			resultValue = knownValue * 39370.07874015748;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 3280.839895013…, shown as "3280.839895" because trailing zeros
			// are dropped.
			resultValue = knownValue * 3280.839895013123;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1.5 gives 1500.
			resultValue = knownValue * 1000.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 1093.61329833…, shown as "1093.6132983".
			resultValue = knownValue * 1093.613298337708;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertKmToMile(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 10 gives 6.2137119223…, shown as "6.2137119". A keypad value of -10
			// gives "-6.2137119".
			resultValue = knownValue * 0.621371192237334;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToCm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 1 gives 160934.4.
			resultValue = knownValue * 160934.4;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToInch(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 0.25 gives 15840.
			resultValue = knownValue * 63360.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToFt(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 0.5 gives 2640.
			resultValue = knownValue * 5280.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToMetre(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 2 gives 3218.688.
			resultValue = knownValue * 1609.344;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToYard(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 3 gives 5280.
			resultValue = knownValue * 1760.0;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
	private void convertMileToKm(){
		try{
			knownValueText = knownValueInput.getText().toString();
			knownValue = Double.parseDouble(knownValueText);
			// For example, 26.2 gives 42.1648128.
			resultValue = knownValue * 1.609344;
			resultText = decimalFormat.format(resultValue);
			equationText = knownValueText + " " + fromUnit + " =";
			answerNameView.setText(equationText);
			answerValueView.setText(resultText);
			answerSymbolView.setText(toUnit);
			highlightAnswer();
		}
		catch(NumberFormatException e){
			Toast.makeText(context, enterValueText, Toast.LENGTH_LONG).show();
		}
	}
	
}
