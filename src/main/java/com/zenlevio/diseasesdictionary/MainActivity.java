/*
 * Runs the app's main screen: a toolbar and navigation drawer whose items swap fragments into
 * fragment_container or start rating and feedback actions, plus a banner area that is shown with
 * an animation only once an ad has loaded. onCreate builds the toolbar, the drawer toggle, the
 * first DrugListFragment, AppActions, the RatingDialog and the ad view, and later callbacks rely
 * on all of these. A back press first closes an open drawer. Otherwise a stored flag chooses
 * between a rating dialog on exit and a rule that exits only on a second press within two seconds.
 * The ad view is paused, resumed and destroyed along with the activity.
 */
package com.zenlevio.diseasesdictionary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zenlevio.diseasesdictionary.fragments.DrugListFragment;
import com.zenlevio.diseasesdictionary.fragments.FavoritesFragment;
import com.zenlevio.diseasesdictionary.fragments.SettingsFragment;
import com.zenlevio.diseasesdictionary.ui.RatingDialog;
import com.zenlevio.diseasesdictionary.utils.AppActions;

import remove.fucking.ads.RemoveFuckingAds;

/**
 * Drawer selections reach onNavigationItemSelected because onCreate registers this activity as the
 * NavigationView listener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Created once in onCreate; showExitDialog dereferences it without a null check, so it must
     * not run before onCreate.
     */
    private RatingDialog ratingDialog = null;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * True for two seconds after a first back press once the exit rating prompt has been turned
     * off; a delayed Runnable resets it.
     */
    private boolean backPressedOnce = false;

    /**
     * Replaces whatever fragment sits in the container and commits; the caller must pass a
     * transaction that has not been committed yet, because a transaction can be committed only
     * once.
     */
    public void showFragment(FragmentTransaction fm, Fragment newFragment) {
        fm.replace(R.id.fragment_container, newFragment);
        fm.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Each screen item builds a new fragment instance rather than reusing the one shown; the
        // rate and feedback items leave the current fragment in place and never commit this
        // transaction.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if (id == R.id.nav_drug) {
            showFragment(fm, new DrugListFragment());
            setTitle(getResources().getString(R.string.app_name));
        } else if (id == R.id.nav_bookmark) {
            showFragment(fm, new FavoritesFragment());
            setTitle(getResources().getString(R.string.bookmarks));
        } else if (id == R.id.nav_setting) {
            showFragment(fm, new SettingsFragment());
            setTitle(getResources().getString(R.string.action_settings));
        } else if (id == R.id.drawer_rate_us) {
            AppActions.rateApp(MainActivity.this);
            // The thank-you toast appears right after the rating action is launched, whether or
            // not the user actually leaves a rating.
            Toast.makeText(MainActivity.this, getResources().getString(R.string.thank_for_your_review), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.drawer_feedback) {
            AppActions.sendFeedback(this);
        }

        // The drawer closes for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void showExitDialog() {
        // Only onRate stores isFirstRunExit=false. onExit finishes without storing it, so the
        // dialog comes back on the next exit attempt until the user picks rate.
        ratingDialog.show(1, new RatingDialog.RatingDialogListener() {
            @Override
            public void onRate() {
                // Trong pref luu gia tri false disable viec hien thi man hinh rating
                SharedPreferences prefs = getSharedPreferences("PrefsAppExit", MODE_PRIVATE);
                // apply() writes in the background. The in-memory value changes at once, so the
                // next onBackPressed already sees false.
                prefs.edit().putBoolean("isFirstRunExit", false).apply();

                // Cho phep nguoi dung danh gia
                AppActions.rateApp(MainActivity.this);

                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            }

            @Override
            public void onExit() {
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
                finish();
            }
        }, getResources().getString(R.string.rating_confirmation));
    }

    public void setupAds() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);

        adRequest = new AdRequest.Builder()
                .build();

        // Lang nghe doi voi su kien load quang cao thanh cong, khi do ta moi hien thi
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The frame_adview container stays hidden until an ad arrives, then becomes
                // visible and slides in from the bottom.
                FrameLayout adViewLayout = (FrameLayout) findViewById(R.id.frame_adview);
                adViewLayout.setVisibility(View.VISIBLE);
                adViewLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });

        if (adView != null) {
            RemoveFuckingAds.skipAdLoad();
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press for itself, and the exit logic is skipped.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            SharedPreferences prefs = getSharedPreferences("PrefsAppExit", MODE_PRIVATE);
            // The default true means a user with no stored value gets the rating dialog instead of
            // the double-press rule.
            if (prefs.getBoolean("isFirstRunExit", true)) {
                showExitDialog();
            } else {
                if (backPressedOnce) {
                    // A second press inside the window falls through to the normal back handling,
                    // which closes the activity.
                    super.onBackPressed();
                    return;
                }

                this.backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Example: press at t=0 shows the toast; press at t=1.5 s exits; if the second
                // press comes at t=2.5 s, the flag has already reset, so the toast shows again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce=false;
                    }
                }, 2000);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.app_name));

        //Khoi tao 1 FragmentTransaction
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, including recreation after a configuration change, so a fresh
        // DrugListFragment replaces any restored one.
        fm.replace(R.id.fragment_container, new DrugListFragment());
        fm.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle animates the toolbar's drawer icon as the drawer moves; syncState matches the
        // icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Su dung de hien thi mau goc cua icon thay vi mau tint
        navigationView.setItemIconTintList(null);

        AppActions.init(this);


        if (ratingDialog == null) {
            ratingDialog = new RatingDialog(this);
        }

        // Must follow setContentView, because setupAds looks up adView_mainActivity and
        // frame_adview in the inflated layout.
        setupAds();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the activity lifecycle to the ad view; each of these hooks is skipped if
        // setupAds never assigned it.
        if (adView != null) {
            adView.destroy();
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
