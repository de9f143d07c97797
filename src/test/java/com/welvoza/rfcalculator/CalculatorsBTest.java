/*
 * Drives calculators 7 to 12 under Robolectric, with every step acting on the screen field set by
 * the latest open. open writes the "useDeviceKeyboard" preference before building the activity,
 * and it defaults to true, so each test picks either the device keyboard or the app keypad. click
 * idles the main looper after each tap so that posted work finishes before the next assertion. The
 * tests come in two groups: one worked calculation per calculator, then the rules they share,
 * namely the messages for missing input, mode switches that hide other fields and clear old
 * values, and keypad entry into the focused field.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Calculators 7 to 12 of the Calculators page (return loss, mismatch loss, radiated power,
 * transmission line, EIRP/ERP, Fresnel zone), each opened in CalculatorPhoneActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsBTest {

    /**
     * The activity from the latest open; each open replaces it.
     */
    private Activity screen;

    private void open(int position, boolean useDeviceKeyboard) {
        // commit writes synchronously, so the activity built next reads the value just stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("useDeviceKeyboard", useDeviceKeyboard).commit();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalculatorPhoneActivity.class)
                .putExtra("position", position);
        screen = Robolectric.buildActivity(CalculatorPhoneActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void open(int position) {
        open(position, true);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets work that the click posted, such as updates to fields or
        // visibility, finish before the test reads views.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void select(int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // An invisible view and a view that is gone both count as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void touch(int id) {
        long now = SystemClock.uptimeMillis();
        screen.findViewById(id).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private String toast() {
        // String.valueOf turns a null into the text "null", so the assertion still compares two
        // strings.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    // --- one calculation per calculator ---

    @Test
    public void returnLossFromPowersInTheirPrefixes() {
        open(7);
        assertEquals("Return Loss", text(R.id.tvOutputFragmentLabel));
        click(R.id.radioRL0);
        type(R.id.etRLForPow, "1");
        type(R.id.etRLRefPow, "10");
        select(R.id.spRLRefPow, 9); // mW: 10 * log10(1 W / 10 mW) = 20 dB
        click(R.id.bBasicCalc);
        assertEquals("Return Loss =", text(R.id.tvRLAnsName));
        // A whole-number result is shown without a decimal part.
        assertEquals("20", text(R.id.tvRLAnsValue));
        assertEquals("dB", text(R.id.tvRLAnsSymbol));
    }

    @Test
    public void mismatchLossFromVswr() {
        open(8);
        assertEquals("Mismatch Loss", text(R.id.tvOutputFragmentLabel));
        click(R.id.radioML2);
        type(R.id.etMLVswr, "3"); // rho = 0.5: -10 * log10(1 - 0.25) = 1.249387 dB
        click(R.id.bBasicCalc);
        assertEquals("1.24939", text(R.id.tvMLAnsValue));
        assertEquals("dB", text(R.id.tvMLAnsSymbol));
    }

    @Test
    public void radiatedPowerSplitsTransmitterPower() {
        open(9);
        type(R.id.etERPPow, "100");
        type(R.id.etERPVswr, "2"); // reflected (1/3)^2 = 11.11 %
        click(R.id.bBasicCalc);
        // With VSWR 2, rho is 1/3, so 1 - 1/9 = 88.89 % of the power goes forward; with 100 W that
        // is 88.89 W.
        assertEquals("88.89 %", text(R.id.tvERPFwdPercValue));
        assertEquals("11.11 %", text(R.id.tvERPRefPercValue));
        assertEquals("88.89 W", text(R.id.tvERPFwdPowValue));
        assertEquals("11.11 W", text(R.id.tvERPRefPowValue));
    }

    @Test
    public void transmissionLineOutputPowerFromWatts() {
        open(10);
        click(R.id.rbTransOutPow);
        assertEquals("Calculate: Output power (Pout)", text(R.id.tvTransCalc));
        type(R.id.etTransTxPow, "1");
        select(R.id.spTransTxPow, 1); // 1 W = 30 dBm, less 3 dB = 27 dBm = 501.19 mW
        type(R.id.etTransAtt, "3");
        click(R.id.bBasicCalc);
        assertEquals("27", text(R.id.tvTransAnsDbmValue));
        assertEquals("dBm", text(R.id.tvTransAnsDbmSymbol));
        assertEquals("501.1872", text(R.id.tvTransAnsWattValue));
        assertEquals("mW", text(R.id.tvTransAnsWattSymbol));
    }

    @Test
    public void eirpAndErpWithGainInDbd() {
        open(11);
        type(R.id.etEirpErpTxPow, "30");
        type(R.id.etEirpErpCableLoss, "2");
        type(R.id.etEirpErpAntGain, "3.85");
        select(R.id.spEirpErpAntGain, 1); // 3.85 dBd = 6 dBi: EIRP 34 dBm, ERP 31.85 dBm
        click(R.id.bBasicCalc);
        // 30 - 2 + 6 = 34 dBm, which is 2.5119 W; the ERP of 31.85 dBm is 1.5311 W.
        assertEquals("34", text(R.id.tvERPAnsEirpDbmValue));
        assertEquals("2.5119", text(R.id.tvERPAnsEirpWattValue));
        assertEquals("W", text(R.id.tvERPAnsEirpWattSymbol));
        assertEquals("31.85", text(R.id.tvERPAnsErpDbmValue));
        assertEquals("1.5311", text(R.id.tvERPAnsErpWattValue));
    }

    @Test
    public void fresnelFirstZoneAtMidpoint() {
        open(12);
        click(R.id.rbFresnelZoneFZ);
        assertEquals("Calculate: First Fresnel zone radius", text(R.id.tvFresnelZoneCalculate));
        type(R.id.etFresnelZoneFrequency, "2.4");
        select(R.id.spFresnelZoneFrequency, 5); // GHz
        type(R.id.etFresnelZoneLinkDist, "10");
        select(R.id.spFresnelZoneLinkDist, 1); // km
        type(R.id.etFresnelZoneObstDist, "5");
        select(R.id.spFresnelZoneObstDist, 1);
        click(R.id.bBasicCalc);
        // sqrt(c * 5000 * 5000 / (10000 * 2.4e9)) = 17.6715 m = 57.98 ft
        assertEquals("17.67 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 5 km", text(R.id.tvFresnelZoneAnsMetricSymbol));
        assertEquals("57.98 ft", text(R.id.tvFresnelZoneAnsImpValue));
    }

    // --- rules the calculators rest on ---

    @Test
    public void emptyFieldsShowEachScreensMessage() {
        open(7);
        click(R.id.radioRL0);
        click(R.id.bBasicCalc);
        // Power mode needs both powers, so the multi-field message comes up.
        assertEquals("Enter all fields", toast());
        click(R.id.radioRL3);
        click(R.id.bBasicCalc);
        // VSWR mode takes a single input, so its message differs, and that is what shows the
        // second toast is a new one.
        assertEquals("Enter a value", toast());

        open(9);
        click(R.id.bBasicCalc);
        // Only the VSWR is required on this screen; the power is optional.
        assertEquals("Enter at least the VSWR", toast());
        type(R.id.etERPVswr, "2"); // no power: the percentages only
        click(R.id.bBasicCalc);
        assertEquals("88.89 %", text(R.id.tvERPFwdPercValue));
        // With no power typed, the power answers stay empty while the percentages are filled.
        assertEquals("", text(R.id.tvERPFwdPowValue));

        open(10);
        click(R.id.rbTransAtt);
        click(R.id.bBasicCalc);
        assertEquals("Enter all fields", toast());

        open(11);
        click(R.id.bBasicCalc);
        assertEquals("Enter at least the transmitter power", toast());

        open(12);
        click(R.id.rbFresnelZoneEarthCurve);
        click(R.id.bBasicCalc);
        assertEquals("Enter a value", toast());
    }

    @Test
    public void modeSwitchShowsOnlyItsFieldsAndClearsTheLast() {
        open(7);
        // Before any mode is chosen, the power fields are hidden.
        assertEquals(false, shown(R.id.etRLForPow));
        click(R.id.radioRL0);
        assertEquals(true, shown(R.id.etRLForPow));
        type(R.id.etRLForPow, "100");
        type(R.id.etRLRefPow, "1");
        click(R.id.bBasicCalc);
        click(R.id.radioRL3);
        assertEquals(false, shown(R.id.etRLForPow));
        assertEquals(false, shown(R.id.spRLForPow));
        assertEquals(true, shown(R.id.etRLVswr));
        // The switch clears both the entered power and the previous answer, and the prompt changes
        // to the singular form.
        assertEquals("", text(R.id.etRLForPow));
        assertEquals("", text(R.id.tvRLAnsValue));
        assertEquals("Enter value:", text(R.id.tvRLEnterValues));
        type(R.id.etRLVswr, "2"); // rho = 1/3: 9.54243 dB
        click(R.id.bBasicCalc);
        assertEquals("9.54243", text(R.id.tvRLAnsValue));

        open(12);
        click(R.id.rbFresnelZoneEarthCurve);
        assertEquals(false, shown(R.id.etFresnelZoneFrequency));
        assertEquals(false, shown(R.id.etFresnelZoneObstDist));
        type(R.id.etFresnelZoneLinkDist, "10");
        select(R.id.spFresnelZoneLinkDist, 1); // 1000 * 10^2 / 68032 = 1.47 m at 5 km
        click(R.id.bBasicCalc);
        assertEquals("1.47 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 5 km", text(R.id.tvFresnelZoneAnsMetricSymbol));
    }

    @Test
    public void appKeypadFillsTheFocusedField() {
        open(11, false);
        // The keypad shows from the start on this screen, and the calculate button is hidden.
        assertEquals(true, shown(R.id.numberSignedKeyboard));
        assertEquals(false, shown(R.id.bBasicCalc));
        click(R.id.bNSKB3); // the transmitter power has the focus from the start
        click(R.id.bNSKB0);
        touch(R.id.etEirpErpAntGain);
        click(R.id.bNSKB6);
        click(R.id.bNSKBDot);
        click(R.id.bNSKB5);
        click(R.id.bNSKBDot); // a second point is refused
        click(R.id.bNSKBCalc);
        assertEquals("30", text(R.id.etEirpErpTxPow));
        // The second point after "6." is refused, so the gain is 6.5 and not 6.5 with a trailing
        // point.
        assertEquals("6.5", text(R.id.etEirpErpAntGain));
        // The cable loss was left empty and the result is 30 + 6.5 = 36.5, so the empty loss
        // counts as zero here.
        assertEquals("36.5", text(R.id.tvERPAnsEirpDbmValue));

        open(7, false);
        // On the return-loss screen the keypad stays hidden until a mode is chosen.
        assertEquals(false, shown(R.id.numberSignedKeyboard));
        click(R.id.radioRL3);
        assertEquals(true, shown(R.id.numberSignedKeyboard));
        click(R.id.bNSKB2); // no field touched yet
        assertEquals("Select the known value", toast());
        touch(R.id.etRLVswr);
        click(R.id.bNSKB2);
        click(R.id.bNSKBCalc);
        // VSWR 2 gives rho = 1/3 and -20 log10(1/3) = 9.54243 dB.
        assertEquals("9.54243", text(R.id.tvRLAnsValue));
    }
}
