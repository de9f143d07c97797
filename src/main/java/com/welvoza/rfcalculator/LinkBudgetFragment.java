/*
 * Computes a radio link budget from transmitter, path and receiver inputs, then shows the received
 * power and the fade margin. On the calculate button, onClick runs computeTxEirp, computePathLoss
 * and computeRxGain in turn. Each reads its EditText fields and unit spinners into the shared
 * double fields and raises the shared inputError flag on bad input. Only if no step raised it do
 * showLinkBudget and showFmMargin combine eirp, pathLoss and rxGainTotal into rxPower and the
 * margin. The clear button resets every input, spinner and result, and bindViews must run on the
 * inflated rootView before any click, since every other method reads the views it looks up.
 */
package com.welvoza.rfcalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class LinkBudgetFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	private DecimalFormat decimalFormat;

	private View rootView;

	private Spinner txPowerUnitSpinner;
	private Spinner txFeederLossUnitSpinner;
	private Spinner txFeederLengthUnitSpinner;
	private Spinner pathDistUnitSpinner;
	private Spinner rssiFrequencyUnitSpinner;
	private Spinner rxFeederLossUnitSpinner;
	private Spinner rxFeederLengthUnitSpinner;
	private EditText txPowerInput;
	private EditText txFeederLossInput;
	private EditText txFeederLengthInput;
	private EditText txAntGainInput;
	private EditText pathDistInput;
	private EditText rssiFrequencyInput;
	private EditText rxAntGainInput;
	private EditText rxFeederLossInput;
	private EditText rxFeederLengthInput;
	private EditText rxSysGainInput;
	private EditText rxSensitivityInput;
	/**
	 * Transmit power in dBm after computeTxEirp; a value entered in watts is converted before it
	 * is stored.
	 */
	private double txPower;
	private double txFeederLoss;
	private double txFeederLength;
	private double txAntGain;
	private double rxAntGain;
	private double rxFeederLoss;
	private double rxFeederLength;
	private double rxSysGain;
	private double rxSensitivity;
	/**
	 * Divisor applied to the entered transmitter feeder loss; 0 until updateTxLossFactor first
	 * runs.
	 */
	private double txFeederLossUnit;
	/**
	 * Multiplier applied to the entered transmitter feeder length; 0 until updateTxLengthFactor
	 * first runs.
	 */
	private double txFeederLengthUnit;
	private double rxFeederLossUnit;
	private double rxFeederLengthUnit;
	/**
	 * Set only by lookupPathLossConstant and added as the constant term in computePathLoss.
	 */
	private double pathLossConstant;
	/**
	 * Transmitter-side total in dB (power plus antenna gain minus feeder loss), shown in the Tx
	 * picture label.
	 */
	private double eirp;
	private double pathLoss;
	/**
	 * Receiver-side total in dB (antenna gain plus system gain minus feeder loss), shown in the Rx
	 * picture label.
	 */
	private double rxGainTotal;
	/**
	 * Written by showLinkBudget and read by showFmMargin, so showLinkBudget must run first.
	 */
	private double rxPower;
	/** Set by a compute step whose field does not parse; the calculation then shows no result. */
	private boolean inputError;

	private TextView ansNameLabel;
	private TextView ansFmNameLabel;
	private TextView ansValue;
	private TextView ansFmValue;
	private TextView ansSymbol;
	private TextView ansFmSymbol;
	private TableRow ansRow;
	private TableRow ansFmRow;
	/**
	 * Drawable resource ids passed to setBackgroundResource; the clear value 0 removes the row
	 * background.
	 */
	private int highlightBackground;
	private int clearBackground;

	private TextView transmitterLabel;
	private TextView receiverLabel;
	private TextView pathLabel;
	private TextView linkBudgetPicTx;
	private TextView linkBudgetPicRx;
	private TextView linkBudgetPicPath;

	/**
	 * Both ifs test the same position, so at most one runs, and other positions keep the previous
	 * divisor; the divisor turns a loss stated over that length into loss per length unit, so 5 dB
	 * at position 0 becomes 0.05.
	 */
	private void updateTxLossFactor() {
		// length over which the feeder loss is given

		if (txFeederLossUnitSpinner.getSelectedItemPosition() == 0)
		{
			txFeederLossUnit = 100;
		}

		if (txFeederLossUnitSpinner.getSelectedItemPosition() == 1)
		{
			txFeederLossUnit = 30.48;
		}
	}

	/**
	 * Position 0 keeps the entered length as is and position 1 turns 100 into 30.48; other
	 * positions leave the previous factor.
	 */
	private void updateTxLengthFactor() {
		// scale applied to the entered feeder length

		if (txFeederLengthUnitSpinner.getSelectedItemPosition() == 0)
		{
			txFeederLengthUnit = 1;
		}

		if (txFeederLengthUnitSpinner.getSelectedItemPosition() == 1)
		{
			txFeederLengthUnit = 0.3048;
		}
	}

	/**
	 * Same mapping as updateTxLossFactor, applied to the receiver-side spinner and field.
	 */
	private void updateRxLossFactor() {
		// length over which the feeder loss is given

		if (rxFeederLossUnitSpinner.getSelectedItemPosition() == 0)
		{
			rxFeederLossUnit = 100;
		}

		if (rxFeederLossUnitSpinner.getSelectedItemPosition() == 1)
		{
			rxFeederLossUnit = 30.48;
		}
	}

	/**
	 * Same mapping as updateTxLengthFactor, applied to the receiver-side spinner and field.
	 */
	private void updateRxLengthFactor() {
		// scale applied to the entered feeder length

		if (rxFeederLengthUnitSpinner.getSelectedItemPosition() == 0)
		{
			rxFeederLengthUnit = 1;
		}

		if (rxFeederLengthUnitSpinner.getSelectedItemPosition() == 1)
		{
			rxFeederLengthUnit = 0.3048;
		}
	}

	/**
	 * The conditions are mutually exclusive, so at most one assignment runs. Frequency positions
	 * outside 0–4 or distance positions outside 0–3 keep the previous pathLossConstant (0 before any
	 * lookup). A new entry in the frequency_short or distance arrays needs matching rows here.
	 */
	private void lookupPathLossConstant() {
		// constant term of the path loss for the selected frequency and distance units

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 0
				&& pathDistUnitSpinner.getSelectedItemPosition() == 0)
		{
			// The table follows a fixed pattern: within a frequency position, distance positions
			// 1, 2 and 3 differ from position 0 by +60, about +64.13 and about −10.32, and each
			// step up in frequency position adds 60 to all four entries.
			pathLossConstant = -147.5522168;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 0
				&& pathDistUnitSpinner.getSelectedItemPosition() == 1)
		{
			pathLossConstant = -87.55221678;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 0
				&& pathDistUnitSpinner.getSelectedItemPosition() == 2)
		{
			pathLossConstant = -83.41923907;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 0
				&& pathDistUnitSpinner.getSelectedItemPosition() == 3)
		{
			pathLossConstant = -157.8719175;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 1
				&& pathDistUnitSpinner.getSelectedItemPosition() == 0)
		{
			pathLossConstant = -87.55221678;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 1
				&& pathDistUnitSpinner.getSelectedItemPosition() == 1)
		{
			pathLossConstant = -27.55221678; // kHz and km: -147.55 for Hz and m, +60 per factor 1000
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 1
				&& pathDistUnitSpinner.getSelectedItemPosition() == 2)
		{
			pathLossConstant = -23.41923907;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 1
				&& pathDistUnitSpinner.getSelectedItemPosition() == 3)
		{
			pathLossConstant = -97.87191752;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 2
				&& pathDistUnitSpinner.getSelectedItemPosition() == 0)
		{
			pathLossConstant = -27.55221678;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 2
				&& pathDistUnitSpinner.getSelectedItemPosition() == 1)
		{
			pathLossConstant = 32.44778322;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 2
				&& pathDistUnitSpinner.getSelectedItemPosition() == 2)
		{
			pathLossConstant = 36.58076093;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 2
				&& pathDistUnitSpinner.getSelectedItemPosition() == 3)
		{
			pathLossConstant = -37.87191752;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 3
				&& pathDistUnitSpinner.getSelectedItemPosition() == 0)
		{
			pathLossConstant = 32.44778322;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 3
				&& pathDistUnitSpinner.getSelectedItemPosition() == 1)
		{
			pathLossConstant = 92.44778322;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 3
				&& pathDistUnitSpinner.getSelectedItemPosition() == 2)
		{
			pathLossConstant = 96.58076093;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 3
				&& pathDistUnitSpinner.getSelectedItemPosition() == 3)
		{
			pathLossConstant = 22.12808248;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 4
				&& pathDistUnitSpinner.getSelectedItemPosition() == 0)
		{
			pathLossConstant = 92.44778322;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 4
				&& pathDistUnitSpinner.getSelectedItemPosition() == 1)
		{
			pathLossConstant = 152.4477832;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 4
				&& pathDistUnitSpinner.getSelectedItemPosition() == 2)
		{
			pathLossConstant = 156.5807609;
		}

		if (rssiFrequencyUnitSpinner.getSelectedItemPosition() == 4
				&& pathDistUnitSpinner.getSelectedItemPosition() == 3)
		{
			pathLossConstant = 82.12808248;
		}
	}

	private void computeTxEirp() {

		// The unit factors are refreshed first because the EIRP formula below reads them even when
		// parsing fails.
		updateTxLossFactor();
		updateTxLengthFactor();

		// An empty field counts as 0. A parse failure, or a power of 0 W or less, sets inputError.
		try {

			if (txPowerInput.getText().toString().equals("")) {
				txPower = 0;
			} else {
				txPower = Double.parseDouble(txPowerInput.getText().toString());

				// Other positions take the entered number as dBm without conversion.
				if (txPowerUnitSpinner.getSelectedItemPosition() == 1) // watts
																		// selected
				{
					// Math.log10 would give −Infinity or NaN here, so such powers go through the
					// same error path as text that does not parse.
					if (txPower <= 0) throw new NumberFormatException();
					// Example: 2 W gives 10·log10(2000) ≈ 33.01 dBm, and 0.001 W gives 0 dBm.
					txPower = 10 * (Math.log10(txPower / 0.001)); // return
																	// result
																	// in dBm
				}

			}

			if (txFeederLossInput.getText().toString().equals("")) {
				txFeederLoss = 0;
			} else {
				txFeederLoss = Double.parseDouble(txFeederLossInput.getText()
						.toString());
			}

			if (txFeederLengthInput.getText().toString().equals("")) {
				txFeederLength = 0;
			} else {
				txFeederLength = Double.parseDouble(txFeederLengthInput
						.getText().toString());
			}

			if (txAntGainInput.getText().toString().equals("")) {
				txAntGain = 0;
			} else {
				txAntGain = Double.parseDouble(txAntGainInput.getText()
						.toString());
			}

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			// Fields after the failing one keep their values from the previous calculation; the
			// EIRP below is still computed, but onClick discards it.
			inputError = true;
		}
		// Example: 30 dBm, gain 10, loss 6 at loss position 0 and length 50 at length position 0
		// give 30 + 10 − (6/100 × 50 × 1) = 37.
		eirp = txPower + txAntGain - ((txFeederLoss / txFeederLossUnit) * (txFeederLength * txFeederLengthUnit));

	}

	/**
	 * There is no empty-field fallback here. An empty or non-numeric distance or frequency sets
	 * inputError.
	 */
	private void computePathLoss() {

		lookupPathLossConstant();

		try {

			// When the distance fails to parse, the frequency is never read and pathLoss keeps its
			// old value. Example with frequency position 2 and distance position 1: distance 10
			// and frequency 2400 give 20 + 67.60 + 32.45 ≈ 120.05.
			double pathDist = Double.parseDouble(pathDistInput.getText()
					.toString());
			double frequency = Double.parseDouble(rssiFrequencyInput.getText()
					.toString());
			// lookupPathLossConstant must run first. Doubling either distance or frequency adds
			// 20·log10(2) ≈ 6.02 dB. Math.log10 returns -Infinity for 0 and NaN for negative
			// input.
			pathLoss = 20 * (Math.log10(pathDist)) + 20
					* (Math.log10(frequency)) + pathLossConstant;

		} catch (NumberFormatException pnfe) {
			pnfe.printStackTrace();
			inputError = true;
		}
	}

	private void computeRxGain() {

		// The unit factors must be current before the rxGainTotal formula below uses them.
		updateRxLossFactor();
		updateRxLengthFactor();

		try {

			if (rxAntGainInput.getText().toString().equals("")) {
				rxAntGain = 0;
			} else {
				rxAntGain = Double.parseDouble(rxAntGainInput.getText()
						.toString());
			}

			if (rxFeederLossInput.getText().toString().equals("")) {
				rxFeederLoss = 0;
			} else {
				rxFeederLoss = Double.parseDouble(rxFeederLossInput.getText()
						.toString());
			}

			if (rxFeederLengthInput.getText().toString().equals("")) {
				rxFeederLength = 0;
			} else {
				rxFeederLength = Double.parseDouble(rxFeederLengthInput
						.getText().toString());
			}

			if (rxSysGainInput.getText().toString().equals("")) {
				rxSysGain = 0;
			} else {
				rxSysGain = Double.parseDouble(rxSysGainInput.getText()
						.toString());
			}

			// rxSensitivity does not enter rxGainTotal; parsing it here lets a bad value set
			// inputError before showFmMargin parses the same text outside any try.
			if (rxSensitivityInput.getText().toString().equals("")) {
				rxSensitivity = 0;
			} else {
				rxSensitivity = Double.parseDouble(rxSensitivityInput.getText()
						.toString());
			}

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			inputError = true;
		}
		// Mirrors the transmitter formula, with system gain added. Example: gain 12 and system
		// gain 5, with loss 4 over 50 at position 0, give 12 + 5 − 2 = 15.
		rxGainTotal = rxAntGain + rxSysGain
				- ((rxFeederLoss / rxFeederLossUnit) * (rxFeederLength * rxFeederLengthUnit));

	}

	private void showLinkBudget() {

		// Example: eirp 37, pathLoss 120.05 and rxGainTotal 15 give rxPower = −68.05 dBm.
		rxPower = eirp - pathLoss + rxGainTotal;

		// The "##.###" pattern keeps at most three decimals, so −68.0512 is shown as −68.051.
		String displayResult = decimalFormat.format(rxPower);

		ansNameLabel.setText("Prx = ");
		ansValue.setText(displayResult);
		ansSymbol.setText(" dBm");
		highlightAnsRow();

		String displayTx = decimalFormat.format(eirp) + " dB";
		String displayPath = decimalFormat.format(pathLoss)
				+ " dB";
		String displayGain = decimalFormat.format(rxGainTotal)
				+ " dB";

		// The Rx label shows the receiver gain total, not rxPower.
		linkBudgetPicTx.setText(displayTx);
		linkBudgetPicRx.setText(displayGain);
		linkBudgetPicPath.setText(displayPath);
	}

	private void showFmMargin() {
		// An empty sensitivity clears the margin row instead of using the 0 that computeRxGain
		// stored.
		if (rxSensitivityInput.getText().toString().equals("")) {
			ansFmNameLabel.setText("");
			ansFmValue.setText("");
			ansFmSymbol.setText("");
			ansFmRow.setBackgroundResource(clearBackground);
		} else {
			// This parse does not fail here, because onClick reaches this method only after
			// computeRxGain parsed the same text without error.
			rxSensitivity = Double.parseDouble(rxSensitivityInput.getText()
					.toString());
			// Example: rxPower −68.05 and sensitivity −90 give a margin of 21.95 dB.
			double fadeMargin = rxPower - rxSensitivity;
			String displayMargin = decimalFormat.format(fadeMargin);

			ansFmNameLabel.setText("FM = ");
			ansFmValue.setText(displayMargin);
			ansFmSymbol.setText(" dB");
			highlightFmRow();
		}

	}

	/**
	 * The double fields keep their last values; the next successful calculation overwrites them
	 * from the cleared inputs.
	 */
	private void clearAll() {

		txPowerInput.setText("");
		txFeederLossInput.setText("");
		txFeederLengthInput.setText("");
		txAntGainInput.setText("");
		pathDistInput.setText("");
		rssiFrequencyInput.setText("");
		rxAntGainInput.setText("");
		rxFeederLossInput.setText("");
		rxFeederLengthInput.setText("");
		rxSysGainInput.setText("");
		rxSensitivityInput.setText("");
		txPowerUnitSpinner.setSelection(0);
		txFeederLossUnitSpinner.setSelection(0);
		txFeederLengthUnitSpinner.setSelection(0);
		pathDistUnitSpinner.setSelection(0);
		rssiFrequencyUnitSpinner.setSelection(0);
		rxFeederLossUnitSpinner.setSelection(0);
		rxFeederLengthUnitSpinner.setSelection(0);
		ansNameLabel.setText("");
		ansValue.setText("");
		ansSymbol.setText("");
		ansFmNameLabel.setText("");
		ansFmValue.setText("");
		ansFmSymbol.setText("");
		ansFmRow.setBackgroundResource(clearBackground);
		ansRow.setBackgroundResource(clearBackground);
		// The header labels are set back from string resources instead of being emptied.
		transmitterLabel.setText(getString(R.string.transmitter));
		receiverLabel.setText(getString(R.string.receiver));
		pathLabel.setText(getString(R.string.path_loss));
		linkBudgetPicTx.setText("");
		linkBudgetPicRx.setText("");
		linkBudgetPicPath.setText("");

	}

	private void bindViews() {
		// bindViews runs from onCreateView, so the fragment is attached and getActivity returns
		// its host.
		android.support.v4.app.FragmentActivity context = getActivity();

		ImageView rssiImage = (ImageView) rootView.findViewById(R.id.ivRssi);
		rssiImage.setImageResource(R.drawable.friis);

		transmitterLabel = (TextView) rootView.findViewById(R.id.tvTransmitter);
		receiverLabel = (TextView) rootView.findViewById(R.id.tvRecever);
		ansNameLabel = (TextView) rootView.findViewById(R.id.tvRssiAnsName);
		ansFmNameLabel = (TextView) rootView.findViewById(R.id.tvRssiAnsFMName);
		ansValue = (TextView) rootView.findViewById(R.id.tvRssiAnsValue);
		ansFmValue = (TextView) rootView.findViewById(R.id.tvRssiAnsFMValue);
		ansSymbol = (TextView) rootView.findViewById(R.id.tvRssiAnsSymbol);
		ansFmSymbol = (TextView) rootView.findViewById(R.id.tvRssiAnsFMSymbol);
		pathLabel = (TextView) rootView.findViewById(R.id.tvPath);
		linkBudgetPicTx = (TextView) rootView
				.findViewById(R.id.tvLinkBudgetPicTx);
		linkBudgetPicPath = (TextView) rootView
				.findViewById(R.id.tvLinkBudgetPicPath);
		linkBudgetPicRx = (TextView) rootView
				.findViewById(R.id.tvLinkBudgetPicRx);

		txPowerInput = (EditText) rootView.findViewById(R.id.etTxPowerOut);
		txFeederLossInput = (EditText) rootView
				.findViewById(R.id.etTxFeederLoss);
		txFeederLengthInput = (EditText) rootView
				.findViewById(R.id.etTxFeederLength);
		txAntGainInput = (EditText) rootView.findViewById(R.id.etTxAntGain);
		pathDistInput = (EditText) rootView.findViewById(R.id.etPathDist);
		rssiFrequencyInput = (EditText) rootView
				.findViewById(R.id.etRssiFrequency);
		rxAntGainInput = (EditText) rootView.findViewById(R.id.etRxAntGain);
		rxFeederLossInput = (EditText) rootView
				.findViewById(R.id.etRxFeederLoss);
		rxFeederLengthInput = (EditText) rootView
				.findViewById(R.id.etRxFeederLength);
		rxSysGainInput = (EditText) rootView.findViewById(R.id.etRxSysGain);
		rxSensitivityInput = (EditText) rootView
				.findViewById(R.id.etRxSensitivity);

		txPowerUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spTxPowerOut);
		txFeederLossUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spTxFeederLoss);
		txFeederLengthUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spTxFeederLength);
		pathDistUnitSpinner = (Spinner) rootView.findViewById(R.id.spPathDist);
		rssiFrequencyUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spRssiFrequency);
		rxFeederLossUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spRxFeederLoss);
		rxFeederLengthUnitSpinner = (Spinner) rootView
				.findViewById(R.id.spRxFeederLength);

		// Every spinner uses the same two item layouts; the order of entries in each array fixes
		// the positions that the update and lookup methods test.
		ArrayAdapter<String> powerAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(R.array.db_watt));
		powerAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		
		ArrayAdapter<String> feederLossAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(R.array.db_length));
		feederLossAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		
		ArrayAdapter<String> feederLengthAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(R.array.feeder_length));
		feederLengthAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		
		ArrayAdapter<String> distAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(R.array.distance));
		distAdapter.setDropDownViewResource(R.layout.spinner_list_item);
		
		ArrayAdapter<String> freqAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_text_item, getResources().getStringArray(R.array.frequency_short));
		freqAdapter.setDropDownViewResource(R.layout.spinner_list_item);

		
		txPowerUnitSpinner.setAdapter(powerAdapter);
		txFeederLossUnitSpinner.setAdapter(feederLossAdapter);
		txFeederLengthUnitSpinner.setAdapter(feederLengthAdapter);
		
		pathDistUnitSpinner.setAdapter(distAdapter);
		
		// The transmitter and receiver spinners share one adapter instance each, and every spinner
		// keeps its own selection.
		rxFeederLossUnitSpinner.setAdapter(feederLossAdapter);
		rxFeederLengthUnitSpinner.setAdapter(feederLengthAdapter);
		rssiFrequencyUnitSpinner.setAdapter(freqAdapter);

		Button basicCalcButton = (Button) rootView
				.findViewById(R.id.bBasicCalc);
		Button basicClearButton = (Button) rootView
				.findViewById(R.id.bBasicClear);

		basicCalcButton.setVisibility(View.VISIBLE);
		basicClearButton.setVisibility(View.VISIBLE);
		// The formatter is created here, so showLinkBudget and showFmMargin depend on bindViews
		// having run.
		decimalFormat = new DecimalFormat("##.###");
		basicCalcButton.setOnClickListener(this);
		basicClearButton.setOnClickListener(this);
		ansRow = (TableRow) rootView.findViewById(R.id.trAns);
		ansFmRow = (TableRow) rootView.findViewById(R.id.trAnsFM);

		highlightBackground = R.drawable.apptheme_textfield_activated_holo_dark;
		clearBackground = 0;
	}

	/**
	 * The calculate order matters: the three compute steps feed showLinkBudget, and showLinkBudget
	 * sets the rxPower that showFmMargin uses. When a field does not parse, only the toast shows.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.bBasicCalc:
			// Reset on each press so an error from an earlier calculation does not block this one.
			inputError = false;
			computeTxEirp();
			computePathLoss();
			computeRxGain();
			if (inputError) {
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.enter_all_fields), Toast.LENGTH_LONG).show();
				// Leaving here means the result views keep whatever the previous calculation or
				// clear left in them.
				break;
			}
			showLinkBudget();
			showFmMargin();
			break;
		case R.id.bBasicClear:
			clearAll();
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.link_budget, container, false);
		bindViews();

		return rootView;
	}

	private void highlightAnsRow() {
		ansRow.setBackgroundResource(highlightBackground);
	}
	
	private void highlightFmRow() {
		ansFmRow.setBackgroundResource(highlightBackground);
	}
}
