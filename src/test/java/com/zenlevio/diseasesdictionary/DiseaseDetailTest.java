/*
 * Drives the disease detail screen from the main list: which sections show, the bookmark star, the
 * note dialog and the font-size dialog. One main activity is started per test and reused for every
 * detail opened. State saved by one detail, such as a bookmark or the text size, is therefore seen
 * by the next detail or by the main screen.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.follow;
import static com.zenlevio.diseasesdictionary.TestApp.navigate;
import static com.zenlevio.diseasesdictionary.TestApp.row;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlevio.diseasesdictionary.activities.DiseaseDetailActivity;
import com.zenlevio.diseasesdictionary.database.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiseaseDetailTest {
    /**
     * All thirteen section layouts, in the order the first test compares the visible ones.
     */
    private static final int[] SECTIONS = {R.id.aboutLayout, R.id.useLayout, R.id.howLayout,
            R.id.sideLayout, R.id.precautionLayout, R.id.interactionLayout, R.id.missedLayout,
            R.id.storageLayout, R.id.parentLayout, R.id.lifestyleLayout, R.id.alternativeLayout,
            R.id.copingLayout, R.id.preventionLayout};

    /**
     * JUnit makes a new instance per test, so this field starts null in each test and is then
     * shared by every open call.
     */
    private MainActivity main;

    /**
     * Clicks the list row at this position and returns the detail it started. Position 0 is
     * disease 1, Asthma.
     */
    private DiseaseDetailActivity open(int position) {
        if (main == null) {
            main = start(null);
        }
        row(main, position).performClick();
        return follow(DiseaseDetailActivity.class);
    }

    private static int icon(DiseaseDetailActivity detail, int id) {
        // Returns the resource the icon's drawable was made from, read through its Robolectric
        // shadow.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static float textSize(DiseaseDetailActivity detail) {
        // Returns the description's text size in pixels, which is what the font-size dialog
        // changes.
        return ((TextView) detail.findViewById(R.id.aboutDescription)).getTextSize();
    }

    @Test
    public void detailShowsTheNameAndExactlyTheSectionsWithText() {
        DiseaseDetailActivity detail = open(2);
        assertEquals("Common cold", detail.getSupportActionBar().getTitle().toString());
        List<Integer> shown = new ArrayList<>();
        for (int id : SECTIONS) {
            if (detail.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        // description, prognosis, causes, symptoms, category and treatment have text
        assertEquals(Arrays.asList(R.id.aboutLayout, R.id.howLayout, R.id.sideLayout,
                R.id.interactionLayout, R.id.lifestyleLayout, R.id.copingLayout), shown);
        // Layout ids do not name their fields: sideDescription carries the causes text.
        assertEquals("Many viruses, most often rhinoviruses.",
                ((TextView) detail.findViewById(R.id.sideDescription)).getText().toString());
    }

    @Test
    public void aStarredDiseaseIsOnTheBookmarksScreenUntilUnstarred() {
        DiseaseDetailActivity detail = open(5);
        // Position 5 is Malaria, stored with bookmark "0", so the star starts white.
        assertEquals(R.drawable.ic_star_white, icon(detail, R.id.imgFavorite));
        detail.findViewById(R.id.btFavorite).performClick();
        assertEquals(R.drawable.ic_action_favorite_active, icon(detail, R.id.imgFavorite));

        // The main activity is still alive behind the detail, so its bookmarks screen reads the
        // newly set flag.
        navigate(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Malaria"), titles(main));

        detail.findViewById(R.id.btFavorite).performClick();
        assertEquals(R.drawable.ic_star_white, icon(detail, R.id.imgFavorite));
        // Unstarring clears the flag in the database, not only the icon.
        assertTrue(new DataManager(detail).getBookmarkedDiseases().isEmpty());

        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aNoteIsSavedWithOkAndNotWithCancel() {
        DiseaseDetailActivity detail = open(0);
        detail.findViewById(R.id.btNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("ask about inhaler");
        dialog.findViewById(R.id.cancelButton1).performClick();
        // Cancel must leave both the note icon and the stored note (null) unchanged.
        assertEquals(R.drawable.ic_note, icon(detail, R.id.imgNote));
        assertNull(new DataManager(detail).openDatabase().getDiseaseById(1).getNote());

        detail.findViewById(R.id.btNote).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("ask about inhaler");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(R.drawable.ic_noted, icon(detail, R.id.imgNote));
        assertEquals("ask about inhaler", new DataManager(detail).openDatabase().getDiseaseById(1).getNote());
    }

    private static SeekBar fontSizeBar(DiseaseDetailActivity detail) {
        detail.findViewById(R.id.btFontSize).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.seekBar);
    }

    @Test
    public void theFontSizeIsAppliedLiveAndUsedNextTime() {
        DiseaseDetailActivity detail = open(0);
        float defaultSize = textSize(detail);
        SeekBar bar = fontSizeBar(detail);
        // The bar starts at the current size, truncated to whole pixels.
        assertEquals((int) defaultSize, bar.getProgress());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start, progress change, then stop imitates a drag. The size must change during the drag
        // and be stored at stop, so the next detail opens at 30 px.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(30);
        assertEquals(30f, textSize(detail), 0f);
        listener.onStopTrackingTouch(bar);

        assertEquals(30f, textSize(open(1)), 0f);
    }

    @Test
    public void aTouchThatDoesNotMoveTheBarKeepsTheSize() {
        DiseaseDetailActivity detail = open(0);
        float defaultSize = textSize(detail);
        SeekBar bar = fontSizeBar(detail);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // A start and stop with no progress change between them must leave the next detail at the
        // default size.
        listener.onStopTrackingTouch(bar);

        assertEquals(defaultSize, textSize(open(1)), 0f);
    }
}
