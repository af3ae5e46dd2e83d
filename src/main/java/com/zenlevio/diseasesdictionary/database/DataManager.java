/*
 * Reads and updates the prebuilt SQLite database that DatabaseHelper copies into place. It maps
 * rows of the disease_en and wordbook tables, and of the table named by AppActions.tableName, onto
 * DiseaseEntry and TopicEntry objects by column position. Callers run createDatabase and then
 * openDatabase, though each query or update still opens the connection itself when the database
 * field is null. Full-row lookups fill every column, while list queries read only a few columns
 * per row. Most read methods log and rethrow SQLException but only print other exceptions,
 * returning whatever object or list was built so far.
 */
package com.zenlevio.diseasesdictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import java.util.ArrayList;

public class DataManager {
    private final Context context;
    private DatabaseHelper helper;
    /**
     * Null until openDatabase runs; every read and update opens it on first use.
     */
    private SQLiteDatabase database;

    public DataManager(Context context) {
        this.context = context;
        // Only builds the helper; no file is copied or opened until createDatabase and
        // openDatabase are called.
        helper = new DatabaseHelper(this.context);
    }

    public DataManager createDatabase() {
        helper.createDatabase();
        // Returns this so calls can be chained, e.g. createDatabase().openDatabase().
        return this;
    }

    public void closeDatabase() {
        // Closes through the helper, which also closes the connection held in database; the field
        // itself keeps its reference.
        helper.close();
    }

    public DiseaseEntry getDiseaseById(int id) {
        // The id goes straight into the SQL text, so id 7 gives WHERE id = 7.
        String selectQuery = "SELECT  * FROM disease_en WHERE id = " + id;

        DiseaseEntry disease = new DiseaseEntry();

        try {
            if (database == null)
                openDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                // If no row matches, moveToFirst returns false and the first getter below throws.
                // That is not an SQLException, so the generic catch prints it and a DiseaseEntry
                // with unset fields is returned.
                cursor.moveToFirst();
            }

            // Positions follow the table's column order, from id at 0 to note at 16; a change in
            // that order shifts every field.
            disease.setId(cursor.getInt(0));
            disease.setName(cursor.getString(1));
            disease.setDescription(cursor.getString(2));
            disease.setPrevention(cursor.getString(3));
            disease.setPrognosis(cursor.getString(4));
            disease.setCauses(cursor.getString(5));
            disease.setRisks(cursor.getString(6));
            disease.setSymptoms(cursor.getString(7));
            disease.setComplications(cursor.getString(8));
            disease.setReferences(cursor.getString(9));
            disease.setSources(cursor.getString(10));
            disease.setCategory(cursor.getString(11));
            disease.setTitle(cursor.getString(12));
            disease.setTreatment(cursor.getString(13));
            disease.setDiagnosis(cursor.getString(14));
            disease.setBookmark(cursor.getString(15));
            disease.setNote(cursor.getString(16));
            cursor.close();
        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getGramQuizRow >>" + mSQLException.toString());
            // Database errors are logged and passed to the caller, while other exceptions below
            // are only printed.
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return disease;
    }

    public TopicEntry getWordById(int id) {
        // AppActions.tableName must already name a table whose first seven columns match the
        // setters below.
        String selectQuery = "SELECT  * FROM " + AppActions.tableName + " WHERE id = " + id;

        TopicEntry word = new TopicEntry();

        try {
            if (database == null)
                openDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            word.setId(cursor.getInt(0));
            word.setTitle(cursor.getString(1));
            word.setContent(cursor.getString(2));
            word.setBookmark(cursor.getString(3));
            word.setPublisher(cursor.getString(4));
            word.setEdition(cursor.getString(5));
            word.setNote(cursor.getString(6));
            cursor.close();
        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getGramQuizRow >>" + mSQLException.toString());
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return word;
    }

    public TopicEntry getWordByUrl(String url) {
        // Maps the row exactly as getWordById does, but selects on url instead of id; the url text
        // becomes part of the query as given.
        String selectQuery = "SELECT  * FROM " + AppActions.tableName + " WHERE url = " + url;

        TopicEntry word = new TopicEntry();

        try {
            if (database == null)
                openDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            word.setId(cursor.getInt(0));
            word.setTitle(cursor.getString(1));
            word.setContent(cursor.getString(2));
            word.setBookmark(cursor.getString(3));
            word.setPublisher(cursor.getString(4));
            word.setEdition(cursor.getString(5));
            word.setNote(cursor.getString(6));
            cursor.close();

        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getGramQuizRow >>" + mSQLException.toString());
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return word;
    }

    public DataManager openDatabase() {
        try {
            // helper.openDatabase opens the file directly, creating it if absent. That handle is
            // closed again at once, so the connection kept is the one SQLiteOpenHelper manages.
            helper.openDatabase();
            helper.close();
            // getReadableDatabase returns a writable connection unless the database can only be
            // opened read-only, which lets updateNote and updateBookmark write through it.
            database = helper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e("DataManager", "open >>" + mSQLException.toString());
            throw mSQLException;
        }

        return this;
    }

    public ArrayList<DiseaseEntry> getAllDiseases() {
        ArrayList<DiseaseEntry> diseases = new ArrayList<>();
        // Only columns 0, 1, 2, 3 and 15 of each row are read, in that order, into the
        // five-argument DiseaseEntry constructor; an empty table gives an empty list.
        String selectQuery = "SELECT  * FROM disease_en";

        try {
            if (database == null)
                openDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    diseases.add(new DiseaseEntry(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3), cursor.getString(15)));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diseases;
    }

    public ArrayList<DiseaseEntry> getBookmarkedDiseases() {
        ArrayList<DiseaseEntry> diseases = new ArrayList<>();
        // Same mapping as getAllDiseases, limited to rows whose bookmark column equals 1.
        String selectQuery = "SELECT  * FROM disease_en WHERE bookmark=1";

        try {
            if (database == null)
                openDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    diseases.add(new DiseaseEntry(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3), cursor.getString(15)));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diseases;
    }

    public ArrayList<TopicEntry> getWordsByLang(String lang) {
        // The code becomes part of the SQL text, e.g. lang "3" makes the clause WHERE lang = 3.
        String selectQuery = "SELECT  * FROM wordbook WHERE lang = " + lang;
        ArrayList<TopicEntry> words = new ArrayList<>();
        try {
            if (database == null) {
                openDatabase();
            }

            Cursor cursor = database.rawQuery(selectQuery, null);
            // A new cursor sits before the first row, so moveToNext alone visits every row;
            // columns 0 to 3 fill the four-argument TopicEntry.
            while (cursor.moveToNext()) {
                words.add(new TopicEntry(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Exception", "" + e);
            e.printStackTrace();
        }

        return words;
    }

    public ArrayList<TopicEntry> getBookmarkedWords(String language) {
        ArrayList<TopicEntry> words = new ArrayList<>();

        try {
            // Same columns as getWordsByLang, restricted to bookmarked rows of the given lang
            // code.
            String selectQuery = "SELECT  * FROM wordbook WHERE lang=" + language + " AND bookmark=1";

            if (database == null) {
                openDatabase();
            }

            Cursor cursor = database.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    words.add(new TopicEntry(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (SQLException mSQLException) {
            Log.e("DataManager", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return words;
    }

    /**
     * Updates the note of the row with the given id in the given table; no rows change
     * when the id is absent.
     */
    public void updateNote(String table, int id, String note) {
        ContentValues args = new ContentValues();
        args.put("note", note);

        if (database == null) {
            openDatabase();
        }

        // Table and id come from the caller, e.g. id 12 becomes the clause id=12; the count of
        // changed rows is not returned.
        database.update(table, args, "id" + "=" + id, null);
    }

    public void updateBookmark(String table, int id, String bookmark) {
        ContentValues args = new ContentValues();
        // The value is stored as the caller passes it; the bookmarked-row queries select rows
        // whose bookmark equals 1.
        args.put("bookmark", bookmark);

        if (database == null) {
            openDatabase();
        }

        database.update(table, args, "id" + "=" + id, null);
    }


}
