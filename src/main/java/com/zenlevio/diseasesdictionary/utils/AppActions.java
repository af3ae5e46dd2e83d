/*
 * Holds static app-wide state and helpers: the topic table name that init resets, the preloaded
 * entry lists, and the language read from default preferences. applyLocale reads that language and
 * writes it into the given context's resources and the JVM default locale. It picks the API 24+
 * setter or the older field. filterList passes a search string to whichever of two adapter types
 * it is given. The other methods build store, mail and share intents from the package name and
 * string resources, then start them.
 */
package com.zenlevio.diseasesdictionary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.adapter.DiseaseOtherAdapter;
import com.zenlevio.diseasesdictionary.adapter.DrugAdapter;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.model.TopicEntry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared state and actions of the app: the table names, the lists FirstActivity preloads, the
 * saved language and its locale, list filtering, and the rate, feedback and share intents.
 */
public class AppActions {
    public static final String TABLE_DISEASE = "disease_en";
    public static final String TABLE_OTHER = "wordbook";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** Table read by DataManager.getWordById and getWordByUrl; set by init. */
    public static String tableName = TABLE_OTHER;

    public static ArrayList<DiseaseEntry> diseases = new ArrayList<>();
    public static ArrayList<TopicEntry> words = new ArrayList<>();

    /**
     * Every call sets tableName back to the topic table, whatever value it held before.
     */
    public static void init(Context context) {
        tableName = TABLE_OTHER;
    }

    /**
     * Reads the JVM default locale, which updateLocale overwrites, so after a language has been
     * applied this returns that language, not the device setting.
     */
    public static String getDeviceLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /** The language chosen in the settings (key "LANG_APP"), else the device's. */
    public static String getSavedLanguage(Context context) {
        // If nothing is stored under LANG_APP and the default locale is German, this yields "de".
        // A stored "es" wins over any default.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("LANG_APP", getDeviceLanguage(context));
    }

    public static void applyLocale(Activity activity) {
        String language = getSavedLanguage(activity);
        // Devices at API 24 (N) or above take the setLocale path and older ones assign the field.
        // Both paths also reset the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateLocale(activity, language);
        } else {
            updateLocaleLegacy(activity, language);
        }
    }

    public static void updateLocale(Context context, String language) {
        // A bare language code such as "de" gives a locale with no country. The resources'
        // configuration is changed in place and then applied again, so strings loaded afterwards
        // through this context use the new locale.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void updateLocaleLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Filters whichever list adapter is showing; a null adapter (no list yet) is left alone. */
    public static void filterList(Activity activity, RecyclerView.Adapter adapter, String s) {
        // Any other adapter type fails both instanceof checks and is skipped, the same as null.
        if (adapter instanceof DrugAdapter) {
            ((DrugAdapter) adapter).filter(s);
        } else if (adapter instanceof DiseaseOtherAdapter) {
            ((DiseaseOtherAdapter) adapter).filter(s);
        }
    }

    /** Opens the app's store page, in the browser when no store app handles it. */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme needs a store app. Without one, startActivity throws
            // ActivityNotFoundException and the https page below is tried instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        }
    }

    public static void sendFeedback(Activity activity) {
        // SENDTO with a mailto: URI limits the choice to mail apps, and the app name becomes the
        // subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public static void shareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the app name, a newline, then the web store link for this package. It is
        // wrapped in a chooser titled with the name.
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n" + STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, appName));
    }
}
