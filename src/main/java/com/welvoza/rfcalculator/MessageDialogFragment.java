/*
 * Shows a dialog that cannot be cancelled, with a title and message taken from its arguments under
 * "label" and "info"; only its OK button closes it. onCreateView reads the arguments before
 * setupViews puts them into the text views.
 */
package com.welvoza.rfcalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialogFragment extends android.support.v4.app.DialogFragment {

    private View rootView;
    private String labelText;
    private String infoText;

    private void setupViews() {
        // Back presses and touches outside the dialog are ignored, which leaves the OK button's
        // dismiss as the only way out.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if(window!=null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        TextView textViewLabel = (TextView) rootView.findViewById(R.id.tvDialogBoxLabel);
        TextView textViewInfo = (TextView) rootView.findViewById(R.id.tvDialogBoxInfo);
        textViewLabel.setText(labelText);
        textViewInfo.setText(infoText);

        Button bOk = (Button) rootView.findViewById(R.id.bDialogBoxOk);
        bOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_box, container, false);

        Bundle bundle = getArguments();
        // Without arguments both strings stay null, and TextView shows null text as empty.
        if (bundle != null) {
            labelText = bundle.getString("label");
            infoText = bundle.getString("info");
        }

        setupViews();

        return rootView;
    }
}
