/*
 * Dialog that lets the user pick which section opens at startup, stored as an int from 0 to 3
 * under the "startup" key of the default shared preferences. Setup checks the button for the
 * stored choice. Each radio change only updates startupChoice in memory. OK writes that value if
 * it differs from the stored one, and Cancel discards it, so the preference is written only from
 * the OK button.
 */
package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

public class StartUpDialogFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View rootView;
	private Context	context;
	private SharedPreferences preferences;
	private RadioButton favoritesRadio;
	private RadioButton calculatorsRadio;
	private RadioButton convertersRadio;
	private RadioButton referenceRadio;
	private int startupChoice;

	@Override
	public View onCreateView(LayoutInflater	inflater, ViewGroup	container, Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.startup_select_dialog_box,	container, false);
		setupStartUpViews();

		return rootView;
	}

	private void setupStartUpViews() {

		context	=	getActivity();
		Window	window = getDialog().getWindow();
		// requestFeature must come before the window receives its content, so it is done here
		// while the view is being created.
		if	(window	!= null) 
		{
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		TextView startUpDialogLabelTextView	= (TextView)rootView.findViewById(R.id.tvStartUpDialogBoxLabel);
		startUpDialogLabelTextView.setText(getString(R.string.select_startup));
		Typeface typeFace =	Typeface.createFromAsset(context.getAssets(),	"shock.ttf");
		Button okButton = (Button)rootView.findViewById(R.id.bDialogBoxOk);
		Button	cancelButton = (Button)rootView.findViewById(R.id.bDialogBoxCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		String localeLanguage = Locale.getDefault().getLanguage();
		// Any language code containing "en" gets the asset font on the label and both buttons;
		// other languages keep default fonts, with the label at size 20.
		if (localeLanguage.contains("en")) {
			startUpDialogLabelTextView.setTypeface(typeFace);
			okButton.setTypeface(typeFace);
			cancelButton.setTypeface(typeFace);	
		} else
			startUpDialogLabelTextView.setTextSize(20);
		RadioGroup radioGroup = (RadioGroup)rootView.findViewById(R.id.rgStartUp);
		// The listener is attached before loadStartupChoice runs, so its setChecked call also
		// fires onCheckedChanged, which sets startupChoice to the same value again.
		radioGroup.setOnCheckedChangeListener(this);
		favoritesRadio	= (RadioButton)rootView.findViewById(R.id.rbStartUpFavorites);
		calculatorsRadio = (RadioButton)rootView.findViewById(R.id.rbStartUpCalculators);
		convertersRadio	= (RadioButton)rootView.findViewById(R.id.rbStartUpConverters);
		referenceRadio =	(RadioButton)rootView.findViewById(R.id.rbStartUpReference);		
		loadStartupChoice();
	}

	private void loadStartupChoice() {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		startupChoice = preferences.getInt("startup",	DEFAULT_STARTUP_CHOICE);
		// The codes 0 to 3 must match those set in onCheckedChanged; a stored value outside that
		// range checks no button but stays in startupChoice until the user picks one.
		switch	(startupChoice)	{
			   case	0:{ favoritesRadio.setChecked(true);
			   break;}

			   case 1: {calculatorsRadio.setChecked(true);
			   break;}

			   case 2: {convertersRadio.setChecked(true);
			   break;}

			   case 3: {referenceRadio.setChecked(true);
			   break;}

		}
	}

	/**
	 * Also the fallback in onClick. With nothing stored, picking calculators (1)
	 * equals that fallback, so nothing is written.
	 */
	static final int DEFAULT_STARTUP_CHOICE = 1;
	
	@Override
	public void	onCheckedChanged(RadioGroup	group, int checkedId)	{
		switch	(checkedId)	{
			case R.id.rbStartUpFavorites:	{
			startupChoice	= 0;
			break;	}
			case R.id.rbStartUpCalculators:	{
			startupChoice	= 1;
			break;	}
			case R.id.rbStartUpConverters:{
			startupChoice	= 2;
			break;	}
			case R.id.rbStartUpReference:	{
			startupChoice	= 3;
			break;	}
			}
			}

	@Override
	public void onClick(View v) {
		switch (v.getId())	{
		case R.id.bDialogBoxOk:	{
			// Example: the stored value is 3 and the user picks favorites, so startupChoice is 0;
			// 0 differs from 3, so 0 is written. Picking the stored choice again skips the write.
			int previousStartupChoice =	preferences.getInt("startup", DEFAULT_STARTUP_CHOICE); //get previous startup choice
			if (startupChoice != previousStartupChoice)	// change has been made - so save new choice
			{
				SharedPreferences.Editor editor =	preferences.edit();
				editor.putInt("startup", startupChoice);
				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so dismissing right after does not wait on storage.
				editor.apply();
			}
			dismiss();
			break;
		}
		case R.id.bDialogBoxCancel:	{
			// startupChoice lives only in this instance, so dismissing without writing drops the
			// selection.
			dismiss();
			break;
		}
		}
	}
}
