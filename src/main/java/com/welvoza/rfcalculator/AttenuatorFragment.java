/*
 * Computes the two resistor values of a tee or pi attenuator from an attenuation in dB and an
 * impedance in ohms, and shows them in two highlighted result rows. onCreateView inflates the
 * layout, and initViews binds the views and reads the useDeviceKeyboard preference. That
 * preference decides whether the input fields use the system keyboard or a signed-number keypad
 * built into the layout. Picking a circuit in the radio group clears old values and shows the
 * inputs and the matching diagram. A calc key then runs calculateTee or calculatePi, depending on
 * which radio button is checked. In keypad mode, onTouch focuses the touched field without raising
 * the soft keyboard, and onClick edits whichever field holds focus.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Attenuator Fragment
 */
public class AttenuatorFragment extends android.support.v4.app.Fragment  implements  View.OnClickListener,
                                                                            View.OnTouchListener,
                                                                            RadioGroup.OnCheckedChangeListener {
  /**
   * Drawable id put on both result rows after a successful calculation and removed again by
   * clearFields.
   */
  private int highlightBackground; 
  private int defaultBackground;
  /**
   * Read once in initViews from the sharedPrefs store, defaulting to true. It is not re-read while
   * this view lives, so switching modes needs a new view.
   */
  private boolean useDeviceKeyboard;
  private TextView attenuatorSelectLabel;
  private TextView attenuationLabel;
  private TextView attenuationSymbolLabel;
  private TextView impedanceLabel;
  private TextView impedanceSymbolLabel; 
  private TextView r1NameView;
  private TextView r1ValueView;
  private TextView r1SymbolView;
  private TextView r2NameView;
  private TextView r2ValueView;
  private TextView r2SymbolView;      
  private RadioButton teeButton;
  private RadioButton piButton;  
  private ImageView attenuatorImage;
  private EditText attenuationEdit;
  private EditText impedanceEdit;
  /**
   * Field the custom keypad writes into. onClick sets it from whichever edit has focus and keeps
   * the previous target when neither does.
   */
  private EditText focusedEdit;
  private View rootView;
  private String ohmSymbol;
  private String selectionPrefix;    
  private String enterAllFieldsMessage;    
  private String r1Result;
  private String r2Result;
  private String r1Label;
  private String r2Label;    
  private Context context;
  private TableRow r1Row;
  private TableRow r2Row;    
  private DecimalFormat resultFormat;  
  private TableLayout numberSignedKeyboard;  
  private Button calcButton;
  private Button clearButton;
  private TextView enterValuesView;  
  /**
   * Last parsed inputs and computed resistances. A parse failure resets the two inputs to 0 but
   * leaves r1Value and r2Value from the last success.
   */
  private double attenuationDb;
  private double impedance;
  private double r1Value;
  private double r2Value;      

  /**
   * Every lookup goes through rootView, so this must run after inflation. It also registers this
   * fragment as listener for the radio group, every button and, in keypad mode only, both edits.
   */
  private void initViews() {
  context = getActivity();
    // load shared preferences
    SharedPreferences prefs_useDeviceKeyboard = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);    
    useDeviceKeyboard = prefs_useDeviceKeyboard.getBoolean("useDeviceKeyboard", true);        

    attenuatorSelectLabel = (TextView)rootView.findViewById(R.id.tvAttenuatorSelect);     
    attenuationLabel = (TextView )rootView.findViewById(R.id.tvAttenuatorAtt);
    attenuationSymbolLabel = (TextView )rootView.findViewById(R.id.tvAttenuatorAttSym);      
    impedanceLabel = (TextView )rootView.findViewById(R.id.tvAttenuatorZ);
    impedanceSymbolLabel = (TextView )rootView.findViewById(R.id.tvAttenuatorZSym);
    r1NameView = (TextView )rootView.findViewById(R.id.tvAttenuatorR1AnsName);
    r1ValueView = (TextView )rootView.findViewById(R.id.tvAttenuatorR1AnsValue);      
    r1SymbolView = (TextView )rootView.findViewById(R.id.tvAttenuatorR1AnsSymbol);      
    r2NameView = (TextView )rootView.findViewById(R.id.tvAttenuatorR2AnsName);      
    r2ValueView = (TextView )rootView.findViewById(R.id.tvAttenuatorR2AnsValue);      
    r2SymbolView = (TextView )rootView.findViewById(R.id.tvAttenuatorR2AnsSymbol); 
    enterValuesView = (TextView )rootView.findViewById(R.id.tvAttenuatorEnterValues);
    
    // radio groups
    RadioGroup attenuatorTypeRadioGroup = (RadioGroup)rootView.findViewById(R.id.rgAttenuators);
    attenuatorTypeRadioGroup.setOnCheckedChangeListener(this);  
    teeButton = (RadioButton)rootView.findViewById(R.id.rbAttenuatorsTee);
    piButton = (RadioButton)rootView.findViewById(R.id.rbAttenuatorsPi);
    attenuatorImage = (ImageView)rootView.findViewById(R.id.ivAttenuator);

    // attenuation input fields
    attenuationEdit = (EditText)rootView.findViewById(R.id.etAttenuatorAtt);
    impedanceEdit = (EditText)rootView.findViewById(R.id.etAttenuatorZ);
    // With the device keyboard, no touch listener is set, so the fields behave as ordinary
    // editable text.
    if(!useDeviceKeyboard) {
     attenuationEdit.setOnTouchListener(this); 
     impedanceEdit.setOnTouchListener(this); 
    }
    // basic buttons
    calcButton = (Button)rootView.findViewById(R.id.bBasicCalc);
    clearButton = (Button)rootView.findViewById(R.id.bBasicClear);
    
    // numberSigned keyboard buttons
    Button nskCalcButton = (Button)rootView.findViewById(R.id.bNSKBCalc);
    Button nskClearButton = (Button)rootView.findViewById(R.id.bNSKBClear);        
    Button nskButton0 = (Button)rootView.findViewById(R.id.bNSKB0);
    Button nskButton1 = (Button)rootView.findViewById(R.id.bNSKB1);
    Button nskButton2 = (Button)rootView.findViewById(R.id.bNSKB2);
    Button nskButton3 = (Button)rootView.findViewById(R.id.bNSKB3);
    Button nskButton4 = (Button)rootView.findViewById(R.id.bNSKB4);
    Button nskButton5 = (Button)rootView.findViewById(R.id.bNSKB5);
    Button nskButton6 = (Button)rootView.findViewById(R.id.bNSKB6);
    Button nskButton7 = (Button)rootView.findViewById(R.id.bNSKB7);
    Button nskButton8 = (Button)rootView.findViewById(R.id.bNSKB8);
    Button nskButton9 = (Button)rootView.findViewById(R.id.bNSKB9);
    Button nskDotButton = (Button)rootView.findViewById(R.id.bNSKBDot);
    Button nskBackButton = (Button)rootView.findViewById(R.id.bNSKBBack);  
    Button nskSignButton = (Button)rootView.findViewById(R.id.bNSKBSign); 
    
    // register buttons as click listeners
    calcButton.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    nskCalcButton.setOnClickListener(this);
    nskClearButton.setOnClickListener(this);        
    nskButton0.setOnClickListener(this);
    nskButton1.setOnClickListener(this);
    nskButton2.setOnClickListener(this);
    nskButton3.setOnClickListener(this);
    nskButton4.setOnClickListener(this);
    nskButton5.setOnClickListener(this);
    nskButton6.setOnClickListener(this);
    nskButton7.setOnClickListener(this);
    nskButton8.setOnClickListener(this);
    nskButton9.setOnClickListener(this);
    nskDotButton.setOnClickListener(this);
    nskBackButton.setOnClickListener(this);
    nskSignButton.setOnClickListener(this);
   
    
    // values from resources
    ohmSymbol = getString(R.string.ohm_symbol); 
    selectionPrefix = getString(R.string.selection); 
    enterAllFieldsMessage = getString(R.string. enter_all_fields);
    r1Label = "R1 =";
    r2Label = "R2 =";
    // set amount format
    resultFormat = new DecimalFormat("##.##");
    
    // numberSigned keyboard
    numberSignedKeyboard = (TableLayout)rootView.findViewById(R.id.numberSignedKeyboard);   
    // The keypad stays hidden until a circuit is chosen, because only showInputs makes it visible.
    numberSignedKeyboard.setVisibility(View.GONE);
    
    // answer rows 
    r1Row = (TableRow)rootView.findViewById(R.id.trAnsAttenuatorR1);
    r2Row = (TableRow)rootView.findViewById(R.id.trAnsAttenuatorR2);    
      
    highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
    // Resource id 0 makes setBackgroundResource remove the background, which undoes highlightRows.
    defaultBackground = 0;
  }
  
  /**
   * Show inputs and adjust keyboard visibility  
   */
  private void showInputs() {
    attenuationLabel.setVisibility(View.VISIBLE);
    attenuationSymbolLabel.setVisibility(View.VISIBLE); 
    impedanceLabel.setVisibility(View.VISIBLE); 
    impedanceSymbolLabel.setVisibility(View.VISIBLE); 
    attenuationEdit.setVisibility(View.VISIBLE); 
    // Focus goes to the attenuation field, so the keypad, which writes to the focused field, has a
    // target from the first key press.
    attenuationEdit.requestFocus();
    impedanceEdit.setVisibility(View.VISIBLE);
    attenuatorImage.setVisibility(View.VISIBLE);    
    updateKeyboardVisibility();
 }
  
  /**
   * Exactly one branch runs. Keypad mode shows the keypad and hides the basic Calc and Clear
   * buttons; device-keyboard mode does the reverse.
   */
  private void updateKeyboardVisibility() {
     if(useDeviceKeyboard) {
        numberSignedKeyboard.setVisibility(View.GONE);
        calcButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
     }  
     if(!useDeviceKeyboard) {
        numberSignedKeyboard.setVisibility(View.VISIBLE);
        calcButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
     }      
}
  
  private void highlightRows()  {
    r1Row.setBackgroundResource(highlightBackground);
    r2Row.setBackgroundResource(highlightBackground);
  }

  /**
   * Clear inputs and results  
   */
  private void clearFields() {
    attenuationEdit.setText("");
    impedanceEdit.setText("");
    r1NameView.setText("");
    r1ValueView.setText("");
    r1SymbolView.setText("");
    r2NameView.setText("");
    r2ValueView.setText("");
    r2SymbolView.setText("");
    r1Row.setBackgroundResource(defaultBackground);
    r2Row.setBackgroundResource(defaultBackground);
  }
    
  /**
   * With K = 10^(dB/20): R1 = Z(K-1)/(K+1) and R2 = 2ZK/(K²-1), since 10^(dB/10) equals K². For 6
   * dB and 50 Ω, K ≈ 1.9953, which gives R1 ≈ 16.61 and R2 ≈ 66.93.
   */
  private void calculateTee() {   
    try {
       // If a field is empty or not numeric, parseDouble throws NumberFormatException before any
       // view is touched, so the previous results stay on screen.
       attenuationDb = Double.parseDouble(attenuationEdit.getText().toString());  
       impedance = Double.parseDouble(impedanceEdit.getText().toString());
       r1Value = impedance * ((Math.pow(10,attenuationDb/20) - 1 ) / (Math.pow(10,attenuationDb/20) + 1 ));   
       // At 0 dB the denominator is 0, so R2 becomes infinite in double arithmetic rather than
       // throwing. A negative dB value makes both resistances negative.
       r2Value = (2*impedance) * (Math.pow(10,attenuationDb/20) / (Math.pow(10,attenuationDb/10) - 1 )); 
       r1Result = resultFormat.format(r1Value);
       r2Result = resultFormat.format(r2Value);
       r1NameView.setText(r1Label);
       r1ValueView.setText(r1Result);
       r1SymbolView.setText(ohmSymbol);
       r2NameView.setText(r2Label);
       r2ValueView.setText(r2Result);
       r2SymbolView.setText(ohmSymbol);
       // The highlight marks fresh results; clearFields is the only place that removes it.
       highlightRows();
    } 
    catch (NumberFormatException e) {
       // Only the inputs are reset to 0; r1Value and r2Value keep their last successful values.
       attenuationDb = 0;
       impedance = 0;           
       Toast.makeText(context.getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Uses the same K as the tee: R1 = Z(K+1)/(K-1) and R2 = (Z/2)(K²-1)/K. For 6 dB and 50 Ω this
   * gives R1 ≈ 150.48 and R2 ≈ 37.35.
   */
  private void calculatePi() {
    try {
       attenuationDb = Double.parseDouble(attenuationEdit.getText().toString());
       impedance = Double.parseDouble(impedanceEdit.getText().toString());
       // At 0 dB, K-1 is 0, so R1 is infinite without an exception.
       r1Value = impedance * (( Math.pow(10,attenuationDb/20) + 1 ) / ( Math.pow(10,attenuationDb/20) - 1 )  );   
       r2Value = (impedance/2) * (( Math.pow(10,attenuationDb/10) - 1) /  Math.pow(10,attenuationDb/20) );
       r1Result = resultFormat.format(r1Value);
       r2Result = resultFormat.format(r2Value);
       r1NameView.setText(r1Label);
       r1ValueView.setText(r1Result);
       r1SymbolView.setText(ohmSymbol);
       r2NameView.setText(r2Label);
       r2ValueView.setText(r2Result);
       r2SymbolView.setText(ohmSymbol);
       highlightRows();       
    } 
     catch (NumberFormatException e) {
       attenuationDb = 0;
       impedance = 0;
       Toast.makeText(context.getApplicationContext(), enterAllFieldsMessage, Toast.LENGTH_LONG).show();
    }       
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  // inflate layout
	  rootView = inflater.inflate(R.layout.attenuators, container, false); 
	  // The layout is inflated without attaching it to the container, and initViews depends on
	  // rootView already being set.
	  initViews();
	  return rootView;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {    
    int checkedRadioButton = group.getCheckedRadioButtonId();
    RadioButton activeRadioButtonView = (RadioButton) rootView.findViewById(checkedRadioButton);
    String selectedOption = activeRadioButtonView.getText().toString();
    // Builds the label from the selection prefix, a colon and the checked button's own text.
    String displaySelection = selectionPrefix + ": " + selectedOption;
    attenuatorSelectLabel.setText(displaySelection);    
    
    // Both cases clear earlier inputs and results, so values for one circuit never appear beside
    // the other circuit's diagram.
    switch(checkedId) {
      case R.id.rbAttenuatorsTee:
        clearFields();
        showInputs();        
        attenuatorImage.setImageResource(R.drawable.tee_attenuator);  
        break;
        
      case R.id.rbAttenuatorsPi:
        clearFields();
        showInputs();        
        attenuatorImage.setImageResource(R.drawable.pi_attenuator);      
        break;
        
      default:
        break;
      }
    // Runs for any checked id, including the default branch.
    enterValuesView.setVisibility(View.VISIBLE);        
  }
      
  @Override
  public void onClick(View view) {
    
   // calculations using the basic keyboard
    if(useDeviceKeyboard) {
      switch (view.getId()) {
         case R.id.bBasicCalc:
             if (teeButton.isChecked()){
                calculateTee();
             }
             if (piButton.isChecked()){
                calculatePi();
             }
             break;

         case R.id.bBasicClear:
             clearFields();
             break;
     }
   }
 
   // Keypad mode: every view registered here is a Button, so the cast yields its label text.
   if(!useDeviceKeyboard) {   
     // calculations using number signed numberSigned keyboard    
     try {
       String buttonText = ((Button)view).getText().toString();
    
      // If neither field has focus, the previous target is kept. If no target was ever set, the
      // exception on the next line is caught at the end and shows the select_known_value message.
      if (attenuationEdit.hasFocus()) focusedEdit = attenuationEdit;
      if (impedanceEdit.hasFocus()) focusedEdit = impedanceEdit;
     
      Editable editable = focusedEdit.getText();   

      // Digit and dot labels append to the focused field. A second '.' in the same field is
      // refused with a short toast, and other keys fall through to the switch below.
      if ("0123456789.".contains(buttonText)) {       
       if (buttonText.equals(".") && ( editable.toString().contains(".") )){
         Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
       } 
       else if ("0123456789.".contains(buttonText)){
         focusedEdit.append(buttonText);
       }   
      }  
     
      switch (view.getId()) {
       // Toggles a leading minus: '12' becomes '-12' and '-12' becomes '12'. An empty field or a
       // lone '0' is left unchanged, and after any change the cursor moves to the end.
       case R.id.bNSKBSign:
        String input = focusedEdit.getText().toString();
        int len = input.length();
        if ( len > 0) { 
          try {   
              if (!input.equals("0") ) {
                  if (input.charAt(0) == '-') {
                    focusedEdit.setText(input.subSequence(1, len));                 
                  } 
                  else {               
                     focusedEdit.setText("-" + input);
                  }
                  focusedEdit.setSelection(focusedEdit.length());
                }
            } 
          catch (IndexOutOfBoundsException e) {
               Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();               
            }
         }     
        break;
       
       case R.id.bNSKBClear:
           clearFields();
           break;
       
       case R.id.bNSKBBack:      
           // Deletes the character just before the selection start. For example, with the cursor
           // at the end of '1.5', delete(2, 3) leaves '1.'; nothing happens when the cursor is at
           // position 0.
           int startSelection = focusedEdit.getSelectionStart();        
           if (editable!= null && startSelection > 0)
              editable.delete(startSelection - 1, startSelection);
           break; 
           
       case R.id.bNSKBCalc:
              // Same dispatch as the basic Calc button, so either keyboard mode produces identical
              // results.
              if (teeButton.isChecked()){
                 calculateTee();
              }
              if (piButton.isChecked()){
                 calculatePi();
              }     
           break;
      default:
       break;
      }
    }
    catch (Exception e)  {
      Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
    }
   }
 }   

  /**
   * Disable software keyboard and show cursor
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int originalInputType;   
    // Fires the view's click handling, because returning true below consumes the touch event.
    view.performClick();
    switch (view.getId()) {
      case R.id.etAttenuatorAtt:
        // save original input method
        originalInputType = attenuationEdit.getInputType();        
        // disable software keyboard        
        attenuationEdit.setInputType(InputType.TYPE_NULL);    
        // The field handles the touch while its input type is TYPE_NULL, so it still takes focus
        // and places the cursor.
        attenuationEdit.onTouchEvent(motionEvent);               
        // restore original input method
        attenuationEdit.setInputType(originalInputType);
        // show cursor 
        attenuationEdit.requestFocus();
        // set cursor at end of text
        attenuationEdit.setSelection(attenuationEdit.getText().length());        
        break;
      case R.id.etAttenuatorZ:
          // save original input method
          originalInputType = impedanceEdit.getInputType();        
          // disable software keyboard        
          impedanceEdit.setInputType(InputType.TYPE_NULL);    
          impedanceEdit.onTouchEvent(motionEvent);               
          // restore original input method
          impedanceEdit.setInputType(originalInputType);
          // show cursor 
          impedanceEdit.requestFocus();
          // set cursor at end of text
          impedanceEdit.setSelection(impedanceEdit.getText().length());           
        break;     
      default:
        break;
    }
   // Returning true consumes the touch, so the edit's default handling does not run a second time
   // after the manual onTouchEvent call.
   return true;
  }
}
