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
import com.ixranix.utils.LayoutResources;
import com.ixranix.utils.Links;
import com.ixranix.utils.ThemeUtils;
import com.ixranix.utils.ViewResourceIds;

/**
 * A chain of three dialogs: ask, then rate or feedback. One instance acts as the click listener
 * for all three and tells them apart by identity.
 */
public class ReviewDialog implements DialogInterface.OnClickListener {
    private final Context context;
    /**
     * This uses a preferences file named after the package, not the default one. "disabled" and
     * "numOfAccess" live there.
     */
    SharedPreferences prefs;

    private AlertDialog askDialog;
    private AlertDialog positiveDialog;
    private AlertDialog negativeDialog;

    private View dialogView;
    private TextView contentText;
    private String email;

    private ReviewResultListener resultListener;
    private ReviewDismissListener dismissListener;

    /**
     * Creates a dialog that asks the user to review the app.
     *
     * @param context is needed mainly to access the Shared Preferences
     * @param email   is needed to send an email in case the user does not like the app
     */
    public ReviewDialog(Context context, String email) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.email = email;
    }

    private void showAskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme(context));
        String content;

        // The view is inflated again on each call, so every dialog gets its own view, and the
        // fields keep only the latest one.
        dialogView = LayoutInflater.from(context).inflate(LayoutResources.review_dialog, null);
        content = context.getResources().getString(Links.tReviewT) + " " + context.getResources().getString(Links.app_name) + "?";
        contentText = dialogView.findViewById(ViewResourceIds.text_content);
        contentText.setText(content);
        builder.setView(dialogView);

        builder.setNegativeButton(context.getResources().getString(Links.tReviewBNo), this);
        // The positive button leads to the rate dialog and the negative one to the feedback
        // dialog, as handled in onClick.
        builder.setPositiveButton(context.getResources().getString(Links.tReviewBYes), this);

        askDialog = builder.create();
    }

    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme(context));


        dialogView = LayoutInflater.from(context).inflate(LayoutResources.review_dialog, null);
        contentText = dialogView.findViewById(ViewResourceIds.text_content);
        contentText.setText(context.getResources().getString(Links.tReviewNoT));
        builder.setView(dialogView);

        builder.setNegativeButton(context.getResources().getString(Links.tReviewYesBNeg), this);
        builder.setPositiveButton(context.getResources().getString(Links.tReviewYesBPos), this);
        // The neutral button means "never": it disables the prompt without any further action.
        builder.setNeutralButton(context.getResources().getString(Links.tReviewYesBNeu), this);

        negativeDialog = builder.create();
    }

    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme(context));

        dialogView = LayoutInflater.from(context).inflate(LayoutResources.review_dialog, null);
        contentText = dialogView.findViewById(ViewResourceIds.text_content);
        contentText.setText(context.getResources().getString(Links.tReviewYesT));

        builder.setView(dialogView);

        builder.setNegativeButton(context.getResources().getString(Links.tReviewYesBNeg), this);
        builder.setPositiveButton(context.getResources().getString(Links.tReviewYesBPos), this);
        builder.setNeutralButton(context.getResources().getString(Links.tReviewYesBNeu), this);

        positiveDialog = builder.create();
    }

    private void disableReview() {
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putBoolean("disabled", true);
        // apply writes in the background, so a read right after it in the same process already
        // sees the new value.
        prefsEditor.apply();
    }

    private void openStore() {
        final String appPackageName = context.getPackageName();

        try {
            // The store URI comes first. If no app handles it, the web URI is tried, and if that
            // fails too, only a toast is shown.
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

    private void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);

            // This MIME type limits the chooser to mail apps.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
            intent.putExtra(Intent.EXTRA_TEXT, "");

            // Any failure, including no matching app, is logged and shown as a toast rather than
            // thrown.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(Links.tEnviarCorreo)));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Toast.makeText(context, context.getResources().getString(Links.eErrorCorreo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the review dialog unless it has been disabled.
     *
     * @return true if the dialog is visible
     */
    public boolean showIfNeeded() {
        // Only the "disabled" flag is checked here. "numOfAccess" is reset in this class but must
        // be read by the caller to decide when to call this.
        if (!this.prefs.getBoolean("disabled", false)) {
            showAskDialog();
            askDialog.show();
            return true;
        }

        return false;
    }

    /**
     * Shows the dialog even if it has been disabled.
     */
    public void forceShow() {
        showAskDialog();
        askDialog.show();
    }

    /**
     * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Each show method builds a new dialog, so only the instance last stored in each field is
        // recognized here. Clicks from an older instance are ignored.
        if (dialog.equals(askDialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // User clicked "Yes" on the opinion dialog, so show the rate dialog

                showRateDialog();
                positiveDialog.show();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                showFeedbackDialog();
                negativeDialog.show();
            }

            // hide keeps the dialog attached to the window rather than dismissing it.
            askDialog.hide();
        } else if (dialog.equals(positiveDialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // User clicked "Yes" on the rate dialog. Take us to the app store.

                openStore();

                // Always disable on future runs:
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Good review"));
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // User clicked "Remind me later" on one of the dialogs. Set the count to 0
                // so the dialog can show again after more usage:
                SharedPreferences.Editor prefsEditor = prefs.edit();

                // The usage counter is reset without disabling, so the dialog can come back later.
                prefsEditor.putInt("numOfAccess", 0);
                prefsEditor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Later"));
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Never"));
            }

            positiveDialog.hide();

            // This listener gets every button of the rate dialog, including ones not handled
            // above.
            if (dismissListener != null) {
                dismissListener.onReviewClosed(which);
            }
        } else if (dialog.equals(negativeDialog)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // User clicked "Yes" on the feedback dialog. Let them send feedback by e-mail.

                sendFeedbackEmail();

                // Always disable on future runs:
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Bad review"));
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // User clicked "Remind me later" on one of the dialogs. Set the count to 0
                // so the dialog can show again after more usage:
                SharedPreferences.Editor prefsEditor = prefs.edit();

                prefsEditor.putInt("numOfAccess", 0);
                prefsEditor.apply();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Later"));
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                disableReview();

                Answers.getInstance().logCustom(new CustomEvent("VoteDialog").putCustomAttribute("Result", "Never"));
            }

            negativeDialog.hide();

            // Only clicks on the feedback dialog reach resultListener. The ask dialog notifies
            // neither listener.
            if (resultListener != null) {
                resultListener.onReviewResult(which);
            }
        }
    }

    /**
     * The callback that will be called when the user
     * takes action from the feedback dialog.
     */
    public ReviewDialog setResultListener(ReviewResultListener listener) {
        resultListener = listener;
        return this;
    }

    /**
     * The callback that will be called when the user
     * takes action from the rate dialog.
     */
    public ReviewDialog setDismissListener(ReviewDismissListener listener) {
        dismissListener = listener;
        return this;
    }
}
