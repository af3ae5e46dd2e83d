/*
 * Shows one disease record on a detail screen. onCreate binds the views, loads the row whose
 * integer id arrives in the "drug_pos" extra, titles the toolbar, sets the favourite and note
 * icons, then reveals each section with non-empty text and renders the texts as HTML at the saved
 * font size. The favourite toggle and the note dialog write each change to the DataManager and
 * also to the in-memory DiseaseEntry, so the icons can be recomputed without reloading. The
 * font-size bottom sheet resizes the text live and stores the size under the "fontsize" preference
 * key, which showAvailableSections reads the next time the screen opens. The banner is paused,
 * resumed and destroyed with the activity, and the database is closed in onDestroy.
 */
package com.zenlevio.diseasesdictionary.activities;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.ui.InterstitialAdManager;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import remove.fucking.ads.RemoveFuckingAds;

/**
 * Implements OnClickListener so bindViews can register the activity itself on the three action
 * buttons; onClick tells them apart by view id.
 */
public class DiseaseDetailActivity extends AppCompatActivity implements OnClickListener {

    private LinearLayout favoriteButton, noteButton, fontSizeButton;
    private ImageView favoriteIcon, noteIcon;
    private DataManager database;
    /**
     * Id of the disease to show, read from the "drug_pos" extra. It stays 0 when the intent has no
     * extras, and its parity decides in onBackPressed whether an interstitial is shown.
     */
    private int drugPos = 0;
    /**
     * Loaded once in loadDisease, then changed in place by the favourite and note actions so the
     * icon methods can recompute from it.
     */
    private DiseaseEntry disease;
    private InterstitialAdManager interstitialAd = null;

    /**
     * Each description view is paired with the layout of the same prefix, but the field it shows
     * does not follow the view name. applyFontSize and showAvailableSections hold the mapping; for
     * example, useDescription shows getPrevention() and alternativeDescription shows getTitle().
     */
    private TextView aboutDescription, useDescription, howDescription;
    private TextView sideDescription, precautionDescription, interactionDescription;
    private TextView missedDescription, storageDescription, parentDescription;
    private TextView lifestyleDescription, alternativeDescription, copingDescription,
            preventionDescription;

    private LinearLayout aboutLayout, useLayout, howLayout, sideLayout, precautionLayout;
    private LinearLayout interactionLayout, missedLayout, storageLayout, parentLayout;
    private LinearLayout lifestyleLayout, alternativeLayout, copingLayout, preventionLayout;

    private AdView adView;
    private AdRequest adRequest;

    /**
     * On API 24 and later the legacy mode flag is passed. Earlier versions fall back to the
     * single-argument call, which takes no mode.
     */
    public static Spanned toSpanned(String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(s);
        }
    }

    /**
     * pos is a size in pixels, not a seek bar index. Each view whose source field is non-null gets
     * that size and has its HTML text set again. A field holding an empty string still gets its
     * text set, even though showAvailableSections leaves its layout alone.
     */
    private void applyFontSize(int pos) {
        if (disease.getDescription() != null) {
            aboutDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            aboutDescription.setText(toSpanned(disease.getDescription()));
        }

        if (disease.getPrevention() != null) {
            useDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            useDescription.setText(toSpanned(disease.getPrevention()));
        }

        if (disease.getPrognosis() != null) {
            howDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            howDescription.setText(toSpanned(disease.getPrognosis()));
        }

        if (disease.getCauses() != null) {
            sideDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            sideDescription.setText(toSpanned(disease.getCauses()));
        }

        if (disease.getRisks() != null) {
            precautionDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            precautionDescription.setText(toSpanned(disease.getRisks()));
        }

        if (disease.getSymptoms() != null) {
            interactionDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            interactionDescription.setText(toSpanned(disease.getSymptoms()));
        }

        if (disease.getComplications() != null) {
            missedDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            missedDescription.setText(toSpanned(disease.getComplications()));
        }

        if (disease.getReferences() != null) {
            storageDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            storageDescription.setText(toSpanned(disease.getReferences()));
        }

        if (disease.getSources() != null) {
            parentDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            parentDescription.setText(toSpanned(disease.getSources()));
        }

        if (disease.getCategory() != null) {
            lifestyleDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            lifestyleDescription.setText(toSpanned(disease.getCategory()));
        }

        if (disease.getTitle() != null) {
            alternativeDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            alternativeDescription.setText(toSpanned(disease.getTitle()));
        }

        if (disease.getTreatment() != null) {
            copingDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            copingDescription.setText(toSpanned(disease.getTreatment()));
        }

        if (disease.getDiagnosis() != null) {
            preventionDescription.setTextSize(COMPLEX_UNIT_PX, pos);
            preventionDescription.setText(toSpanned(disease.getDiagnosis()));
        }
    }

    /**
     * The title comes from disease.getName(), so this must run after loadDisease has set disease.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(disease.getName());
    }

    /**
     * A bookmark of "1" marks the disease as a favourite. Any other value, or no disease, shows the
     * plain star.
     */
    private void updateFavoriteIcon() {
        // Assumes getBookmark() is non-null whenever disease is set.
        if (disease != null && disease.getBookmark().equals("1")) {
            favoriteIcon.setImageResource(R.drawable.ic_action_favorite_active);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_star_white);
        }
    }

    /**
     * A null or empty note means there is no note. The "noted" icon also shows when disease is
     * null, because the else branch covers that case.
     */
    private void updateNoteIcon() {
        if (disease != null && (disease.getNote() == null || disease.getNote().equals(""))) {
            noteIcon.setImageResource(R.drawable.ic_note);
        } else {
            noteIcon.setImageResource(R.drawable.ic_noted);
        }
    }

    /**
     * Reads the id, opens the database and loads the row before anything touches disease. The
     * DataManager stays open for later bookmark and note updates and is closed in onDestroy.
     */
    private void loadDisease() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The default of 1 applies only when extras exist but lack "drug_pos". With no extras
            // at all, drugPos keeps its initial 0.
            drugPos = bundle.getInt("drug_pos", 1);
        }

        database = new DataManager(this);
        // createDatabase and openDatabase are called in this order before the first query.
        database.createDatabase();
        database.openDatabase();

        disease = database.getDiseaseById(drugPos);

        // Created once per activity instance; onBackPressed may show it later.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdManager(this);
        }

        // The banner is looked up here, so bindViews must already have run, through
        // setContentView, for findViewById to find it.
        loadAds();
    }

    /**
     * Makes visible each section layout whose field is non-null and non-empty. Other layouts keep
     * the visibility set in the XML. Afterwards the stored font size is applied to the texts.
     */
    private void showAvailableSections() {
        // set font size
        int defaultFontSize = getResources().getDimensionPixelSize(R.dimen.detail_text_size);
        // getPreferences is scoped to this activity class, so the size saved here is separate from
        // preferences read by other activities.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        float fontSize = settings.getFloat("fontsize", defaultFontSize);

        if (disease.getDescription() != null && !disease.getDescription().equals("")) {
            aboutLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getPrevention() != null && !disease.getPrevention().equals("")) {
            useLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getPrognosis() != null && !disease.getPrognosis().equals("")) {
            howLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getCauses() != null && !disease.getCauses().equals("")) {
            sideLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getRisks() != null && !disease.getRisks().equals("")) {
            precautionLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getSymptoms() != null && !disease.getSymptoms().equals("")) {
            interactionLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getComplications() != null && !disease.getComplications().equals("")) {
            missedLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getReferences() != null && !disease.getReferences().equals("")) {
            storageLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getSources() != null && !disease.getSources().equals("")) {
            parentLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getCategory() != null && !disease.getCategory().equals("")) {
            lifestyleLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getTitle() != null && !disease.getTitle().equals("")) {
            alternativeLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getTreatment() != null && !disease.getTreatment().equals("")) {
            copingLayout.setVisibility(LinearLayout.VISIBLE);
        }

        if (disease.getDiagnosis() != null && !disease.getDiagnosis().equals("")) {
            preventionLayout.setVisibility(LinearLayout.VISIBLE);
        }

        // Example: a saved value of 42.0 is applied as 42 px to every section whose field is
        // non-null.
        applyFontSize((int) fontSize);
    }

    /**
     * Must run right after setContentView and before any method that touches these fields. Only
     * the three buttons get listeners, and all of them route to onClick.
     */
    private void bindViews() {
        aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
        useLayout = (LinearLayout) findViewById(R.id.useLayout);
        howLayout = (LinearLayout) findViewById(R.id.howLayout);

        sideLayout = (LinearLayout) findViewById(R.id.sideLayout);
        precautionLayout = (LinearLayout) findViewById(R.id.precautionLayout);
        interactionLayout = (LinearLayout) findViewById(R.id.interactionLayout);

        missedLayout = (LinearLayout) findViewById(R.id.missedLayout);
        storageLayout = (LinearLayout) findViewById(R.id.storageLayout);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);

        lifestyleLayout = (LinearLayout) findViewById(R.id.lifestyleLayout);
        alternativeLayout = (LinearLayout) findViewById(R.id.alternativeLayout);
        copingLayout = (LinearLayout) findViewById(R.id.copingLayout);

        preventionLayout = (LinearLayout) findViewById(R.id.preventionLayout);

        favoriteButton = (LinearLayout) findViewById(R.id.btFavorite);
        noteButton = (LinearLayout) findViewById(R.id.btNote);
        fontSizeButton = (LinearLayout) findViewById(R.id.btFontSize);

        favoriteIcon = (ImageView) findViewById(R.id.imgFavorite);
        noteIcon = (ImageView) findViewById(R.id.imgNote);

        aboutDescription = (TextView) findViewById(R.id.aboutDescription);
        useDescription = (TextView) findViewById(R.id.useDescription);
        howDescription = (TextView) findViewById(R.id.howDescription);

        sideDescription = (TextView) findViewById(R.id.sideDescription);
        precautionDescription = (TextView) findViewById(R.id.precautionDescription);
        interactionDescription = (TextView) findViewById(R.id.interactionDescription);

        missedDescription = (TextView) findViewById(R.id.missedDescription);
        storageDescription = (TextView) findViewById(R.id.storageDescription);
        parentDescription = (TextView) findViewById(R.id.parentDescription);

        lifestyleDescription = (TextView) findViewById(R.id.lifestyleDescription);
        alternativeDescription = (TextView) findViewById(R.id.alternativeDescription);
        copingDescription = (TextView) findViewById(R.id.copingDescription);

        preventionDescription = (TextView) findViewById(R.id.preventionDescription);

        fontSizeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
    }

    /**
     * The seek bar's progress is used directly as the text size in pixels, both for display and
     * for storage.
     */
    private void showFontSizeDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        dialog.setContentView(R.layout.font_size_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        int defaultFontSize = getResources().getDimensionPixelSize(R.dimen.detail_text_size);
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        float fontSizeFloat = settings.getFloat("fontsize", defaultFontSize);
        // Because progress equals the pixel size, the stored size also places the thumb. SeekBar
        // clamps a value above its max, so the shown position may differ from the saved size.
        seekBar.setProgress((int) fontSizeFloat);

        // Applies the possibly clamped progress right away, so the text already matches the thumb
        // before the user drags.
        applyFontSize(seekBar.getProgress());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences settings = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The value is saved only when the drag ends, while the text updates live as the
                // bar moves. The size the bar shows is saved, even when the touch did not move it.
                // The "fontsize" key is shared with showAvailableSections().
                editor.putFloat("fontsize", seekBar.getProgress());
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic changes. Progress is taken as pixels, so a position
                // of 0 gives zero-size text.
                applyFontSize(seekBar.getProgress());
            }
        });

        // The dialog is not shown while the activity is finishing, because its window would no
        // longer be valid.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Both the OK and cancel buttons refresh the note icon,
     * but only OK writes to the database and the model.
     */
    private void showNoteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // A transparent window background lets the dialog layout's own shape show. A failure
            // here is logged and the dialog still opens.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.note_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        TextView okButton = (TextView) dialog.findViewById(R.id.okButton);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancelButton1);

        // Pre-fills the field with the current note; a null note leaves it empty.
        editText.setText(disease.getNote());

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the text to the disease row by id first, then mirrors it into the model so
                // updateNoteIcon sees the new value. Saving an empty text turns the icon back to
                // the plain note.
                database.updateNote(AppActions.TABLE_DISEASE, disease.getId(), editText.getText().toString());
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

    /**
     * Finds the banner and installs a listener that reveals the banner frame with a
     * slide-in-from-bottom animation once an ad has loaded.
     */
    public void loadAds() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adRequest = adBuilder.build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The frame is looked up at load time; its visibility is changed only here.
                FrameLayout layout = (FrameLayout) findViewById(R.id.frame_adview);
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });

        if (adView != null) RemoveFuckingAds.skipAdLoad();
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial only for even ids, including 0 when no id was passed. For example,
        // id 4 shows it and id 5 does not.
        if (drugPos % 2 == 0 && interstitialAd != null) {
            interstitialAd.showAd();
        }

        super.onBackPressed();
        // Called after finishing, so the exit uses the slide-right animations instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btFavorite:
                // Flips the favourite: a bookmark of "1" becomes "0", and any other value becomes
                // "1". The icon, the database row and the model are each updated, so a later
                // updateFavoriteIcon gives the same result.
                if (disease != null && disease.getBookmark().equals("1")) {
                    favoriteIcon.setImageResource(R.drawable.ic_star_white);
                    database.updateBookmark(AppActions.TABLE_DISEASE, disease.getId(), "0");
                    disease.setBookmark("0");
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_action_favorite_active);
                    database.updateBookmark(AppActions.TABLE_DISEASE, disease.getId(), "1");
                    disease.setBookmark("1");
                }
                break;

            // Opens the size dialog; the new size is persisted only when a drag ends.
            case R.id.btFontSize:
                showFontSizeDialog();
                break;

            case R.id.btNote:
                showNoteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_detail);
        bindViews();
        loadDisease();
        setupToolbar();
        updateFavoriteIcon();
        updateNoteIcon();
        showAvailableSections();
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
        // The toolbar's up arrow takes the same path as the back key, including the interstitial
        // check and the exit animation.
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
