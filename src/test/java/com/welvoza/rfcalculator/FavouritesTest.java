/*
 * Drives the favourites flow end to end: a calculator screen stars itself, the menu's first pager
 * page lists the stored entries, tapping a row opens that entry again, and unstarring or deleting
 * empties the list. The static helpers page and tapRow are shared with SettingsInfoTest. Each of
 * them changes the pager or clicks a list row, then idles the main looper so posted work has run
 * before the caller asserts. The last test runs in a large landscape configuration, where every
 * choice loads into the output pane instead of starting an activity.
 */
package com.welvoza.rfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Switches the pager to a page and returns that page fragment's root view. The fragment is
     * looked up by a tag built from the container id and the position, so this only works while
     * the pager's adapter tags its fragments that way.
     */
    static View page(MainMenuActivity activity, int position) {
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.mainListContainer)).setCurrentItem(position);
        // Setting the page can post fragment work; idling runs it so the fragment and its view
        // exist before the lookup.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.mainListContainer + ":" + position).getView();
    }

    /**
     * Clicks a row the way the list itself would. It builds the row view from the adapter and
     * passes it, with its position and item id, to performItemClick, which calls the list's item
     * click listener.
     */
    static void tapRow(View page, int listId, int position) {
        ListView list = page.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        // Idling afterwards lets any fragment replacement, dialog or activity start that the click
        // posted settle before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Works only when the id names a TextView; any other view type throws ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void starredScreenIsListedOpensAndUnstars() {
        // Opens the calculator screen directly with position 5, which the assertions below show is
        // the VSWR calculator.
        Intent vswr = new Intent(RuntimeEnvironment.getApplication(), CalculatorPhoneActivity.class)
                .putExtra("position", 5);
        CalculatorPhoneActivity calculator = Robolectric.buildActivity(CalculatorPhoneActivity.class, vswr).setup().get();
        ShadowLooper.idleMainLooper();
        // Starring writes to the same store the menu reads below, so the single row expected later
        // depends on the store starting empty in this test.
        calculator.findViewById(R.id.ibOutputFragmentFavoriteButton).performClick();
        assertEquals("VSWR added to favourites", ShadowToast.getTextOfLatestToast());

        // The menu is created after starring, so its favourites page already loads the new entry
        // on first display.
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        View favourites = page(menu, 0);
        ListView list = favourites.findViewById(R.id.lvMainFavorites);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("VSWR", ((TextView) row.findViewById(R.id.tvFavoritesTitle)).getText().toString());
        assertEquals("Calculators", ((TextView) row.findViewById(R.id.tvFavoritesCategory)).getText().toString());
        // The delete-all button shows while entries exist; the final check sees it INVISIBLE once
        // the list is empty.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.bMainFavoritesDelete).getVisibility());

        // A favourite row does not start the calculator screen itself but FavouritesPhoneActivity,
        // which is then built from that same intent to prove the intent alone recreates the VSWR
        // screen.
        tapRow(favourites, R.id.lvMainFavorites, 0);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(FavouritesPhoneActivity.class.getName(), started.getComponent().getClassName());
        FavouritesPhoneActivity opened = Robolectric.buildActivity(FavouritesPhoneActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("VSWR", text(opened, R.id.tvOutputFragmentLabel));

        // Unstarring from the reopened screen removes the entry, but the menu page only sees that
        // after its refresh button is pressed.
        opened.findViewById(R.id.ibOutputFragmentFavoriteButton).performClick();
        assertEquals("VSWR removed from favourites", ShadowToast.getTextOfLatestToast());
        favourites.findViewById(R.id.bMainFavoritesRefresh).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.bMainFavoritesDelete).getVisibility());
    }

    @Test
    public void deleteAllAsksFirstAndCancelKeepsThem() {
        // Seeds two rows straight into the store without the UI, each keyed by the class name of
        // the fragment that shows it.
        FavouritesStore store = new FavouritesStore(RuntimeEnvironment.getApplication()).open();
        store.insertFavourite(FavoriteOutputFragment.class.getName(), "SI Prefixes", "d", "Reference");
        store.insertFavourite(VswrOutputFragment.class.getName(), "VSWR", "d", "Calculators");

        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        View favourites = page(menu, 0);
        ListView list = favourites.findViewById(R.id.lvMainFavorites);
        assertEquals(2, list.getAdapter().getCount());

        // The delete button opens a confirmation dialog tagged "dialog"; the looper is idled first
        // because the dialog's fragment is added asynchronously.
        favourites.findViewById(R.id.bMainFavoritesDelete).performClick();
        ShadowLooper.idleMainLooper();
        DeleteFavouriteDialog dialog = (DeleteFavouriteDialog) menu.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.bDialogBoxCancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel leaves both rows; a second dialog is then opened for the OK path.
        assertFalse(store.isEmpty());

        favourites.findViewById(R.id.bMainFavoritesDelete).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (DeleteFavouriteDialog) menu.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.bDialogBoxOk).performClick();
        ShadowLooper.idleMainLooper();
        // OK empties the store and also updates the list and the delete button with no refresh
        // press, unlike the unstar path in the first test.
        assertTrue(store.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.bMainFavoritesDelete).getVisibility());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void twoPaneLoadsEveryKindOfChoiceIntoThePane() {
        new FavouritesStore(RuntimeEnvironment.getApplication()).open()
                .insertFavourite(FavoriteOutputFragment.class.getName(), "SI Prefixes", "d", "Reference");
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        // The large landscape layout has the outputFrame pane that the loop below fills.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.outputFrame).getVisibility());

        // Each row is {pager page, list id, row position, fragment class expected in the pane}: a
        // calculator, a row from page 2, three reference screens and the seeded favourite.
        Object[][] choices = {
                {1, R.id.mainMenuListView, 5, VswrOutputFragment.class},
                {2, R.id.mainMenuListView, 5, DistanceFragment.class},
                {3, R.id.mainMenuListView, 3, QCodesOutputFragment.class},
                {3, R.id.mainMenuListView, 2, IaruRegion1Fragment.class},
                {3, R.id.mainMenuListView, 4, PhoneticAlphabetReferenceFragment.class},
                {0, R.id.lvMainFavorites, 0, FavoriteOutputFragment.class}};
        for (Object[] choice : choices) {
            tapRow(page(menu, (Integer) choice[0]), (Integer) choice[1], (Integer) choice[2]);
            // Each choice must replace whatever fragment the previous one put into outputFrame.
            Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.outputFrame);
            assertEquals(choice[3], shown.getClass());
            // The screen's form is its own child, so it goes when the next choice replaces it.
            assertEquals(1, shown.getChildFragmentManager().getFragments().size());
            // In two-pane mode no choice starts an activity, so the queue of started intents stays
            // empty after every tap.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }
}
