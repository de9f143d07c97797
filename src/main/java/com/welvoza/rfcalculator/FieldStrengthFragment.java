/*
 * Converts one field-strength value between a fixed set of unit pairs chosen with two radio
 * groups. Choosing a from unit shows only the to buttons that have a formula and resets the rest
 * of the form. Choosing a to unit reveals the input field and either the on-screen keypad or the
 * basic calc/clear buttons, depending on a flag read once from shared preferences. Calc runs the
 * one convert method that matches the checked pair; each method parses the field, writes the
 * formatted answer into three labels and highlights the answer row. Input, units and results are
 * held in fields that all these handlers share.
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
 * One instance is the listener for every button, both radio groups and, in keypad mode, touches on
 * the input, so each handler dispatches on a view ID or on which radio buttons are checked.
 */
public class FieldStrengthFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

  private Context context;
  /**
   * True leaves typing to the system keyboard and acts only on the basic calc/clear IDs; false
   * enables the on-screen keypad and the touch handler. The flag is read once per view creation,
   * so a changed preference takes effect only when the view is rebuilt.
   */
  private boolean useDeviceKeyboard;

  private TextView selectionLabel;
  private TextView toLabel;
  private TextView enterValueLabel;
  private TextView knownLabel;
  private TextView answerNameLabel;
  private TextView answerValueLabel;
  private TextView answerSymbolLabel;

  private RadioButton fromDbuvMButton;
  private RadioButton fromVoltsButton;
  private RadioButton fromDbmwMButton;
  private RadioButton fromDbuaMButton;
  private RadioButton fromDbptButton;
  private RadioButton fromWattsButton;
  private RadioButton toDbuvMButton;
  private RadioButton toVoltsButton;
  private RadioButton toDbmwMButton;
  private RadioButton toDbuaMButton;
  private RadioButton toDbptButton;
  private RadioButton toWattsButton;

  private RadioGroup fromGroup;
  private RadioGroup toGroup;

  private String selectionPrefix;
  private Button calcButton;
  private Button clearButton;

  private TableRow answerRow;
  private EditText inputField;
  private TableLayout numberKeyboard;

  /**
   * The pattern prints at most four fraction digits, without trailing zeros or grouping, and uses
   * the default locale's symbols; for example, 19.416487 is shown as 19.4165.
   */
  private DecimalFormat decimalFormat;
  /**
   * These hold the text of the checked radio buttons rather than IDs; they only label the summary
   * and the answer and play no part in choosing the formula.
   */
  private String fromUnit;
  private String toUnit;
  private String summaryText;
  private String enterValueMessage;

  /**
   * Scratch values that each conversion overwrites; the sign key reads inputText only after
   * refreshing it in the same click.
   */
  private String inputText;
  private double inputValue;
  private double resultValue;
  private String resultText;

  /**
   * Background for the answer row once a result is shown; passing 0 to setBackgroundResource
   * removes the background, which is how the row is un-highlighted.
   */
  private int selectedBackgroundResId;
  private int defaultBackgroundResId;

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.conversion_field_strength, container, false);

    initViews();
    return rootView;
  }

  private void initViews() {

    /* General */

    context = getActivity();

    // If the key is missing, the device keyboard is used.
    SharedPreferences sharedPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    useDeviceKeyboard = sharedPrefs.getBoolean("useDeviceKeyboard", true);


    selectionLabel = (TextView) rootView.findViewById(R.id.tvConFSSelection);
    toLabel = (TextView) rootView.findViewById(R.id.tvConFSTo);
    enterValueLabel = (TextView) rootView.findViewById(R.id.tvConFSEntVal);
    knownLabel = (TextView) rootView.findViewById(R.id.tvConFSKnown);
    answerNameLabel = (TextView) rootView.findViewById(R.id.tvConFSAnsName);
    answerValueLabel = (TextView) rootView.findViewById(R.id.tvConFSAnsValue);
    answerSymbolLabel = (TextView) rootView.findViewById(R.id.tvConFSAnsSymbol);

    inputField = (EditText) rootView.findViewById(R.id.etConFSKnown);

    // The touch handler is installed only in keypad mode, where it stops the system keyboard from
    // opening.
    if (!useDeviceKeyboard) {
      inputField.setOnTouchListener(this);
    }

    /* Radio Groups and Buttons */

    fromDbuvMButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromDbuvM);
    fromVoltsButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromVM);
    fromDbmwMButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromDbmwM);
    fromDbuaMButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromDbuaM);
    fromDbptButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromDbpt);
    fromWattsButton = (RadioButton) rootView.findViewById(R.id.rbConFSFromWM);

    toDbuvMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbuvM);
    toVoltsButton = (RadioButton) rootView.findViewById(R.id.rbConFSToVM);
    toDbmwMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbmwM);
    toDbuaMButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbuaM);
    toDbptButton = (RadioButton) rootView.findViewById(R.id.rbConFSToDbpt);
    toWattsButton = (RadioButton) rootView.findViewById(R.id.rbConFSToWM);

    fromGroup = (RadioGroup) rootView.findViewById(R.id.rgConFSFrom);
    toGroup = (RadioGroup) rootView.findViewById(R.id.rgConFSTo);
    // Both groups share one handler, which tells them apart by comparing its group argument.
    fromGroup.setOnCheckedChangeListener(this);
    toGroup.setOnCheckedChangeListener(this);

    /* Buttons */

    calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
    clearButton = (Button) rootView.findViewById(R.id.bBasicClear);

    Button keyboardCalcButton = (Button) rootView.findViewById(R.id.bNSKBCalc);
    Button keyboardClearButton = (Button) rootView.findViewById(R.id.bNSKBClear);

    Button button0 = (Button) rootView.findViewById(R.id.bNSKB0);
    Button button1 = (Button) rootView.findViewById(R.id.bNSKB1);
    Button button2 = (Button) rootView.findViewById(R.id.bNSKB2);
    Button button3 = (Button) rootView.findViewById(R.id.bNSKB3);
    Button button4 = (Button) rootView.findViewById(R.id.bNSKB4);
    Button button5 = (Button) rootView.findViewById(R.id.bNSKB5);
    Button button6 = (Button) rootView.findViewById(R.id.bNSKB6);
    Button button7 = (Button) rootView.findViewById(R.id.bNSKB7);
    Button button8 = (Button) rootView.findViewById(R.id.bNSKB8);
    Button button9 = (Button) rootView.findViewById(R.id.bNSKB9);
    Button dotButton = (Button) rootView.findViewById(R.id.bNSKBDot);
    Button backButton = (Button) rootView.findViewById(R.id.bNSKBBack);
    Button signButton = (Button) rootView.findViewById(R.id.bNSKBSign);

    // Every button, including both calc/clear pairs, goes to onClick; there the mode flag decides
    // which switch handles the click.
    calcButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    keyboardCalcButton.setOnClickListener(this);
    keyboardClearButton.setOnClickListener(this);
    button0.setOnClickListener(this);
    button1.setOnClickListener(this);
    button2.setOnClickListener(this);
    button3.setOnClickListener(this);
    button4.setOnClickListener(this);
    button5.setOnClickListener(this);
    button6.setOnClickListener(this);
    button7.setOnClickListener(this);
    button8.setOnClickListener(this);
    button9.setOnClickListener(this);
    dotButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    signButton.setOnClickListener(this);

    selectionPrefix = getResources().getString(R.string.selection);
    enterValueMessage = getResources().getString(R.string.enter_value);
    decimalFormat = new DecimalFormat("##.####");

    // The keypad starts hidden and appears only through showInputField, once a to unit is checked.
    numberKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
    numberKeyboard.setVisibility(View.GONE);
    answerRow = (TableRow) rootView.findViewById(R.id.trAnsConFS);

    selectedBackgroundResId = R.drawable.apptheme_textfield_activated_holo_dark;
    defaultBackgroundResId = 0;

  }

  // Handle the RadioGroup Selections
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

    String selectionText;
    // Reads the group's current selection rather than trusting checkedId. After clearCheck this is
    // -1, which skips both label updates.
    int radioButtonID = group.getCheckedRadioButtonId();

    // A from choice fills only the first half of the selection text; the trailing dash waits for
    // the to unit.
    if (radioButtonID != -1 && group.equals(fromGroup)) {
      View radioButton = rootView.findViewById(radioButtonID);
      fromUnit = ((RadioButton) radioButton).getText().toString();
      selectionText = selectionPrefix + ": " + fromUnit + " -";
      selectionLabel.setText(selectionText);
    }

    if (radioButtonID != -1 && group.equals(toGroup)) {
      View radioButton = rootView.findViewById(radioButtonID);
      toUnit = ((RadioButton) radioButton).getText().toString();

      // Relies on fromUnit having been set by an earlier from choice; for example, from text A and
      // to text B give "<prefix>: A - B".
      selectionText = selectionPrefix + ": " + fromUnit + " - " + toUnit;
      selectionLabel.setText(selectionText);

      selectionText = fromUnit + " =";
      knownLabel.setText(selectionText);

      // Show the input field when a To unit is selected
      showInputField();
    }

    // Only from-group IDs have cases, so a to-group change falls through. For each from unit,
    // exactly the to buttons that have a matching conversion in onClick are made visible; the
    // DbuvM source, for example, offers Volts, DbmwM and DbuaM, the three pairs handled there.
    // INVISIBLE keeps each button's space in the layout, where GONE would collapse it.
    switch (checkedId) {

      case R.id.rbConFSFromDbuvM:
        toDbuvMButton.setVisibility(View.INVISIBLE);
        toVoltsButton.setVisibility(View.VISIBLE);
        toDbmwMButton.setVisibility(View.VISIBLE);
        toDbuaMButton.setVisibility(View.VISIBLE);
        toDbptButton.setVisibility(View.INVISIBLE);
        toWattsButton.setVisibility(View.INVISIBLE);
        resetToSelection();
        break;
      case R.id.rbConFSFromVM:
        toDbuvMButton.setVisibility(View.VISIBLE);
        toVoltsButton.setVisibility(View.INVISIBLE);
        toDbmwMButton.setVisibility(View.INVISIBLE);
        toDbuaMButton.setVisibility(View.INVISIBLE);
        toDbptButton.setVisibility(View.INVISIBLE);
        toWattsButton.setVisibility(View.VISIBLE);
        resetToSelection();
        break;
      case R.id.rbConFSFromDbmwM:
        toDbuvMButton.setVisibility(View.VISIBLE);
        toVoltsButton.setVisibility(View.INVISIBLE);
        toDbmwMButton.setVisibility(View.INVISIBLE);
        toDbuaMButton.setVisibility(View.INVISIBLE);
        toDbptButton.setVisibility(View.INVISIBLE);
        toWattsButton.setVisibility(View.INVISIBLE);
        resetToSelection();
        break;
      case R.id.rbConFSFromDbuaM:
        toDbuvMButton.setVisibility(View.VISIBLE);
        toVoltsButton.setVisibility(View.INVISIBLE);
        toDbmwMButton.setVisibility(View.INVISIBLE);
        toDbuaMButton.setVisibility(View.INVISIBLE);
        toDbptButton.setVisibility(View.VISIBLE);
        toWattsButton.setVisibility(View.INVISIBLE);
        resetToSelection();
        break;
      case R.id.rbConFSFromDbpt:
        toDbuvMButton.setVisibility(View.INVISIBLE);
        toVoltsButton.setVisibility(View.INVISIBLE);
        toDbmwMButton.setVisibility(View.INVISIBLE);
        toDbuaMButton.setVisibility(View.VISIBLE);
        toDbptButton.setVisibility(View.INVISIBLE);
        toWattsButton.setVisibility(View.INVISIBLE);
        resetToSelection();
        break;
      case R.id.rbConFSFromWM:
        toDbuvMButton.setVisibility(View.INVISIBLE);
        toVoltsButton.setVisibility(View.VISIBLE);
        toDbmwMButton.setVisibility(View.INVISIBLE);
        toDbuaMButton.setVisibility(View.INVISIBLE);
        toDbptButton.setVisibility(View.INVISIBLE);
        toWattsButton.setVisibility(View.INVISIBLE);
        resetToSelection();
        break;
    }

  }

  // Handle all Button clicks
  @Override
  public void onClick(View v) {

    // At most one of the pair tests below can match, because each group allows a single check; a
    // pair without a formula does nothing.
    if (useDeviceKeyboard) {
      switch (v.getId()) {
        case R.id.bBasicCalc:
          if (fromDbuvMButton.isChecked() && toVoltsButton.isChecked()) {
            convertDbuvToVolts();
          }
          if (fromDbuvMButton.isChecked() && toDbmwMButton.isChecked()) {
            convertMinus115_8();
          }
          if (fromDbuvMButton.isChecked() && toDbuaMButton.isChecked()) {
            convertMinus51_5();
          }
          if (fromVoltsButton.isChecked() && toDbuvMButton.isChecked()) {
            convertVoltsToDbuv();
          }
          if (fromVoltsButton.isChecked() && toWattsButton.isChecked()) {
            convertFieldToPower();
          }
          if (fromDbmwMButton.isChecked() && toDbuvMButton.isChecked()) {
            convertPlus115_8();
          }
          if (fromDbuaMButton.isChecked() && toDbuvMButton.isChecked()) {
            convertPlus51_5();
          }
          if (fromDbuaMButton.isChecked() && toDbptButton.isChecked()) {
            convertPlus2();
          }
          if (fromDbptButton.isChecked() && toDbuaMButton.isChecked()) {
            convertMinus2();
          }
          if (fromWattsButton.isChecked() && toVoltsButton.isChecked()) {
            convertPowerToField();
          }
          break;

        case R.id.bBasicClear:
          clearInputs();
          break;

        default:
          break;
      }// endswitch
    }// endif device keyboard

    // Keypad path. Any exception inside it, such as a click from a view that is not a Button, is
    // turned into the select-known-value message.
    if (!useDeviceKeyboard) {
      try {
        // Captured before any append, so backspace deletes relative to where the cursor was.
        int cursorPosition = inputField.getSelectionStart();
        Button pressedButton = (Button) v;
        String buttonText = pressedButton.getText().toString();
        inputText = inputField.getText().toString();

        Editable editable = inputField.getText();

        // Digit and dot keys are recognised by their label text, not by ID. A second '.' is
        // refused, so the field holds at most one point, the form Double.parseDouble expects.
        // append always adds at the end, wherever the cursor is.
        if ("0123456789.".contains(buttonText)) {
          if (buttonText.equals(".") && editable.toString().contains(".")) {
            Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
          } else if ("0123456789.".contains(buttonText)) {
            inputField.append(buttonText);
          }
        }

        switch (v.getId()) {

          // Same pair dispatch as the basic calc button, reached through the keypad's own calc
          // key.
          case R.id.bNSKBCalc:

            if (fromDbuvMButton.isChecked() && toVoltsButton.isChecked()) {
              convertDbuvToVolts();
            }
            if (fromDbuvMButton.isChecked() && toDbmwMButton.isChecked()) {
              convertMinus115_8();
            }
            if (fromDbuvMButton.isChecked() && toDbuaMButton.isChecked()) {
              convertMinus51_5();
            }
            if (fromVoltsButton.isChecked() && toDbuvMButton.isChecked()) {
              convertVoltsToDbuv();
            }
            if (fromVoltsButton.isChecked() && toWattsButton.isChecked()) {
              convertFieldToPower();
            }
            if (fromDbmwMButton.isChecked() && toDbuvMButton.isChecked()) {
              convertPlus115_8();
            }
            if (fromDbuaMButton.isChecked() && toDbuvMButton.isChecked()) {
              convertPlus51_5();
            }
            if (fromDbuaMButton.isChecked() && toDbptButton.isChecked()) {
              convertPlus2();
            }
            if (fromDbptButton.isChecked() && toDbuaMButton.isChecked()) {
              convertMinus2();
            }
            if (fromWattsButton.isChecked() && toVoltsButton.isChecked()) {
              convertPowerToField();
            }
            
            break;

          case R.id.bNSKBClear:
            clearInputs();
            break;

          case R.id.bNSKBBack:

            // Deletes the one character to the left of the cursor; nothing happens at position 0
            // or on empty text.
            if (editable != null && cursorPosition > 0) {
              editable.delete(cursorPosition - 1, cursorPosition);
            }
            break;

          case R.id.bNSKBSign:
            // Toggles a leading minus on the text read earlier in this click; for example, "12"
            // becomes "-12" and "-12" becomes "12". A lone "0" stays unsigned, and empty text is
            // ignored.
            int stringLength = inputText.length();

            if (stringLength > 0) {
              try {
                if (!inputText.equals("0")) {
                  if (inputText.charAt(0) == '-') {
                    inputField.setText(inputText.subSequence(1, stringLength));
                  } else {
                    inputField.setText("-" + inputText);
                  }

                  // Move the cursor to the end of the input field after +/-
                  inputField.setSelection(inputField.length());
                }
              } catch (IndexOutOfBoundsException e) {
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
              }
            }
            break;

          default:
            break;
        }// endswitch
      } catch (Exception e) {
        // selection Exception report here
        Toast.makeText(context, getResources().getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
      }
    }// endif onscreen keyboard
  }

  // Handle input field touch events
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // disabling the editText's InputType temporarily
    int inType = inputField.getInputType();
    // With TYPE_NULL set while the EditText handles the touch, the field takes focus and places
    // its cursor without the system keyboard opening. The original type is restored straight
    // after, so only this touch is affected.
    inputField.setInputType(InputType.TYPE_NULL);

    // consume touch event
    inputField.onTouchEvent(event);

    // restoring the previous InputType
    inputField.setInputType(inType);

    inputField.requestFocus();
    // move the cursor at the end
    inputField.setSelection(inputField.getText().length());

    // Returning true consumes the event, so the default touch handling does not run a second time.
    return true;
  }

  /* Conversion Methods */

  private void convertDbuvToVolts() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, 140 gives 10^((140-120)/20) = 10, and 120 gives 1. Very small results round
      // to zero under the four-digit pattern; 20, for instance, gives 0.00001.
      resultValue = Math.pow(10, (inputValue - 120) / 20);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertVoltsToDbuv() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // Inverse of convertDbuvToVolts: 10 gives 20·1 + 120 = 140. Zero and negative inputs raise
      // no exception; log10 returns negative infinity or NaN, and that value is what gets
      // formatted.
      resultValue = (20 * Math.log10(inputValue)) + 120;
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertMinus115_8() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // Fixed offset; for example, 100 gives -15.8, and convertPlus115_8 undoes it.
      resultValue = (inputValue - 115.8);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertPlus115_8() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, -15.8 gives 100, which reverses convertMinus115_8.
      resultValue = (inputValue + 115.8);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertPlus51_5() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, 0 gives 51.5; convertMinus51_5 reverses it.
      resultValue = (inputValue + 51.5);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertMinus51_5() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, 51.5 gives 0.
      resultValue = (inputValue - 51.5);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertPlus2() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, 10 gives 12; convertMinus2 is the inverse.
      resultValue = (inputValue + 2);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertMinus2() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // For example, 12 gives 10.
      resultValue = (inputValue - 2);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertFieldToPower() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // Squares the input and divides by 377: 100 gives 10000/377 = 26.5252. Squaring drops the
      // input's sign, so -100 gives the same result.
      resultValue = (Math.pow(inputValue, 2) / 377);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  private void convertPowerToField() {

    try {
      inputText = inputField.getText().toString();
      inputValue = Double.parseDouble(inputText);
      // Inverse of convertFieldToPower: 26.5252 gives roughly sqrt(10000.0004), about 100, and 1
      // gives 19.4165. A negative input yields NaN rather than an exception.
      resultValue = Math.sqrt(inputValue * 377);
      resultText = decimalFormat.format(resultValue);
      summaryText = inputText + " " + fromUnit + " =";
      answerNameLabel.setText(summaryText);
      answerValueLabel.setText(resultText);
      answerSymbolLabel.setText(toUnit);
      highlightAnswerRow();
    } catch (NumberFormatException e) {
      Toast.makeText(getActivity().getApplicationContext(), enterValueMessage, Toast.LENGTH_LONG).show();
    }

  }

  /**
   * Resets the entry and the answer but leaves the unit selections and visibility unchanged.
   */
  private void clearInputs() {

    inputField.setText("");
    answerNameLabel.setText("");
    answerValueLabel.setText("");
    answerSymbolLabel.setText("");

    // Resource 0 removes the highlight set by highlightAnswerRow.
    answerRow.setBackgroundResource(defaultBackgroundResId);

  }

  /**
   * Exactly one input path is shown: either the keypad or the basic calc and clear buttons.
   */
  private void updateKeyboardVisibility() {

    if (useDeviceKeyboard) {
      numberKeyboard.setVisibility(View.GONE);
      calcButton.setVisibility(View.VISIBLE);
      clearButton.setVisibility(View.VISIBLE);
    }
    if (!useDeviceKeyboard) {
      numberKeyboard.setVisibility(View.VISIBLE);
      calcButton.setVisibility(View.GONE);
      clearButton.setVisibility(View.GONE);
    }

  }

  /**
   * Hides both input paths; used while no to unit is chosen.
   */
  private void hideKeyboard() {

    numberKeyboard.setVisibility(View.GONE);
    calcButton.setVisibility(View.GONE);
    clearButton.setVisibility(View.GONE);

  }

  private void highlightAnswerRow() {

    answerRow.setBackgroundResource(selectedBackgroundResId);

  }

  /**
   * Runs on every from change: it hides the entry, clears the values and unchecks the to group.
   * The listener is detached around clearCheck so that clearing does not call onCheckedChanged
   * again while the from change is still being handled.
   */
  private void resetToSelection() {

    toLabel.setVisibility(View.VISIBLE);
    enterValueLabel.setVisibility(View.GONE);
    knownLabel.setVisibility(View.GONE);
    inputField.setVisibility(View.GONE);

    hideKeyboard();
    clearInputs();

    toGroup.setOnCheckedChangeListener(null);
    toGroup.clearCheck();
    toGroup.setOnCheckedChangeListener(this);

  }

  /**
   * Runs when a to unit is checked. It clears the old answer text and highlight, so a result from
   * the previous pair is not left beside the new selection.
   */
  private void showInputField() {

    knownLabel.setVisibility(View.VISIBLE);
    enterValueLabel.setVisibility(View.VISIBLE);
    inputField.setVisibility(View.VISIBLE);
    inputField.requestFocus();

    updateKeyboardVisibility();

    answerNameLabel.setText("");
    answerValueLabel.setText("");
    answerSymbolLabel.setText("");

    answerRow.setBackgroundResource(defaultBackgroundResId);

  }
}
