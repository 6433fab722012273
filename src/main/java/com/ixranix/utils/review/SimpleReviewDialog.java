package com.ixranix.utils.review;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.DrawableResources;
import com.ixranix.utils.LayoutResources;
import com.ixranix.utils.Links;
import com.ixranix.utils.ThemeUtils;
import com.ixranix.utils.ViewResourceIds;

/**
 * A single-step variant with no feedback branch. It shares the "disabled" key with ReviewDialog
 * because both use the same preferences file.
 */
public class SimpleReviewDialog implements DialogInterface.OnClickListener {
    private final Context context;
    SharedPreferences prefs;

    private AlertDialog dialog;

    private TextView contentText;

    private ReviewDismissListener dismissListener;

    /**
     * Creates a dialog that asks the user to review the app. The user may select "later", or be
     * redirected to the app store where they can write a review.
     *
     * @param context is needed mainly to access the Shared Preferences
     */
    public SimpleReviewDialog(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private void showSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme(context));

        View dialogView = LayoutInflater.from(context).inflate(LayoutResources.review_dialog, null);
        String content = context.getResources().getString(Links.tVote2);
        contentText = dialogView.findViewById(ViewResourceIds.text_content);
        contentText.setText(content);
        builder.setView(dialogView);

        builder.setTitle(context.getResources().getString(Links.tVote1));
        // Sets the dialog icon from a drawable resource.
        builder.setIcon(DrawableResources.vista_networking_emoticon_128);
        builder.setNegativeButton(context.getResources().getString(Links.tReviewYesBNeg), this);
        builder.setPositiveButton(context.getResources().getString(Links.tReviewBYes), this);

        dialog = builder.create();
    }

    private void openStore() {
        final String appPackageName = context.getPackageName();

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(Links.tApp) + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(Links.tAppWeb) + appPackageName)));
            } catch (ActivityNotFoundException err) {
                Crashlytics.logException(err);
                Toast.makeText(context, context.getResources().getString(Links.eErrorMarket), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disables the simple review dialog
     */
    public void disableReview() {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("disabled", true);
        prefsEditor.apply();
    }

    /**
     * Shows the review dialog unless it has been disabled.
     *
     * @return true if the dialog is visible
     */
    public boolean showIfNeeded() {
        if (!this.prefs.getBoolean("disabled", false)) {
            showSimpleDialog();
            dialog.show();

            return true;
        }

        return false;
    }

    /**
     * Shows the dialog even if it has been disabled.
     */
    public void forceShow() {
        showSimpleDialog();
        dialog.show();
    }

    /**
     * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog.equals(this.dialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // User clicked "Yes" on the opinion dialog. Take us to the app store.

                openStore();

                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Good review"));
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // User clicked "Remind me later". Set the count to 0
                // so the dialog can show again after more usage:
                SharedPreferences.Editor prefsEditor = prefs.edit();

                // This counter is separate from "numOfAccess", so the two dialogs count usage
                // apart from each other.
                prefsEditor.putInt("numOfAccessSimpleReviewDialog", 0);
                prefsEditor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Later"));
            }

            this.dialog.hide();

            // Called for any button, after the dialog is hidden.
            if (dismissListener != null) {
                dismissListener.onReviewClosed(which);
            }
        }
    }

    /**
     * The callback that will be called when the user
     * takes action from the review dialog.
     */
    public SimpleReviewDialog setDismissListener(ReviewDismissListener listener) {
        dismissListener = listener;
        return this;
    }
}
