package com.ixranix.utils;

/**
 * Layout resource ids of the shared screens and dialogs.
 */
public final class LayoutResources {
    public static final int review_dialog = R.layout.review_dialog;
    public static final int dialog_promoted_apps = R.layout.dialog_promoted_apps;
    public static final int activity_about = R.layout.activity_about;
}
