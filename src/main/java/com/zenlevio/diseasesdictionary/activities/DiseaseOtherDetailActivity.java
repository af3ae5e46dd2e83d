package com.zenlevio.diseasesdictionary.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.zenlevio.diseasesdictionary.ui.InterstitialAdManager;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import remove.fucking.ads.RemoveFuckingAds;

/**
 * Detail screen for a topic row whose HTML body is shown in a WebView. Links inside that body load
 * another topic into the same screen.
 */
public class DiseaseOtherDetailActivity extends AppCompatActivity implements OnClickListener {

    private LinearLayout favoriteButton, noteButton;
    private ImageView favoriteIcon, noteIcon;
    private DataManager database;
    /**
     * Set only from the "drug_pos" extra in onCreate, and 0 without extras. loadDetail does not
     * change it, so the back-press check uses the first topic's id.
     */
    private int drugPos = 0;
    /**
     * Replaced by loadDetail whenever a link is followed.
     */
    private TopicEntry disease;

    private TextView titleText;
    private WebView contentWebView;
    private InterstitialAdManager interstitialAd = null;

    private AdView adView;
    private AdRequest adRequest;

  /**
   * Loads the topic found by a link's path and refreshes the title, web content, toolbar title and
   * icons from it. Any exception, such as a missing row, is logged and the remaining steps are
   * skipped.
   */
  private void loadDetail(String url) {
        try {
            disease = database.getWordByUrl(url);

            titleText.setText(disease.getTitle());

            contentWebView.getSettings().setJavaScriptEnabled(true);
            // An empty base URL is used, and the body comes from getContent().
            contentWebView.loadDataWithBaseURL("", disease.getContent(), "text/html", "UTF-8", "");

            getSupportActionBar().setTitle(disease.getTitle());

            updateFavoriteIcon();
            updateNoteIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // Guards against a null action bar or null disease; an exception is logged and the screen
        // still opens.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(disease.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFavoriteIcon() {
        // A bookmark of "1" marks the topic as a favourite.
        if (disease != null && disease.getBookmark().equals("1")) {
            favoriteIcon.setImageResource(R.drawable.ic_action_favorite_active);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_star_white);
        }
    }

    private void updateNoteIcon() {
        // A null or empty note gives the plain note icon. When disease is null, the else branch
        // shows the "noted" icon.
        if (disease != null && (disease.getNote() == null || disease.getNote().equals(""))) {
            noteIcon.setImageResource(R.drawable.ic_note);
        } else {
            noteIcon.setImageResource(R.drawable.ic_noted);
        }
    }

    /**
     * Needs drugPos set first, since it queries the row by that id. It creates the interstitial
     * once and looks up the banner, so views must already be bound.
     */
    private void initData() {
        database = new DataManager(this);
        database.createDatabase();
        database.openDatabase();

        disease = database.getWordById(drugPos);

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdManager(this);
        }

        loadAds();
    }

    /**
     * Shows the topic loaded by initData and installs the link handler, which keeps every link
     * inside this activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        int defaultFontSize = getResources().getDimensionPixelSize(R.dimen.detail_text_size);
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        float fontSize = settings.getFloat("fontsize", defaultFontSize);

        titleText.setText(disease.getTitle());

        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.loadDataWithBaseURL("", disease.getContent(), "text/html", "UTF-8", "");

        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {
                    String newWord = url.replace("x-data://local", "");
                    loadDetail(newWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The link is handled here, so the WebView must not navigate to it as well.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String newWord = url.replace("x-data://local", "");
                    loadDetail(newWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

    }

    /**
     * This screen has only favourite and note buttons, with no font-size control.
     */
    private void bindViews() {
        favoriteButton = (LinearLayout) findViewById(R.id.btFavorite);
        noteButton = (LinearLayout) findViewById(R.id.btNote);

        favoriteIcon = (ImageView) findViewById(R.id.imgFavorite);
        noteIcon = (ImageView) findViewById(R.id.imgNote);

        titleText = (TextView) findViewById(R.id.aboutTitle);
        contentWebView = (WebView) findViewById(R.id.webContent);

        favoriteButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
    }

    private void showNoteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.note_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        TextView okButton = (TextView) dialog.findViewById(R.id.okButton);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancelButton1);

        // Pre-fills the field with the current topic's note; null leaves it empty.
        editText.setText(disease.getNote());

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the topic table by the current topic's id, then mirrors the text into
                // the model for updateNoteIcon.
                database.updateNote(AppActions.TABLE_OTHER, disease.getId(), editText.getText().toString());
                disease.setNote(editText.getText().toString());
                updateNoteIcon();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNoteIcon();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        if (!isFinishing())
            dialog.show();
    }

    public void loadAds() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adRequest = adBuilder.build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout layout = (FrameLayout) findViewById(R.id.frame_adview);
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });

        if (adView != null) RemoveFuckingAds.skipAdLoad();
    }

    @Override
    public void onBackPressed() {
        // Unlike the disease screen, id 0 is excluded. For example, ids 2 and 4 show the
        // interstitial, while 0, 1 and 3 do not.
        if (interstitialAd != null && drugPos % 2 == 0 && drugPos != 0) {
            interstitialAd.showAd();
        }

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btFavorite:
                // Toggles the favourite flag stored in the bookmark field, keeping the icon, the
                // database and the model in step.
                if (disease != null && disease.getBookmark().equals("1")) {
                    favoriteIcon.setImageResource(R.drawable.ic_star_white);
                    database.updateBookmark(AppActions.TABLE_OTHER, disease.getId(), "0");
                    disease.setBookmark("0");
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_action_favorite_active);
                    database.updateBookmark(AppActions.TABLE_OTHER, disease.getId(), "1");
                    disease.setBookmark("1");
                }
                break;

            case R.id.btNote:
                showNoteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and drugPos is read before initData, because initData queries by drugPos
        // and looks up the banner view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_other_detail);
        bindViews();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            drugPos = bundle.getInt("drug_pos", 1);
        }

        initData();
        setupToolbar();
        updateFavoriteIcon();
        updateNoteIcon();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database and nulls the field, so a second pass skips the close.
        if (database != null) {
            database.closeDatabase();
            database = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses onBackPressed, including the interstitial check and the slide-right
        // exit.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner together with the activity.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
