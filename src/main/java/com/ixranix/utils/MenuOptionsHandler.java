/*
 * Maps the menu ids shared by all screens to actions. Home and exit finish the activity; the other
 * matched ids open feedback mail, settings, the promoted-apps dialog, a share or the store vote.
 * onOptionsItemSelected only forwards to handleMenuItem.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;

/**
 * Carries out the options menu items that every screen shares.
 */
public class MenuOptionsHandler {
    private final Activity activity;

    public MenuOptionsHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    /**
     * @return true if the item was one of the shared ones
     */
    public boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        // Every id is logged before matching, including ids that fall through and return false.
        Crashlytics.log(Log.DEBUG, "MenuOptionsHandler", "handleMenuItem: " + id);
        if (id == android.R.id.home || id == ViewResourceIds.menu_salir) {
            activity.finish();
        } else if (id == ViewResourceIds.menu_ayuda) {
            ShareUtils.sendFeedbackEmail(activity, "feedback@app-reviews.example");
        } else if (id == ViewResourceIds.menu_config) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        } else if (id == ViewResourceIds.menu_masapp) {
            // No listener is set, so the dialog's buttons only close it.
            new PromotedAppDialog(activity).show2();
        } else if (id == ViewResourceIds.menu_recomendar) {
            ShareUtils.shareOnFacebook(activity);
        } else if (id == ViewResourceIds.menu_votar) {
            ShareUtils.voteApp(activity);
        } else {
            // An unmatched id returns false so the calling activity can handle its own items.
            return false;
        }
        return true;
    }
}
