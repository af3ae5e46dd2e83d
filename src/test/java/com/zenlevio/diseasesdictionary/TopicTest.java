package com.zenlevio.diseasesdictionary;

import static com.zenlevio.diseasesdictionary.TestApp.follow;
import static com.zenlevio.diseasesdictionary.TestApp.navigate;
import static com.zenlevio.diseasesdictionary.TestApp.row;
import static com.zenlevio.diseasesdictionary.TestApp.start;
import static com.zenlevio.diseasesdictionary.TestApp.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlevio.diseasesdictionary.activities.DiseaseOtherDetailActivity;
import com.zenlevio.diseasesdictionary.database.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private static String shownBody(DiseaseOtherDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
    }

    private static String shownTitle(DiseaseOtherDetailActivity detail) {
        assertEquals(detail.getSupportActionBar().getTitle().toString(),
                ((TextView) detail.findViewById(R.id.aboutTitle)).getText().toString());
        return detail.getSupportActionBar().getTitle().toString();
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void aTopicShowsItsBodyAndALinkLoadsTheLinkedTopic() {
        MainActivity main = start("de");
        row(main, 1).performClick();
        DiseaseOtherDetailActivity detail = follow(DiseaseOtherDetailActivity.class);
        assertEquals("Grippe", shownTitle(detail));
        assertTrue(shownBody(detail).contains("<a href=\"x-data://local103\">Fieber</a>"));

        WebView web = detail.findViewById(R.id.webContent);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, request("x-data://local103")));
        assertEquals("Fieber", shownTitle(detail));
        assertTrue(shownBody(detail).startsWith("<p>Fieber ist"));

        assertTrue(client.shouldOverrideUrlLoading(web, "x-data://local104"));
        assertEquals("Grippe", shownTitle(detail));
    }

    @Test
    public void starAndNoteWorkOnTopics() {
        MainActivity main = start("fr");
        row(main, 0).performClick();
        DiseaseOtherDetailActivity detail = follow(DiseaseOtherDetailActivity.class);
        detail.findViewById(R.id.btFavorite).performClick();
        navigate(main, R.id.nav_bookmark);
        assertEquals(Collections.singletonList("Fièvre"), titles(main));

        detail.findViewById(R.id.btNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("38 °C");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(R.drawable.ic_noted,
                shadowOf(((android.widget.ImageView) detail.findViewById(R.id.imgNote)).getDrawable()).getCreatedFromResId());
        assertEquals("38 °C", new DataManager(detail).openDatabase().getWordById(7).getNote());
    }
}
