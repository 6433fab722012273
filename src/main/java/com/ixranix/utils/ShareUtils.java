/*
 * Static helpers that hand the user off from an Activity to other apps: an email chooser for a
 * given address, a view intent built from a string resource plus the package name, and a Facebook
 * link-share dialog. Each logs a Crashlytics breadcrumb first and reports its outcome as an
 * Answers custom event. The two intent-based helpers catch ActivityNotFoundException, record it,
 * show a short toast and log a "Failed" result instead of crashing.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareUtils {
    public static void sendFeedbackEmail(Activity activity, String email){
        Crashlytics.log(Log.DEBUG, "ShareUtils", "send");
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail; EXTRA_EMAIL
        // repeats the recipient for apps that read it from extras.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        try {
            activity.startActivity(Intent.createChooser(i, activity.getResources().getString(Links.tEnviarCorreo)));
            // Reached only when startActivity did not throw, so "OK" means the chooser opened, not
            // that a message was sent.
            Answers.getInstance().logCustom(new CustomEvent("Feedback").putCustomAttribute("Result", "OK"));
        } catch (ActivityNotFoundException ex) {
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: exception: " + ex.getMessage());
            Crashlytics.logException(ex);
            Toast.makeText(activity, activity.getResources().getString(Links.eErrorCorreo), Toast.LENGTH_SHORT).show();
            Answers.getInstance().logCustom(new CustomEvent("Feedback").putCustomAttribute("Result", "Failed"));
        }
    }
    public static void voteApp(Activity activity){
        Crashlytics.log(Log.DEBUG, "ShareUtils", "vote");
        try {
            // The URI is plain concatenation: the resource text with the package name appended, so
            // that text must end where the package name belongs.
            Intent browse = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getResources().getString(Links.tApp) + activity.getPackageName()));
            activity.startActivity(browse);
            // The voteDone flag is written only after the launch succeeded; when no activity can
            // handle the intent, the exception skips this and the flag is left unset.
            SharedPreferences _preferencias = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = _preferencias.edit();
            editor.putBoolean("voteDone", true);
            editor.apply();
            Answers.getInstance().logCustom(new CustomEvent("Vote").putCustomAttribute("Result", "OK"));
        } catch (ActivityNotFoundException ex) {
            Crashlytics.log(Log.DEBUG, "ShareUtils", "procesaOpcion: menu_votar: exception" + ex.getMessage());
            Crashlytics.logException(ex);
            Toast.makeText(activity, activity.getResources().getString(Links.eErrorMarket), Toast.LENGTH_SHORT).show();
            Answers.getInstance().logCustom(new CustomEvent("Vote").putCustomAttribute("Result", "Failed"));
        }
    }
    public static void shareOnFacebook(Activity activity) {
        Crashlytics.log(Log.DEBUG, "ShareUtils", "publishFacebook");
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentUrl(Uri.parse(activity.getResources().getString(Links.tAppWeb) + activity.getPackageName()));
        // Unlike the other helpers, nothing here is caught, and the "Like" event is logged once
        // show returns.
        ShareDialog.show(activity, builder.build());
        Answers.getInstance().logCustom(new CustomEvent("Like").putCustomAttribute("Result", "Facebook"));
    }
}
