/*
 * Handles a dialog button click by logging a Crashlytics breadcrumb, clearing the isFirstRun flag
 * as the close listener does, then opening a cookies link.
 */
package com.ixranix.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixranix.utils.Links;

class CookiesSeeMoreListener implements DialogInterface.OnClickListener
{

    final BaseActivity activity;
    final SharedPreferences preferences;

    CookiesSeeMoreListener(BaseActivity activity, SharedPreferences preferences)
    {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which)
    {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesSeeMore");
        // The flag is saved before the browser starts, so it is recorded even though the user then
        // leaves the app.
        preferences.edit().putBoolean("isFirstRun",false).apply();
        // The URL is read from the string resource Links.tLinkCookies through the activity, and
        // ACTION_VIEW lets the system choose an app to show it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(Links.tLinkCookies)));
        activity.startActivity(browserIntent);
    }
}
