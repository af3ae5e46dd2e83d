/*
 * Exercises the main activity's navigation drawer and its back handling. Each drawer item either
 * swaps the fragment and title or starts a store or mail intent. Back first closes the drawer,
 * then shows a rating dialog until a rating is recorded. After that, back must be pressed twice
 * within two seconds to leave.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.app;
import static com.zenlevio.diseasesdictionary.TestApp.idle;
import static com.zenlevio.diseasesdictionary.TestApp.navigate;
import static com.zenlevio.diseasesdictionary.TestApp.nextStarted;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zenlevio.diseasesdictionary.fragments.DrugListFragment;
import com.zenlevio.diseasesdictionary.fragments.FavoritesFragment;
import com.zenlevio.diseasesdictionary.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks the fragment in the container and the activity title together.
     */
    private static void assertShows(MainActivity main, Class<? extends Fragment> type, String title) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(type, shown.getClass());
        assertEquals(title, main.getTitle().toString());
    }

    /** Lets the drawer's slide run to its end, as the frames that draw it do. */
    private static boolean drawerOpenAfterSlide(MainActivity main) {
        // Advances the clock past the slide, then draws the decor view into a bitmap, because the
        // drawer's position advances while it is drawn. idle then runs whatever that drawing
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerItemsSwapTheScreenAndTitle() {
        MainActivity main = start(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the items are tapped on an open drawer. After the last tap
        // the drawer must have slid shut.
        drawer.openDrawer(GravityCompat.START, false);

        navigate(main, R.id.nav_bookmark);
        assertShows(main, FavoritesFragment.class, "Bookmarks");
        navigate(main, R.id.nav_setting);
        assertShows(main, SettingsFragment.class, "Settings");
        navigate(main, R.id.nav_drug);
        assertShows(main, DrugListFragment.class, "Diseases Dictionary");
        assertFalse(drawerOpenAfterSlide(main));
    }

    @Test
    public void drawerRateOpensTheStoreAndThanksAndFeedbackWritesAMail() {
        MainActivity main = start(null);
        navigate(main, R.id.drawer_rate_us);
        assertEquals("market://details?id=com.zenlevio.diseasesdictionary", nextStarted().getDataString());
        // Rating also shows a thank-you toast.
        assertEquals("Thank you for your review!", ShadowToast.getTextOfLatestToast());

        navigate(main, R.id.drawer_feedback);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@zenlevio.com", mail.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingWhoseExitCloses() {
        MainActivity main = start(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and no dialog appears.
        main.onBackPressed();
        assertFalse(drawerOpenAfterSlide(main));
        assertNull(ShadowDialog.getLatestDialog());

        // The next back, with the drawer shut and no rating recorded, shows the rating dialog.
        main.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.rating_confirmation),
                ((TextView) rating.findViewById(R.id.tvDescription)).getText().toString());
        rating.findViewById(R.id.bt_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterRatingBackMustBePressedTwiceWithinTwoSeconds() {
        MainActivity main = start(null);
        main.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Rate dismisses the dialog, opens the store and records isFirstRunExit false in
        // PrefsAppExit. From then on the double-back rule replaces the dialog.
        rating.findViewById(R.id.bt_rate).performClick();
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=com.zenlevio.diseasesdictionary", nextStarted().getDataString());
        assertFalse(app().getSharedPreferences("PrefsAppExit", 0).getBoolean("isFirstRunExit", true));

        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next back counts as a new first press and
        // only warns. The press straight after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
