package com.welvoza.rfcalculator;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Fragment that calculates Fresnel Zone radii and the Earth curvature height.
 */
public class FresnelZoneFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener {
	
	private View rootView;// root view
	private Context context;// used to create Toasts
	private PrefixScale frequencyScaler;
	private TextView obstDistLabelView, metricLabelView, impLabelView, metricValueView, impValueView;
	private TableRow metricRow, impRow;
	private TextView impSymbolView, metricSymbolView, frequencyLabelView, calcTitleView;
	private TextView linkDistLabelView, enterValuesView;
	private EditText frequencyEdit, linkDistEdit, obstDistEdit, focusedEdit;
	private Spinner frequencySpinner, linkDistSpinner, obstDistSpinner;
	private RadioButton fzRadio, maxRadio, percRadio, earthCurveRadio;
	private Double frequencyScale, linkDistScale, obstDistScale, frequencyValue,
			linkDistValue, linkDistMetricScale, pointDistance;
	private String impDistanceValue, metricResultValue, metricDistanceValue, impValueText, impDistanceUnit, enterValueMsg, enterAllFieldsMsg, calculateLabel, metricDistanceUnit, enterValueColMsg, enterValuesMsg, metricResultPrefix, metricDistanceSuffix, metricResultText, impResultPrefix, impDistanceSuffix, impResultText;
	private Integer speedOfLight = 299792458;// speed of light, in meters per second
	private DecimalFormat decimalFormat;// used to format the result text
	private Button calcButton, clearButton;
	private boolean useDeviceKeyboard;// preference determining if the device keyboard or the custom number keyboard should be used
	private TableLayout numberKeyboard;// key board used instead of keyboard built-in to the device
	private int highlightBackground, defaultBackground;

	/**
	 * Empty public constructor required for every Fragment.
	 */
	public FresnelZoneFragment() 
	{
		// empty constructor required for every Fragment
	}

	/**
	 * Sets some fields to default values.
	 */
	private void clearFields() 
	{
		frequencyEdit.setText("");// resets the frequency editText to the default empty state
		linkDistEdit.setText("");// resets the link distance editText to the default empty state
		obstDistEdit.setText("");// resets the obstacle distance editText to the default empty state
		impLabelView.setText("");// resets the imperial answer text to the default empty state
		metricLabelView.setText("");// resets the metric answer text to the default empty state
		impValueView.setText("");// resets the imperial value text to the default empty state
		metricValueView.setText("");// resets the metric value text to the default empty state
		impSymbolView.setText("");// resets the imperial symbol to the default empty state
		metricSymbolView.setText("");// resets the metric symbol to the default empty state
		impRow.setBackgroundResource(defaultBackground);// resets the background color of the impRow TableRow
		metricRow.setBackgroundResource(defaultBackground);// resets the background color of the metricRow TableRow
		// Must match the default position set in bindViews.
		frequencySpinner.setSelection(8);// resets the spinner to its default position
		linkDistSpinner.setSelection(0);// resets the spinner; 0 is the array position for 'm'
		obstDistSpinner.setSelection(0);// resets the spinner; 0 is the array position for 'm'
	}
	

	/**
	 * Defines the actions that should be executed in response to a click event.
	 */
	public void onClick(View v) 
	{

		// The preference is read once in bindViews, so a changed setting applies only when the
		// views are bound again. In this mode only the basic CALCULATE and CLEAR ids are handled.
		if (useDeviceKeyboard)
		{
			switch (v.getId()) 
			{
			case R.id.bBasicClear:// CLEAR button
				clearFields();// resets the input values
				break;
			case R.id.bBasicCalc:// CALCULATE button
				// The radio buttons share one RadioGroup, so at most one of these runs; with none
				// checked nothing is calculated.
				if (fzRadio.isChecked()) 
				{
					calculateFirstZone();
				}
				if (maxRadio.isChecked())
				{
					calculateMaxRadius();
				}
				if (percRadio.isChecked()) 
				{
					calculate60PercentRadius();
				}
				if (earthCurveRadio.isChecked())
				{
					calculateEarthCurve();
				}

				break;
			default:
				break;
			}
		}

		if (!useDeviceKeyboard)
		{
			// In this mode every view routed here is cast to Button. Any exception from the cast
			// or the lookups below is turned into the toast in the catch.
			try
			{
				//for the custom number keyboard
				String keyPressed = ((Button) v).getText().toString();
				

				//sets focusedEdit to the EditText that currently has focus
				if  (frequencyEdit.hasFocus())
				{
					// If no field has focus, focusedEdit keeps the field from an earlier key
					// press. Until it is first set it is null, and the resulting exception ends in
					// the select_known_value toast below.
					focusedEdit = frequencyEdit;
				}
				if (linkDistEdit.hasFocus())
				{
					focusedEdit = linkDistEdit;
				}
				if (obstDistEdit.hasFocus())
				{
					focusedEdit = obstDistEdit;
				}

				//Used to check if the correct value is entered
				Editable e = focusedEdit.getText();
			

				// Only digit and dot key labels are appended; all other keys act through the
				// switch by id.
				if ("0123456789.".contains(keyPressed)) 
				{
					// A second dot is refused, so the text stays parseable as a double.
					if (keyPressed.equals(".") && e.toString().contains(".")) 
					{
						Toast.makeText(context, "'.'", Toast.LENGTH_SHORT).show();
					}
					else if ("0123456789.".contains(keyPressed)) 
					{
						focusedEdit.append(keyPressed);
					}
				}

				// Digit and dot buttons match no case here, so only the special keys act.
				switch (v.getId()) 
				{

				case R.id.bNSKBClear:// for the custom number Keyboard; CLEAR button
					clearFields();
					break;
				case R.id.bNSKBSign:// for the custom number Keyboard; adds or removes the negative sign at the beginning of the number
					
					String currentNumberStr = focusedEdit.getText().toString();
					int strLength = currentNumberStr.length();

					if (strLength > 0)
					{
						try
						{
							if (!currentNumberStr.equals("0"))// prevents from having -0 which doesn't make sense
							{
								String signedNumberStr;
								// A leading "-" is removed, otherwise one is added. The cast holds
								// because String.subSequence returns a String.
								if (currentNumberStr.charAt(0) == '-')
								{
									signedNumberStr = (String) currentNumberStr.subSequence(1,strLength);// removes the negative sign makes the number positive
									focusedEdit.setText(signedNumberStr);
								}
								else
								{
									signedNumberStr = "-" + currentNumberStr;// adds a negative sign to make the number negative
									focusedEdit.setText(signedNumberStr);
								}
								focusedEdit.setSelection(focusedEdit.length());// puts cursor at the end of the text
							}

						}
						catch(IndexOutOfBoundsException ex)
						{
							Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case R.id.bNSKBBack:// for the custom number Keyboard; deletes the character before the cursor
					int beforeBackspace = focusedEdit.getSelectionStart();
					// At cursor position 0 there is nothing before the cursor to delete.
					if (e != null && beforeBackspace > 0)
						e.delete(beforeBackspace - 1, beforeBackspace);
					break;
				// This mirrors the basic CALCULATE button, so both paths must dispatch to the same
				// calculations.
				case R.id.bNSKBCalc:// for the custom number Keyboard; CALCULATE button
					if (fzRadio.isChecked()) 
					{
						calculateFirstZone();
					}
					if (maxRadio.isChecked())
					{
						calculateMaxRadius();
					}
					if (percRadio.isChecked()) 
					{
						calculate60PercentRadius();
					}
					if (earthCurveRadio.isChecked())
					{
						calculateEarthCurve();
					}
					break;

				}
			}
			catch (Exception ex)
			{
				Toast.makeText(context, getString(R.string.select_known_value), Toast.LENGTH_LONG).show();
			}

		}
	}


	/**
	 * Binds the views, sets up the listeners, spinner adapters and message strings.
	 */
	private void bindViews() 
	{
		context = getActivity();
		// Defaults to the device keyboard when the preference was never stored.
		SharedPreferences preferences = getActivity().getSharedPreferences("sharedPrefs",Context.MODE_PRIVATE);
		useDeviceKeyboard = preferences.getBoolean("useDeviceKeyboard", true);	
				
		ImageView imageView = (ImageView) rootView.findViewById(R.id.ivFresnelZone);// the picture of Fresnel Zones
		imageView.setImageResource(R.drawable.fresnel_zone);

		calcTitleView = (TextView) rootView.findViewById(R.id.tvFresnelZoneCalculate);
		frequencyLabelView = (TextView) rootView.findViewById(R.id.tvFresnelZoneFrequency);
		linkDistLabelView = (TextView) rootView.findViewById(R.id.tvFresnelZoneLinkDist);
		obstDistLabelView = (TextView) rootView.findViewById(R.id.tvFresnelZoneObstDist);
		metricLabelView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsMetricName);
		impLabelView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsImpName);
		metricValueView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsMetricValue);
		impValueView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsImpValue);
		metricSymbolView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsMetricSymbol);
		impSymbolView = (TextView) rootView.findViewById(R.id.tvFresnelZoneAnsImpSymbol);
		enterValuesView = (TextView) rootView.findViewById(R.id.tvFresnelZoneEnterValues);

		frequencyEdit = (EditText) rootView.findViewById(R.id.etFresnelZoneFrequency);
		linkDistEdit = (EditText) rootView.findViewById(R.id.etFresnelZoneLinkDist);
		obstDistEdit = (EditText) rootView.findViewById(R.id.etFresnelZoneObstDist);
		
		
		
		// Touch listeners are added only for the custom keyboard, where onTouch keeps the soft
		// keyboard from opening.
		if (!useDeviceKeyboard)
		{
			frequencyEdit.setOnTouchListener(this);
			linkDistEdit.setOnTouchListener(this);
			obstDistEdit.setOnTouchListener(this);
		}

		frequencySpinner = (Spinner) rootView.findViewById(R.id.spFresnelZoneFrequency);
		linkDistSpinner = (Spinner) rootView.findViewById(R.id.spFresnelZoneLinkDist);
		obstDistSpinner = (Spinner) rootView.findViewById(R.id.spFresnelZoneObstDist);

		ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(context,R.layout.spinner_text_item,getResources().getStringArray(R.array.frequency));
		frequencyAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		frequencySpinner.setAdapter(frequencyAdapter);	

		ArrayAdapter<String> linkDistAdapter = new ArrayAdapter<String>(context,R.layout.spinner_text_item,getResources().getStringArray(R.array.distance));
		linkDistAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		linkDistSpinner.setAdapter(linkDistAdapter);

		ArrayAdapter<String> obstDistAdapter = new ArrayAdapter<String>(context,R.layout.spinner_text_item,getResources().getStringArray(R.array.distance));
		obstDistAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		obstDistSpinner.setAdapter(obstDistAdapter);

		frequencySpinner.setSelection(8);// default frequency prefix position
		linkDistSpinner.setSelection(0);// 0 is the array position for the m unit
		obstDistSpinner.setSelection(0);

		RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rgFresnelZone);// listens for when a different radioButton is selected
	
		radioGroup.setOnCheckedChangeListener(this);
		fzRadio = (RadioButton) rootView.findViewById(R.id.rbFresnelZoneFZ);
		maxRadio = (RadioButton) rootView.findViewById(R.id.rbFresnelZoneMaxR);
		percRadio = (RadioButton) rootView.findViewById(R.id.rbFresnelZone60Perc);
		earthCurveRadio = (RadioButton) rootView.findViewById(R.id.rbFresnelZoneEarthCurve);
		
		calcButton = (Button) rootView.findViewById(R.id.bBasicCalc);
		clearButton = (Button) rootView.findViewById(R.id.bBasicClear);

		//numpad keyboard buttons
		//two unique buttons
		Button nskbCalculate = (Button)rootView.findViewById(R.id.bNSKBCalc);
		Button nskbClear = (Button)rootView.findViewById(R.id.bNSKBClear);
		//numbered buttons
		Button nskb0 = (Button)rootView.findViewById(R.id.bNSKB0);
		Button nskb1 = (Button)rootView.findViewById(R.id.bNSKB1);
		Button nskb2 = (Button)rootView.findViewById(R.id.bNSKB2);
		Button nskb3 = (Button)rootView.findViewById(R.id.bNSKB3);
		Button nskb4 = (Button)rootView.findViewById(R.id.bNSKB4);
		Button nskb5 = (Button)rootView.findViewById(R.id.bNSKB5);
		Button nskb6 = (Button)rootView.findViewById(R.id.bNSKB6);
		Button nskb7 = (Button)rootView.findViewById(R.id.bNSKB7);
		Button nskb8 = (Button)rootView.findViewById(R.id.bNSKB8);
		Button nskb9 = (Button)rootView.findViewById(R.id.bNSKB9);
		//other number pad keyboard buttons
		Button nskbDot = (Button)rootView.findViewById(R.id.bNSKBDot);
		Button nskbBack = (Button)rootView.findViewById(R.id.bNSKBBack);
		Button nskbSign = (Button)rootView.findViewById(R.id.bNSKBSign);// adds or inverts the sign


		calcButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		nskbCalculate.setOnClickListener(this);
		nskbClear.setOnClickListener(this);
		nskb0.setOnClickListener(this);
		nskb1.setOnClickListener(this);
		nskb2.setOnClickListener(this);
		nskb3.setOnClickListener(this);
		nskb4.setOnClickListener(this);
		nskb5.setOnClickListener(this);
		nskb6.setOnClickListener(this);
		nskb7.setOnClickListener(this);
		nskb8.setOnClickListener(this);
		nskb9.setOnClickListener(this);
		nskbDot.setOnClickListener(this);
		nskbBack.setOnClickListener(this);
		nskbSign.setOnClickListener(this);

		// "##.##" keeps at most two fraction digits but does not cap the integer part: 1234.567
		// formats as "1234.57".
		decimalFormat = new DecimalFormat("##.##");// limit to two decimals
		enterValueMsg = getString(R.string.enter_value);
		enterAllFieldsMsg = getString(R.string.enter_all_fields);
		calculateLabel = getString(R.string.calculate);
		enterValueColMsg = getString(R.string.enter_value_col);
		enterValuesMsg = getString(R.string.enter_values);
		
		metricRow = (TableRow) rootView.findViewById(R.id.trAnsMetric);
		impRow = (TableRow) rootView.findViewById(R.id.trAnsImp);
		// highlightBackground holds a drawable resource id. A defaultBackground of 0 makes
		// setBackgroundResource remove the background.
		highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		defaultBackground = 0;


		numberKeyboard = (TableLayout)rootView.findViewById(R.id.numberSignedKeyboard);// the custom number keyboard
		// The custom keyboard stays hidden until a radio button is checked, since updateInputMode
		// runs only from onCheckedChanged.
		numberKeyboard.setVisibility(View.GONE);

	}

	/**
	 * Calculates the first Fresnel Zone radius based on the frequency,
	 * the link distance and the obstacle distance.
	 */
	private void calculateFirstZone() 
	{
		loadAllDistanceScales();// determines the scale factor for each distance measurement
		try 
		{
			frequencyScaler = new PrefixScale(frequencySpinner);
	
			// The result comes out in metres only if frequencyValue * frequencyScale is in hertz.
			frequencyScale = frequencyScaler.getScaleFactor();
			frequencyValue = Double.parseDouble(frequencyEdit.getText()
					.toString());
			linkDistValue = Double
					.parseDouble(linkDistEdit.getText().toString());
			Double obstDistValue = Double.parseDouble(obstDistEdit.getText()
					.toString());
			// Gives the radius in metres from distances in metres and frequency in hertz, using
			// sqrt(c * d1 * (D - d1) / (D * f)). Example: 2.4 GHz, D = 10 km and d1 = 5 km give
			// sqrt(299792458 * 5000 * 5000 / (10000 * 2.4e9)) ≈ 17.67 m. The Integer speedOfLight
			// is multiplied by a Double first, so the arithmetic stays in double and cannot
			// overflow an int. A zero frequency or link distance, or an obstacle beyond the link
			// end, yields Infinity or NaN rather than an exception. That value is formatted and
			// shown instead of the toast.
			Double zoneRadius = sqrt((speedOfLight
					* (obstDistValue * obstDistScale) * ((linkDistValue * linkDistScale)
					- (obstDistValue * obstDistScale)))
					/ ((linkDistValue * linkDistScale) * (frequencyValue * frequencyScale)));// first Fresnel Zone radius
			// The result is shown "at" the obstacle distance in metres.
			pointDistance = obstDistValue * obstDistScale;

			// distance display in the metric value display
			if (pointDistance > pow(10, 3)) 
			{
				// Above 1000 m the distance is shown in km and miles, otherwise in m and feet;
				// exactly 1000 stays "1000 m". Example: 5000 m gives "5 km" and 5000 * 0.621371 /
				// 1000 ≈ "3.11 mi.", while 900 m gives "2952.76 ft". The imperial unit follows the
				// metric threshold.
				metricDistanceValue = decimalFormat.format(pointDistance	/ pow(10, 3));
				metricDistanceUnit = "km";// falls to km
				impDistanceValue = decimalFormat.format(pointDistance * 0.621371192237334 / pow(10, 3));
				impDistanceUnit = "mi.";// falls to miles
			} 
			else 
			{
				metricDistanceValue = decimalFormat.format(pointDistance);
				metricDistanceUnit = "m";// remains the meter
				impDistanceValue = decimalFormat.format(pointDistance * 3.280839895013123);
				impDistanceUnit = "ft";// falls to feet
			}

			// F1 display in the metric value display, goes to km
			if (zoneRadius > pow(10, 3)) 
			{
				// The result uses its own 1000 m threshold, independent of the distance, so a
				// radius in metres can appear at a distance in km.
				metricResultValue = decimalFormat.format(zoneRadius / pow(10, 3));
				metricResultPrefix = "F1 = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " km";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				// F1 display in the imperial value display, falls to miles
				impValueText = decimalFormat.format(zoneRadius	* 0.621371192237334 / pow(10, 3));
				impResultPrefix = "F1 = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " mi.";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			} 
			else  
			{
				// F1 display in the metric display, goes to m
				metricResultValue = decimalFormat.format(zoneRadius);
				metricResultPrefix = "F1 = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " m";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				// F1 display in the imperial value display, goes to feet
				impValueText = decimalFormat.format(zoneRadius * 3.280839895013123);
				impResultPrefix = "F1 = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " ft";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			}

		} 
		catch (NumberFormatException e) 
		{
			// Any empty or unparseable field ends here before a result view is written, so the
			// previous results stay on screen.
			Toast.makeText(getActivity().getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Calculates the maximum possible Fresnel Zone radius of the link.
	 * Assumes that the distance to the top of the smallest possible obstacle in
	 * the link is half the link distance.
	 */
	private void calculateMaxRadius() 
	{
		loadLinkDistFactor();// only the link distance is needed
		try 
		{
			frequencyScaler = new PrefixScale(frequencySpinner);

			frequencyScale = frequencyScaler.getScaleFactor();
			frequencyValue = Double.parseDouble(frequencyEdit.getText().toString());
			linkDistValue = Double.parseDouble(linkDistEdit.getText().toString());

			// This is the same formula with d1 = D / 2, which reduces to sqrt(c * D / (4 * f)).
			// Example: 2.4 GHz over 10 km gives ≈ 17.67 m, equal to the first-zone radius at the
			// midpoint.
			Double maxRadius = sqrt((speedOfLight	* (linkDistValue * linkDistScale))/ (4 * (frequencyValue * frequencyScale)));
			// The result is reported at the link midpoint, in metres.
			pointDistance = (linkDistValue * linkDistScale) / 2;

			// distance display in the metric and imperial distance display
			if (pointDistance > pow(10, 3)) 
			{
				metricDistanceValue = decimalFormat.format(pointDistance	/ pow(10, 3));
				metricDistanceUnit = "km";
				impDistanceValue = decimalFormat
						.format((pointDistance * 0.621371192237334)
								/ pow(10, 3));
				impDistanceUnit = "mi.";
			} 
			else 
			{
				metricDistanceValue = decimalFormat.format(pointDistance);
				metricDistanceUnit = "m";
				impDistanceValue = decimalFormat
						.format(pointDistance * 3.280839895013123);
				impDistanceUnit = "ft";
			}

			if (maxRadius > pow(10, 3)) 
			{
				metricResultValue = decimalFormat.format(maxRadius	/ pow(10, 3));
				metricResultPrefix = "r = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " km";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				impValueText = decimalFormat.format((maxRadius * 0.621371192237334) / pow(10, 3));
				impResultPrefix = "r = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " mi.";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			} 
			else  
			{
				metricResultValue = decimalFormat.format(maxRadius);
				metricResultPrefix = "r = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " m";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				impValueText = decimalFormat.format(maxRadius	* 3.280839895013123);
				impResultPrefix = "r = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " ft";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			}

		} 
		catch (NumberFormatException e) 
		{
			Toast.makeText(getActivity()	.getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG)	.show();
		}
	}

	/**
	 * Calculates 60% of the maximum possible Fresnel Zone radius of the
	 * link.
	 */
	private void calculate60PercentRadius() 
	{
		loadLinkDistFactor();
		try 
		{
			frequencyScaler = new PrefixScale(frequencySpinner);
			frequencyScale = frequencyScaler.getScaleFactor();
			frequencyValue = Double.parseDouble(frequencyEdit.getText().toString());
			linkDistValue = Double.parseDouble(linkDistEdit.getText().toString());
			// Example: 2.4 GHz over 10 km gives 0.6 * 17.67 ≈ 10.6 m.
			Double percentRadius = (0.6 * sqrt((speedOfLight * (linkDistValue * linkDistScale))
							/ (4 * (frequencyValue * frequencyScale))));// gets 60% of the max possible Fresnel Zone radius
			pointDistance = (linkDistValue * linkDistScale) / 2;

			// distance display in the metric and imperial distance display
			if (pointDistance > pow(10, 3)) 
			{
				metricDistanceValue = decimalFormat.format(pointDistance	/ pow(10, 3));// divides value so that the units fall to km
				metricDistanceUnit = "km";
				impDistanceValue = decimalFormat.format(pointDistance * 0.621371192237334 / pow(10, 3));
				impDistanceUnit = "mi.";
			} 
			else 
			{
				metricDistanceValue = decimalFormat.format(pointDistance);
				metricDistanceUnit = "m";
				impDistanceValue = decimalFormat.format(pointDistance * 3.280839895013123);
				impDistanceUnit = "ft";
			}

			if (percentRadius > pow(10, 3))
			{
				metricResultValue = decimalFormat.format(percentRadius / pow(10, 3));// prints the value in km
				metricResultPrefix = "r = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " km";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				impValueText = decimalFormat.format((percentRadius * 0.621371192237334) / pow(10, 3));// prints the value in miles
				impResultPrefix = "r = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " mi.";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			} 
			else  
			{
				metricResultValue = decimalFormat.format(percentRadius);
				metricResultPrefix = "r = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " m";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				impValueText = decimalFormat.format(percentRadius	* 3.280839895013123);// prints the value in feet
				impResultPrefix = "r = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " ft";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			}

		} 
		catch (NumberFormatException e) 
		{
			Toast.makeText(getActivity()	.getApplicationContext(), enterAllFieldsMsg, Toast.LENGTH_LONG).show();
		}
	}

	

	/**
	 * Calculates the Earth curvature height at the middle of the link.
	 */
	private void calculateEarthCurve() 
	{
		// loadLinkDistScales sets linkDistScale in kilometres per unit, while the other loaders
		// set it in metres per unit. The field is shared, so every calculation must load its own
		// scales first or it would reuse the wrong units.
		loadLinkDistScales();// only the link distance is needed
		try 
		{
			linkDistValue = Double.parseDouble(linkDistEdit.getText().toString());

			// With the link distance in kilometres, 1000 * D² / 68032 gives the height in metres.
			// Example: D = 10 km gives 1000 * 100 / 68032 ≈ 1.47 m (4.82 ft), shown at a midpoint
			// of 5 km.
			Double curveHeight = 1000 * pow(linkDistValue * linkDistScale,2) / 68032;
			// The midpoint is taken from the metre scale, because linkDistScale is in kilometres
			// in this calculation.
			pointDistance = (linkDistValue * linkDistMetricScale) / 2;

			// distance display in the metric and imperial distance display
			if (pointDistance > pow(10, 3)) 
			{
				metricDistanceValue = decimalFormat.format(pointDistance	/ pow(10, 3));// divides value so that the units fall to km
				metricDistanceUnit = "km";
				impDistanceValue = decimalFormat.format(pointDistance * 0.621371192237334 / pow(10, 3));
				impDistanceUnit = "mi.";
			} 
			else 
			{
				metricDistanceValue = decimalFormat.format(pointDistance);
				metricDistanceUnit = "m";
				impDistanceValue = decimalFormat.format(pointDistance * 3.280839895013123);
				impDistanceUnit = "ft";
			}

			if (curveHeight > pow(10, 3))
			{
				metricResultValue = decimalFormat.format(curveHeight / pow(10, 3));// prints the value in km
				metricResultPrefix = "H = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " km";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				// A height over 1000 m is shown in km and miles, converted with the same factors
				// used for distances.
				impValueText = decimalFormat.format((curveHeight * 0.621371192237334) / pow(10, 3));// prints the value in miles
				impResultPrefix = "H = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " mi.";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			} 
			else  
			{
				metricResultValue = decimalFormat.format(curveHeight);
				metricResultPrefix = "H = ";
				metricLabelView.setText(metricResultPrefix);
				metricResultText = metricResultValue + " m";
				metricValueView.setText(metricResultText);
				metricDistanceSuffix = " @ " + metricDistanceValue + " " + metricDistanceUnit;
				metricSymbolView.setText(metricDistanceSuffix);

				impValueText = decimalFormat.format(curveHeight	* 3.280839895013123);// prints the value in feet
				impResultPrefix = "H = ";
				impLabelView.setText(impResultPrefix);
				impResultText = impValueText + " ft";
				impValueView.setText(impResultText);
				impDistanceSuffix = " @ " + impDistanceValue + " " + impDistanceUnit;
				impSymbolView.setText(impDistanceSuffix);
				highlightResultRows();// changes the tableRows background to a highlight color
			}

		} 
		catch (NumberFormatException e) 
		{
			Toast.makeText(getActivity().getApplicationContext(), enterValueMsg, Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Changes the background color of the answer rows.
	 */
	private void highlightResultRows() 
	{
		metricRow.setBackgroundResource(highlightBackground);
		impRow.setBackgroundResource(highlightBackground);		
	}
	
	
	/**
	 * Determines the kilometre and metre scale factors of the link distance. 
	 */
	private void loadLinkDistScales() 
	{

		// assigns the correct scale to the linkDistScale variable for the link
		// distance measurement
		if (linkDistSpinner.getSelectedItemPosition() == 0) 
		{
			// Position 0 is metres, 1 kilometres, 2 miles and 3 feet. linkDistScale converts to
			// kilometres and linkDistMetricScale to metres: 1 mi = 1.609344 km = 1609.344 m, and 1
			// ft = 0.3048 m. Any other position keeps the previous values.
			linkDistScale = 0.001; // Meter scale factor
			linkDistMetricScale = pow(10,0);
		}

		if (linkDistSpinner.getSelectedItemPosition() == 1) 
		{
			linkDistScale = pow(10,0); // Kilometer
			linkDistMetricScale = pow(10, 3); // scale factor

		}

		if (linkDistSpinner.getSelectedItemPosition() == 2) 
		{
			linkDistScale = 1.609344; // Mile scale factor

			linkDistMetricScale = 1609.344;
		}

		if (linkDistSpinner.getSelectedItemPosition() == 3) 
		{
			linkDistScale = 0.0003048; // Feet scale factor
			linkDistMetricScale = 0.3048;
		}
	}


	/**
	 * Determines the scale factor of each distance measurement.
	 */
	private void loadAllDistanceScales() 
	{

		// assigns the correct scale to the linkDistScale variable for the link
		// distance measurement
		if (linkDistSpinner.getSelectedItemPosition() == 0) 
		{
			// These scales convert the entered value to metres. A position outside 0 to 3 keeps
			// the previous scale, so the spinner arrays must keep this unit order.
			linkDistScale = pow(10, 0); // Meter scale factor
		}

		if (linkDistSpinner.getSelectedItemPosition() == 1) 
		{
			linkDistScale = pow(10, 3); // Kilometer scale factor

		}

		if (linkDistSpinner.getSelectedItemPosition() == 2)
		{
			linkDistScale = 1609.344; // Mile scale factor
		}

		if (linkDistSpinner.getSelectedItemPosition() == 3) 
		{
			linkDistScale = 0.3048; // Feet scale factor
		}

		// assigns the correct scale to the obstDistScale variable for the obstacle
		// distance measurement
		if (obstDistSpinner.getSelectedItemPosition() == 0)
		{
			obstDistScale = pow(10, 0); // Meter scale factor
		}

		if (obstDistSpinner.getSelectedItemPosition() == 1) 
		{
			obstDistScale = pow(10, 3); // Kilometer scale factor

		}

		if (obstDistSpinner.getSelectedItemPosition() == 2) 
		{
			obstDistScale = 1609.344; // Mile scale factor
		}

		if (obstDistSpinner.getSelectedItemPosition() == 3) 
		{
			obstDistScale = 0.3048; // Feet scale factor
		}
	}

	/**
	 * Determines the scale factor of the link distance.
	 */
	private void loadLinkDistFactor()
	{

		// assigns the correct scale to the linkDistScale variable for the link
		// distance measurement
		if (linkDistSpinner.getSelectedItemPosition() == 0) 
		{
			// Converts to metres with the same position order as the other loaders; any other
			// position keeps the previous scale.
			linkDistScale = pow(10, 0); // Meter scale factor
		}

		if (linkDistSpinner.getSelectedItemPosition() == 1) 
		{
			linkDistScale = pow(10, 3); // Kilometer scale factor
		}

		if (linkDistSpinner.getSelectedItemPosition() == 2) 
		{
			linkDistScale = 1609.344; // Mile scale factor
		}

		if (linkDistSpinner.getSelectedItemPosition() == 3) 
		{
			linkDistScale = 0.3048; // Feet scale factor
		}
	}

	/**
	 * Prevents the devices virtual keyboard from popping up when an
	 * EditText is touched while the custom number keyboard is used.
	 */

	public boolean onTouch(View view, MotionEvent motion) 
	{
		// The event is consumed below, so performClick is called to keep click handling and
		// accessibility informed.
		view.performClick();

		
		switch(view.getId())
		{
		case R.id.etFresnelZoneFrequency:

			int inputType = frequencyEdit.getInputType(); // backup the input type
			// With input type TYPE_NULL the EditText still handles the touch for cursor placement
			// but does not open the soft keyboard. The saved type is restored right after.
			frequencyEdit.setInputType(InputType.TYPE_NULL); // disable soft input
			frequencyEdit.onTouchEvent(motion); // pass the touch to the EditText
			frequencyEdit.setInputType(inputType); // restore input type
			frequencyEdit.requestFocus();// sets the cursor focus to frequencyEdit
			frequencyEdit.setSelection(frequencyEdit.getText().length());// puts cursor at the end of the text
			break;

		case R.id.etFresnelZoneLinkDist: 
			int linkDistInputType = linkDistEdit.getInputType(); // backup the input type
			linkDistEdit.setInputType(InputType.TYPE_NULL); // disable soft input
			linkDistEdit.onTouchEvent(motion); // pass the touch to the EditText
			linkDistEdit.setInputType(linkDistInputType); // restore input type
			linkDistEdit.requestFocus();// sets the cursor focus to linkDistEdit
			linkDistEdit.setSelection(linkDistEdit.getText().length());// puts cursor at the end of the text

			break;

		case R.id.etFresnelZoneObstDist:
			int obstDistInputType = obstDistEdit.getInputType(); // backup the input type

			obstDistEdit.setInputType(InputType.TYPE_NULL); // disable soft input
			obstDistEdit.onTouchEvent(motion); // pass the touch to the EditText
			obstDistEdit.setInputType(obstDistInputType); // restore input type

			obstDistEdit.requestFocus();// sets the cursor focus to obstDistEdit
			obstDistEdit.setSelection(obstDistEdit.getText().length());// puts cursor at the end of the text
			break;

		}

	

		return true; // consume touch event so the keyboard never pops up
	}

	/**
	 * Responds to the radio buttons being clicked by modifying the UI.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The title takes its text from the checked button.
		int buttonId = group.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton)rootView.findViewById(buttonId);
		
		String selection = radioButton.getText().toString();
		String label = calculateLabel + ": " + selection;
		calcTitleView.setText(label);
		

		switch(checkedId)
		{
		case R.id.rbFresnelZoneFZ:// First Fresnel Zone radio button
			enterValuesView.setText(enterValuesMsg);
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.VISIBLE);
			frequencyEdit.setVisibility(View.VISIBLE);
			linkDistEdit.setVisibility(View.VISIBLE);
			obstDistEdit.setVisibility(View.VISIBLE);
			frequencyEdit.requestFocus();		
			frequencySpinner.setVisibility(View.VISIBLE);
			linkDistSpinner.setVisibility(View.VISIBLE);
			obstDistSpinner.setVisibility(View.VISIBLE);
			// updateInputMode runs before clearFields on every mode change. clearFields also
			// resets the unit spinners to their defaults, so switching mode discards entered
			// values and units.
			updateInputMode();
			clearFields();
			break;
		case R.id.rbFresnelZoneMaxR://Max radius radio button
			enterValuesView.setText(enterValuesMsg);
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			// Only the fields the selected calculation reads are shown: max and 60% radius need
			// frequency and link distance.
			obstDistLabelView.setVisibility(View.GONE);
			frequencyEdit.setVisibility(View.VISIBLE);
			linkDistEdit.setVisibility(View.VISIBLE);
			obstDistEdit.setVisibility(View.GONE);
			frequencyEdit.requestFocus();		
			frequencySpinner.setVisibility(View.VISIBLE);
			linkDistSpinner.setVisibility(View.VISIBLE);
			obstDistSpinner.setVisibility(View.GONE);
			updateInputMode();
			clearFields();
			break;
		case R.id.rbFresnelZone60Perc://60 Percent radius radio button
			enterValuesView.setText(enterValuesMsg);
			frequencyLabelView.setVisibility(View.VISIBLE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.GONE);
			frequencyEdit.setVisibility(View.VISIBLE);
			linkDistEdit.setVisibility(View.VISIBLE);
			obstDistEdit.setVisibility(View.GONE);
			frequencyEdit.requestFocus();		
			frequencySpinner.setVisibility(View.VISIBLE);
			linkDistSpinner.setVisibility(View.VISIBLE);
			obstDistSpinner.setVisibility(View.GONE);
			updateInputMode();
			clearFields();
			break;
		case R.id.rbFresnelZoneEarthCurve://Earth Curvature radio button
			enterValuesView.setText(enterValueColMsg);
			frequencyLabelView.setVisibility(View.GONE);
			linkDistLabelView.setVisibility(View.VISIBLE);
			obstDistLabelView.setVisibility(View.GONE);
			// Earth curvature needs only the link distance.
			frequencyEdit.setVisibility(View.GONE);
			linkDistEdit.setVisibility(View.VISIBLE);
			obstDistEdit.setVisibility(View.GONE);
			linkDistEdit.requestFocus();		
			frequencySpinner.setVisibility(View.GONE);
			linkDistSpinner.setVisibility(View.VISIBLE);
			obstDistSpinner.setVisibility(View.GONE);
			updateInputMode();
			clearFields();
			break;
		default:	
			break;
		}
		enterValuesView.setVisibility(View.VISIBLE);

		
	}

	/**
	 * Shows either the basic buttons or the custom number keyboard, depending on the preference.
	 */
	private void updateInputMode()
	{
		// The two branches are exclusive: the custom keyboard replaces the basic CALCULATE and
		// CLEAR buttons.
		if (useDeviceKeyboard)
		{
			numberKeyboard.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}

		if (!useDeviceKeyboard)
		{
			numberKeyboard.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Inflates the layout and sets the initial GUI state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fresnel_zone, container, false);
		// bindViews reads rootView, so it must run after the inflate.
		bindViews();
		return rootView;
	}


}
