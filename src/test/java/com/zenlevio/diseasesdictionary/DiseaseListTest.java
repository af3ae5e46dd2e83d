/*
 * Checks the main disease list and its search. It covers row text, the fast-scroll section letter
 * and the extra sent to the detail screen. It also covers case-insensitive filtering with the
 * match highlighted, and filtering of the topic list in a non-English language.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.nextStarted;
import static com.zenlevio.diseasesdictionary.TestApp.row;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.title;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.zenlevio.diseasesdictionary.activities.DiseaseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DiseaseListTest {

    /**
     * Package-visible so BookmarksTest can reuse it. The search box is the action view of the
     * toolbar's search item.
     */
    static SearchView searchView(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    @Test
    public void rowsShowNameShortTextAndSectionLetterAndOpenTheirDetail() {
        MainActivity main = start(null);
        View asthma = row(main, 0);
        assertEquals("Asthma", title(asthma).toString());
        // Asthma has prevention text, and that is what its row shows as the short text.
        assertEquals("Avoid known triggers such as tobacco smoke, dust mites and pollen, and take controller medicine as prescribed.",
                ((TextView) asthma.findViewById(R.id.tvShortContent)).getText().toString());
        // Common cold has no prevention text, so its description is shown.
        assertEquals("A mild viral infection of the nose and throat.",
                ((TextView) row(main, 2).findViewById(R.id.tvShortContent)).getText().toString());

        RecyclerView list = main.findViewById(R.id.lvPractice);
        // The fast-scroll bubble letter for the row at position 3.
        assertEquals("D", ((FastScrollRecyclerView.SectionedAdapter) list.getAdapter()).getSectionName(3));

        row(main, 4).performClick();
        Intent intent = nextStarted();
        assertEquals(DiseaseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Position 4 is sent as drug_pos 5, one above its position in this unfiltered list. The 0
        // is only the fallback for a missing extra.
        assertEquals(5, intent.getIntExtra("drug_pos", 0));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndHighlightsTheMatch() {
        MainActivity main = start(null);
        SearchView search = searchView(main);

        search.setQuery("FLU", false);
        assertEquals(Collections.singletonList("Influenza"), titles(main));
        Spanned shown = (Spanned) title(row(main, 0));
        ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        // In "Influenza" the match "flu" covers characters 2 to 5, end exclusive, whatever the
        // case of the query.
        assertEquals(2, shown.getSpanStart(mark));
        assertEquals(5, shown.getSpanEnd(mark));

        search.setQuery("", false);
        // An empty query brings back all six diseases.
        assertEquals(6, titles(main).size());
    }

    @Test
    public void searchFiltersTheTopicList() {
        MainActivity main = start("de");
        // In German the list holds topics, and "gRIP" matches "Grippe" regardless of case.
        searchView(main).setQuery("gRIP", false);
        assertEquals(Collections.singletonList("Grippe"), titles(main));
        searchView(main).setQuery("", false);
        assertEquals(Arrays.asList("Fieber", "Grippe"), titles(main));
    }
}
