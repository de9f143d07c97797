/*
 * Computes return loss in decibels from one of four inputs: forward and reflected power, incident
 * and reflected voltage, a reflection coefficient, or a VSWR. A radio group picks the mode, and
 * onCheckedChanged clears everything and shows only that mode's fields and unit spinners. onClick
 * sends the calc button to the matching calc method, which parses the fields, writes the formatted
 * result into three answer views and highlights their row. A stored preference chooses between the
 * device keyboard, with plain calc and clear buttons, and an on-screen keypad. In keypad mode,
 * onTouch puts focus on the tapped field and onClick edits whichever field has focus.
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

public class ReturnLossFragment extends android.support.v4.app.Fragment 
	implements View.OnClickListener, View.OnTouchListener,
	RadioGroup.OnCheckedChangeListener {

	/**
	 * Read once in initViews from the "useDeviceKeyboard" preference, defaulting to true. It
	 * decides which listeners are attached and which button set is shown, so a changed preference
	 * takes effect only when the view is created again.
	 */
	private boolean useDeviceKeyboard;
	private Context context;

	private TextView enterValuesView;

	private TextView forPowLabel;
	private TextView refPowLabel;
	private TextView incVoltLabel;
	private TextView refVoltLabel;
	private TextView rcLabel;
	private TextView vswrLabel;

    private TextView ansNameView;
    private TextView ansValueView;
    private TextView ansSymbolView;

	private EditText etForPow;
	private EditText etRefPow;
	private EditText etIncVolt;
	private EditText etRefVolt;
	private EditText etRC;
	private EditText etVswr;
	
	private Spinner spForPow;
	private Spinner spRefPow;
	private Spinner spIncVolt;
	private Spinner spRefVolt;

	/**
	 * Rebuilt for each spinner read in the calc methods; it carries nothing from one calculation
	 * to the next.
	 */
	private PrefixScale spinnerReader;

    private Button basicCalcButton, basicClearButton;

	private TableLayout keyboardLayout;
	private String resultText, returnLossLabel;
	private View rootView;
	private DecimalFormat dbFormat;
	/**
	 * Holds the latest result in dB; each calc method overwrites it before formatting.
	 */
	private double returnLossDb;
    private TableRow resultRow;

    /**
     * A drawable resource id for the highlighted result row. defaultBackground is 0, which
     * setBackgroundResource treats as no background.
     */
    private int highlightBackground;
    private int defaultBackground;

	private RadioButton radioPowerMode, radioVoltMode, radioRcMode, radioVswrMode;
	  
	private String msgEnterValue;
	private String msgEnterAll;
	private String msgEnterValueCol;
	private String msgEnterValues;
		
	/**
	 * The field the on-screen keypad edits. onClick sets it to whichever input has focus and
	 * leaves it at its last value if none does. Before any field has been chosen it is null; the
	 * exception this causes is caught in onClick, which shows a toast.
	 */
	private EditText currentEditText;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.return_loss, container, false);
		initViews();
		
		return rootView;
	}
	
	
	private void initViews()
	{
		context = getActivity();
		// Preferences are read from the private "sharedPrefs" file, the source of the keyboard
		// choice.
		SharedPreferences sharedPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
		useDeviceKeyboard = sharedPrefs.getBoolean("useDeviceKeyboard", true);
			
		forPowLabel = (TextView)rootView.findViewById(R.id.tvRLForPow);
		refPowLabel = (TextView)rootView.findViewById(R.id.tvRLRefPow);
		incVoltLabel = (TextView)rootView.findViewById(R.id.tvRLIncVolt);
		refVoltLabel = (TextView)rootView.findViewById(R.id.tvRLRefVolt);
		rcLabel = (TextView)rootView.findViewById(R.id.tvRLRC);
		vswrLabel = (TextView)rootView.findViewById(R.id.tvRLVswr);

        ansNameView = (TextView)rootView.findViewById(R.id.tvRLAnsName);
        ansValueView = (TextView)rootView.findViewById(R.id.tvRLAnsValue);
        ansSymbolView = (TextView)rootView.findViewById(R.id.tvRLAnsSymbol);

		enterValuesView = (TextView)rootView.findViewById(R.id.tvRLEnterValues);

    	// get the radio buttons and relevant text boxes & spinners to control their visibility
    	RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupRL);
    	radioGroup.setOnCheckedChangeListener(this);
    	radioPowerMode = (RadioButton) rootView.findViewById(R.id.radioRL0);
    	radioVoltMode = (RadioButton) rootView.findViewById(R.id.radioRL1);
    	radioRcMode = (RadioButton) rootView.findViewById(R.id.radioRL2);
    	radioVswrMode = (RadioButton) rootView.findViewById(R.id.radioRL3);
    	
	    etForPow = (EditText)rootView.findViewById(R.id.etRLForPow);
	    etRefPow = (EditText)rootView.findViewById(R.id.etRLRefPow);
	    etIncVolt = (EditText)rootView.findViewById(R.id.etRLIncVolt);
	    etRefVolt = (EditText)rootView.findViewById(R.id.etRLRefVolt);
	    etRC =(EditText)rootView.findViewById(R.id.etRLRC);
	    etVswr = (EditText)rootView.findViewById(R.id.etRLVswr);
	    
	    // Touch listeners go on the inputs only in keypad mode; with the device keyboard the
	    // fields keep their normal touch handling.
	    if (!useDeviceKeyboard) {
		    etForPow.setOnTouchListener(this);
		    etRefPow.setOnTouchListener(this);
		    etIncVolt.setOnTouchListener(this);
		    etRefVolt.setOnTouchListener(this);
		    etRC.setOnTouchListener(this);
		    etVswr.setOnTouchListener(this);	    	
	    }

	    spForPow = (Spinner)rootView.findViewById(R.id.spRLForPow);
	    spRefPow = (Spinner)rootView.findViewById(R.id.spRLRefPow);
	    spIncVolt = (Spinner)rootView.findViewById(R.id.spRLIncVolt);
	    spRefVolt = (Spinner)rootView.findViewById(R.id.spRLRefVolt);
	    
		ArrayAdapter<String> forPowAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().
		getStringArray(R.array.watt));
		forPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spForPow.setAdapter(forPowAdapter);
		
		ArrayAdapter<String> refPowAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().
		getStringArray(R.array.watt));
		refPowAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spRefPow.setAdapter(refPowAdapter);
		
		ArrayAdapter<String> incVoltAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().
		getStringArray(R.array.volt));
		incVoltAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spIncVolt.setAdapter(incVoltAdapter);
		
		ArrayAdapter<String> refVoltAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text_item, getResources().
		getStringArray(R.array.volt));
		refVoltAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		spRefVolt.setAdapter(refVoltAdapter);
	     
		// set default unit selections
		spForPow.setSelection(8);
		spRefPow.setSelection(8);
		spIncVolt.setSelection(8);
		spRefVolt.setSelection(8);

		// define buttons
		basicCalcButton = (Button)rootView.findViewById(R.id.bBasicCalc);
		basicClearButton = (Button)rootView.findViewById(R.id.bBasicClear);
  		Button numberCalcButton = (Button)rootView.findViewById(R.id.bNSKBCalc); 
  		Button numberClearButton = (Button)rootView.findViewById(R.id.bNSKBClear);
  		Button b0 = (Button)rootView.findViewById(R.id.bNSKB0);
  		Button b1 = (Button)rootView.findViewById(R.id.bNSKB1);
  		Button b2 = (Button)rootView.findViewById(R.id.bNSKB2);
  		Button b3 = (Button)rootView.findViewById(R.id.bNSKB3);
  		Button b4 = (Button)rootView.findViewById(R.id.bNSKB4);
   		Button b5 = (Button)rootView.findViewById(R.id.bNSKB5);
  		Button b6 = (Button)rootView.findViewById(R.id.bNSKB6);
  		Button b7 = (Button)rootView.findViewById(R.id.bNSKB7);
  		Button b8 = (Button)rootView.findViewById(R.id.bNSKB8);
  		Button b9 = (Button)rootView.findViewById(R.id.bNSKB9);
  		Button dot = (Button)rootView.findViewById(R.id.bNSKBDot);
		Button back = (Button)rootView.findViewById(R.id.bNSKBBack);
		Button neg = (Button)rootView.findViewById(R.id.bNSKBSign);

		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
  		numberCalcButton.setOnClickListener(this);
  		numberClearButton.setOnClickListener(this);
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
		dot.setOnClickListener(this);
		back.setOnClickListener(this);
		neg.setOnClickListener(this);
		
		keyboardLayout = (TableLayout)rootView.findViewById(R.id.numberSignedKeyboard);
		// The keypad stays hidden until a mode is picked, because updateButtonVisibility is only
		// called from onCheckedChanged.
		keyboardLayout.setVisibility(View.GONE);
				
		// Shows up to five fraction digits with no trailing zeros. For example, 9.5424251 shows as
		// "9.54243" and 20.0 as "20".
		dbFormat = new DecimalFormat("##.#####");
		
    	msgEnterAll = getString(R.string.enter_all_fields);
    	msgEnterValue = getString(R.string.enter_value);
    	returnLossLabel = getString(R.string.return_loss);
    	msgEnterValueCol = getString(R.string.enter_value_col);
    	msgEnterValues = getString(R.string.enter_values);
  
    	resultRow = (TableRow)rootView.findViewById(R.id.trAnsRL);
    	
    	highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
    	defaultBackground = 0;
	}
	
	
	// which group of radio buttons/ calculator views to display
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// make the values to enter title visible
		enterValuesView.setVisibility(View.VISIBLE);

		// Every case starts with clearAll, so switching modes discards typed values, unit choices
		// and any shown result. Power and voltage modes show two fields with unit spinners;
		// coefficient and VSWR modes show one unitless field and hide all spinners.
		switch(checkedId)
		{
			case R.id.radioRL0:
				clearAll();
				
				forPowLabel.setVisibility(View.VISIBLE);
				refPowLabel.setVisibility(View.VISIBLE);
				incVoltLabel.setVisibility(View.GONE);
				refVoltLabel.setVisibility(View.GONE);
				rcLabel.setVisibility(View.GONE);
				vswrLabel.setVisibility(View.GONE);
				
				enterValuesView.setText(msgEnterValues);
											
				etForPow.setVisibility(View.VISIBLE);
				etRefPow.setVisibility(View.VISIBLE);
				etIncVolt.setVisibility(View.GONE);
				etRefVolt.setVisibility(View.GONE);
				etRC.setVisibility(View.GONE);
			    etVswr.setVisibility(View.GONE);
				
				spForPow.setVisibility(View.VISIBLE);
				spRefPow.setVisibility(View.VISIBLE);
				spIncVolt.setVisibility(View.GONE);
				spRefVolt.setVisibility(View.GONE);

				updateButtonVisibility();
				
				break;
								
			case R.id.radioRL1:
				clearAll();
				
				forPowLabel.setVisibility(View.GONE);
				refPowLabel.setVisibility(View.GONE);
				incVoltLabel.setVisibility(View.VISIBLE);
				refVoltLabel.setVisibility(View.VISIBLE);
				rcLabel.setVisibility(View.GONE);
				vswrLabel.setVisibility(View.GONE);
				
				enterValuesView.setText(msgEnterValues);
									
				etForPow.setVisibility(View.GONE);
				etRefPow.setVisibility(View.GONE);
				etIncVolt.setVisibility(View.VISIBLE);
				etRefVolt.setVisibility(View.VISIBLE);
				etRC.setVisibility(View.GONE);
			    etVswr.setVisibility(View.GONE);
				
				spForPow.setVisibility(View.GONE);
				spRefPow.setVisibility(View.GONE);
				spIncVolt.setVisibility(View.VISIBLE);
				spRefVolt.setVisibility(View.VISIBLE);
				
				updateButtonVisibility();
					
				break;
				
			case R.id.radioRL2:
				clearAll();
				
				forPowLabel.setVisibility(View.GONE);
				refPowLabel.setVisibility(View.GONE);
				incVoltLabel.setVisibility(View.GONE);
				refVoltLabel.setVisibility(View.GONE);
				rcLabel.setVisibility(View.VISIBLE);
				vswrLabel.setVisibility(View.GONE);
				
				enterValuesView.setText(msgEnterValueCol);
				
				etForPow.setVisibility(View.GONE);
				etRefPow.setVisibility(View.GONE);
				etIncVolt.setVisibility(View.GONE);
				etRefVolt.setVisibility(View.GONE);
				etRC.setVisibility(View.VISIBLE);
			    etVswr.setVisibility(View.GONE);
														
				spForPow.setVisibility(View.GONE);
				spRefPow.setVisibility(View.GONE);
				spIncVolt.setVisibility(View.GONE);
				spRefVolt.setVisibility(View.GONE);
				
				updateButtonVisibility();
										
				break;

			case R.id.radioRL3:
				clearAll();
				
				forPowLabel.setVisibility(View.GONE);
				refPowLabel.setVisibility(View.GONE);
				incVoltLabel.setVisibility(View.GONE);
				refVoltLabel.setVisibility(View.GONE);
				rcLabel.setVisibility(View.GONE);
				vswrLabel.setVisibility(View.VISIBLE);
				
				enterValuesView.setText(msgEnterValueCol);
				
				etForPow.setVisibility(View.GONE);
				etRefPow.setVisibility(View.GONE);
				etIncVolt.setVisibility(View.GONE);
				etRefVolt.setVisibility(View.GONE);
				etRC.setVisibility(View.GONE);
			    etVswr.setVisibility(View.VISIBLE);
														
				spForPow.setVisibility(View.GONE);
				spRefPow.setVisibility(View.GONE);
				spIncVolt.setVisibility(View.GONE);
				spRefVolt.setVisibility(View.GONE);
				
				updateButtonVisibility();
										
				break;
		}			
	}
	
	
	@Override
	public void onClick(View view)
	{
	    // The two branches never both run, because useDeviceKeyboard does not change after
	    // initViews. With the device keyboard, only the basic calc and clear buttons are handled
	    // here.
	    if (useDeviceKeyboard)
	    {
	    	switch(view.getId())
	    	{
	    		case R.id.bBasicClear:
		    		clearAll();  			
		    		break;
		    		
	    		case R.id.bBasicCalc:
		    		// Each checked mode runs its own calculation; if no mode has been picked yet,
		    		// nothing is computed.
		    		if (radioPowerMode.isChecked()) {
		    			calcPowerReturnLoss();
		    		}
		    		
		    		if (radioVoltMode.isChecked()) {
		    			calcVoltageReturnLoss();
		    		}		
		    		if (radioRcMode.isChecked()) {
		    			calcRcReturnLoss();
		    		}	
		    		if (radioVswrMode.isChecked()) {
		    			calcVswrReturnLoss();
		    		}	    		
	    			break;	    		
	    	}   	
	    }
	    
	    if (!useDeviceKeyboard) {	    	
		    // Any exception in the keypad path ends in the "select known value" toast, including a
		    // null currentEditText when no field has been focused yet.
		    try {
				String buttonText = ((Button)view).getText().toString();
				
				// Only one view holds focus at a time, so at most one of these checks matches. If
				// none matches, the previous field stays the target.
				if(etForPow.hasFocus()) currentEditText = etForPow;
				if(etIncVolt.hasFocus()) currentEditText = etIncVolt;
				if(etRC.hasFocus()) currentEditText = etRC;
				if(etRefPow.hasFocus()) currentEditText = etRefPow;
				if(etRefVolt.hasFocus()) currentEditText = etRefVolt;
				if(etVswr.hasFocus()) currentEditText = etVswr;
	     		
	     		Editable editable = currentEditText.getText();
	
	     		// A key is appended only when its label is a digit or the dot. A dot is dropped if
	     		// the field already has one, so "3.1" stays "3.1" after another dot press. Other
	     		// keys fall through to the switch below.
	     		if ("0123456789.".contains(buttonText)) {
		     		boolean hasPoint = editable.toString().contains(".");
		     		if (!buttonText.equals(".") || !hasPoint) {
		     			if("0123456789.".contains(buttonText)) {
		     				currentEditText.append(buttonText);
		     			}
		     		}
	     		}
	     		
        		switch(view.getId())
        		{
	         		case R.id.bNSKBBack:
						// Deletes the one character just before the cursor; with the cursor at
						// position 0 the text is left unchanged.
						int selectionStart = currentEditText.getSelectionStart();
						if (editable != null && selectionStart > 0) {
							editable.delete(selectionStart - 1, selectionStart);
						}
		         		break;
	     		
					case R.id.bNSKBClear:
						clearAll();
		         		break;
		         		
					case R.id.bNSKBCalc:
			    		if (radioPowerMode.isChecked()) {
			    			calcPowerReturnLoss();
			    		}
			    		if (radioVoltMode.isChecked()) {
			    			calcVoltageReturnLoss();
			    		}		
			    		if (radioRcMode.isChecked()) {
			    			calcRcReturnLoss();
			    		}
			    		if (radioVswrMode.isChecked()) {
			    			calcVswrReturnLoss();
			    		}
		         		break;					
												
					case R.id.bNSKBSign:
		         		// Toggles a leading minus: "5" becomes "-5" and "-5" becomes "5", while
		         		// "0" and an empty field are left unchanged.
		         		String numString = currentEditText.getText().toString();
		         		int numStringLength = numString.length();
		         		if ((numStringLength > 0)) {
		         			try {
				         		if (!numString.equals("0")) {
				             		if (numString.charAt(0) == '-') {
				             			currentEditText.setText(numString.subSequence(1, numStringLength));
				             		} else {
				             			currentEditText.setText("-" + numString);
				             		}
				     				currentEditText.setSelection(currentEditText.length()); // moves cursor to end
				     			}
		         			} catch(IndexOutOfBoundsException error) {		        	
		         			}
		         		}
		         		break;
        		}
		    } catch (Exception e) {
			   	Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
		    }
	    }
	}
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		// performClick is called so the touch also counts as a click, as expected of a view with
		// its own touch listener.
		view.performClick();
		
		switch(view.getId())
		{ 
		  case R.id.etRLForPow:
			  // For each input the same steps repeat. The input type is set to TYPE_NULL while the
			  // field handles the touch, then the original type is restored. Focus is requested
			  // and the cursor is moved to the end, so keypad presses append to the text.
			  int forPowInputType = etForPow.getInputType(); 
			  etForPow.setInputType(InputType.TYPE_NULL);
			  etForPow.onTouchEvent(event); 
			  etForPow.setInputType(forPowInputType);
			  etForPow.requestFocus();
			  etForPow.setSelection(etForPow.getText().length());
			  break;	
			 
			case R.id.etRLRefPow:
				int refPowInputType = etRefPow.getInputType(); 
				etRefPow.setInputType(InputType.TYPE_NULL);
				etRefPow.onTouchEvent(event); 
				etRefPow.setInputType(refPowInputType);
				etRefPow.requestFocus();
				etRefPow.setSelection(etRefPow.getText().length());
				break;	

			case R.id.etRLIncVolt:
				int incVoltInputType = etIncVolt.getInputType(); 
				etIncVolt.setInputType(InputType.TYPE_NULL);
				etIncVolt.onTouchEvent(event); 
				etIncVolt.setInputType(incVoltInputType);
				etIncVolt.requestFocus();
				etIncVolt.setSelection(etIncVolt.getText().length());
				break;	
				
			case R.id.etRLRefVolt:
				int refVoltInputType = etRefVolt.getInputType(); 
				etRefVolt.setInputType(InputType.TYPE_NULL);
				etRefVolt.onTouchEvent(event); 
				etRefVolt.setInputType(refVoltInputType);
				etRefVolt.requestFocus();
				etRefVolt.setSelection(etRefVolt.getText().length());
				break;	
				
			case R.id.etRLRC:
				int rcInputType = etRC.getInputType(); 
				etRC.setInputType(InputType.TYPE_NULL);
				etRC.onTouchEvent(event); 
				etRC.setInputType(rcInputType);
				etRC.requestFocus();
				etRC.setSelection(etRC.getText().length());
				break;	
				
			case R.id.etRLVswr:
				int vswrInputType = etVswr.getInputType(); 
				etVswr.setInputType(InputType.TYPE_NULL);
				etVswr.onTouchEvent(event); 
				etVswr.setInputType(vswrInputType);
				etVswr.requestFocus();
				etVswr.setSelection(etVswr.getText().length());
				break;
							
	    }
		// Returning true consumes the event, so the field's own touch handling runs only through
		// the explicit onTouchEvent call above.
		return true;
	}
	
	
	private void calcPowerReturnLoss()
	{
		try {
			// Each power is multiplied by the factor from its own unit spinner before the ratio is
			// taken.
			spinnerReader = new PrefixScale(spForPow);
		 	double forwardScale = spinnerReader.getScaleFactor();

			spinnerReader = new PrefixScale(spRefPow);
		 	double reflectedScale = spinnerReader.getScaleFactor();
		 	
		 	double forwardPower = forwardScale * Double.parseDouble(etForPow.getText().toString());
		 	double reflectedPower = reflectedScale * Double.parseDouble(etRefPow.getText().toString());
		 	
		 	// Return loss is 10·log10 of forward over reflected power. With equal scale factors,
		 	// forward 100 and reflected 1 give 10·log10(100) = 20 dB. A reflected power of 0 gives
		 	// +Infinity, and a negative ratio gives NaN.
		 	returnLossDb = 10 * Math.log10(forwardPower / reflectedPower);
		
		 	resultText = dbFormat.format(returnLossDb);

            // Label, value and "dB" go into three separate views in the result row, which
            // highlightResult then marks.
            ansNameView.setText(returnLossLabel + " =");
            ansValueView.setText(resultText);
            ansSymbolView.setText("dB");
            highlightResult();
		
		} catch(NumberFormatException e) {
			// An empty or non-numeric field makes parseDouble throw NumberFormatException. No
			// result is written, so the previous answer stays on screen.
			Toast.makeText(getActivity().getApplicationContext(), msgEnterAll, Toast.LENGTH_LONG).show();
		}
	}
	
	
	private void calcVoltageReturnLoss()
	{
		try {
			spinnerReader = new PrefixScale(spIncVolt);
		 	double incidentScale = spinnerReader.getScaleFactor();

			spinnerReader = new PrefixScale(spRefVolt);
		 	double reflectedScale = spinnerReader.getScaleFactor();
		 	
		 	double incidentVolts = incidentScale * Double.parseDouble(etIncVolt.getText().toString());
		 	double reflectedVolts = reflectedScale * Double.parseDouble(etRefVolt.getText().toString());
		 	
		 	// Voltage ratios use 20·log10, negated because reflected is over incident. With equal
		 	// scale factors, incident 10 and reflected 1 give −20·log10(0.1) = 20 dB.
		 	returnLossDb = -20 * Math.log10(reflectedVolts / incidentVolts);
		
		 	resultText = dbFormat.format(returnLossDb);

            ansNameView.setText(returnLossLabel + " =");
            ansValueView.setText(resultText);
            ansSymbolView.setText("dB");
            highlightResult();
		
		} catch(NumberFormatException e) {
			Toast.makeText(getActivity().getApplicationContext(), msgEnterAll, Toast.LENGTH_LONG).show();
		}
	}
	
	
	private void calcRcReturnLoss()
	{
		try {
		 	double coeff = Double.parseDouble(etRC.getText().toString());
		 	
		 	// The coefficient is used as typed, with no unit spinner. 0.5 gives −20·log10(0.5) ≈
		 	// 6.0206 dB, shown as "6.0206"; 0 gives +Infinity and a negative value gives NaN.
		 	returnLossDb = -20 * Math.log10(coeff);
	
		 	resultText = dbFormat.format(returnLossDb);

            ansNameView.setText(returnLossLabel + " =");
            ansValueView.setText(resultText);
            ansSymbolView.setText("dB");
            highlightResult();
		} catch(NumberFormatException e) {
			// Only one field is read here, so the toast asks for a single value rather than all
			// fields.
			Toast.makeText(getActivity().getApplicationContext(), msgEnterValue, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Converts VSWR to Γ = (S−1)/(S+1) first. For example, VSWR 2 gives Γ = 1/3 and about 9.54 dB.
	 * VSWR 1 gives +Infinity, and values from -1 up to 1 give NaN.
	 */
	private void calcVswrReturnLoss()
	{
		try {
		 	double vswr = Double.parseDouble(etVswr.getText().toString());
		 	
		 	// VSWR 3 gives Γ = 2/4 = 0.5 and so the same 6.0206 dB as a typed coefficient of 0.5.
		 	returnLossDb = -20 * Math.log10((vswr - 1) / (vswr + 1));
	
		 	resultText = dbFormat.format(returnLossDb);

            ansNameView.setText(returnLossLabel + " =");
            ansValueView.setText(resultText);
            ansSymbolView.setText("dB");
            highlightResult();
		} catch(NumberFormatException e) {
			Toast.makeText(getActivity().getApplicationContext(), msgEnterValue, Toast.LENGTH_LONG).show();
		}
	}
	
	
	private void clearAll() 
	{
		// Empties the fields of every mode, not only the visible ones, so no hidden value carries
		// over into another mode.
		etForPow.setText("");
		etRefPow.setText("");
		etIncVolt.setText("");
		etRefVolt.setText("");
		etRC.setText("");
		etVswr.setText("");

		spForPow.setSelection(8);
		spRefPow.setSelection(8);
		spIncVolt.setSelection(8);
		spRefVolt.setSelection(8);

        ansNameView.setText("");
        ansValueView.setText("");
        ansSymbolView.setText("");

        // Removes the highlight that highlightResult set, which leaves the empty result row
        // unmarked.
        resultRow.setBackgroundResource(defaultBackground);
	}


    private void highlightResult() {
        resultRow.setBackgroundResource(highlightBackground);

    }
	

	private void updateButtonVisibility() {
		// The two ifs are complementary. With the device keyboard the basic calc and clear buttons
		// show; otherwise the keypad table replaces them.
		if (useDeviceKeyboard) {
			keyboardLayout.setVisibility(View.GONE);
			basicCalcButton.setVisibility(View.VISIBLE);
			basicClearButton.setVisibility(View.VISIBLE);
		}
		if (!useDeviceKeyboard) {
			keyboardLayout.setVisibility(View.VISIBLE);
			basicCalcButton.setVisibility(View.GONE);
			basicClearButton.setVisibility(View.GONE);
		}
	}
	
}
