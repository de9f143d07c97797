/*
 * Maps spinner positions 0 to 4 to factors 1, 10^3, 10^6, 10^9 and 10^12, read once at
 * construction.
 */
package com.welvoza.rfcalculator;

import android.widget.Spinner;

import static java.lang.Math.pow;

class PrefixScaleUp {

    /**
     * Any other position leaves this at 0.0.
     */
    private double scaleFactor;

    PrefixScaleUp(Spinner fromPrefixSpinner) {

        if (fromPrefixSpinner.getSelectedItemPosition() == 0) {
            scaleFactor = 1; }
        if (fromPrefixSpinner.getSelectedItemPosition() == 1) {
            scaleFactor = pow(10, 3); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 2) {
            scaleFactor = pow(10, 6); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 3) {
            scaleFactor = pow(10, 9); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 4) {
            scaleFactor = pow(10, 12); }

    }

    public double getScaleFactor() {

        return scaleFactor;

    }

}
