/*
 * Converts a number into a scaled magnitude string and an SI prefix letter, for example 2,500,000
 * becomes "2.5" with "M". The sign is stored apart, and the absolute value is tested against
 * ranges from yotta down to yocto; the first matching branch scales it and picks the prefix.
 */
package com.welvoza.rfcalculator;

import java.text.DecimalFormat;

class SiPrefixedValue {

    private boolean negative;
    private String prefix;
    private String value;


    SiPrefixedValue(double value) {

        // preserve sign
        negative = value < 0;

        // work in absolute domain
        value = Math.abs(value);

        // Prints up to four fraction digits with no trailing zeros, so 2.5 shows as "2.5" and
        // 0.123456 as "0.1235".
        final DecimalFormat decimalFormat = new DecimalFormat("##.####");

        if (value > Math.pow(10, 24)){
            this.value = decimalFormat.format(value / Math.pow(10, 24));
            prefix = "Y";

        } else if (value > Math.pow(10,21) && value < Math.pow(10,25)){
            this.value = decimalFormat.format(value / Math.pow(10, 21));
            prefix = "Z";

        } else if (value > Math.pow(10,18) && value < Math.pow(10,22)){
            this.value = decimalFormat.format(value / Math.pow(10, 18));
            prefix = "E";

        } else if (value > Math.pow(10, 15) && value < Math.pow(10, 19)){
            this.value = decimalFormat.format(value / Math.pow(10, 15));
            prefix = "P";

        } else if (value > Math.pow(10, 12) && value < Math.pow(10, 16)){
            this.value = decimalFormat.format(value / Math.pow(10, 12));
            prefix = "T";

        } else if (value > Math.pow(10, 9) && value < Math.pow(10, 13)){
            this.value = decimalFormat.format(value / Math.pow(10, 9));
            prefix = "G";

        } else if (value > Math.pow(10, 6) && value < Math.pow(10, 10)){
            this.value = decimalFormat.format(value / Math.pow(10, 6));
            prefix = "M";

        } else if (value > Math.pow(10, 3) && value < Math.pow(10, 7)){
            this.value = decimalFormat.format(value / Math.pow(10, 3));
            prefix = "k";

        } else if (value < 1 && value > Math.pow(10, -4)) {
            this.value = decimalFormat.format(value * Math.pow(10, 3));
            prefix = "m";

        } else if (value < Math.pow(10, -3) && value > Math.pow(10, -7)) {
            this.value = decimalFormat.format(value * Math.pow(10, 6));
            prefix = "\u00B5";    // micro

        } else if (value < Math.pow(10, -6) && value > Math.pow(10, -10)) {
            this.value = decimalFormat.format(value * Math.pow(10, 9));
            prefix = "n";

        } else if ((value < Math.pow(10, -9)) & (value > Math.pow(10, -13))) {
            this.value = decimalFormat.format(value * Math.pow(10, 12));
            prefix = "p";

        } else if ((value < Math.pow(10, -12)) & (value > Math.pow(10, -16))) {
            this.value = decimalFormat.format(value * Math.pow(10, 15));
            prefix = "f";

        } else if ((value < Math.pow(10, -15)) & (value > Math.pow(10, -19))) {
            this.value = decimalFormat.format(value * Math.pow(10, 18));
            prefix = "a";

        } else if ((value < Math.pow(10, -18)) & (value > Math.pow(10, -22))) {
            this.value = decimalFormat.format(value * Math.pow(10, 21));
            prefix = "z";

        } else if ((value < Math.pow(10, -21)) & (value > Math.pow(10, -25))) {
            this.value = decimalFormat.format(value * Math.pow(10, 24));
            prefix = "y";

        } else {
            // Zero and every value from 1 to 1000 inclusive reach this branch and print unscaled
            // with an empty prefix.
            this.value = decimalFormat.format(value);
            prefix = "";
        }
    }


    // returns value: as a string unadorned if positive, signed if negative
    public String getSignedValue() {
        // The minus sign is added only when read, so the stored prefix does not depend on sign.
        return negative ? "-" + value : value;
    }


    public String getPrefix() {
        return prefix;
    }

}
