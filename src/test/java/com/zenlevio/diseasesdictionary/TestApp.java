package com.zenlevio.diseasesdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenlevio.diseasesdictionary.activities.FirstActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: from FirstActivity, through the activities it starts. */
final class TestApp {
    private TestApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app, with lang saved as its language unless null, and returns its main screen. */
    static MainActivity start(String lang) {
        if (lang != null) {
            PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("LANG_APP", lang).commit();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertTrue(first.isFinishing());
        return follow(MainActivity.class);
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the activity the app started last, which must be of the given type. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item as a tap on it does. */
    static void navigate(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Row i of the list on screen, bound by its adapter. */
    static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.lvPractice);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static CharSequence title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitleDrug)).getText();
    }

    /** The titles of the rows the list on screen shows. */
    static List<String> titles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.lvPractice);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(title(row(activity, i)).toString());
        }
        return titles;
    }
}
