/*
 * Builds an AlertDialog with the theme from ThemeUtils and the promoted-apps layout as its body.
 * Both buttons report to this object's onClick, which sends the positive button to onAccept and
 * any other to onCancel, and does nothing when no listener is set.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the maker's other apps. Their images call the activity's promotedapp method; the buttons
 * go to the listener, if one is set.
 */
public class PromotedAppDialog implements DialogInterface.OnClickListener {
    public interface PromotedAppListener {
        void onCancel();

        void onAccept();
    }

    private final Activity activity;
    private PromotedAppListener listener;

    public PromotedAppDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called before or after show2, since onClick reads the field only when a button is
     * pressed.
     */
    public void setListener(PromotedAppListener listener) {
        this.listener = listener;
    }

    public void show2() {
        new AlertDialog.Builder(activity, ThemeUtils.getAlertDialogTheme(activity))
                .setTitle(activity.getString(Links.tMasApps))
                .setView(activity.getLayoutInflater().inflate(LayoutResources.dialog_promoted_apps, null))
                .setPositiveButton(activity.getString(Links.tAceptar), this)
                .setNegativeButton(activity.getString(Links.tCancelar), this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener the button still closes the dialog, because AlertDialog dismisses
        // itself after a button click.
        if (listener == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onAccept();
        } else {
            listener.onCancel();
        }
    }
}
