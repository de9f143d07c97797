package com.welvoza.rfcalculator;

import java.text.DecimalFormat;

/**
 * Formats a length in metres as a metric value plus an imperial value. It picks km/mi, cm/in,
 * mm/in or m/ft by magnitude.
 */
class DistanceDisplay {

    private boolean negative;
    private String primaryValue;
    private String primaryUnit;
    private String secondaryValue;
    private String secondaryUnit;


    DistanceDisplay(double value) {

        // keep track of sign
        negative = value < 0;

        // work in absolute domain
        value = Math.abs(value);

        final DecimalFormat decimalFormat = new DecimalFormat("##.####");

        // convert metres to km then miles
        if (value > Math.pow(10,3)) {
            // For example, 5000 m gives "5" km, and 5000 × 0.621371… / 1000 gives "3.1069" mi.
            final double kiloMetres = value / Math.pow(10,3);
            final double milesPerKm= 0.621371192237334;
            final double miles = value * milesPerKm;
            primaryValue = decimalFormat.format(kiloMetres);
            primaryUnit = " km";
            secondaryValue = decimalFormat.format(miles / Math.pow(10,3));
            secondaryUnit = " mi.";

        // convert metres to cm then in
        } else if ((value < 1) & (value > Math.pow(10, -3))) {
            // For example, 0.5 m gives "50" cm, and 0.5 × 0.3937… / 0.01 gives "19.685" in.
            final double centiMetres = value / Math.pow(10, -2);
            final double inchesPerCm = 0.3937007874015748;
            final double Inches = value * inchesPerCm;
            primaryValue = decimalFormat.format(centiMetres);
            primaryUnit = " cm";
            secondaryValue = decimalFormat.format(Inches / Math.pow(10,-2));
            secondaryUnit = " in";

        // convert metres to mm then in
        } else if (value < Math.pow(10,-2)) {
            final double milliMetres = value / Math.pow(10, -3);
            final double inchesPerMm = 0.0393700787401575;
            final double Inches = value * inchesPerMm;
            primaryValue = decimalFormat.format(milliMetres);
            primaryUnit = " mm";
            secondaryValue = decimalFormat.format(Inches / Math.pow(10,-3));
            secondaryUnit = " in";

        // convert metres to ft
        } else {
            final double feetPerMetre= 3.280839895013123;
            final double feet = value * feetPerMetre;
            primaryValue = decimalFormat.format(value);
            primaryUnit = " m";
            secondaryValue = decimalFormat.format(feet);
            secondaryUnit = " ft";
        }
    }


    // returns value: as a string unadorned if positive, signed if negative
    String getPrimaryValue() {
        return negative ? "-" + primaryValue : primaryValue;
    }


    // returns value: as a string unadorned if positive, signed if negative
    String getSecondaryValue() {
        return negative ? "-" + secondaryValue : secondaryValue;
    }


    String getPrimaryUnit() {
        return  primaryUnit;
    }


    String getSecondaryUnit() {
        return secondaryUnit;
    }

}
