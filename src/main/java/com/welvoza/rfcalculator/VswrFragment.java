/*
 * Calculates VSWR from one of four input sets: forward and reflected power, a reflection
 * coefficient, incident and reflected voltage, or characteristic and load impedance. onCreateView
 * inflates the layout and initViews wires every field, spinner and button to this fragment.
 * Checking a radio button (onCheckedChanged) shows only that mode's rows, sets which keypad is
 * visible and clears all inputs. A Calc click runs the calc method of the checked mode, which
 * scales each value by its unit spinner, computes, formats and highlights the answer row. When the
 * stored preference turns the device keyboard off, onTouch suppresses the soft keyboard and
 * onClick types keypad presses into the focused field.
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

public class VswrFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Last computed VSWR, written by each calc method just before it is formatted; a failed parse
	 * leaves it and the display unchanged.
	 */
	private double result;

	private View rootView;
	private Context context;
	/**
	 * Field that keypad presses edit, picked in onClick from whichever input has focus; it stays
	 * null until an input has been focused, and onClick's catch turns that case into a toast.
	 */
	private EditText activeInput;
	private RadioButton radioPowerRatio, radioRefCoef, radioVoltRatio,
			radioImpedance;
	private EditText forPowInput, refPowInput, refCoefInput, incVoltInput,
			refVoltInput, charZInput, loadZInput;
	private TableLayout signedKeyboard;
	private DecimalFormat resultFormat;
	/**
	 * Read once in initViews; it decides which touch listeners are registered, which keypad is
	 * shown and which branch of onClick runs.
	 */
	private boolean useDeviceKeyboard;
	private TextView forPowLabel, refPowLabel, refCoefLabel,
			incVoltLabel, refVoltLabel, charZLabel, loadZLabel, resultNameView,
			resultValueView, enterValuesLabel;
	private Spinner forPowUnit, refPowUnit, incVoltUnit, refVoltUnit,
			charZUnit, loadZUnit;
	private String resultText, allFieldsMsg, enterValuesMsg, enterValueColMsg,
			enterValueMsg, vswrLabel;
	private TableRow ansRow;
	private Button basicCalcButton, basicClearButton;

	// Object that converts prefixes to powers of ten.
	private PrefixScale multiplier;

	/**
	 * Drawable resource ids for the answer row: highlightResult applies the first after a good
	 * calculation, and clearInputs applies the second, 0, which removes the row's background.
	 */
	private int highlightBackground;
	private int defaultBackground;

	/**
	 * Inflates the layout without attaching it, then initViews looks every view up in rootView, so
	 * rootView must be set before that call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.vswr, container, false);

		initViews();

		return rootView;
	}

	/**
	 * Runs once per created view and must finish before any listener fires, since every handler
	 * reads the fields it fills.
	 */
	private void initViews() {

		context = getActivity();

		// Read shared preferences
		SharedPreferences sharedPrefs = getActivity()
				.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

		// Defaults to true, so the device keyboard is used until the preference is stored as
		// false.
		useDeviceKeyboard = sharedPrefs.getBoolean("useDeviceKeyboard", true);

		// Find views and assign to pointers.
		forPowLabel = (TextView) rootView.findViewById(R.id.tvVswrForPow);
		refPowLabel = (TextView) rootView.findViewById(R.id.tvVswrRefPow);
		refCoefLabel = (TextView) rootView.findViewById(R.id.tvVswrRefCoef);
		incVoltLabel = (TextView) rootView.findViewById(R.id.tvVswrIncVolt);
		refVoltLabel = (TextView) rootView.findViewById(R.id.tvVswrRefVolt);
		charZLabel = (TextView) rootView.findViewById(R.id.tvVswrCharZ);
		loadZLabel = (TextView) rootView.findViewById(R.id.tvVswrLoadZ);
		resultNameView = (TextView) rootView.findViewById(R.id.tvVswrAnsName);
		resultValueView = (TextView) rootView.findViewById(R.id.tvVswrAnsValue);
		enterValuesLabel = (TextView) rootView
				.findViewById(R.id.tvVswrEnterValues);

		RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.radioGroupVswr);
		rg.setOnCheckedChangeListener(this);

		radioPowerRatio = (RadioButton) rootView.findViewById(R.id.radioVswr0);
		radioRefCoef = (RadioButton) rootView.findViewById(R.id.radioVswr1);
		radioVoltRatio = (RadioButton) rootView.findViewById(R.id.radioVswr2);
		radioImpedance = (RadioButton) rootView.findViewById(R.id.radioVswr3);

		forPowInput = (EditText) rootView.findViewById(R.id.etVswrForPow);
		refPowInput = (EditText) rootView.findViewById(R.id.etVswrRefPow);
		refCoefInput = (EditText) rootView.findViewById(R.id.etVswrRefCoef);
		incVoltInput = (EditText) rootView.findViewById(R.id.etVswrIncVolt);
		refVoltInput = (EditText) rootView.findViewById(R.id.etVswrRefVolt);
		charZInput = (EditText) rootView.findViewById(R.id.etVswrCharZ);
		loadZInput = (EditText) rootView.findViewById(R.id.etVswrLoadZ);

		// Touch listeners exist only in keypad mode, so onTouch never runs while the device
		// keyboard is in use.
		if (!useDeviceKeyboard) {
			forPowInput.setOnTouchListener(this);
			refPowInput.setOnTouchListener(this);
			refCoefInput.setOnTouchListener(this);
			incVoltInput.setOnTouchListener(this);
			refVoltInput.setOnTouchListener(this);
			charZInput.setOnTouchListener(this);
			loadZInput.setOnTouchListener(this);
		}

		forPowUnit = (Spinner) rootView.findViewById(R.id.spVswrForPow);
		refPowUnit = (Spinner) rootView.findViewById(R.id.spVswrRefPow);
		incVoltUnit = (Spinner) rootView.findViewById(R.id.spVswrIncVolt);
		refVoltUnit = (Spinner) rootView.findViewById(R.id.spVswrRefVolt);
		charZUnit = (Spinner) rootView.findViewById(R.id.spVswrCharZ);
		loadZUnit = (Spinner) rootView.findViewById(R.id.spVswrLoadZ);

		// Create a spinner array adapter
		ArrayAdapter<String> wattAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.watt));
		wattAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		forPowUnit.setAdapter(wattAdapter);

		// Each spinner gets its own adapter instance even when two spinners show the same unit
		// array.
		ArrayAdapter<String> wattAdapter2 = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.watt));
		wattAdapter2.setDropDownViewResource(R.layout.spinner_list_item);
		refPowUnit.setAdapter(wattAdapter2);

		ArrayAdapter<String> voltAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.volt));
		voltAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		incVoltUnit.setAdapter(voltAdapter);

		ArrayAdapter<String> voltAdapter2 = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.volt));
		voltAdapter2.setDropDownViewResource(R.layout.spinner_list_item);
		refVoltUnit.setAdapter(voltAdapter2);

		ArrayAdapter<String> charZAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.ohm));
		charZAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		charZUnit.setAdapter(charZAdapter);

		ArrayAdapter<String> loadZAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(
						R.array.ohm));
		loadZAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		loadZUnit.setAdapter(loadZAdapter);

		// Set the spinner selection to the dimensionless scalar.
		forPowUnit.setSelection(8);
		// clearInputs resets to the same index 8, so a change to the default unit here must be
		// made there as well.
		refPowUnit.setSelection(8);
		incVoltUnit.setSelection(8);
		refVoltUnit.setSelection(8);
		charZUnit.setSelection(8);
		loadZUnit.setSelection(8);

		// Find and assign pointers to buttons.
		basicCalcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button) rootView.findViewById(R.id.bBasicClear);
		Button nskbCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button nskbClearButton = (Button) rootView
				.findViewById(R.id.bNSKBClear);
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

		// Set button click listeners to this class.
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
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

		// Set result precision.
		resultFormat = new DecimalFormat("##.#####");

		// Find and hide the numberSignedKeypad.
		signedKeyboard = (TableLayout) rootView
				.findViewById(R.id.numberSignedKeyboard);
		// The keypad stays hidden until a mode is chosen and updateKeyboardVisibility runs from
		// onCheckedChanged.
		signedKeyboard.setVisibility(View.GONE);

		// Setup strings
		allFieldsMsg = getString(R.string.enter_all_fields);
		enterValueMsg = getString(R.string.enter_value);
		vswrLabel = getString(R.string.vswr);
		enterValueColMsg = getString(R.string.enter_value_col);
		enterValuesMsg = getString(R.string.enter_values);

		// Result answer table row.
		ansRow = (TableRow) rootView.findViewById(R.id.trAnsVswr);

		// Set highlight background id value.
		highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;

		// Set default background id value.
		defaultBackground = 0;

	}

	/**
	 * Uses VSWR = (Vi + Vr) / (Vi - Vr), with both voltages first scaled by the factor from their
	 * own unit spinner.
	 */
	private void calcVoltageVswr() {

		// An empty or non-numeric field makes Double.parseDouble throw NumberFormatException,
		// which is caught below and shown as the all-fields toast.
		try {

			// Get multiplier for the coaxial cable incident voltage.
			multiplier = new PrefixScale(incVoltUnit);
			double incVoltMultiplier = multiplier.getScaleFactor();

			// Get multiplier for the coaxial cable reflected voltag.
			multiplier = new PrefixScale(refVoltUnit);
			double refVoltMultiplier = multiplier.getScaleFactor();

			// Convert to base SI values for computations.
			double incVolt = incVoltMultiplier
					* Double.parseDouble(incVoltInput.getText().toString());
			double refVolt = refVoltMultiplier
					* Double.parseDouble(refVoltInput.getText().toString());

			// Calculate VSWR (format result and display).
			result = (incVolt + refVolt) / (incVolt - refVolt);
			// Example: Vi = 10 and Vr = 2 give 12 / 8 = 1.5. Equal voltages divide by zero in
			// double arithmetic and give an infinite result instead of an exception. The
			// "##.#####" format keeps at most five fractional digits, drops trailing zeros and
			// prints no leading zero, so 0.5 shows as ".5".
			resultText = resultFormat.format(result);
			resultNameView.setText((vswrLabel) + " =");
			resultValueView.setText(resultText);

			highlightResult();

		} catch (java.lang.NumberFormatException e) {
			Context appContext = context.getApplicationContext();
			Toast toast = Toast.makeText(appContext, allFieldsMsg,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Scales both impedances by their unit spinners, then picks a formula by which impedance is
	 * larger, so the result always works out as the larger value over the smaller one.
	 */
	private void calcImpedanceVswr() {

		try {

			// Get multiplier for the coaxial cable characteristic impedance.
			multiplier = new PrefixScale(charZUnit);
			double charZMultiplier = multiplier.getScaleFactor();

			// Get multiplier for the load characteristic impedance.
			multiplier = new PrefixScale(loadZUnit);
			double loadZMultiplier = multiplier.getScaleFactor();

			// Convert to base SI values for computations.
			double charZ = charZMultiplier
					* Double.parseDouble(charZInput.getText().toString());
			double loadZ = loadZMultiplier
					* Double.parseDouble(loadZInput.getText().toString());

			// Calculate VSWR (format result and display).
			if (loadZ <= charZ) { // Load or source limited VSWR

				// With g = (Z0 - ZL) / (Z0 + ZL), (1 + g) / (1 - g) reduces to Z0 / ZL; for
				// example, Z0 = 50 and ZL = 25 give g = 1/3 and a VSWR of 2. A load of 0 makes the
				// denominator 0 and the result infinite.
				result = (1 + (charZ - loadZ) / (charZ + loadZ))
						/ (1 - (charZ - loadZ) / (charZ + loadZ));

			} else if (loadZ > charZ) { // Load or source limited VSWR

				// Mirror case that reduces to ZL / Z0; for example, Z0 = 50 and ZL = 100 give g =
				// 50 / 150 = 1/3 and again a VSWR of 2.
				result = (1 + (loadZ - charZ) / (loadZ + charZ))
						/ (1 - (loadZ - charZ) / (charZ + loadZ));
			}

			resultText = resultFormat.format(result);
			resultNameView.setText((vswrLabel) + " =");
			resultValueView.setText(resultText);

			highlightResult();

		} catch (java.lang.NumberFormatException e) {
			Context appContext = context.getApplicationContext();
			Toast toast = Toast.makeText(appContext, allFieldsMsg,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Derives the reflection coefficient magnitude as sqrt(Pr / Pf) from the scaled powers and
	 * converts it with (1 + rho) / (1 - rho).
	 */
	private void calcPowerVswr() {

		try {

			// Get multiplier for the coaxial cable incident power.
			multiplier = new PrefixScale(forPowUnit);
			double forwardPowerMultiplier = multiplier.getScaleFactor();

			// Get multiplier for the coaxial cable reflected power.
			multiplier = new PrefixScale(refPowUnit);
			double reflectedPowerMultiplier = multiplier.getScaleFactor();

			// Convert to base SI values for computations.
			double forwardPower = forwardPowerMultiplier
					* Double.parseDouble(forPowInput.getText().toString());
			double reflectedPower = reflectedPowerMultiplier
					* Double.parseDouble(refPowInput.getText().toString());

			// Calculate VSWR (format result and display).
			result = (1 + Math.sqrt(reflectedPower / forwardPower))
					/ (1 - Math.sqrt(reflectedPower / forwardPower));

			// Example: Pf = 100 and Pr = 4 give rho = sqrt(0.04) = 0.2, so the VSWR is 1.2 / 0.8 =
			// 1.5; equal powers give rho = 1 and an infinite result.
			resultText = resultFormat.format(result);
			resultNameView.setText((vswrLabel) + " =");
			resultValueView.setText(resultText);

			highlightResult();

		} catch (java.lang.NumberFormatException e) {
			Context appContext = context.getApplicationContext();
			Toast toast = Toast.makeText(appContext, allFieldsMsg,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * The coefficient has no unit spinner and is used exactly as typed; for example, 0.2 gives 1.2
	 * / 0.8 = 1.5. Because only one field is involved, a parse failure shows the single-value
	 * message instead of the all-fields one.
	 */
	private void calcReflectionCoefVswr() {

		try {

			// Get reflectionCoefficient value.
			double gamma = Double.parseDouble(refCoefInput.getText().toString());

			// Calculate VSWR (format result and display).
			result = (1 + gamma) / (1 - gamma);
			resultText = resultFormat.format(result);
			resultNameView.setText((vswrLabel) + " =");
			resultValueView.setText(resultText);

			highlightResult();

		} catch (java.lang.NumberFormatException e) {
			Context appContext = context.getApplicationContext();
			Toast toast = Toast.makeText(appContext, enterValueMsg,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Called on every mode change and from both Clear buttons. It empties all seven inputs, even
	 * the hidden ones, resets every unit spinner and removes the answer highlight; activeInput is
	 * left as it was.
	 */
	private void clearInputs() {

		forPowInput.setText("");
		refPowInput.setText("");
		refCoefInput.setText("");
		incVoltInput.setText("");
		refVoltInput.setText("");
		charZInput.setText("");
		loadZInput.setText("");

		forPowUnit.setSelection(8);
		refPowUnit.setSelection(8);
		incVoltUnit.setSelection(8);
		refVoltUnit.setSelection(8);
		charZUnit.setSelection(8);
		loadZUnit.setSelection(8);

		resultNameView.setText("");
		resultValueView.setText("");

		ansRow.setBackgroundResource(defaultBackground);

	}

	/**
	 * The two conditions are complementary, so exactly one of the keypad and the basic Calc/Clear
	 * pair is visible afterwards.
	 */
	private void updateKeyboardVisibility() {

		if (useDeviceKeyboard) {
			signedKeyboard.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}

		if (!useDeviceKeyboard) {
			signedKeyboard.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}

	private void highlightResult() {
		ansRow.setBackgroundResource(highlightBackground);
	}

	/**
	 * Both keyboard modes share this one listener; useDeviceKeyboard picks the branch, so only the
	 * basic buttons do anything in device mode and only the keypad buttons match a switch case in
	 * keypad mode.
	 */
	@Override
	public void onClick(View v) {

		if (useDeviceKeyboard) {

			switch (v.getId()) {
			case R.id.bBasicClear:
				clearInputs();
				break;
			case R.id.bBasicCalc:

				// At most one radio in the group is checked, so at most one calc method runs; with
				// none checked, Calc does nothing.
				if (radioPowerRatio.isChecked()) {
					calcPowerVswr();
				}

				if (radioRefCoef.isChecked()) {
					calcReflectionCoefVswr();
				}

				if (radioVoltRatio.isChecked()) {
					calcVoltageVswr();
				}

				if (radioImpedance.isChecked()) {
					calcImpedanceVswr();
				}

				break;
			}
		}

		if (!useDeviceKeyboard) {

			// Any exception in keypad handling, such as a null activeInput before any field has
			// had focus, ends here and shows the select-a-value toast.
			try {

				// The cast holds because click listeners are set only on Button views in
				// initViews.
				String buttonText = ((Button) v).getText().toString();

				// Only one view holds focus at a time, so at most one test matches; when none
				// does, activeInput keeps the field chosen on an earlier press.
				if (charZInput.hasFocus()) {
					activeInput = charZInput;
				}

				if (forPowInput.hasFocus()) {
					activeInput = forPowInput;
				}

				if (incVoltInput.hasFocus()) {
					activeInput = incVoltInput;
				}

				if (loadZInput.hasFocus()) {
					activeInput = loadZInput;
				}

				if (refCoefInput.hasFocus()) {
					activeInput = refCoefInput;
				}

				if (refPowInput.hasFocus()) {
					activeInput = refPowInput;
				}

				if (refVoltInput.hasFocus()) {
					activeInput = refVoltInput;
				}

				Editable editable = activeInput.getText();

				// Input number and period characters
				if ("0123456789.".contains(buttonText)) {

					// Filter out the second period
					if (buttonText.equals(".")) {
						// Rejects a second decimal point: with "3.1" in the field, pressing "."
						// returns early and the text is unchanged.
						if (editable.toString().contains(".")) {
							return;
						}
					}

					if ("0123456789.".contains(buttonText)) {
						activeInput.append(buttonText);
					}

				}

				// Perform remaining button tasks.
				switch (v.getId()) {
				// Digit and dot presses match no case here; they were fully handled by the append
				// above.
				case R.id.bNSKBClear:
					clearInputs();
					break;

				case R.id.bNSKBCalc:

					if (radioPowerRatio.isChecked()) {
						calcPowerVswr();
					}

					if (radioRefCoef.isChecked()) {
						calcReflectionCoefVswr();
					}

					if (radioVoltRatio.isChecked()) {
						calcVoltageVswr();
					}

					if (radioImpedance.isChecked()) {
						calcImpedanceVswr();
					}

					break;

				case R.id.bNSKBBack:
					// Deletes the one character before the cursor, so "125" with the cursor at the
					// end becomes "12"; a cursor at 0, or -1 when there is no selection, deletes
					// nothing.
					int selected = activeInput.getSelectionStart(); // Get the
																	// selection
																	// start.

					if (editable != null && selected > 0) { // Check if there
															// is
															// something to
															// delete.
						editable.delete(selected - 1, selected); // Perform
																	// delete on
																	// selection
																	// minus
																	// one.
					}

					break;

				case R.id.bNSKBSign: // Add or subtract sign character.
					// Toggles a leading minus: "12" becomes "-12" and pressing again gives "12";
					// an empty field or the text "0" is left alone.
					String editString = activeInput.getText().toString();
					int stringLength = editString.length();

					// Do not insert sign if string length is zero.
					if (stringLength > 0) {

						try {
							// Prevent negative zero value.
							if (!editString.equals("0")) {
								if (editString.charAt(0) == '-') { // Remove the
																	// existing
																	// minus
																	// sign.
									activeInput.setText(editString.subSequence(
											1, stringLength));
								} else { // Add a minus sign.
									activeInput.setText("-" + editString);
								}
								// Moves the cursor to the end after setText, so further digits and
								// backspace act on the end of the number.
								activeInput.setSelection(activeInput.length()); // Move
																				// cursor
																				// to
																				// the
																				// end.
							}
						} catch (java.lang.IndexOutOfBoundsException e) {
							// Leave the text unchanged.
						}
					}

					break;
				}

			} catch (Exception ex) {
				// Uses the fragment's context here, while the calc methods build their toasts with
				// the application context.
				Toast toast = Toast.makeText(context,
						getString(R.string.select_known_value),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Lets a keypad-mode field take focus and place its cursor without opening the soft keyboard,
	 * and returns true so the field sees the event only through the explicit onTouchEvent call.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Runs for every motion event of the gesture (down, move and up), not just once per tap.
		v.performClick();

		switch (v.getId()) {

		case R.id.etVswrForPow:
			// The same five steps repeat for each field: save the input type, set TYPE_NULL,
			// forward the event, restore the type, focus the field and put the cursor at the end.
			int forPowInputType = forPowInput.getInputType();
			// With TYPE_NULL set during the forwarded event, the field handles the touch without
			// bringing up the soft keyboard; restoring the saved type afterwards keeps the text
			// editable by the keypad.
			forPowInput.setInputType(InputType.TYPE_NULL);
			forPowInput.onTouchEvent(event);
			forPowInput.setInputType(forPowInputType);
			// Focus is what onClick checks to choose activeInput, so without this request keypad
			// presses could go to a different field.
			forPowInput.requestFocus();
			forPowInput.setSelection(forPowInput.getText().length());
			break;

		case R.id.etVswrRefPow:
			int refPowInputType = refPowInput.getInputType();
			refPowInput.setInputType(InputType.TYPE_NULL);
			refPowInput.onTouchEvent(event);
			refPowInput.setInputType(refPowInputType);
			refPowInput.requestFocus();
			refPowInput.setSelection(refPowInput.getText().length());
			break;

		case R.id.etVswrRefCoef:
			int refCoefInputType = refCoefInput.getInputType();
			refCoefInput.setInputType(InputType.TYPE_NULL);
			refCoefInput.onTouchEvent(event);
			refCoefInput.setInputType(refCoefInputType);
			refCoefInput.requestFocus();
			refCoefInput.setSelection(refCoefInput.getText().length());
			break;

		case R.id.etVswrIncVolt:
			int incVoltInputType = incVoltInput.getInputType();
			incVoltInput.setInputType(InputType.TYPE_NULL);
			incVoltInput.onTouchEvent(event);
			incVoltInput.setInputType(incVoltInputType);
			incVoltInput.requestFocus();
			incVoltInput.setSelection(incVoltInput.getText().length());
			break;

		case R.id.etVswrRefVolt:
			int refVoltInputType = refVoltInput.getInputType();
			refVoltInput.setInputType(InputType.TYPE_NULL);
			refVoltInput.onTouchEvent(event);
			refVoltInput.setInputType(refVoltInputType);
			refVoltInput.requestFocus();
			refVoltInput.setSelection(refVoltInput.getText().length());
			break;

		case R.id.etVswrCharZ:
			int charZInputType = charZInput.getInputType();
			charZInput.setInputType(InputType.TYPE_NULL);
			charZInput.onTouchEvent(event);
			charZInput.setInputType(charZInputType);
			charZInput.requestFocus();
			charZInput.setSelection(charZInput.getText().length());
			break;

		case R.id.etVswrLoadZ:
			int loadZInputType = loadZInput.getInputType();
			loadZInput.setInputType(InputType.TYPE_NULL);
			loadZInput.onTouchEvent(event);
			loadZInput.setInputType(loadZInputType);
			loadZInput.requestFocus();
			loadZInput.setSelection(loadZInput.getText().length());
			break;

		}

		return true;
	}

	/**
	 * Each case shows only its mode's labels, inputs and spinners, sets the prompt text, applies
	 * the keyboard choice and clears every input. After the switch the prompt label is made
	 * visible for any checked id.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {

		case R.id.radioVswr0:

			forPowLabel.setVisibility(View.VISIBLE);
			refPowLabel.setVisibility(View.VISIBLE);
			refCoefLabel.setVisibility(View.GONE);
			incVoltLabel.setVisibility(View.GONE);
			refVoltLabel.setVisibility(View.GONE);
			charZLabel.setVisibility(View.GONE);
			loadZLabel.setVisibility(View.GONE);

			enterValuesLabel.setText(enterValuesMsg);

			forPowInput.setVisibility(View.VISIBLE);
			refPowInput.setVisibility(View.VISIBLE);
			refCoefInput.setVisibility(View.GONE);
			incVoltInput.setVisibility(View.GONE);
			refVoltInput.setVisibility(View.GONE);
			charZInput.setVisibility(View.GONE);
			loadZInput.setVisibility(View.GONE);

			forPowUnit.setVisibility(View.VISIBLE);
			refPowUnit.setVisibility(View.VISIBLE);
			incVoltUnit.setVisibility(View.GONE);
			refVoltUnit.setVisibility(View.GONE);
			charZUnit.setVisibility(View.GONE);
			loadZUnit.setVisibility(View.GONE);

			// Keyboard visibility is applied only here, so neither keypad arrangement takes effect
			// until a mode is first chosen.
			updateKeyboardVisibility();

			clearInputs();

			break;

		case R.id.radioVswr1:

			forPowLabel.setVisibility(View.GONE);
			refPowLabel.setVisibility(View.GONE);
			refCoefLabel.setVisibility(View.VISIBLE);
			incVoltLabel.setVisibility(View.GONE);
			refVoltLabel.setVisibility(View.GONE);
			charZLabel.setVisibility(View.GONE);
			loadZLabel.setVisibility(View.GONE);

			// The reflection-coefficient mode has a single field and no unit spinner, so it uses
			// the single-value prompt and hides all six spinners.
			enterValuesLabel.setText(enterValueColMsg);

			forPowInput.setVisibility(View.GONE);
			refPowInput.setVisibility(View.GONE);
			refCoefInput.setVisibility(View.VISIBLE);
			incVoltInput.setVisibility(View.GONE);
			refVoltInput.setVisibility(View.GONE);
			charZInput.setVisibility(View.GONE);
			loadZInput.setVisibility(View.GONE);

			forPowUnit.setVisibility(View.GONE);
			refPowUnit.setVisibility(View.GONE);
			incVoltUnit.setVisibility(View.GONE);
			refVoltUnit.setVisibility(View.GONE);
			charZUnit.setVisibility(View.GONE);
			loadZUnit.setVisibility(View.GONE);

			updateKeyboardVisibility();

			clearInputs();

			break;

		case R.id.radioVswr2:

			forPowLabel.setVisibility(View.GONE);
			refPowLabel.setVisibility(View.GONE);
			refCoefLabel.setVisibility(View.GONE);
			incVoltLabel.setVisibility(View.VISIBLE);
			refVoltLabel.setVisibility(View.VISIBLE);
			charZLabel.setVisibility(View.GONE);
			loadZLabel.setVisibility(View.GONE);

			enterValuesLabel.setText(enterValuesMsg);

			forPowInput.setVisibility(View.GONE);
			refPowInput.setVisibility(View.GONE);
			refCoefInput.setVisibility(View.GONE);
			incVoltInput.setVisibility(View.VISIBLE);
			refVoltInput.setVisibility(View.VISIBLE);
			charZInput.setVisibility(View.GONE);
			loadZInput.setVisibility(View.GONE);

			forPowUnit.setVisibility(View.GONE);
			refPowUnit.setVisibility(View.GONE);
			incVoltUnit.setVisibility(View.VISIBLE);
			refVoltUnit.setVisibility(View.VISIBLE);
			charZUnit.setVisibility(View.GONE);
			loadZUnit.setVisibility(View.GONE);

			updateKeyboardVisibility();

			clearInputs();

			break;

		case R.id.radioVswr3:

			forPowLabel.setVisibility(View.GONE);
			refPowLabel.setVisibility(View.GONE);
			refCoefLabel.setVisibility(View.GONE);
			incVoltLabel.setVisibility(View.GONE);
			refVoltLabel.setVisibility(View.GONE);
			charZLabel.setVisibility(View.VISIBLE);
			loadZLabel.setVisibility(View.VISIBLE);

			enterValuesLabel.setText(enterValuesMsg);

			forPowInput.setVisibility(View.GONE);
			refPowInput.setVisibility(View.GONE);
			refCoefInput.setVisibility(View.GONE);
			incVoltInput.setVisibility(View.GONE);
			refVoltInput.setVisibility(View.GONE);
			charZInput.setVisibility(View.VISIBLE);
			loadZInput.setVisibility(View.VISIBLE);

			forPowUnit.setVisibility(View.GONE);
			refPowUnit.setVisibility(View.GONE);
			incVoltUnit.setVisibility(View.GONE);
			refVoltUnit.setVisibility(View.GONE);
			charZUnit.setVisibility(View.VISIBLE);
			loadZUnit.setVisibility(View.VISIBLE);

			updateKeyboardVisibility();

			clearInputs();

			break;
		}

		// Show ENTER VALUES for ... label.
		enterValuesLabel.setVisibility(View.VISIBLE);
	}
}
