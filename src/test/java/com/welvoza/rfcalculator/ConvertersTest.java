/*
 * Exercises the six unit converters under Robolectric. open starts ConverterPhoneActivity at a
 * given position and returns it, and the static helpers take that activity as an argument, so one
 * test can hold two screens at once. Each test picks a From unit and a To unit with radio buttons,
 * types a value, taps calculate, and compares the name, value and symbol labels. One test reaches
 * its converter through the Converters page of MainMenuActivity and builds the activity from the
 * intent the menu started, and another checks how the From choice limits which To units are shown.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The six converters of the Converters page, each opened in ConverterPhoneActivity as the menu
 * opens it. Expected values are worked out by hand from each formula.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    private Activity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConverterPhoneActivity.class)
                .putExtra("position", position);
        // setup runs the activity through create, start and resume, and idling the looper
        // afterwards runs anything posted during startup.
        Activity activity = Robolectric.buildActivity(ConverterPhoneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Unlike the other test classes, the looper is not idled after a click, so the tests rely on
     * the click's effects being in place right away.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void powerTakesThePrefixFromTheSpinner() {
        Activity a = open(0);
        assertEquals("Power", text(a, R.id.tvOutputFragmentLabel));
        click(a, R.id.rbConPowFromWatt);
        click(a, R.id.rbConPowToDbm);
        // The selection label joins the From and To units with " - ".
        assertEquals("Selection: W - dBm", text(a, R.id.tvConPowSelection));
        // 2 mW: 10 log10(0.002) + 30 = 3.0103 dBm
        ((Spinner) a.findViewById(R.id.spConPowWatt)).setSelection(9);
        type(a, R.id.etConPowKnown, "2");
        click(a, R.id.bBasicCalc);
        // The name echoes the input with the prefix the spinner chose.
        assertEquals("2 mW =", text(a, R.id.tvConPowAnsName));
        assertEquals("3.0103", text(a, R.id.tvConPowAnsValue));
        assertEquals("dBm", text(a, R.id.tvConPowAnsSymbol));
    }

    @Test
    public void voltageFromDbuvToVolts() {
        Activity a = open(1);
        click(a, R.id.rbConVoltFromDbuv);
        click(a, R.id.rbConVoltToVolt);
        // 60 dBµV: 10^((60 - 120) / 20) = 1 mV
        type(a, R.id.etConVoltKnown, "60");
        click(a, R.id.bBasicCalc);
        assertEquals("60 dBµV =", text(a, R.id.tvConVoltAnsName));
        assertEquals("1", text(a, R.id.tvConVoltAnsValue));
        // 1 mV is shown as the value 1 with the prefix in the symbol, so the answer is rescaled
        // into a prefix.
        assertEquals("mV rms", text(a, R.id.tvConVoltAnsSymbol));
    }

    @Test
    public void currentFromDbuaToMicroamps() {
        Activity a = open(2);
        click(a, R.id.rbConCurFromDbua);
        click(a, R.id.rbConCurToUa);
        // 20 dBµA: 10^(20 / 20) = 10 µA
        type(a, R.id.etConCurKnown, "20");
        click(a, R.id.bBasicCalc);
        assertEquals("20 dBµA =", text(a, R.id.tvConCurAnsName));
        assertEquals("10", text(a, R.id.tvConCurAnsValue));
        assertEquals("µA", text(a, R.id.tvConCurAnsSymbol));
    }

    @Test
    public void terminatedLinePresetsFillTheImpedance() {
        Activity a = open(3);
        // No preset is checked and the impedance is empty until a From unit is picked.
        assertEquals(-1, ((android.widget.RadioGroup) a.findViewById(R.id.rgConTermPreImpedance))
                .getCheckedRadioButtonId());
        assertEquals("", text(a, R.id.etConTermZ));
        click(a, R.id.rbConTermFromDbm);
        click(a, R.id.rbConTermToVolt);
        // Picking the units checks the RF preset and fills its 50 Ω impedance.
        assertTrue(((RadioButton) a.findViewById(R.id.rbConTermPreRF)).isChecked());
        assertEquals("50", text(a, R.id.etConTermZ));
        // 0 dBm into 50 Ω: sqrt(0.001 × 50) = 0.2236068 V
        type(a, R.id.etConTermDbm, "0");
        click(a, R.id.bBasicCalc);
        assertEquals("0 dBm =", text(a, R.id.tvConTermAnsName));
        // 0.2236068 V is shown as 223.6068 mV.
        assertEquals("223.6068", text(a, R.id.tvConTermAnsValue));
        assertEquals("mV", text(a, R.id.tvConTermAnsSymbol));
        assertEquals("@ 50Ω", text(a, R.id.tvConTermAnsZValue));
        // TV preset: 0 dBm at 75 Ω is 10 log10(75) + 90 = 108.7506 dBµV
        click(a, R.id.rbConTermToDbuv);
        click(a, R.id.rbConTermPreTV);
        assertEquals("75", text(a, R.id.etConTermZ));
        // The value is typed again after the preset and unit changes, so the answer does not
        // depend on the field surviving them.
        type(a, R.id.etConTermDbm, "0");
        click(a, R.id.bBasicCalc);
        assertEquals("108.7506", text(a, R.id.tvConTermAnsValue));
        assertEquals("dBµV", text(a, R.id.tvConTermAnsSymbol));
        // The impedance prefix counts: 0 dBm at 1 kΩ is 0 - 10 log10(1000) + 90 = 60 dBµA
        click(a, R.id.rbConTermToDbua);
        type(a, R.id.etConTermZ, "1");
        ((Spinner) a.findViewById(R.id.spConTermZ)).setSelection(7);
        click(a, R.id.bBasicCalc);
        assertEquals("60", text(a, R.id.tvConTermAnsValue));
    }

    @Test
    public void fieldStrengthToPowerDensity() {
        Activity a = open(4);
        click(a, R.id.rbConFSFromVM);
        click(a, R.id.rbConFSToWM);
        // 10 V/m: 10² / 377 = 0.26525 W/m²
        type(a, R.id.etConFSKnown, "10");
        click(a, R.id.bBasicCalc);
        assertEquals("10 V/m =", text(a, R.id.tvConFSAnsName));
        // 0.26525 W/m² is rounded to four decimals.
        assertEquals("0.2653", text(a, R.id.tvConFSAnsValue));
        assertEquals("W/m²", text(a, R.id.tvConFSAnsSymbol));
    }

    @Test
    public void distanceFromTheConvertersPageWithTheKeypad() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("useDeviceKeyboard", false).commit();
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        ((ViewPager) menu.findViewById(R.id.mainListContainer)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView list = null;
        // The page's fragment is found by its type, not by tag, and list stays null if no such
        // fragment is attached, which the next assertion catches.
        for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment2) {
                list = f.getView().findViewById(R.id.mainMenuListView);
            }
        }
        assertNotNull(list);
        // Item 5 of the Converters list is the one checked below to open the Distance converter.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        // The shadow only records the intent; the test builds the converter activity from it
        // itself, so the position extra comes from the menu.
        Intent started = Shadows.shadowOf(menu).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(ConverterPhoneActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Distance", text(a, R.id.tvOutputFragmentLabel));

        click(a, R.id.rbConDistFromMile);
        click(a, R.id.rbConDistToKm);
        assertTrue(visible(a, R.id.numberSignedKeyboard));
        assertFalse(visible(a, R.id.bBasicCalc));
        // 2.5 mile: 2.5 × 1.609344 = 4.02336 km
        for (int key : new int[] {R.id.bNSKB2, R.id.bNSKBDot, R.id.bNSKB5, R.id.bNSKBCalc}) {
            click(a, key);
        }
        assertEquals("2.5 mile =", text(a, R.id.tvConDistAnsName));
        assertEquals("4.02336", text(a, R.id.tvConDistAnsValue));
        assertEquals("km", text(a, R.id.tvConDistAnsSymbol));
        // A background on the answer row is expected once an answer has been shown.
        assertNotNull(a.findViewById(R.id.trAns).getBackground());
    }

    @Test
    public void fromChoiceShowsOnlyTheToUnitsThatGoWithIt() {
        Activity a = open(2);
        // The order of this array fixes the order of the visibility list compared below.
        int[] to = {R.id.rbConCurToDbua, R.id.rbConCurToUa, R.id.rbConCurToA, R.id.rbConCurToDba};
        assertTrue(visible(a, R.id.rgConCurFrom));
        assertTrue(visible(a, R.id.rgConCurTo));
        for (int id : to) {
            assertFalse(visible(a, id));
        }
        // dBµA goes to µA or dBA only
        click(a, R.id.rbConCurFromDbua);
        // Only the second and fourth To buttons are shown, so dBµA offers µA and dBA.
        assertEquals("[false, true, false, true]", visibleList(a, to));
        click(a, R.id.rbConCurToDba);
        assertTrue(visible(a, R.id.etConCurKnown));
        // A goes to dBA only, and a new From clears the To choice and hides the value field
        click(a, R.id.rbConCurFromA);
        assertEquals("[false, false, false, true]", visibleList(a, to));
        // A result of -1 means no To button is checked.
        assertEquals(-1, ((android.widget.RadioGroup) a.findViewById(R.id.rgConCurTo)).getCheckedRadioButtonId());
        assertFalse(visible(a, R.id.etConCurKnown));
        // With no To unit chosen, the label ends after the separator.
        assertEquals("Selection: A -", text(a, R.id.tvConCurSelection));
    }

    private static String visibleList(Activity a, int[] ids) {
        boolean[] shown = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = visible(a, ids[i]);
        }
        // Arrays.toString gives the "[false, true, ...]" form that the assertions compare against.
        return java.util.Arrays.toString(shown);
    }

    @Test
    public void anEmptyValueShowsItsMessage() {
        Activity power = open(0);
        click(power, R.id.rbConPowFromDbm);
        click(power, R.id.rbConPowToWatt);
        click(power, R.id.bBasicCalc);
        assertEquals("Enter a value", ShadowToast.getTextOfLatestToast());
        // The message comes up and the answer stays empty.
        assertEquals("", text(power, R.id.tvConPowAnsValue));

        Activity terminated = open(3);
        click(terminated, R.id.rbConTermFromDbuv);
        click(terminated, R.id.rbConTermToDbm);
        click(terminated, R.id.bBasicCalc);
        // The terminated-line converter answers an empty value with the multi-field message, not
        // the single-value one the power converter gives.
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
    }
}
