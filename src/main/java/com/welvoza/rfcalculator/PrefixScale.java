/*
 * Turns the selected position of a metric-prefix spinner into a power-of-ten multiplier, captured
 * once when the object is built. Positions 0 to 16 run from 10^24 down to 10^-24 in steps of 10^3,
 * so position 8 gives 1 and position 6 gives 10^6.
 */
package com.welvoza.rfcalculator;

import android.widget.Spinner;

import static java.lang.Math.pow;

public class PrefixScale {

    /**
     * Any position outside 0 to 16, such as -1 when nothing is selected, leaves this at 0.0.
     */
    private double scaleFactor;

    /**
     * Only the selection at construction time is used; later spinner changes need a new instance.
     */
    public PrefixScale(Spinner fromPrefixSpinner) {

        if (fromPrefixSpinner.getSelectedItemPosition() == 0) {
            scaleFactor = pow(10, 24); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 1) {
            scaleFactor = pow(10, 21); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 2) {
            scaleFactor = pow(10, 18); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 3) {
            scaleFactor = pow(10, 15); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 4) {
            scaleFactor = pow(10, 12); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 5) {
            scaleFactor = pow(10, 9); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 6) {
            scaleFactor = pow(10, 6); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 7) {
            scaleFactor = pow(10, 3); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 8) {
            scaleFactor = 1; }
        if (fromPrefixSpinner.getSelectedItemPosition() == 9) {
            scaleFactor = pow(10, -3); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 10) {
            scaleFactor = pow(10, -6); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 11) {
            scaleFactor = pow(10, -9); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 12) {
            scaleFactor = pow(10, -12); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 13) {
            scaleFactor = pow(10, -15); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 14) {
            scaleFactor = pow(10, -18); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 15) {
            scaleFactor = pow(10, -21); }
        if (fromPrefixSpinner.getSelectedItemPosition() == 16) {
            scaleFactor = pow(10, -24); }
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

}
