/*
 * Runs the database layer against its bundled data. It covers how columns map to fields for
 * diseases and topics, the language and bookmark filters, and lookups on a manager that was never
 * opened. It also covers recovery after copying the database out of the assets fails.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * createDatabase must run before openDatabase. Both return the manager, so one chain yields an
     * instance ready for queries.
     */
    private static DataManager data() {
        return new DataManager(app()).createDatabase().openDatabase();
    }

    @Test
    public void diseaseColumnsMapToTheirFields() {
        DiseaseEntry d = data().getDiseaseById(6);
        assertEquals(6, d.getId());
        assertEquals("Malaria", d.getName());
        assertEquals("A life-threatening disease caused by Plasmodium parasites, spread by the bites of infected female Anopheles mosquitoes.", d.getDescription());
        assertEquals("Curable when diagnosed and treated early; severe malaria can be fatal.", d.getPrognosis());
        assertEquals("Plasmodium parasites, most dangerously Plasmodium falciparum.", d.getCauses());
        assertEquals("Fever, chills and headache, usually starting 10 to 15 days after the bite.", d.getSymptoms());
        assertEquals("Severe anaemia, breathing problems, kidney failure and cerebral malaria.", d.getComplications());
        assertEquals("WHO fact sheet: Malaria.", d.getReferences());
        assertEquals("WHO.", d.getSources());
        assertEquals("Parasitic infection", d.getCategory());
        assertEquals("Paludism", d.getTitle());
        assertEquals("Artemisinin-based combination therapy.", d.getTreatment());
        assertEquals("A blood smear under a microscope or a rapid diagnostic test.", d.getDiagnosis());
        // An unset bookmark reads back as the string "0", while an unset note is null.
        assertEquals("0", d.getBookmark());
        assertNull(d.getNote());
    }

    @Test
    public void topicColumnsMapToTheirFieldsAndQueriesFollowLangAndBookmark() {
        // init points tableName at the topic table, which getWordById and getWordByUrl read.
        AppActions.init(app());
        DataManager data = data();
        // The note is written before the read, so the fetched topic already carries it.
        data.updateNote(AppActions.TABLE_OTHER, 4, "note");
        TopicEntry t = data.getWordById(4);
        assertEquals(4, t.getId());
        assertEquals("Grippe", t.getTitle());
        assertEquals("<p>Die Grippe (Influenza) ist eine akute Virusinfektion der Atemwege. Typisch ist hohes <a href=\"x-data://local103\">Fieber</a>.</p>", t.getContent());
        assertEquals("0", t.getBookmark());
        assertEquals("note", t.getNote());
        assertEquals("Fieber", data.getWordByUrl("103").getTitle());

        // Language "3" holds topics 3 and 4, returned in id order.
        assertEquals(List.of(3, 4), ids(data.getWordsByLang("3")));
        data.updateBookmark(AppActions.TABLE_OTHER, 4, "1");
        data.updateBookmark(AppActions.TABLE_OTHER, 6, "1");
        data.updateBookmark(AppActions.TABLE_DISEASE, 2, "1");
        // Topic 6 is bookmarked but is outside language 3, and disease 2 is in the other table, so
        // only topic 4 comes back.
        assertEquals(List.of(4), ids(data.getBookmarkedWords("3")));
        assertEquals(1, data.getBookmarkedDiseases().size());
        // Disease 2 is Chickenpox, the only disease flagged in this test.
        assertEquals("Chickenpox", data.getBookmarkedDiseases().get(0).getName());
    }

    @Test
    public void lookupsOpenTheDatabaseWhenNoHandleIsHeld() {
        // Copies the file once. Each manager below then runs a lookup without calling
        // openDatabase, so it must open the copy itself.
        new DataManager(app()).createDatabase();
        assertEquals("Asthma", new DataManager(app()).getDiseaseById(1).getName());
        assertEquals("Fieber", new DataManager(app()).getWordById(3).getTitle());
        assertEquals("Fieber", new DataManager(app()).getWordByUrl("103").getTitle());
    }

    @Test
    public void aCopyThatFailedIsMadeAgainOnTheNextStart() {
        // Assets without the database file, so the copy fails after the empty file was made.
        Context noDatabaseAsset = new ContextWrapper(app()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // The failed copy throws an Error with this message. The next createDatabase must copy
        // again instead of keeping the empty file, so all six diseases load.
        Error failed = assertThrows(Error.class, () -> new DataManager(noDatabaseAsset).createDatabase());
        assertEquals("ErrorCopyingDataBase", failed.getMessage());
        assertEquals(6, data().getAllDiseases().size());
    }

    /**
     * Keeps the order of the query's rows.
     */
    private static List<Integer> ids(ArrayList<TopicEntry> topics) {
        List<Integer> ids = new ArrayList<>();
        for (TopicEntry t : topics) {
            ids.add(t.getId());
        }
        return ids;
    }
}
