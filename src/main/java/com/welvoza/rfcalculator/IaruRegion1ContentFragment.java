/*
 * Supplies a fragment whose entire view is the airu_region_1 layout, inflated once when the view
 * is created.
 */
package com.welvoza.rfcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the airu_region_1 layout
 */
public class IaruRegion1ContentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Passing false leaves attaching to the fragment manager, which adds the returned view
			// to the container itself.
			return inflater.inflate(R.layout.airu_region_1, container, false);
	}
}
