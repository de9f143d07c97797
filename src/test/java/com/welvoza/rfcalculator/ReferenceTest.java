/*
 * Opens each Reference screen from the menu and checks what it renders: band tables, Q codes with
 * live search, the phonetic alphabet, decibel suffixes and SI prefixes with superscript powers.
 * open goes through pager page 3, taps a row and builds ReferencePhoneActivity from the intent
 * that the tap started, so each test also covers which row leads to which screen. The helpers row,
 * text and allText read the rendered views. awaitCount waits for the Q-code filter, whose result
 * arrives later.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {

    /** Taps row {@code position} of the Reference page and opens the screen it starts. */
    private ReferencePhoneActivity open(int position) {
        // A new menu is made on each call, so no earlier started intent is left in its queue.
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        ((ViewPager) menu.findViewById(R.id.mainListContainer)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // Keeps the last MainMenuFragment found, not the first. If none is attached, list stays
        // null and the click below throws NullPointerException.
        ListView list = null;
        for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment) {
                list = f.getView().findViewById(R.id.mainMenuListView);
            }
        }
        // The item id is passed as the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(ReferencePhoneActivity.class.getName(), started.getComponent().getClassName());
        ReferencePhoneActivity a = Robolectric.buildActivity(ReferencePhoneActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String title(ReferencePhoneActivity a) {
        return ((TextView) a.findViewById(R.id.tvOutputFragmentLabel)).getText().toString();
    }

    /**
     * Builds a fresh row view with no view to reuse, so it shows what the adapter binds for index
     * i even when that row is off screen.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    /**
     * Walks the view tree depth-first and joins the text of every TextView, each followed by a
     * newline. It does not look below a TextView, and a view that is neither kind adds nothing.
     * The contains checks that use it therefore hold however the layout is nested.
     */
    private static String allText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The Q-code filter runs on its own thread and publishes on the main looper. */
    private static void awaitCount(ListView list, int expected) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // the filter's posted result is delivered. The final assert reports the last count if the
        // expected one never comes.
        for (int i = 0; i < 500 && list.getAdapter().getCount() != expected; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, list.getAdapter().getCount());
    }

    @Test
    public void ituBandsListsTwelveBands() {
        ReferencePhoneActivity a = open(0);
        assertEquals("Frequency Bands", title(a));
        ListView list = a.findViewById(R.id.referenceListView);
        // Twelve rows: band 1 (ELF) first, band 12 (THF) last.
        assertEquals(12, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Extremely low frequency", text(first, R.id.tvFreqBandTitle).toString());
        assertEquals("ITU Band: 1", text(first, R.id.tvFreqBandItuBand).toString());
        assertEquals("ELF", text(first, R.id.tvFreqBandSymbol).toString());
        // The range uses an en dash, so the formatted text must match that exact character.
        assertEquals("Frequency: 3–30 Hz", text(first, R.id.tvFreqBandFreq).toString());
        View last = row(list, 11);
        assertEquals("THF", text(last, R.id.tvFreqBandSymbol).toString());
        assertEquals("ITU Band: 12", text(last, R.id.tvFreqBandItuBand).toString());
        assertEquals("Wavelength: 1–0.1 mm", text(last, R.id.tvFreqBandWavelength).toString());
    }

    @Test
    public void amateurBandsListsBandsWithFrequencies() {
        ReferencePhoneActivity a = open(1);
        assertEquals("Amateur Radio Bands", title(a));
        ListView list = a.findViewById(R.id.lvAmatureRadioListView);
        assertEquals(29, list.getAdapter().getCount());
        // Index 7 holds the 20 m band.
        View twenty = row(list, 7);
        assertEquals("20 m", text(twenty, R.id.tvAmateurRadioRowBand).toString());
        assertEquals("14.000–14.350 MHz", text(twenty, R.id.tvAmateurRadioRowFreq).toString());
    }

    @Test
    public void iaruRegion1ShowsTheBandPlan() {
        ReferencePhoneActivity a = open(2);
        assertEquals("IARU Region 1", title(a));
        // The IARU plan is not read from a list here, so allText flattens the whole output
        // container and the test looks for the heading and segment lines anywhere in it.
        String shown = allText(a.findViewById(R.id.outputFragmentContainer));
        assertTrue(shown.contains("80 m (3.5 MHz)"));
        assertTrue(shown.contains("3500–3510 · 200 Hz · CW, priority for intercontinental operation"));
        assertTrue(shown.contains("29620–29700 · 6000 Hz · all modes, FM repeater outputs (RH1–RH8)"));
    }

    @Test
    public void qCodesSearchNarrowsAndClearRestores() throws InterruptedException {
        ReferencePhoneActivity a = open(3);
        assertEquals("Q Codes", title(a));
        ListView list = a.findViewById(R.id.lvQCodes);
        EditText search = a.findViewById(R.id.etQCodesSearch);
        // The search field starts as "Q", and with that text all 41 codes show.
        assertEquals("Q", search.getText().toString());
        assertEquals(41, list.getAdapter().getCount());
        assertEquals("QRA", text(row(list, 0), R.id.tvQCodeTitle).toString());

        // Lowercase input still matches: "qrz" leaves only QRZ, and "QS" then narrows to 17 codes.
        search.setText("qrz");
        awaitCount(list, 1);
        View qrz = row(list, 0);
        assertEquals("QRZ", text(qrz, R.id.tvQCodeTitle).toString());
        assertEquals("Who is calling me?", text(qrz, R.id.tvQCodesQuestionValue).toString());
        search.setText("QS");
        awaitCount(list, 17);

        // The remove button puts "Q" back rather than emptying the field, and the list returns to
        // all 41.
        a.findViewById(R.id.ibQCodesRemove).performClick();
        awaitCount(list, 41);
        assertEquals("Q", search.getText().toString());
    }

    @Test
    public void phoneticAlphabetListsAlfaToZulu() {
        ReferencePhoneActivity a = open(4);
        assertEquals("Phonetic Alphabet", title(a));
        ListView list = a.findViewById(R.id.lvPhoneticAlphabetListView);
        assertEquals(26, list.getAdapter().getCount());
        assertEquals("A", text(row(list, 0), R.id.tvPhoneticAlphabetRowLetter).toString());
        assertEquals("Alfa", text(row(list, 0), R.id.tvPhoneticAlphabetRowWord).toString());
        assertEquals("Zulu", text(row(list, 25), R.id.tvPhoneticAlphabetRowWord).toString());
    }

    @Test
    public void decibelSuffixesPairTitleAndDescription() {
        ReferencePhoneActivity a = open(5);
        assertEquals("Decibel Suffixes", title(a));
        ListView list = a.findViewById(R.id.lvDbSuffixes);
        // 28 rows, each pairing a suffix with its description; row 16 is dBd.
        assertEquals(28, list.getAdapter().getCount());
        assertEquals("dBm", text(row(list, 0), R.id.tvLvRowTitle).toString());
        assertEquals("Power relative to 1 milliwatt (0 dBm = 1 mW).", text(row(list, 0), R.id.tvLvRowDesc).toString());
        assertEquals("dBd", text(row(list, 16), R.id.tvLvRowTitle).toString());
    }

    @Test
    public void siPrefixesShowPowersAsSuperscript() {
        ReferencePhoneActivity a = open(6);
        assertEquals("SI Prefixes", title(a));
        // As plain text the header reads "10n"; toString drops styling, so the single
        // SuperscriptSpan is checked on the Spanned itself.
        CharSequence header = ((TextView) a.findViewById(R.id.tvSiUnitPower)).getText();
        assertEquals("10n", header.toString());
        assertEquals(1, ((Spanned) header).getSpans(0, header.length(), SuperscriptSpan.class).length);
        ListView list = a.findViewById(R.id.lvSiUnit);
        assertEquals(20, list.getAdapter().getCount());
        View yotta = row(list, 0);
        assertEquals("yotta", text(yotta, R.id.tvSiUnitTitle).toString());
        assertEquals("Y", text(yotta, R.id.tvSiUnitSymbol).toString());
        CharSequence power = text(yotta, R.id.tvSiUnitExponent);
        // As plain text yotta's power reads "1024"; only the span shown next makes the 24 a
        // superscript.
        assertEquals("1024", power.toString());
        assertEquals(1, ((Spanned) power).getSpans(0, power.length(), SuperscriptSpan.class).length);
        View yocto = row(list, 19);
        assertEquals("yocto", text(yocto, R.id.tvSiUnitTitle).toString());
        // Yocto's power uses a minus sign character, not a hyphen; its span is not checked.
        assertEquals("10−24", text(yocto, R.id.tvSiUnitExponent).toString());
    }
}
