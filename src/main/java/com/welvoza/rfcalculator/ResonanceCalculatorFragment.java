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

import static java.lang.Math.PI;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/**
 * Note: a user entering all three values is treated the same as entering two values. Basically when the user hits calculate, if all the required fields
 * are not populated, they get a warning and the calculation is not performed.
 * 
 * F = 1 / (2Pi * sqrt(LC))
 * L = 1 / (4 * Pi² * F² * C)
 * C = 1 / (4 * Pi² * F² * L)
 */
public class ResonanceCalculatorFragment extends android.support.v4.app.Fragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener
{
	private Context context;
	private View rootView;
	private TextView resultHeading, frequencyLabel, capacitanceLabel, inductanceLabel;
	private TextView resultNameLabel, resultValueLabel, resultUnitLabel, enterValuesHint;
	private EditText frequencyInput, capacitanceInput, inductanceInput, focusedInput;
	private Spinner frequencySpinner, capacitanceSpinner, inductanceSpinner;
	private Button calculateButton, clearButton;
	private TableLayout numericKeyboard;
	private TableRow resultRow;
	private PrefixScale unitParser;
	private RadioButton frequencyRadio, capacitanceRadio, inductanceRadio;
	private SiPrefixedValue result;
	private String calculateLabel, enterAllMessage;
	private int highlightBackground, plainBackground;
	private boolean useDeviceKeyboard;
	private double frequency, capacitance, inductance;
	private double frequencyMultiplier, capacitanceMultiplier, inductanceMultiplier;



	/**
	 * Reads the shared preferences file to see what input mode is stored. Sets up all of the UI components, adds unit items to spinners from xml file and gets objects for use later.
	 */
	private void setUpViews()
	{
		context = getActivity();
		
		SharedPreferences inputPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		// Defaults to the device keyboard when no preference has been stored. The value is read
		// only here, so a changed preference takes effect only when the view is created again.
		useDeviceKeyboard = inputPrefs.getBoolean("useDeviceKeyboard", true);
		
		// TextViews
		resultHeading = (TextView) rootView.findViewById(R.id.tvResonanceCalculate);
		frequencyLabel = (TextView) rootView.findViewById(R.id.tvResonanceFrequency);
		capacitanceLabel = (TextView) rootView.findViewById(R.id.tvResonanceCapacitance);
		inductanceLabel = (TextView) rootView.findViewById(R.id.tvResonanceInductance);
		resultNameLabel = (TextView) rootView.findViewById(R.id.tvResonanceAnsName);
		resultValueLabel = (TextView) rootView.findViewById(R.id.tvResonanceAnsValue);
		resultUnitLabel = (TextView) rootView.findViewById(R.id.tvResonanceAnsSymbol);
		enterValuesHint = (TextView) rootView.findViewById(R.id.tvResEnterValues);
		
		// Radio buttons
		RadioGroup resonanceRadioGroup = (RadioGroup) rootView.findViewById(R.id.rGResonance);
		resonanceRadioGroup.setOnCheckedChangeListener(this);
		frequencyRadio = (RadioButton) rootView.findViewById(R.id.rbResFreq);
		capacitanceRadio = (RadioButton) rootView.findViewById(R.id.rbResCap);
		inductanceRadio = (RadioButton) rootView.findViewById(R.id.rbResInd);
		
		// EditTexts
		frequencyInput = (EditText) rootView.findViewById(R.id.etResonanceFrequency);
		capacitanceInput = (EditText) rootView.findViewById(R.id.etResonanceCapacitance);
		inductanceInput = (EditText) rootView.findViewById(R.id.etResonanceInductance);
		
		// Only set onTouchListener on edit texts when using numeric keyboard
		if (!useDeviceKeyboard)
		{
			// Without these listeners the fields keep normal touch handling, which opens the soft
			// keyboard. onTouch is what suppresses it in keypad mode.
			frequencyInput.setOnTouchListener(this);
			capacitanceInput.setOnTouchListener(this);
			inductanceInput.setOnTouchListener(this);
		}
		
		// Spinners
		frequencySpinner = (Spinner) rootView.findViewById(R.id.spResonanceFrequency);
		capacitanceSpinner = (Spinner) rootView.findViewById(R.id.spResonanceCapacitance);
		inductanceSpinner = (Spinner) rootView.findViewById(R.id.spResonanceInductance);
        ArrayAdapter<String> freqAdapter = new ArrayAdapter<String>(context ,R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency));
        freqAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        frequencySpinner.setAdapter(freqAdapter);        
        ArrayAdapter<String> capAdapter = new ArrayAdapter<String>(context ,R.layout.spinner_text_item, getResources().getStringArray(R.array.capacitance_range));
        capAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        capacitanceSpinner.setAdapter(capAdapter);
        ArrayAdapter<String> indAdapter = new ArrayAdapter<String>(context ,R.layout.spinner_text_item, getResources().getStringArray(R.array.inductance_range));
        indAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        inductanceSpinner.setAdapter(indAdapter);
        
        // Buttons
        calculateButton = (Button) rootView.findViewById(R.id.bBasicCalc);
        clearButton = (Button) rootView.findViewById(R.id.bBasicClear);
        Button nskbCalc = (Button) rootView.findViewById(R.id.bNSKBCalc);
        Button nskbClear = (Button) rootView.findViewById(R.id.bNSKBClear);	
        Button nskbKey_0 = (Button) rootView.findViewById(R.id.bNSKB0);
        Button nskbKey_1 = (Button) rootView.findViewById(R.id.bNSKB1);
        Button nskbKey_2 = (Button) rootView.findViewById(R.id.bNSKB2);
        Button nskbKey_3 = (Button) rootView.findViewById(R.id.bNSKB3);
        Button nskbKey_4 = (Button) rootView.findViewById(R.id.bNSKB4);
        Button nskbKey_5 = (Button) rootView.findViewById(R.id.bNSKB5);
        Button nskbKey_6 = (Button) rootView.findViewById(R.id.bNSKB6);
        Button nskbKey_7 = (Button) rootView.findViewById(R.id.bNSKB7);
        Button nskbKey_8 = (Button) rootView.findViewById(R.id.bNSKB8);
        Button nskbKey_9 = (Button) rootView.findViewById(R.id.bNSKB9);
        Button nskbKey_dot = (Button) rootView.findViewById(R.id.bNSKBDot);
        Button nskbKey_back = (Button) rootView.findViewById(R.id.bNSKBBack);
        Button nskbKey_sign = (Button) rootView.findViewById(R.id.bNSKBSign);
        
        // Assign onClick listeners to buttons
        calculateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nskbCalc.setOnClickListener(this);
        nskbClear.setOnClickListener(this);
        nskbKey_0.setOnClickListener(this);
        nskbKey_1.setOnClickListener(this);
        nskbKey_2.setOnClickListener(this);
        nskbKey_3.setOnClickListener(this);
        nskbKey_4.setOnClickListener(this);
        nskbKey_5.setOnClickListener(this);
        nskbKey_6.setOnClickListener(this);
        nskbKey_7.setOnClickListener(this);
        nskbKey_8.setOnClickListener(this);
        nskbKey_9.setOnClickListener(this);
        nskbKey_dot.setOnClickListener(this);
        nskbKey_back.setOnClickListener(this);
        nskbKey_sign.setOnClickListener(this);
        // These start-up indices must match the ones in resetFields, otherwise Clear would pick
        // different units than a fresh view.
        capacitanceSpinner.setSelection(10);
        frequencySpinner.setSelection(8);
        inductanceSpinner.setSelection(8);
        calculateLabel = getString(R.string.calculate);
        getString(R.string.freq);
        getString(R.string.capacitance);
        getString(R.string.inductance);
        enterAllMessage = getString(R.string.enter_all_fields);
        
        // Stuff to do with number keyboard
        numericKeyboard = (TableLayout) rootView.findViewById(R.id.numberSignedKeyboard);
        // updateInputMode is called only from onCheckedChanged. Until a target radio is chosen,
        // the keypad stays hidden and Calculate/Clear stay shown, whatever the input mode.
        numericKeyboard.setVisibility(View.GONE); // Set number keyboard invisible by default
        resultRow = (TableRow) rootView.findViewById(R.id.trAnsResonance);
        // highlightBackground holds a drawable resource id, not a colour value. Passing 0 to
        // setBackgroundResource removes the background, which is how resetFields clears the
        // highlight.
        highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
        plainBackground = 0;
	}
	
	
	
	/**
	 * Displays or hides the number pad & Calculate/Clear buttons from the layout.
	 */
	private void updateInputMode()
	{
		// The two branches test opposite conditions, so exactly one set of controls is visible.
		if (useDeviceKeyboard)
		{
			numericKeyboard.setVisibility(View.GONE);
			calculateButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}		
		if (!useDeviceKeyboard)
		{
			numericKeyboard.setVisibility(View.VISIBLE);
			calculateButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);	
		}				
	}	



	/**
	 * Highlights the result row.
	 */
	private void highlightResult()
	{
		resultRow.setBackgroundResource(highlightBackground);
	}
	
	
	
	/**
	 * Resets all user entered values back to default and clears results.
	 */
	private void resetFields()
	{
		// Clear EditText fields and reset results
		capacitanceInput.setText("");
		inductanceInput.setText("");
		frequencyInput.setText("");
		resultNameLabel.setText("");
		resultValueLabel.setText("");
		resultUnitLabel.setText("");
 		// The highlight is removed together with the labels, so an emptied row never stays
 		// highlighted.
 		resultRow.setBackgroundResource(plainBackground);
		
		// Reset spinners
		capacitanceSpinner.setSelection(10);
		frequencySpinner.setSelection(8);
		inductanceSpinner.setSelection(8);
	}
	
	
	
	/**
	 * Calculates the resonance frequency. f = 1 / (2Pi * sqrt(LC)).
	 * A try/catch block is used, if no arguments are set, then a NumberFormatException is triggered the toast is displayed and the calculation is stopped.
	 */
	private void calculateFrequency()
	{
	    try
	    {
	    	unitParser = new PrefixScale(capacitanceSpinner);
	    	capacitanceMultiplier = unitParser.getScaleFactor();
	    	unitParser = new PrefixScale(inductanceSpinner);
	    	inductanceMultiplier = unitParser.getScaleFactor();
	    	// Double.parseDouble throws NumberFormatException for empty text, and for a lone "."
	    	// or "-", which the keypad can leave behind. If capacitance fails to parse, inductance
	    	// is not parsed at all.
	    	capacitance = Double.parseDouble(capacitanceInput.getText().toString()) * capacitanceMultiplier;
	    	inductance = Double.parseDouble(inductanceInput.getText().toString()) * inductanceMultiplier;
	    	// Example: capacitance 1e-10 and inductance 1e-5 give LC = 1e-15, sqrt 3.162e-8, times
	    	// 2π = 1.987e-7, so f ≈ 5.03e6. A zero input does not throw, because 1 / 0.0 is
	    	// Infinity. A negative product makes sqrt return NaN. In both cases no toast appears
	    	// and the value goes to SiPrefixedValue.
	    	frequency = 1 / (2 * PI * sqrt(capacitance * inductance));
	    	result = new SiPrefixedValue(frequency);
	    	resultNameLabel.setText("f =");
	    	resultValueLabel.setText(result.getSignedValue());
	    	resultUnitLabel.setText(result.getPrefix() + "Hz");
	    	highlightResult();
	    	
	    } catch (NumberFormatException e) {
	    	// Only parse failures land here. The fields are zeroed, but the result labels and
	    	// highlight keep whatever an earlier calculation put there.
	    	capacitance = 0;
	    	inductance = 0;
	    	Toast.makeText(getActivity().getApplicationContext(), enterAllMessage, Toast.LENGTH_LONG).show();
	    }
	}
	
	
	
	/**
	 * Calculates the resonance capacitance. C = (1 / (4 * Pi² * F² * L)).
	 * A try/catch block is used, if no arguments are set, then a NumberFormatException is triggered the toast is displayed and the calculation is stopped.
	 */
	private void calculateCapacitance()
	{
	    try 
        {
	    	// Only frequency and inductance are read, because the capacitance row is hidden while
	    	// this target is selected.
	    	unitParser = new PrefixScale(frequencySpinner);
	    	frequencyMultiplier = unitParser.getScaleFactor();
	    	unitParser = new PrefixScale(inductanceSpinner);
	    	inductanceMultiplier = unitParser.getScaleFactor();
	    	frequency = Double.parseDouble(frequencyInput.getText().toString()) * frequencyMultiplier;
	    	inductance = Double.parseDouble(inductanceInput.getText().toString()) * inductanceMultiplier;
	    	// Example: f = 5.03e6 and L = 1e-5 give 4π² ≈ 39.48 and f² ≈ 2.53e13, so C ≈ 1 /
	    	// (39.48 × 2.53e13 × 1e-5) ≈ 1e-10, which reverses the frequency example. A zero
	    	// frequency or inductance gives Infinity rather than an exception.
	    	capacitance = 1 / (4 * pow(PI, 2) * pow(frequency, 2) * inductance);
	    	result = new SiPrefixedValue(capacitance); // Breaks up calculated value into value + prefix (as String)
	    	resultNameLabel.setText("C =");
	    	resultValueLabel.setText(result.getSignedValue());
	    	resultUnitLabel.setText(result.getPrefix() + "F");
	    	highlightResult();
	    } catch (NumberFormatException e) {
	        frequency = 0;
	        inductance = 0;
	    	Toast.makeText(getActivity().getApplicationContext(), enterAllMessage, Toast.LENGTH_LONG).show();
	    }		
	}
	
	
	
	/**
	 * Calculates the resonance inductance. L = (1 / (4 * Pi² * F² * C)).
	 * A try/catch block is used, if no arguments are set, then a NumberFormatException is triggered the toast is displayed and the calculation is stopped.
	 */
	private void calculateInductance()
	{
		try
		{
	    	unitParser = new PrefixScale(capacitanceSpinner);
	    	capacitanceMultiplier = unitParser.getScaleFactor();
	    	unitParser = new PrefixScale(frequencySpinner);
	    	frequencyMultiplier = unitParser.getScaleFactor();
	    	frequency = Double.parseDouble(frequencyInput.getText().toString()) * frequencyMultiplier;
	    	capacitance = Double.parseDouble(capacitanceInput.getText().toString()) * capacitanceMultiplier;
	    	// Same form as the capacitance formula with the roles swapped: f = 5.03e6 and C =
	    	// 1e-10 give L ≈ 1e-5. A zero input gives Infinity, not a NumberFormatException.
	    	inductance = 1 / (4 * pow(PI, 2) * pow(frequency, 2) * (capacitance));
	    	result = new SiPrefixedValue(inductance);
	    	resultNameLabel.setText("L =");	
	    	resultValueLabel.setText(result.getSignedValue());
	    	resultUnitLabel.setText(result.getPrefix() + "H");
	    	highlightResult();
	    } catch (NumberFormatException e) {
	        frequency = 0;
	    	capacitance = 0;
	    	Toast.makeText(getActivity().getApplicationContext(), enterAllMessage, Toast.LENGTH_LONG).show();
	    }
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.resonance, container, false);
		setUpViews();
		return rootView;
	}
	
	
	
	/**
	 * Handles the radio button input mode changing. Depending on which radio button is checked, some views are hidden, others are displayed.
	 */
	public void onCheckedChanged(RadioGroup group, int id)
	{
		// The heading is built from the checked button's own text, so renaming a radio label
		// changes the heading too.
		int selectedID = group.getCheckedRadioButtonId();
		RadioButton selectedButton = (RadioButton) rootView.findViewById(selectedID);
		String heading = calculateLabel + ": " + selectedButton.getText().toString();
		resultHeading.setText(heading);
		
		switch (id)
		{
			// Each case hides the row of the value being calculated and shows the two inputs that
			// value needs.
			case R.id.rbResFreq:
		    	capacitanceLabel.setVisibility(View.VISIBLE);
			    capacitanceInput.setVisibility(View.VISIBLE);
			    capacitanceSpinner.setVisibility(View.VISIBLE);
		    	inductanceLabel.setVisibility(View.VISIBLE);	
			    inductanceInput.setVisibility(View.VISIBLE);
			    inductanceSpinner.setVisibility(View.VISIBLE);
			    
			    frequencyLabel.setVisibility(View.GONE);
			    frequencyInput.setVisibility(View.GONE);
			    frequencySpinner.setVisibility(View.GONE);
			    
			    updateInputMode();
			    // Switching target always clears all inputs and the result, so a displayed result
			    // never belongs to the previous target.
			    resetFields();
			break;
			
			case R.id.rbResCap:
				capacitanceLabel.setVisibility(View.GONE);
			    capacitanceInput.setVisibility(View.GONE);
			    capacitanceSpinner.setVisibility(View.GONE);
			    
		    	inductanceLabel.setVisibility(View.VISIBLE);	
			    inductanceInput.setVisibility(View.VISIBLE);
			    inductanceSpinner.setVisibility(View.VISIBLE);
			    
			    frequencyLabel.setVisibility(View.VISIBLE);
			    frequencyInput.setVisibility(View.VISIBLE);
				frequencySpinner.setVisibility(View.VISIBLE);
			    
				updateInputMode();
			    resetFields();
			break;
			
			case R.id.rbResInd:
				capacitanceLabel.setVisibility(View.VISIBLE);	
		    	capacitanceInput.setVisibility(View.VISIBLE);
				capacitanceSpinner.setVisibility(View.VISIBLE);
			    
			    inductanceLabel.setVisibility(View.GONE);
			    inductanceInput.setVisibility(View.GONE);
				inductanceSpinner.setVisibility(View.GONE);
				
			    frequencyLabel.setVisibility(View.VISIBLE);
			    frequencyInput.setVisibility(View.VISIBLE);
				frequencySpinner.setVisibility(View.VISIBLE);
			    
				updateInputMode();
			    resetFields();
			break;
		}
		// The hint is shown after any change of target, and nothing in this class hides it again.
		enterValuesHint.setVisibility(View.VISIBLE);
	}

	

	@Override
	public void onClick(View v)
	{
		// Standard Android keyboard
		if (useDeviceKeyboard)
		{
			switch(v.getId())
			{
				case R.id.bBasicClear:
					resetFields();
				break;
				
				case R.id.bBasicCalc:
			    	if (frequencyRadio.isChecked())
			    		calculateFrequency();
			    	else if (capacitanceRadio.isChecked())
					    calculateCapacitance();
			    	else if (inductanceRadio.isChecked())
			    		calculateInductance();				    		
				break;
			}
		}
		
		// Use numerical keyboard
		else if (!useDeviceKeyboard)
		{
			try
			{
				String buttonText = ((Button) v).getText().toString();
				
				// The EditText fields that can be focused on
				if (capacitanceInput.hasFocus())
					focusedInput = capacitanceInput;
				if (frequencyInput.hasFocus())
					focusedInput = frequencyInput;
				if (inductanceInput.hasFocus())
					focusedInput = inductanceInput;
				
			    Editable editable = focusedInput.getText();
					    	
				// Disallow entry of more than one decimal point per number input
			    if ("0123456789.".contains(buttonText))
			    {
			    	// Digits and the point are always appended at the end, whatever the cursor
			    	// position, while Back deletes at the cursor. The point test looks at the
			    	// whole text, so "-1.5" already blocks a second point.
			    	if (!buttonText.equals(".") || !editable.toString().contains("."))
			    	{
					    if ("0123456789.".contains(buttonText))
					    	focusedInput.append(buttonText); // The NumericKeyboard button string is added to the current text string of the currently focused EditText view
			    	}
			    }
			    	
			    // Stuff for non-numeric buttons
			    switch(v.getId())
			    {
			    	case R.id.bNSKBCalc:
			    		if (frequencyRadio.isChecked())
				    		calculateFrequency();
				    	else if (capacitanceRadio.isChecked())
						    calculateCapacitance();
				    	else if (inductanceRadio.isChecked())
				    		calculateInductance();	
					break;
				        
			        case R.id.bNSKBClear:
						resetFields();
					break;
					
			    	case R.id.bNSKBBack:
			    		// Deletes the character before the cursor. A cursor at 0, or -1 when there
			    		// is no selection, deletes nothing.
			    		int start = focusedInput.getSelectionStart();
					    if ((editable != null) && (start > 0))
						    editable.delete(start - 1, start);
					break;
				    		
					case R.id.bNSKBSign:
						String number = focusedInput.getText().toString();
						int length = number.length();
						try
						{
							// The length check keeps charAt(0) from running on empty text, so an
							// empty field never gets a lone "-".
							if (length > 0)
							{
								// Do nothing if the value is zero
	                            if (!number.equals("0"))
	                            {
	                                // Add or take away '-' sign depending on state of first character
	                            	if (number.charAt(0) == '-')
	                            		focusedInput.setText(number.subSequence(1, length));
	                                else
	                                	focusedInput.setText("-" + number);

	                            	// Places the cursor at the end of the number text string
	                                focusedInput.setSelection(focusedInput.length());           
	                            }
	                        }						
						} catch (IndexOutOfBoundsException e) {}
					break;
				}
			} catch (Exception e) { // Thrown if a button is pressed while no input field has focus
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}
		}		
	}

	
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Treat the touch as a click
		v.performClick();
		
		// Handle touches on the EditText views
		switch (v.getId())
		{
			/* Get the current input type of the EditText
			 * Then sets the inputType value to zero so no soft keyboard is shown
			 * Then tells the system the EditText has just been touched
			 * Reset input types back to normal (forces correct numerical input)
			 * Ensures current focus is the EditText that was touched and sets the cursor to end of the text string */
			case R.id.etResonanceFrequency:
				int frequencyInputType = frequencyInput.getInputType();
			    frequencyInput.setInputType(InputType.TYPE_NULL);
			    frequencyInput.onTouchEvent(event);
			    frequencyInput.setInputType(frequencyInputType);
			    // Focus is what makes this field the target picked by the hasFocus checks in
			    // onClick.
			    frequencyInput.requestFocus();
			    frequencyInput.setSelection(frequencyInput.getText().length());
			break;
			
			case R.id.etResonanceCapacitance:
				int capacitanceInputType = capacitanceInput.getInputType();
			    capacitanceInput.setInputType(InputType.TYPE_NULL);
			    capacitanceInput.onTouchEvent(event);
			    capacitanceInput.setInputType(capacitanceInputType);
			    capacitanceInput.requestFocus();
			    capacitanceInput.setSelection(capacitanceInput.getText().length());
			break;
			
			case R.id.etResonanceInductance:
				int inductanceInputType = inductanceInput.getInputType();
			    inductanceInput.setInputType(InputType.TYPE_NULL);
			    inductanceInput.onTouchEvent(event);
			    inductanceInput.setInputType(inductanceInputType);
			    inductanceInput.requestFocus();
			    inductanceInput.setSelection(inductanceInput.getText().length());
			break;
		}
		// Returning true consumes the touch, so the field sees it only through the onTouchEvent
		// call made above while its input type is 0.
		return true;
	}
}
