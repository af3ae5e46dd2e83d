/*
 * Shows a startup screen while a background task makes sure the bundled database is in place and
 * loads one list from it. onCreate applies the saved locale and reads the saved language before
 * starting PreloadTask. The task's background step fills either AppActions.words or
 * AppActions.diseases, static fields that outlive this activity. It then starts MainActivity on
 * the UI thread and finishes this screen.
 */
package com.zenlevio.diseasesdictionary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.zenlevio.diseasesdictionary.MainActivity;
import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import java.util.ArrayList;

public class FirstActivity extends Activity {
    /**
     * Holds "en" only until onCreate replaces it with the saved language; the task reads it, so it
     * must be set before execute.
     */
    private String language = "en";
    private DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppActions.applyLocale(FirstActivity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_activity);

        language = AppActions.getSavedLanguage(FirstActivity.this);

        new PreloadTask().execute();

    }

    private class PreloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Reset first so that when diseases are loaded instead, words is an empty list rather
            // than one left from an earlier run.
            AppActions.words = new ArrayList<>();

            dataManager = new DataManager(FirstActivity.this.getApplicationContext());
            // The asset copy must come first, since opening a missing file would create an empty
            // database.
            dataManager.createDatabase();
            dataManager.openDatabase();

            // Each listed code picks a wordbook lang value, e.g. "de" queries lang = 3; "en" and
            // any unlisted code load the diseases instead.
            if (!language.equals("en")) {
                if (language.equals("ru")) {
                    AppActions.words = dataManager.getWordsByLang("1");
                } else if (language.equals("de")) {
                    AppActions.words = dataManager.getWordsByLang("3");
                } else if (language.equals("pt")) {
                    AppActions.words = dataManager.getWordsByLang("4");
                } else if (language.equals("fr")) {
                    AppActions.words = dataManager.getWordsByLang("5");
                } else if (language.equals("es")) {
                    AppActions.words = dataManager.getWordsByLang("7");
                } else if (language.equals("in")) {
                    AppActions.words = dataManager.getWordsByLang("11");
                } else {
                    // Unsupported language: fall back to the English disease list
                    AppActions.diseases = new ArrayList<>();
                    AppActions.diseases = dataManager.getAllDiseases();
                }

            } else {
                AppActions.diseases = new ArrayList<>();
                AppActions.diseases = dataManager.getAllDiseases();
            }

            // Both lists are already built in memory, so the connection is not needed afterwards.
            dataManager.closeDatabase();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Intent intent = new Intent(FirstActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return here.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        }
    }
}
