/*
 * Drives calculators 0 to 6 under Robolectric, with every test following one path: open starts
 * CalculatorPhoneActivity with a "position" extra, the helpers check mode buttons, type values,
 * pick spinner units and tap calculate, and text or number then reads the answer views. Every
 * helper works through the shared field a, so it always acts on the screen from the most recent
 * open, and a second open in a test leaves the first screen behind. Besides numeric answers, the
 * tests check unit symbols, toast messages for missing input, the fragment count after recreation,
 * and the app keypad that the "useDeviceKeyboard" preference turns on.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Calculators 0-6 of the Calculators page, each opened in CalculatorPhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsATest {

    /**
     * The activity from the latest open; it is null before the first open, so any helper called
     * earlier throws NullPointerException.
     */
    private Activity a;

    /**
     * setup takes the activity through create, start and resume, and idling the main looper then
     * runs tasks posted during startup, so the views the test reads exist and are filled.
     */
    private void open(int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalculatorPhoneActivity.class)
                .putExtra("position", position);
        a = Robolectric.buildActivity(CalculatorPhoneActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * performClick follows the path of a real tap, checking the button and firing its click
     * listener, whereas setChecked alone would fire no click listener.
     */
    private void check(int id) {
        ((RadioButton) a.findViewById(id)).performClick();
    }

    /**
     * setText replaces the field's whole content, so typing into the same field again overwrites
     * it and does not append.
     */
    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The position is an index into the spinner's list; the comment at each call says which unit
     * it means.
     */
    private void unit(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * trim drops surrounding spaces so a padded answer still parses, and an empty answer throws
     * NumberFormatException, which fails the test.
     */
    private double number(int id) {
        return Double.parseDouble(text(id).trim());
    }

    @Test
    public void wavelengthGivesHalfWaveOfFrequency() {
        open(0);
        check(R.id.rbWavelengthCalcWavelength);
        check(R.id.rbWavelengthHalf);
        type(R.id.etWaveFreq, "100"); // MHz by default
        tap(R.id.bBasicCalc);
        // c / 100 MHz / 2 = 1.49896 m = 4.9179 ft
        assertEquals("1.499", text(R.id.tvWavelengthAnsValue));
        // The symbol starts with a space, and the comparison is exact, so the space is part of
        // what is checked.
        assertEquals(" m", text(R.id.tvWavelengthAnsSymbol));
        assertEquals("4.9179", text(R.id.tvWavelengthAnsImpValue));
    }

    @Test
    public void pathLossTakesKilohertzWithKilometres() {
        open(1);
        check(R.id.rbPathLossLoss);
        type(R.id.etPathLossFreq, "500");
        unit(R.id.spPathLossFreq, 1); // kHz
        type(R.id.etPathLossDistance, "10");
        unit(R.id.spPathLossDistance, 1); // km
        tap(R.id.bBasicCalc);
        // 20 log 10 + 20 log 500 - 27.55 = 46.43 dB
        assertEquals(46.43, number(R.id.tvPathLossAnsValue), 0.005);
        assertEquals("dB", text(R.id.tvPathLossAnsSymbol));
    }

    @Test
    public void pathLossModeSwitchDropsTheDistanceUnit() {
        open(1);
        check(R.id.rbPathLossDistance);
        check(R.id.rbPathLossDistKm);
        type(R.id.etPathLossFreq, "100");
        type(R.id.etPathLossLoss, "72.44778322");
        tap(R.id.bBasicCalc);
        // The loss 72.44778322 dB equals 40 dB for 100 MHz plus 32.44778 dB, so at 1 km and 100
        // MHz the distance comes out as 1 within 1e-5.
        assertEquals(1, number(R.id.tvPathLossAnsValue), 1e-5);
        assertEquals("km", text(R.id.tvPathLossAnsSymbol));

        check(R.id.rbPathLossLoss);
        type(R.id.etPathLossFreq, "100");
        type(R.id.etPathLossDistance, "1000"); // the spinner's m, not the km tapped before
        tap(R.id.bBasicCalc);
        // 1000 m is 1 km, so the loss is 72.45 dB again; if the km choice from the distance mode
        // still applied, the distance would read as 1000 km and the loss would be 60 dB higher.
        assertEquals(72.45, number(R.id.tvPathLossAnsValue), 0.005);
    }

    @Test
    public void pathLossScreenKeepsOneFormWhenRecreated() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalculatorPhoneActivity.class)
                .putExtra("position", 1);
        ActivityController<CalculatorPhoneActivity> c =
                Robolectric.buildActivity(CalculatorPhoneActivity.class, i).setup();
        // recreate destroys and rebuilds the activity with its saved state, as happens on a
        // configuration change.
        c.recreate();
        ShadowLooper.idleMainLooper();
        List<Fragment> screens = c.get().getSupportFragmentManager().getFragments();
        assertEquals(1, screens.size());
        // Exactly one screen fragment with exactly one child means restoring state did not add a
        // second form on top of the restored one.
        assertEquals(1, screens.get(0).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void attenuatorsGiveTeeAndPiResistors() {
        open(2);
        check(R.id.rbAttenuatorsTee);
        type(R.id.etAttenuatorAtt, "6");
        type(R.id.etAttenuatorZ, "50");
        // Tee mode with a 6 dB attenuation in 50 Ω gives the series arm R1 and the shunt arm R2
        // rounded to two decimals.
        tap(R.id.bBasicCalc);
        assertEquals("16.61", text(R.id.tvAttenuatorR1AnsValue));
        assertEquals("66.93", text(R.id.tvAttenuatorR2AnsValue));
        assertEquals("Ω", text(R.id.tvAttenuatorR2AnsSymbol));

        check(R.id.rbAttenuatorsPi);
        // The values are typed again after the mode switch, so the Pi answer does not depend on
        // whether the switch kept the fields.
        type(R.id.etAttenuatorAtt, "6");
        type(R.id.etAttenuatorZ, "50");
        tap(R.id.bBasicCalc);
        assertEquals("150.48", text(R.id.tvAttenuatorR1AnsValue));
        assertEquals("37.35", text(R.id.tvAttenuatorR2AnsValue));
    }

    @Test
    public void linkBudgetGivesReceivedPowerAndFadeMargin() {
        open(3);
        type(R.id.etTxPowerOut, "1");
        unit(R.id.spTxPowerOut, 1); // W: 30 dBm
        type(R.id.etTxFeederLoss, "6"); // dB/100 m over 50 m: 3 dB
        type(R.id.etTxFeederLength, "50");
        type(R.id.etTxAntGain, "10");
        type(R.id.etPathDist, "10");
        unit(R.id.spPathDist, 1); // km
        type(R.id.etRssiFrequency, "500");
        unit(R.id.spRssiFrequency, 1); // kHz: 46.427 dB
        type(R.id.etRxAntGain, "12");
        type(R.id.etRxFeederLoss, "4"); // dB/100 m over 25 m: 1 dB
        type(R.id.etRxFeederLength, "25");
        type(R.id.etRxSysGain, "3");
        type(R.id.etRxSensitivity, "-100");
        // The transmit side gives 30 - 3 + 10 = 37 dBm and the receive side adds 12 - 1 + 3 = 14
        // dB; the fade margin is the received 4.573 dBm less the -100 dBm sensitivity, which is
        // 104.573.
        tap(R.id.bBasicCalc);
        // 37 - 46.427 + 14
        assertEquals("4.573", text(R.id.tvRssiAnsValue));
        assertEquals("104.573", text(R.id.tvRssiAnsFMValue));

        // A field that does not parse, or an empty distance, gives the message and no new answer.
        type(R.id.etRxSensitivity, "-");
        tap(R.id.bBasicCalc);
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        type(R.id.etRxSensitivity, "-100");
        type(R.id.etPathDist, "");
        type(R.id.etTxAntGain, "20");
        // Clearing the latest toast means the next assertion passes only if the tap with an empty
        // distance shows its own message.
        ShadowToast.reset();
        tap(R.id.bBasicCalc);
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        // The answer still reads 4.573 although the transmit gain is now 20 (which would give
        // 14.573), so a failed calculation leaves the last answer alone.
        assertEquals("4.573", text(R.id.tvRssiAnsValue));
    }

    @Test
    public void resonanceGivesFrequencyOfLc() {
        open(4);
        check(R.id.rbResFreq);
        type(R.id.etResonanceCapacitance, "100");
        unit(R.id.spResonanceCapacitance, 12); // pF
        type(R.id.etResonanceInductance, "10");
        unit(R.id.spResonanceInductance, 10); // µH
        tap(R.id.bBasicCalc);
        // 100 pF with 10 µH gives 1 / (2π √(1e-5 × 1e-10)) = 5.0329e6 Hz, which is shown in MHz.
        assertEquals("5.0329", text(R.id.tvResonanceAnsValue));
        assertEquals("MHz", text(R.id.tvResonanceAnsSymbol));
    }

    @Test
    public void vswrFromPowersReadsPrefixesInOrder() {
        open(5);
        check(R.id.radioVswr0);
        Spinner reflected = a.findViewById(R.id.spVswrRefPow);
        // PrefixScale: position 8 is the base unit, 9 milli, 0 yotta, 16 yocto.
        assertEquals("W", reflected.getItemAtPosition(8));
        assertEquals("mW", reflected.getItemAtPosition(9));
        assertEquals("YW", reflected.getItemAtPosition(0));
        assertEquals("yW", reflected.getItemAtPosition(16));
        type(R.id.etVswrForPow, "100");
        type(R.id.etVswrRefPow, "4000");
        unit(R.id.spVswrRefPow, 9);
        // 4000 mW is 4 W reflected against 100 W forward, so rho = √0.04 = 0.2 and VSWR = 1.2 /
        // 0.8 = 1.5.
        tap(R.id.bBasicCalc);
        assertEquals("1.5", text(R.id.tvVswrAnsValue));
    }

    @Test
    public void reflectionCoefficientFromImpedances() {
        open(6);
        check(R.id.radioRC2);
        type(R.id.etRCCharZ, "50");
        type(R.id.etRCLoadZ, "75");
        tap(R.id.bBasicCalc);
        // (75 - 50) / (75 + 50) = 0.2.
        assertEquals(0.2, number(R.id.tvRCAnsValue), 1e-9);
        assertEquals("ρ =", text(R.id.tvRCAnsName));
    }

    @Test
    public void emptyFieldShowsItsMessage() {
        open(2);
        check(R.id.rbAttenuatorsPi);
        type(R.id.etAttenuatorAtt, "6");
        // Pi mode has two inputs and only the attenuation is filled, so the message is the one for
        // a multi-field form and no answer is written.
        tap(R.id.bBasicCalc);
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tvAttenuatorR1AnsValue));

        open(0);
        check(R.id.rbWavelengthCalcFreq);
        check(R.id.rbWavelengthFull);
        tap(R.id.bBasicCalc);
        // The wavelength form takes a single input, so with nothing typed its message is the
        // single-value one.
        assertEquals("Enter a value", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appKeypadFillsTheFocusedField() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("useDeviceKeyboard", false).commit();
        open(4);
        check(R.id.rbResCap);
        assertEquals(View.VISIBLE, a.findViewById(R.id.numberSignedKeyboard).getVisibility());
        // With the keypad showing, the calculate button is hidden, so the calculation goes through
        // the keypad's own calculate key.
        assertEquals(View.GONE, a.findViewById(R.id.bBasicCalc).getVisibility());
        touch(R.id.etResonanceFrequency);
        tap(R.id.bNSKB5);
        tap(R.id.bNSKBDot);
        tap(R.id.bNSKBDot); // a second point is refused
        tap(R.id.bNSKB0);
        tap(R.id.bNSKB3);
        // The keys so far give 5.03 with the second point ignored, and the back key removes the
        // last digit, leaving 5.0; the next three keys make 5.0329.
        tap(R.id.bNSKBBack);
        tap(R.id.bNSKB3);
        tap(R.id.bNSKB2);
        tap(R.id.bNSKB9);
        unit(R.id.spResonanceFrequency, 6); // MHz
        touch(R.id.etResonanceInductance);
        tap(R.id.bNSKB1);
        tap(R.id.bNSKB0);
        unit(R.id.spResonanceInductance, 10); // µH
        tap(R.id.bNSKBCalc);
        // The fields keep what was typed on the keypad; only the answer view receives the computed
        // capacitance.
        assertEquals("5.0329", text(R.id.etResonanceFrequency));
        assertEquals("10", text(R.id.etResonanceInductance));
        // 1 / (4 pi² (5.0329 MHz)² 10 µH) = 100 pF
        assertEquals("0.1", text(R.id.tvResonanceAnsValue));
        assertEquals("nF", text(R.id.tvResonanceAnsSymbol));
    }

    /**
     * Only a down event is sent; the test relies on it alone to make the field the keypad's
     * target, and recycle returns the obtained event to the pool once it has been dispatched.
     */
    private void touch(int id) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        a.findViewById(id).dispatchTouchEvent(down);
        down.recycle();
    }
}
