/*
 * Picks the app's styles and colors from the "pref_theme" string in the default shared
 * preferences. getThemeResource maps that string to a pair of styles, one for activities and one
 * for alert dialogs. applyTheme and getAlertDialogTheme each return one of the pair, and
 * getThemedColor builds a color resource name from the same string. restartIfThemeChanged reads
 * the activity's current theme id by reflection and relaunches the activity when that id no longer
 * matches the style the preference maps to.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeUtils {
    public static void restartIfThemeChanged(Activity activity) {
        int currentThemeId = getCurrentThemeResId(activity);

        // A 0 from getCurrentThemeResId means the current id could not be read, so no comparison
        // is made; without this check, any style id the preference maps to would differ from 0 and
        // relaunch the activity on every call.
        if (currentThemeId != 0 && getThemeResource(activity, 0) != currentThemeId) {
            activity.finish();
            // Starts a new instance of the same activity class and copies the old intent's extras,
            // so the relaunched activity gets the same input and picks up the new theme.
            activity.startActivity(new Intent(activity, activity.getClass()).putExtras(activity.getIntent()));
        }
    }

    public static void applyTheme(Activity activity) {
        // Type 0 selects the AppTheme variant rather than the dialog style.
        activity.setTheme(getThemeResource(activity, 0));
    }

    public static void applyStatusBarColor(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = activity.getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getThemedColor(activity, "primary_dark"));
        }
    }

    // Context#getThemeResId is not public, so it is looked up by reflection
    private static int getCurrentThemeResId(Activity activity) {
        try {
            Method method = Context.class.getMethod("getThemeResId");

            method.setAccessible(true);
            // The reflective call returns a boxed Integer, which is unboxed to the resource id.
            return (Integer) method.invoke(activity);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Reflection failures give 0, which restartIfThemeChanged treats as "unknown".
            return 0;
        } catch (Exception e) {
            // Any other exception is printed and also ends at the final return 0.
            e.printStackTrace();
        }

        return 0;
    }

    public static int getAlertDialogTheme(Context context) {
        // Type 1 takes the non-zero branch and yields the AlertDialogCustom variant.
        return getThemeResource(context, 1);
    }

    public static int getThemedColor(Context context, String colorName) {
        String theme;
        int colorId;

        theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme", "default");

        if (!"default".equals(theme)) {

            // For example, theme "blue" and colorName "primary_dark" look up the color
            // "blue_primary_dark" in the app's own package. If no such color exists, getIdentifier
            // returns 0 and ContextCompat.getColor throws Resources.NotFoundException.
            colorId = context.getResources().getIdentifier(theme + "_" + colorName, "color", context.getPackageName());

            return ContextCompat.getColor(context, colorId);
        }
        // With "default", the bare name such as "primary_dark" is used.
        colorId = context.getResources().getIdentifier(colorName, "color", context.getPackageName());

        return ContextCompat.getColor(context, colorId);
    }

    // type 0 returns the activity theme, any other value the alert dialog theme
    private static int getThemeResource(Context context, int type) {
        String theme;


        theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme", "default");

        // "default" and any unlisted value fall through to the base AppTheme and AlertDialogCustom
        // styles.
        if (theme.equals("blue")) {
            if (type == 0) return Styles.AppTheme_blue;
            else return Styles.AlertDialogCustom_blue;
        } else if (theme.equals("grey")) {
            if (type == 0) return Styles.AppTheme_grey;
            else return Styles.AlertDialogCustom_grey;
        } else if (theme.equals("dark_grey")) {
            if (type == 0) return Styles.AppTheme_dark_grey;
            else return Styles.AlertDialogCustom_dark_grey;
        } else if (theme.equals("green")) {
            if (type == 0) return Styles.AppTheme_green;
            else return Styles.AlertDialogCustom_green;
        } else if (theme.equals("brown")) {
            if (type == 0) return Styles.AppTheme_brown;
            else return Styles.AlertDialogCustom_brown;
        } else if (theme.equals("blue_gray")) {
            if (type == 0) return Styles.AppTheme_blue_gray;
            else return Styles.AlertDialogCustom_blue_gray;
        } else if (theme.equals("orange")) {
            if (type == 0) return Styles.AppTheme_orange;
            else return Styles.AlertDialogCustom_orange;
        } else if (theme.equals("lime")) {
            if (type == 0) return Styles.AppTheme_lime;
            else return Styles.AlertDialogCustom_lime;
        } else if (theme.equals("light_blue")) {
            if (type == 0) return Styles.AppTheme_light_blue;
            else return Styles.AlertDialogCustom_light_blue;
        } else if (theme.equals("red")) {
            if (type == 0) return Styles.AppTheme_red;
            else return Styles.AlertDialogCustom_red;
        } else if (theme.equals("teal")) {
            if (type == 0) return Styles.AppTheme_teal;
            else return Styles.AlertDialogCustom_teal;
        } else {
            if (type == 0) return Styles.AppTheme;
            else return Styles.AlertDialogCustom;
        }
    }
}
