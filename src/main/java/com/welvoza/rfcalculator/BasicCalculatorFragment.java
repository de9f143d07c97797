/*
 * Builds an arithmetic expression from button presses in stackView and shows its value in
 * inputView when equals is pressed. Digits, brackets, the dot and the operator keys all append to
 * the expression text. The flags digitEntered and decimalEntered track the number being typed: a
 * dot needs a digit before it and may appear only once per number. Equals evaluates only when the
 * last relevant key left a digit. evaluate passes the whole text to ExpressionEvaluator and prints
 * the BigDecimal result, and any failure prints Error instead.
 */
package com.welvoza.rfcalculator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

public class BasicCalculatorFragment extends android.support.v4.app.Fragment  implements  View.OnClickListener
{
  /**
   * Holds the whole expression typed so far. Only C or backing out its last character clears it;
   * equals does not.
   */
  private TextView stackView; 
  private TextView inputView;
  private String lastButtonText;
  /**
   * True after a digit key; operators, the dot and C reset it. It gates both the dot key and
   * equals.
   */
  private boolean digitEntered;
  /**
   * True once the current number has a dot. Operators reset it, so each number in the expression
   * may carry its own dot.
   */
  private boolean decimalEntered;  
  private View rootView;
  boolean startNewEntry = true;

  private void initViews()
  {  
  // Custom font loaded from the app assets and applied only to the result view.
  Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "calculator.ttf");
  // connect text views to view objects   
  stackView = (TextView)rootView.findViewById(R.id.tvCalcStack);
  inputView = (TextView)rootView.findViewById(R.id.tvCalcInput);     
  inputView.setTypeface(tf);
  
  // connect buttons to view objects
  Button CalcBackButton = (Button)rootView.findViewById(R.id.bCalcBack);
  Button CalcBracketOpenButton = (Button)rootView.findViewById(R.id.bCalcBracketOpen);           
  Button CalcBracketClosedButton = (Button)rootView.findViewById(R.id.bCalcBracketClosed);
  Button CalcCButton = (Button)rootView.findViewById(R.id.bCalcC);
  Button CalcDivideButton = (Button)rootView.findViewById(R.id.bCalcDivide);
  Button CalcMultiplyButton = (Button)rootView.findViewById(R.id.bCalcMultiply);
  Button CalcAddButton = (Button)rootView.findViewById(R.id.bCalcAdd);
  Button CalcMinusButton = (Button)rootView.findViewById(R.id.bCalcMinus);        
  Button CalcEqualsButton = (Button)rootView.findViewById(R.id.bCalcEquals);
  Button CalcDotButton = (Button)rootView.findViewById(R.id.bCalcDot);        
  Button CalcZeroButton = (Button)rootView.findViewById(R.id.bCalc0);
  Button CalcOneButton = (Button)rootView.findViewById(R.id.bCalc1);
  Button CalcTwoButton = (Button)rootView.findViewById(R.id.bCalc2);
  Button CalcThreeButton = (Button)rootView.findViewById(R.id.bCalc3);
  Button CalcFourButton = (Button)rootView.findViewById(R.id.bCalc4);            
  Button CalcFiveButton = (Button)rootView.findViewById(R.id.bCalc5);
  Button CalcSixButton = (Button)rootView.findViewById(R.id.bCalc6);
  Button CalcSevenButton = (Button)rootView.findViewById(R.id.bCalc7);
  Button CalcEightButton = (Button)rootView.findViewById(R.id.bCalc8);
  Button CalcNineButton = (Button)rootView.findViewById(R.id.bCalc9);            

  // register buttons as click listeners
  CalcBackButton.setOnClickListener(this);
  CalcBracketOpenButton.setOnClickListener(this);
  CalcBracketClosedButton.setOnClickListener(this);
  CalcCButton.setOnClickListener(this);
  CalcDivideButton.setOnClickListener(this);
  CalcMultiplyButton.setOnClickListener(this);
  CalcAddButton.setOnClickListener(this);
  CalcMinusButton.setOnClickListener(this);            
  CalcEqualsButton.setOnClickListener(this);
  CalcDotButton.setOnClickListener(this);           
  CalcZeroButton.setOnClickListener(this);
  CalcOneButton.setOnClickListener(this);
  CalcTwoButton.setOnClickListener(this);
  CalcThreeButton.setOnClickListener(this);
  CalcFourButton.setOnClickListener(this);
  CalcFiveButton.setOnClickListener(this);
  CalcSixButton.setOnClickListener(this);
  CalcSevenButton.setOnClickListener(this);
  CalcEightButton.setOnClickListener(this);
  CalcNineButton.setOnClickListener(this);
  }

  /**
   * Appends the operator label and starts a new number, so after the next digit a dot is allowed
   * again.
   */
  private void pushToStack() {
    try {
          stackView.append(lastButtonText);
          digitEntered = false;
          decimalEntered = false;        
      }
      catch (Exception e){
        e.printStackTrace();
    }
  }

  private void evaluate() {
  try {
         // Nothing is evaluated unless the last key left a digit; for example, after '3.' the
         // display shows '0.'.
         if (digitEntered) {
          String stackText = stackView.getText().toString();                    
             if (!stackText.contentEquals("")) {
              ExpressionEvaluator evaluator = new ExpressionEvaluator(stackText);            	  
              evaluator.setPrecision(9);
              BigDecimal result = evaluator.eval();
              // Trailing zeros are stripped and no exponent is used, so 2.50 shows as '2.5' and
              // 1E+2 shows as '100'.
              inputView.setText(result.stripTrailingZeros().toPlainString());
              startNewEntry = true;
          }
      } 
         else {
          inputView.setText("0.");
        }
    }
    catch (Exception e) {
     // Any evaluator failure shows Error and clears digitEntered, so pressing equals again shows
     // '0.' until another digit is typed.
     inputView.setText("Error");     
     digitEntered = false;
     e.printStackTrace();            
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
	  // inflate layout
	  rootView = inflater.inflate(R.layout.basic_calculator, container, false); 
	  initViews();
	  return rootView;
  }

  @Override
  public void onClick(View view) {
     
  // Every registered view is a Button. Its label is kept for pushToStack and for the bracket and
  // digit cases.
  lastButtonText = ((Button)view).getText().toString();    
  String stackTextViewText = stackView.getText().toString(); 
  int stackTextViewLen = stackTextViewText.length(); 
   
  switch (view.getId()) {
   	 case R.id.bCalcDivide:
         pushToStack();
         break;

   	 case R.id.bCalcC:    
         inputView.setText("0.");    
         stackView.setText("");  
         digitEntered = false;
         decimalEntered = false;                   
         break; 

   	 case R.id.bCalcMultiply:  
         pushToStack();    
         break;      

   	 case R.id.bCalcBack:
         // Removes the last character of the expression. Removing the only character resets both
         // displays. The digit and decimal flags are set again from what is left, as the keys set
         // them, e.g. "3." back to "3" takes a '.' again.
         stackTextViewLen-=1;
         try {
           if (stackTextViewLen < 1) {
             stackView.setText("");
             inputView.setText("0.");  
             startNewEntry = true;
             digitEntered = false;
             decimalEntered = false;
         }   
         else {
             stackView.setText(stackTextViewText.subSequence(0, stackTextViewLen));                 
             String kept = stackTextViewText.substring(0, stackTextViewLen);
             // A kept text ending in brackets after a digit still counts as a digit; for example,
             // '(2)' leaves digitEntered true.
             digitEntered = kept.matches(".*\\d[()]*");
             decimalEntered = kept.matches(".*\\.[^-+*/]*");
         }
       } 
         catch (Exception e) {
         e.printStackTrace();
       }      	
         break;

    case R.id.bCalcAdd:
         pushToStack();           	  
         break;     

   	case R.id.bCalcDot:   
        // A dot needs a digit just before it and no dot yet in the current number. Afterwards
        // digitEntered is false, so equals shows '0.' until another digit follows.
        if ( digitEntered && !decimalEntered ) {                     
          stackView.append(".");  
          digitEntered = false;
          decimalEntered = true;       
      }
         break;         

   	case R.id.bCalcMinus:
         pushToStack();      	  
         break;

   	case R.id.bCalcBracketOpen:                    	  
   	case R.id.bCalcBracketClosed:                                               
         // Brackets append without changing either flag, so the state of the number before the
         // bracket carries over.
         stackView.append(lastButtonText);         
         break;          	  

   	case R.id.bCalcEquals:            	 
         evaluate();	  
         break;	        

   	default:
         // The remaining buttons are digits. startNewEntry is cleared here and set again by
         // evaluate and by backing out the last character.
         if ( Character.isDigit( lastButtonText.charAt(0) )) {           
           stackView.append(lastButtonText);           
           digitEntered = true;
           startNewEntry = false;                      
        }
  }
 
}
}
