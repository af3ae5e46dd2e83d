/*
 * Checks the bookmarks screen. With nothing bookmarked it shows its empty message. In English the
 * list holds bookmarks from the disease table, and in other languages it holds that language's
 * topic bookmarks. This must still hold after a restore that skips the startup activity.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.app;
import static com.zenlevio.diseasesdictionary.TestApp.navigate;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void withNoBookmarksTheEmptyMessageShowsAndSearchLeavesItAlone() {
        MainActivity main = start(null);
        navigate(main, R.id.nav_bookmark);
        TextView empty = main.findViewById(R.id.tvNofavorited);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No bookmarks were saved yet.", empty.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.lvPractice).getVisibility());

        // A query on the empty screen must leave the empty message in place.
        DiseaseListTest.searchView(main).setQuery("a", false);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void theBookmarksOfTheAppLanguageAreShownAndSearched() {
        // Bookmarks disease 1 (Asthma) and topics 3 and 9. Topic 3 is the German "Fieber", so with
        // Spanish only the other topic, "Fiebre", may show.
        DataManager data = new DataManager(app()).createDatabase().openDatabase();
        data.updateBookmark(AppActions.TABLE_DISEASE, 1, "1");
        data.updateBookmark(AppActions.TABLE_OTHER, 3, "1");
        data.updateBookmark(AppActions.TABLE_OTHER, 9, "1");

        MainActivity main = start("es");
        navigate(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Fiebre"), titles(main));
        // No title contains "xyz", so the filtered list is empty.
        DiseaseListTest.searchView(main).setQuery("xyz", false);
        assertEquals(Collections.emptyList(), titles(main));

        // Restored by the system after the process was killed: FirstActivity does not run, so the
        // locale is the English device's, yet the saved language still picks the list.
        Locale.setDefault(Locale.US);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigate(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Fiebre"), titles(main));

        // In English the disease table is used, so the topic bookmarks drop out and only Asthma
        // shows.
        main = start("en");
        navigate(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Asthma"), titles(main));
    }
}
