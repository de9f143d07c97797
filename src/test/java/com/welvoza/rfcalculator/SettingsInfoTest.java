/*
 * Covers the remaining menu pages: the pocket calculator on page 4, the three settings dialogs
 * reached from page 5, and the info page on page 6. Settings are checked by their effect and not
 * only by the stored value. The keypad choice changes how a calculator screen takes input, the
 * language choice restarts the menu in German, and the start-up choice changes the page a new menu
 * opens on. It reuses FavouritesTest.page and tapRow to reach pages and rows.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest {

    /**
     * Clicks each key id in order and then returns the input display's text. No looper idling
     * happens between keys, so each key must update the display at once.
     */
    private static String press(View calculator, int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
        return ((TextView) calculator.findViewById(R.id.tvCalcInput)).getText().toString();
    }

    @Test
    public void pocketCalculatorEvaluatesAndShowsErrors() {
        View calculator = FavouritesTest.page(Robolectric.setupActivity(MainMenuActivity.class), 4);
        // (1+2)*3/2 gives 3*3/2 = 9/2 = 4.5: the bracket is worked out first, then * and / run
        // left to right. After equals, the stack line shows the typed expression.
        assertEquals("4.5", press(calculator, R.id.bCalcBracketOpen, R.id.bCalc1, R.id.bCalcAdd, R.id.bCalc2,
                R.id.bCalcBracketClosed, R.id.bCalcMultiply, R.id.bCalc3, R.id.bCalcDivide, R.id.bCalc2, R.id.bCalcEquals));
        assertEquals("(1+2)*3/2", ((TextView) calculator.findViewById(R.id.tvCalcStack)).getText().toString());
        // C resets the entry to "0.".
        assertEquals("0.", press(calculator, R.id.bCalcC));
        // Dividing by zero puts "Error" in the input display rather than a number.
        assertEquals("Error", press(calculator, R.id.bCalc5, R.id.bCalcDivide, R.id.bCalc0, R.id.bCalcEquals));
        // After the error, Back leaves "5/" on the stack, so the operator stays.
        press(calculator, R.id.bCalcBack);
        assertEquals("5/", ((TextView) calculator.findViewById(R.id.tvCalcStack)).getText().toString());
        // Back takes the flags with it: the point may be typed again, and a cleared entry takes none.
        press(calculator, R.id.bCalcC);
        // Trace: 3, then a point that Back removes; the second point is accepted and 5 follows, so
        // equals shows 3.5.
        assertEquals("3.5", press(calculator, R.id.bCalc3, R.id.bCalcDot, R.id.bCalcBack, R.id.bCalcDot,
                R.id.bCalc5, R.id.bCalcEquals));
        press(calculator, R.id.bCalcC, R.id.bCalc7, R.id.bCalcBack, R.id.bCalcDot);
        assertEquals("", ((TextView) calculator.findViewById(R.id.tvCalcStack)).getText().toString());
    }

    /**
     * Taps row `row` on settings page 5 and returns the root view of the dialog shown under `tag`.
     * tapRow's idling has already attached the dialog fragment when it is looked up.
     */
    private static View settingsDialog(MainMenuActivity menu, int row, String tag) {
        FavouritesTest.tapRow(FavouritesTest.page(menu, 5), R.id.mainMenuListView, row);
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void keyboardChoiceGivesCalculatorsTheAppKeypad() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // Row 0 opens the keyboard dialog. Choosing the custom keypad stores false under
        // useDeviceKeyboard in "sharedPrefs"; the default of true passed here means only a real
        // write can make this pass.
        View dialog = settingsDialog(menu, 0, "keyDialog");
        dialog.findViewById(R.id.rbKeyboardCustom).performClick();
        dialog.findViewById(R.id.bDialogBoxKeyboardOk).performClick();
        assertEquals(false, menu.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getBoolean("useDeviceKeyboard", true));

        // Position 2 opens the attenuator calculator, and the Pi option is picked before the
        // keypad is checked.
        Intent intent = new Intent(menu, CalculatorPhoneActivity.class).putExtra("position", 2);
        Activity attenuator = Robolectric.buildActivity(CalculatorPhoneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        attenuator.findViewById(R.id.rbAttenuatorsPi).performClick();
        // With the device keyboard off, the app's signed-number keypad is visible and its keys
        // write into the attenuation field: 6, point, 5 give "6.5".
        assertEquals(View.VISIBLE, attenuator.findViewById(R.id.numberSignedKeyboard).getVisibility());
        EditText field = attenuator.findViewById(R.id.etAttenuatorAtt);
        attenuator.findViewById(R.id.bNSKB6).performClick();
        attenuator.findViewById(R.id.bNSKBDot).performClick();
        attenuator.findViewById(R.id.bNSKB5).performClick();
        assertEquals("6.5", field.getText().toString());
    }

    @Test
    public void languageChoiceRestartsTheAppInThatLanguage() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        View dialog = settingsDialog(menu, 1, "langDialog");
        // The expected toast text is read from the menu before the language changes.
        String restarting = menu.getString(R.string.app_reset);
        dialog.findViewById(R.id.rbGerman).performClick();
        dialog.findViewById(R.id.bDialogBoxLangOk).performClick();
        assertEquals(restarting, ShadowToast.getTextOfLatestToast());

        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent targets MainMenuActivity. Building it shows the saved "de" language
        // in effect, with the menu label translated.
        MainMenuActivity restarted = Robolectric.buildActivity(MainMenuActivity.class, restart).setup().get();
        assertEquals("de", LocaleUpdater.getLanguage(restarted));
        assertEquals("Rechner", ((TextView) restarted.findViewById(R.id.tvMainMenuLabel)).getText().toString());
    }

    @Test
    public void startUpChoiceOpensTheMenuOnThatPage() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // Row 2 opens the dialog tagged "startup". Choosing Reference is saved, so a brand-new
        // menu opens on page 3 instead of page 1.
        View dialog = settingsDialog(menu, 2, "startup");
        dialog.findViewById(R.id.rbStartUpReference).performClick();
        dialog.findViewById(R.id.bDialogBoxOk).performClick();

        MainMenuActivity again = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(3, ((ViewPager) again.findViewById(R.id.mainListContainer)).getCurrentItem());
        assertEquals("Reference", ((TextView) again.findViewById(R.id.tvMainMenuLabel)).getText().toString());
    }

    @Test
    public void infoShowsVersionDisclaimerAndStoreLinks() {
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        View info = FavouritesTest.page(menu, 6);
        assertEquals("Version: 1.0", ((TextView) info.findViewById(R.id.tvInfoVersion)).getText().toString());
        assertEquals("Release: 1", ((TextView) info.findViewById(R.id.tvInfoRelease)).getText().toString());

        // The disclaimer dialog is added asynchronously, so the looper is idled before
        // "infoDialogBox" is looked up.
        info.findViewById(R.id.ibInfoDisclaimer).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment disclaimer = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("infoDialogBox");
        View dialog = disclaimer.getDialog().getWindow().getDecorView();
        assertEquals(menu.getString(R.string.disclaimer_text),
                ((TextView) dialog.findViewById(R.id.tvDialogBoxInfo)).getText().toString());

        // The rate button starts an ACTION_VIEW intent whose market URI names the app's package;
        // the test checks the recorded intent and does not open it.
        info.findViewById(R.id.ibInfoRate).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.welvoza.rfcalculator"));
    }
}
