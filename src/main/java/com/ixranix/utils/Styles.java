/*
 * Holds twelve app themes, the default and eleven colours, each paired with a dialog style of the
 * same suffix. Activities apply one app theme, as AboutActivity does through ThemeUtils.applyTheme
 * before setContentView. Dialogs such as PromotedAppDialog take the matching dialog style from
 * ThemeUtils.getAlertDialogTheme.
 */
package com.ixranix.utils;

/**
 * Style resource ids of the themes that ThemeUtils picks from the "pref_theme" preference.
 */
public final class Styles {
    public static final int AppTheme = R.style.AppTheme;
    public static final int AppTheme_blue = R.style.AppTheme_blue;
    public static final int AppTheme_grey = R.style.AppTheme_grey;
    public static final int AppTheme_dark_grey = R.style.AppTheme_dark_grey;
    public static final int AppTheme_green = R.style.AppTheme_green;
    public static final int AppTheme_brown = R.style.AppTheme_brown;
    public static final int AppTheme_blue_gray = R.style.AppTheme_blue_gray;
    public static final int AppTheme_orange = R.style.AppTheme_orange;
    public static final int AppTheme_lime = R.style.AppTheme_lime;
    public static final int AppTheme_light_blue = R.style.AppTheme_light_blue;
    public static final int AppTheme_red = R.style.AppTheme_red;
    public static final int AppTheme_teal = R.style.AppTheme_teal;
    /**
     * Dialog styles, one per app theme above and in the same order; the suffix links each style to
     * its theme.
     */
    public static final int AlertDialogCustom = R.style.AlertDialogCustom;
    public static final int AlertDialogCustom_blue = R.style.AlertDialogCustom_blue;
    public static final int AlertDialogCustom_grey = R.style.AlertDialogCustom_grey;
    public static final int AlertDialogCustom_dark_grey = R.style.AlertDialogCustom_dark_grey;
    public static final int AlertDialogCustom_green = R.style.AlertDialogCustom_green;
    public static final int AlertDialogCustom_brown = R.style.AlertDialogCustom_brown;
    public static final int AlertDialogCustom_blue_gray = R.style.AlertDialogCustom_blue_gray;
    public static final int AlertDialogCustom_orange = R.style.AlertDialogCustom_orange;
    public static final int AlertDialogCustom_lime = R.style.AlertDialogCustom_lime;
    public static final int AlertDialogCustom_light_blue = R.style.AlertDialogCustom_light_blue;
    public static final int AlertDialogCustom_red = R.style.AlertDialogCustom_red;
    public static final int AlertDialogCustom_teal = R.style.AlertDialogCustom_teal;
}
