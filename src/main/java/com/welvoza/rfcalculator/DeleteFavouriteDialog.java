package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * Confirmation dialog for clearing all favourites. It reports back to the fragment that opened it
 * only when OK is pressed.
 */
public class DeleteFavouriteDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener{

    private View dialogView;


    private void setUpViews() {

        // context
        final Context context = getActivity();

        // dialog box style and message
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Window features must be requested before the window content is added; requesting one
            // later throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        final TextView dialogBoxLabel = (TextView) dialogView
                .findViewById(R.id.tvFavouritesDeleteDialogBoxLabel);
        dialogBoxLabel.setText(getString(R.string.favorites));

        // font from assets
        final Typeface shockFont = Typeface.createFromAsset(context.getAssets(), "shock.ttf");

        // Ok and Cancel buttons
        final Button okBtn = (Button) dialogView.findViewById(R.id.bDialogBoxOk);
        final Button cancelBtn = (Button) dialogView.findViewById(R.id.bDialogBoxCancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // language check then set English or non-English views
        final String currentLanguageCode = Locale.getDefault().getLanguage();
        // Matches any language code that contains "en". Those get the asset font at 25sp; all
        // others keep the default font at 20sp.
        if (currentLanguageCode.contains("en")) {
            dialogBoxLabel.setTextSize(25);
            dialogBoxLabel.setTypeface(shockFont);                  // dialog text
            okBtn.setTypeface(shockFont);                           // Ok button
            cancelBtn.setTypeface(shockFont);                       // Cancel button

        } else {
            dialogBoxLabel.setTextSize(20);
        }
    }


    // delegates message (0) back to fragment using intent and fragment.onActivityResult()
    private void sendResult(int resultCode) {
        // create intent for passing back message
        Intent intent = new Intent();
        // The receiving fragment acts on the request code alone; resultCode and the empty intent
        // are passed through without being read.
        // pass intent back to invoking fragment
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.favourites_delete_dialog_box,
                container, false);
        setUpViews();
        return dialogView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bDialogBoxOk:             // invokes fragment.onActivityResult() and dismisses dialog box
                sendResult(0);
                dismiss();
                break;

            case R.id.bDialogBoxCancel:         // dismisses dialog box
                dismiss();
                break;
        }
    }

}
