/*
 * Handles a dialog button click by logging a debug breadcrumb to Crashlytics and storing
 * isFirstRun as false in the preferences passed in.
 */
package com.ixranix.base;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

class CookiesCloseListener implements android.content.DialogInterface.OnClickListener
{
    final BaseActivity activity;
    final SharedPreferences preferences;

    CookiesCloseListener(BaseActivity activity, SharedPreferences preferences)
    {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which)
    {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "cookiesClose");
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click handler does not wait on storage.
        preferences.edit().putBoolean("isFirstRun",false).apply();
    }
}
