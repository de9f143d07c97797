package com.welvoza.rfcalculator;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app: MainMenuActivity under Robolectric, printing the title and the texts of the
 * screen it opens. Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.mainListContainer);
        System.out.println(((TextView) activity.findViewById(R.id.tvMainMenuLabel)).getText());
        // FragmentPagerAdapter tags each page's fragment with the pager's id and the position.
        print(activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.mainListContainer + ":" + pager.getCurrentItem()).getView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
