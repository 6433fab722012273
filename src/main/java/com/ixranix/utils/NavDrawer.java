/*
 * Moves the activity's content view into a DrawerLayout built in code, with a white ListView as
 * the start-side drawer. Each entry call adds a title to the adapter and a Runnable to actions at
 * the same index, so a tap at position n runs actions[n]. The toolbar's navigation button opens
 * the drawer; a tap on an entry closes it and then runs the entry's action. The Scheduler made
 * here only stores an interval until apply writes it.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer of the main screen: it wraps the activity's content, opens from the toolbar's
 * navigation button and lists one entry for each action it is handed.
 */
public class NavDrawer implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final ArrayAdapter<String> entries;
    private final List<Runnable> actions = new ArrayList<>();
    private final Scheduler scheduler;

    /**
     * Must run after setContentView, because it moves the first child of android.R.id.content; a
     * screen without a toolbar gets no open button.
     */
    public NavDrawer(Activity activity) {
        this.activity = activity;
        this.scheduler = new Scheduler(activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        content.removeView(screen);
        drawerLayout = new DrawerLayout(activity);
        // Added first and with no gravity, so DrawerLayout treats it as the main content; the list
        // added next with START gravity is the drawer.
        drawerLayout.addView(screen, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        entries = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(entries);
        list.setOnItemClickListener(this);
        // 280 dp in pixels: at density 2.0 this is 560 px.
        int width = (int) (280 * activity.getResources().getDisplayMetrics().density);
        drawerLayout.addView(list, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
        // Only now, after the screen was removed above, does the drawer take its place as the
        // content's single child.
        content.addView(drawerLayout);

        Toolbar toolbar = activity.findViewById(ViewResourceIds.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(this);
        }
    }

    public void setListener(final RemoveAdsListener listener) {
        addEntry(activity.getString(Links.tQuitarPublicidad), new Runnable() {
            @Override
            public void run() {
                listener.onRemoveAds();
            }
        });
    }

    public void setAboutActivity(final Class<?> aboutActivity) {
        addEntry(activity.getString(Links.tAcercaDe), new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, aboutActivity));
            }
        });
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Both lists grow together, so their indexes stay aligned; entry order is the order of the
     * setListener and setAboutActivity calls.
     */
    private void addEntry(String title, Runnable action) {
        entries.add(title);
        actions.add(action);
    }

    @Override
    public void onClick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Throws IndexOutOfBoundsException if positions and actions ever fall out of step.
        actions.get(position).run();
    }

    /**
     * Keeps the refresh interval, in hours, in the default preferences.
     */
    public static class Scheduler {
        private final Context context;
        /**
         * Zero until setIntervalHours is called; apply writes whatever is held at that moment.
         */
        private long intervalHours;

        Scheduler(Context context) {
            this.context = context;
        }

        public void setIntervalHours(long intervalHours) {
            this.intervalHours = intervalHours;
        }

        public void apply() {
            // apply() writes asynchronously, but later reads in this process see the new value at
            // once.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("intervalHours", intervalHours).apply();
        }
    }
}
