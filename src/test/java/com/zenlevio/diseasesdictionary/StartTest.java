package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.follow;
import static com.zenlevio.diseasesdictionary.TestApp.row;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;

import com.zenlevio.diseasesdictionary.activities.DiseaseDetailActivity;
import com.zenlevio.diseasesdictionary.database.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final java.util.List<String> DISEASES = Arrays.asList("Asthma", "Chickenpox",
            "Common cold", "Diabetes mellitus type 2", "Influenza", "Malaria");

    @Test
    public void startShowsTheDiseaseList() {
        MainActivity main = start(null);
        assertEquals("Diseases Dictionary", main.getTitle().toString());
        assertEquals(DISEASES, titles(main));
    }

    @Test
    public void theDatabaseIsCopiedOnTheFirstStartOnly() {
        MainActivity main = start(null);
        row(main, 0).performClick();
        follow(DiseaseDetailActivity.class).findViewById(R.id.btFavorite).performClick();

        start(null);
        assertEquals("Asthma", new DataManager(main).getBookmarkedDiseases().get(0).getName());
    }

    @Test
    public void eachLanguageLoadsItsListAndAnUnknownOneTheDiseases() {
        assertEquals(Arrays.asList("Лихорадка", "Грипп"), titles(start("ru")));
        assertEquals(Arrays.asList("Fieber", "Grippe"), titles(start("de")));
        assertEquals(Arrays.asList("Febre", "Gripe"), titles(start("pt")));
        assertEquals(Arrays.asList("Fièvre", "Grippe"), titles(start("fr")));
        assertEquals(Arrays.asList("Fiebre", "Gripe"), titles(start("es")));
        assertEquals(Arrays.asList("Demam", "Influenza"), titles(start("in")));
        assertEquals(DISEASES, titles(start("it")));
    }
}
