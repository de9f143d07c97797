/*
 * Checks the menu's starting state and the phone-layout path from a calculator row to its screen.
 * The menu opens on pager page 1, labelled Calculators, with 13 rows. Tapping row 1 starts
 * CalculatorPhoneActivity with the row index in the "position" extra. Building that activity from
 * the captured intent then shows the matching calculator title.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void startsOnCalculatorsAndOpensTappedCalculator() {
        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.mainListContainer);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Calculators", ((TextView) activity.findViewById(R.id.tvMainMenuLabel)).getText().toString());

        ListView list = findCalculatorList(activity);
        assertNotNull(list);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("Wavelength", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tvMenuListviewRowTitle)).getText().toString());

        // The third argument is the item id, here equal to the position; the intent below carries
        // 1 in "position".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CalculatorPhoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));

        // Built from the captured intent rather than a new one, so the test proves the extra by
        // itself picks the Free Space Path Loss screen.
        ActivityController<CalculatorPhoneActivity> phone =
                Robolectric.buildActivity(CalculatorPhoneActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        TextView title = phone.get().findViewById(R.id.tvOutputFragmentLabel);
        assertEquals("Free Space Path Loss", title.getText().toString());
    }

    /**
     * Returns the list inside the first MenuFragment in the fragment manager's order, or null when
     * none is attached; the caller's assertNotNull reports the null case.
     */
    private ListView findCalculatorList(MainMenuActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) {
                return f.getView().findViewById(R.id.mainMenuListView);
            }
        }
        return null;
    }
}
