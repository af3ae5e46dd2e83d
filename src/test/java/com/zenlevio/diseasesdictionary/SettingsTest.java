/*
 * Covers the settings screen. Choosing a language saves it and restarts the app through the
 * startup activity. The rate, feedback, share and policy buttons each start the expected intent or
 * screen.
 */
package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.app;
import static com.zenlevio.diseasesdictionary.TestApp.follow;
import static com.zenlevio.diseasesdictionary.TestApp.navigate;
import static com.zenlevio.diseasesdictionary.TestApp.nextStarted;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zenlevio.diseasesdictionary.activities.FirstActivity;
import com.zenlevio.diseasesdictionary.activities.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String MARKET = "market://details?id=com.zenlevio.diseasesdictionary";

    /**
     * Opens the settings screen from a main activity made by start(lang).
     */
    private static MainActivity settings(String lang) {
        MainActivity main = start(lang);
        navigate(main, R.id.nav_setting);
        return main;
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsWithItsTopics() {
        MainActivity main = settings(null);
        assertEquals("English", ((TextView) main.findViewById(R.id.tvLanguage)).getText().toString());
        main.findViewById(R.id.changeLanguage).performClick();
        // lang3 is the Deutsch entry, so "de" is stored under LANG_APP.
        ShadowDialog.getLatestDialog().findViewById(R.id.lang3).performClick();

        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(app()).getString("LANG_APP", null));
        // The main activity finishes and FirstActivity is started. FirstActivity then starts a new
        // main activity and finishes in turn, and the new main activity lists the German topics.
        assertTrue(main.isFinishing());
        assertTrue(follow(FirstActivity.class).isFinishing());
        main = follow(MainActivity.class);
        assertEquals(Arrays.asList("Fieber", "Grippe"), titles(main));

        navigate(main, R.id.nav_setting);
        // The settings row now names the saved language.
        assertEquals("Deutsch", ((TextView) main.findViewById(R.id.tvLanguage)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePage() {
        settings(null).findViewById(R.id.btRate).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getDataString());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppIsThere() {
        String web = "https://play.google.com/store/apps/details?id=com.zenlevio.diseasesdictionary";
        // With activity checks on, Robolectric throws ActivityNotFoundException for any intent no
        // activity resolves. Only the https page is given a handler, so the market intent fails
        // and rateApp falls back to the web page.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        settings(null).findViewById(R.id.btRate).performClick();
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void feedbackWritesAMailAboutTheApp() {
        settings(null).findViewById(R.id.btFeedback).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:feedback@zenlevio.com", intent.getDataString());
        // The subject is the app name.
        assertEquals("Diseases Dictionary", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        settings(null).findViewById(R.id.btShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The name, a newline, then the web store link.
        assertEquals("Diseases Dictionary\nhttps://play.google.com/store/apps/details?id=com.zenlevio.diseasesdictionary",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePolicyScreenShowsThePolicyAndGoesBack() {
        settings(null).findViewById(R.id.btPolicy).performClick();
        PolicyActivity policy = follow(PolicyActivity.class);
        assertEquals("Privacy policy", policy.getSupportActionBar().getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text contains the policy string, and at least one must be on
        // screen.
        policy.getWindow().getDecorView().findViewsWithText(found, policy.getString(R.string.policy_text), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());

        // The toolbar's up arrow goes through onBackPressed and finishes the screen.
        policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(policy.isFinishing());
    }
}
