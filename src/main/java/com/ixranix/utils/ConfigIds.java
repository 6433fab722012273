package com.ixranix.utils;

/**
 * Boolean resource ids that switch the shared flows on the way out of the app.
 */
public final class ConfigIds {
    public static final int promotedapp = R.bool.promotedapp;
    public static final int advancedReviewDialog = R.bool.advancedReviewDialog;
}
