/*
 * Computes mismatch loss in dB from one of three inputs chosen by a radio group: forward and
 * reflected power, reflection coefficient, or VSWR. Choosing a mode clears all inputs and shows
 * only that mode's fields. A calculate button then dispatches to the formula for the checked radio
 * and writes the result into a highlighted answer row. A stored preference chooses between the
 * device keyboard with plain Calculate/Clear buttons and an on-screen keypad whose keys append to
 * the focused input; in keypad mode onTouch keeps the system keyboard from appearing. initViews
 * must run before any listener fires, since every handler uses the fields it sets.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class MismatchLossFragment extends android.support.v4.app.Fragment implements OnClickListener,
		OnTouchListener, RadioGroup.OnCheckedChangeListener {

	private RadioButton powerRadio, rcRadio, vswrRadio;
	private TextView forPowLabel, refPowLabel, vswrLabel, rcLabel, enterValuesLabel, ansNameLabel,
			ansValueLabel, ansSymbolLabel;
	private EditText etForPow, etRefPow, etVswr, etRC, focusedInput;
	private Spinner spForPow, spRefPow;
	private TableLayout keyboardTable;
	private Button bCalc, bClear;
	private TableRow answerRow;
	private View rootView;
	private Context context;
	private DecimalFormat df;
	private String allFieldsMessage, mismatchLossLabelText, enterValueMessage,
			enterValueColMessage, enterValuesMessage, resultText;
	private double result;
	private boolean useDeviceKeyboard;
	private int highlightDrawable, noHighlightDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.missmatch_loss, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The prompt becomes visible on the first selection. The keyboard area also stays hidden
		// until a mode is picked, because initViews sets it GONE and only updateKeyboardVisibility
		// reveals it.
		enterValuesLabel.setVisibility(View.VISIBLE);
		switch (checkedId) {
		case R.id.radioML0:
			// Switching mode clears every field and the answer, so a result from another mode is
			// never shown next to new inputs.
			clearInputs();
			forPowLabel.setVisibility(View.VISIBLE);
			refPowLabel.setVisibility(View.VISIBLE);
			vswrLabel.setVisibility(View.GONE);
			rcLabel.setVisibility(View.GONE);
			enterValuesLabel.setText(enterValuesMessage);
			etForPow.setVisibility(View.VISIBLE);
			etRefPow.setVisibility(View.VISIBLE);
			etVswr.setVisibility(View.GONE);
			etRC.setVisibility(View.GONE);
			spForPow.setVisibility(View.VISIBLE);
			spRefPow.setVisibility(View.VISIBLE);
			updateKeyboardVisibility();
			break;
		case R.id.radioML1:
			clearInputs();
			forPowLabel.setVisibility(View.GONE);
			refPowLabel.setVisibility(View.GONE);
			vswrLabel.setVisibility(View.GONE);
			rcLabel.setVisibility(View.VISIBLE);
			enterValuesLabel.setText(enterValueColMessage);
			etForPow.setVisibility(View.GONE);
			etRefPow.setVisibility(View.GONE);
			etVswr.setVisibility(View.GONE);
			etRC.setVisibility(View.VISIBLE);
			spForPow.setVisibility(View.GONE);
			spRefPow.setVisibility(View.GONE);
			updateKeyboardVisibility();
			break;
		case R.id.radioML2:
			clearInputs();
			forPowLabel.setVisibility(View.GONE);
			refPowLabel.setVisibility(View.GONE);
			vswrLabel.setVisibility(View.VISIBLE);
			rcLabel.setVisibility(View.GONE);
			enterValuesLabel.setText(enterValueColMessage);
			etForPow.setVisibility(View.GONE);
			etRefPow.setVisibility(View.GONE);
			etVswr.setVisibility(View.VISIBLE);
			etRC.setVisibility(View.GONE);
			spForPow.setVisibility(View.GONE);
			spRefPow.setVisibility(View.GONE);
			updateKeyboardVisibility();
			break;
		}
	}

	private void initViews() {

		context = getActivity();
		SharedPreferences sp = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// Falls back to the device keyboard when the preference has never been written.
		useDeviceKeyboard = sp.getBoolean("useDeviceKeyboard", true);

		forPowLabel = (TextView) rootView.findViewById(R.id.tvMLForPow);
		refPowLabel = (TextView) rootView.findViewById(R.id.tvMLRefPow);
		vswrLabel = (TextView) rootView.findViewById(R.id.tvMLVswr);
		rcLabel = (TextView) rootView.findViewById(R.id.tvMLRC);
		enterValuesLabel = (TextView) rootView.findViewById(R.id.tvMLEnterValues);
		ansNameLabel = (TextView) rootView.findViewById(R.id.tvMLAnsName);
		ansValueLabel = (TextView) rootView.findViewById(R.id.tvMLAnsValue);
		ansSymbolLabel = (TextView) rootView.findViewById(R.id.tvMLAnsSymbol);

		RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupML);
		radioGroup.setOnCheckedChangeListener(this);
		powerRadio = (RadioButton) rootView.findViewById(R.id.radioML0);
		rcRadio = (RadioButton) rootView.findViewById(R.id.radioML1);
		vswrRadio = (RadioButton) rootView.findViewById(R.id.radioML2);

		etForPow = (EditText) rootView.findViewById(R.id.etMLForPow);
		etRefPow = (EditText) rootView.findViewById(R.id.etMLRefPow);
		etVswr = (EditText) rootView.findViewById(R.id.etMLVswr);
		etRC = (EditText) rootView.findViewById(R.id.etMLRC);

		// Touch interception is needed only when the on-screen keypad replaces the system
		// keyboard.
		if (!useDeviceKeyboard) {
			etForPow.setOnTouchListener(this);
			etRefPow.setOnTouchListener(this);
			etVswr.setOnTouchListener(this);
			etRC.setOnTouchListener(this);
		}

		spForPow = (Spinner) rootView.findViewById(R.id.spMLForPow);
		spRefPow = (Spinner) rootView.findViewById(R.id.spMLRefPow);
		ArrayAdapter<CharSequence> forPowAdapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.watt));
		forPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spForPow.setAdapter(forPowAdapter);
		ArrayAdapter<CharSequence> refPowAdapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_text_item, getResources().getStringArray(R.array.watt));
		refPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spRefPow.setAdapter(refPowAdapter);
		// Both unit spinners start at position 8, and clearInputs resets them to the same
		// position. The factor PrefixScale reads from each selection multiplies the entered power
		// in calculateFromPowers.
		spForPow.setSelection(8);
		spRefPow.setSelection(8);

		bCalc = (Button) rootView.findViewById(R.id.bBasicCalc);
		bClear = (Button) rootView.findViewById(R.id.bBasicClear);
		Button bKBCalc = (Button) rootView.findViewById(R.id.bNSKBCalc);
		Button bKBClear = (Button) rootView.findViewById(R.id.bNSKBClear);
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
		Button bDot = (Button) rootView.findViewById(R.id.bNSKBDot);
		Button bBack = (Button) rootView.findViewById(R.id.bNSKBBack);
		Button bSign = (Button) rootView.findViewById(R.id.bNSKBSign);

		bCalc.setOnClickListener(this);
		bClear.setOnClickListener(this);
		bKBCalc.setOnClickListener(this);
		bKBClear.setOnClickListener(this);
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

		// Allows at most five fraction digits and adds no trailing zeros.
		df = new DecimalFormat("##.#####");
		allFieldsMessage = getString(R.string.enter_all_fields);
		enterValueMessage = getString(R.string.enter_value);
		mismatchLossLabelText = getString(R.string.mismatch_loss);
		enterValueColMessage = getString(R.string.enter_value_col);
		enterValuesMessage = getString(R.string.enter_values);

		keyboardTable = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
		keyboardTable.setVisibility(View.GONE);
		answerRow = (TableRow) rootView.findViewById(R.id.trAnsML);
		highlightDrawable = R.drawable.apptheme_textfield_activated_holo_dark;
		// Resource id 0 removes the background, so clearInputs undoes the highlight that
		// highlightResult applies.
		noHighlightDrawable = 0;
	}

	private void updateKeyboardVisibility() {

		// Exactly one branch runs: either the keypad table is shown and the basic Calculate/Clear
		// buttons are hidden, or the reverse.
		if (useDeviceKeyboard) {
			keyboardTable.setVisibility(View.GONE);
			bCalc.setVisibility(View.VISIBLE);
			bClear.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard) {
			keyboardTable.setVisibility(View.VISIBLE);
			bCalc.setVisibility(View.GONE);
			bClear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// In device-keyboard mode only the two basic buttons are handled here, and calculation
		// follows whichever radio is checked.
		if (useDeviceKeyboard) {
			switch (v.getId()) {
			case R.id.bBasicCalc:
				if (powerRadio.isChecked()) {
					calculateFromPowers();
				}
				if (rcRadio.isChecked()) {
					calculateFromRC();
				}
				if (vswrRadio.isChecked()) {
					calculateFromVswr();
				}
				break;
			case R.id.bBasicClear:
				clearInputs();
				break;
			}
		}

		// In keypad mode every key press arrives here, including Calculate, Clear, Back and Sign.
		if (!useDeviceKeyboard) {
			try {
				String buttonText = ((Button) v).getText().toString();

				// Only one view holds focus at a time, so at most one of these checks matches. If
				// none has focus, focusedInput keeps the previously focused field, or stays null
				// before any field was touched; the null case ends in the outer catch and its
				// toast.
				if (etVswr.hasFocus()) {
					focusedInput = etVswr;
				}
				if (etForPow.hasFocus()) {
					focusedInput = etForPow;
				}
				if (etRC.hasFocus()) {
					focusedInput = etRC;
				}
				if (etRefPow.hasFocus()) {
					focusedInput = etRefPow;
				}

				Editable editable = focusedInput.getText();

				// catching multiple decimals inputs and blocks them
				if (("0123456789.".contains(buttonText) && !buttonText.equals(".")) || (!editable.toString().contains("."))) {
					// A digit always passes the outer test, while a dot passes only when the field
					// has no dot yet, so pressing "." on "1.5" leaves "1.5". Keys whose text is
					// not a digit or dot fail this inner test and append nothing.
					if ("0123456789.".contains(buttonText)) {
						focusedInput.append(buttonText);
					}
				}

				switch (v.getId()) {
				case R.id.bNSKBCalc:
					if (powerRadio.isChecked()) {
						calculateFromPowers();
					}
					if (rcRadio.isChecked()) {
						calculateFromRC();
					}
					if (vswrRadio.isChecked()) {
						calculateFromVswr();
					}
					break;
				case R.id.bNSKBClear:
					clearInputs();
					break;
				case R.id.bNSKBBack:
					// Deletes the character just before the cursor; at position 0 nothing is
					// removed.
					int start = focusedInput.getSelectionStart();
					if (editable != null && start > 0) {
						editable.delete(start - 1, start);
					}
					break;
				case R.id.bNSKBSign:
					String value = focusedInput.getText().toString();
					int length = value.length();

					if (length > 0) {
						try {
							// A lone "0" is left unsigned. Otherwise a leading minus is removed or
							// added and the cursor is moved to the end, so "12" becomes "-12" and
							// back again.
							if (!value.equals("0")) {
								if (value.charAt(0) == '-') {
									focusedInput.setText(value.subSequence(1, length));
								} else {
									focusedInput.setText("-" + value);
								}
								focusedInput.setSelection(focusedInput.length());
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			} catch (Exception e) {
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void calculateFromPowers() {
		try {
			double forPowScale;
			double refPowScale;
			double numerator;
			double denominator;

			// Both powers are scaled into a common unit before the ratio is taken. The denominator
			// is forward minus reflected power. With equal units, 100 forward and 10 reflected
			// give 10·log10(100/90), about 0.45757 dB.
			forPowScale = new PrefixScale(spForPow).getScaleFactor();
			refPowScale = new PrefixScale(spRefPow).getScaleFactor();
			numerator = forPowScale * Double.parseDouble(etForPow.getText().toString());
			denominator = numerator - (refPowScale * Double.parseDouble(etRefPow.getText().toString()));

			result = 10 * Math.log10(numerator / denominator);
			resultText = df.format(result);

			ansNameLabel.setText(mismatchLossLabelText + " =");
			ansValueLabel.setText(resultText);
			ansSymbolLabel.setText("dB");
			highlightResult();

		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), allFieldsMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void calculateFromRC() {
		try {
			double rcValue = Double.parseDouble(etRC.getText().toString());

			// Loss from reflection coefficient r is −10·log10(1 − r²). For r = 0.5, 1 − 0.25 =
			// 0.75, so the loss is about 1.24939 dB.
			result = -10 * Math.log10(1 - Math.pow(rcValue, 2));
			resultText = df.format(result);
			ansNameLabel.setText(mismatchLossLabelText + " =");
			ansValueLabel.setText(resultText);
			ansSymbolLabel.setText("dB");
			highlightResult();

		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}
	}

	private void calculateFromVswr() {
		try {

			double vswr = Double.parseDouble(etVswr.getText().toString());
			// The VSWR S is first turned into r = (S − 1)/(S + 1). S = 3 gives r = 0.5, so the
			// result equals the reflection-coefficient example, about 1.24939 dB.
			result = -10 * Math.log10(1 - Math.pow((vswr - 1) / (vswr + 1), 2));
			resultText = df.format(result);
			ansNameLabel.setText(mismatchLossLabelText + " =");
			ansValueLabel.setText(resultText);
			ansSymbolLabel.setText("dB");
			highlightResult();

		} catch (NumberFormatException e) {
			Toast.makeText(context.getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Resets every field regardless of mode, hidden ones included, so values typed in another mode
	 * never carry into a later calculation.
	 */
	private void clearInputs() {

		etForPow.setText("");
		etRefPow.setText("");
		etVswr.setText("");
		etRC.setText("");
		spForPow.setSelection(8);
		spRefPow.setSelection(8);

		ansNameLabel.setText("");
		ansValueLabel.setText("");
		ansSymbolLabel.setText("");
		answerRow.setBackgroundResource(noHighlightDrawable);
	}

	private void highlightResult() {
		answerRow.setBackgroundResource(highlightDrawable);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// performClick keeps accessibility click handling working while this listener consumes the
		// touch.
		v.performClick();
		int inputType;
		switch (v.getId()) {
		case R.id.etMLForPow:
			inputType = etForPow.getInputType();
			// The field handles the touch with input type TYPE_NULL, so it gets focus and cursor
			// placement without raising the soft keyboard. The original input type is restored
			// right after.
			etForPow.setInputType(InputType.TYPE_NULL);
			etForPow.onTouchEvent(event);
			etForPow.setInputType(inputType);
			etForPow.requestFocus();
			// The cursor is forced to the end, so keypad digits append there and Back deletes the
			// last character.
			etForPow.setSelection(etForPow.getText().length());
			break;
		case R.id.etMLRefPow:
			inputType = etRefPow.getInputType();
			etRefPow.setInputType(InputType.TYPE_NULL);
			etRefPow.onTouchEvent(event);
			etRefPow.setInputType(inputType);
			etRefPow.requestFocus();
			etRefPow.setSelection(etRefPow.getText().length());
			break;
		case R.id.etMLVswr:
			inputType = etVswr.getInputType();
			etVswr.setInputType(InputType.TYPE_NULL);
			etVswr.onTouchEvent(event);
			etVswr.setInputType(inputType);
			etVswr.requestFocus();
			etVswr.setSelection(etVswr.getText().length());
			break;
		case R.id.etMLRC:
			inputType = etRC.getInputType();
			etRC.setInputType(InputType.TYPE_NULL);
			etRC.onTouchEvent(event);
			etRC.setInputType(inputType);
			etRC.requestFocus();
			etRC.setSelection(etRC.getText().length());
			break;
		}

		// Returning true consumes the event, so the field's own touch handling runs only through
		// the explicit onTouchEvent calls above.
		return true;
	}
}
