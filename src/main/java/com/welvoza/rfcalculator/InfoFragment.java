/*
 * Builds an info screen that shows the app's version name and version code, and routes six image
 * buttons through one onClick. The rate button and the four other store buttons each open a store
 * listing. Each tries a market URI first, falls back to a web URL, and shows a toast if neither
 * can be launched. The disclaimer button opens a MessageDialogFragment that gets its title and
 * text through an arguments bundle. tryLaunchIntent turns a missing handler activity into a false
 * return, and that result drives the fallback chain.
 */
package com.welvoza.rfcalculator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class InfoFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private String versionName;
    private int versionCode;
    /**
     * Static, but setupViews sets it again each time the view is built; only the rate case reads
     * it.
     */
    private static String packageName;
    private String couldNotOpenMessage;

    private void setupViews() {
        context = getActivity();
        couldNotOpenMessage = getString(R.string.could_not_open);
        packageName = getActivity().getPackageName();
        TextView textViewVersion = (TextView) rootView.findViewById(R.id.tvInfoVersion);
        TextView textViewRelease = (TextView) rootView.findViewById(R.id.tvInfoRelease);

        // Both values come from getPackageInfo for this package. If it throws
        // NameNotFoundException, the fields keep their current values: null and 0 on first use.
        try {
            versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionCode = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        textViewVersion.setText("Version: " + versionName);
        textViewRelease.setText("Release: " + String.valueOf(versionCode));

        ImageButton ibRate = (ImageButton) rootView.findViewById(R.id.ibInfoRate);
        ImageButton ibDisclaimer = (ImageButton) rootView.findViewById(R.id.ibInfoDisclaimer);
        ImageButton ibGetEcPro = (ImageButton) rootView.findViewById(R.id.ibInfoGetECPro);
        ImageButton ibGetVi = (ImageButton) rootView.findViewById(R.id.ibInfoGetVi);
        ImageButton ibGetEc = (ImageButton) rootView.findViewById(R.id.ibInfoGetEC);
        ImageButton ibGetRfcPro = (ImageButton) rootView.findViewById(R.id.ibInfoGetRFCPro);

        // All six buttons share this fragment's onClick, which tells them apart by view id.
        ibRate.setOnClickListener(this);
        ibDisclaimer.setOnClickListener(this);
        ibGetEcPro.setOnClickListener(this);
        ibGetVi.setOnClickListener(this);
        ibGetEc.setOnClickListener(this);
        ibGetRfcPro.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.info_menu, container, false);
        setupViews();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        MessageDialogFragment newFragment;
        android.support.v4.app.FragmentManager fm;
        String label;
        String info;

        // A new bundle and intent are made on every click; each case uses only the one it needs.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        switch (view.getId()) {
            case R.id.ibInfoRate:
                // A market URI needs an installed store app. Without one, startActivity throws,
                // tryLaunchIntent returns false, and the web URL is tried next.
                intent.setData(Uri.parse("market://details?id=" + packageName));

                if (!tryLaunchIntent(intent)) {
                    // The same intent is reused, so only its data changes and the ACTION_VIEW
                    // action stays.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

                    if (!tryLaunchIntent(intent)) {
                        Toast.makeText(context, couldNotOpenMessage, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ibInfoDisclaimer:
                label = getResources().getString(R.string.disclaimer);
                info = getResources().getString(R.string.disclaimer_text);
                // The keys "label" and "info" must match the ones MessageDialogFragment reads from
                // its arguments.
                fm = getFragmentManager();
                bundle.putString("label", label);
                bundle.putString("info", info);
                newFragment = new MessageDialogFragment();
                newFragment.setArguments(bundle);
                newFragment.show(fm, "infoDialogBox");
                break;

            // Follows the same market-then-web-then-toast chain as the rate case, but with a fixed
            // package id instead of this app's own.
            case R.id.ibInfoGetRFCPro:
                intent.setData(Uri.parse("market://details?id=com.welvoza.rfcalculatorpro"));

                if (!tryLaunchIntent(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welvoza.rfcalculatorpro"));

                    if (!tryLaunchIntent(intent)) {
                        Toast.makeText(context, couldNotOpenMessage, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ibInfoGetVi:
                intent.setData(Uri.parse("market://details?id=welvoza.sample.vieditorassistant"));

                if (!tryLaunchIntent(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=welvoza.sample.vieditorassistant"));

                    if (!tryLaunchIntent(intent)) {
                        Toast.makeText(context, couldNotOpenMessage, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ibInfoGetEC:
                intent.setData(Uri.parse("market://details?id=com.welvoza.electronicscalculator"));

                if (!tryLaunchIntent(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welvoza.electronicscalculator"));

                    if (!tryLaunchIntent(intent)) {
                        Toast.makeText(context, couldNotOpenMessage, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Same chain for another fixed package id. This is the last case, so leaving out break
            // has no effect.
            case R.id.ibInfoGetECPro:
                intent.setData(Uri.parse("market://details?id=com.welvoza.electronicscalculatorpro"));

                if (!tryLaunchIntent(intent)) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welvoza.electronicscalculatorpro"));

                    if (!tryLaunchIntent(intent)) {
                        Toast.makeText(context, couldNotOpenMessage, Toast.LENGTH_LONG).show();
                    }
                }

        }
    }

    /**
     * Returns false only for ActivityNotFoundException; any other exception from startActivity
     * passes to the caller.
     */
    private boolean tryLaunchIntent(Intent intent) {
        boolean success = true;

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            success = false;
        }

        return success;
    }

}
