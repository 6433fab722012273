package com.ixranix.utils;

/**
 * Drawable resource ids of the shared dialogs.
 */
public final class DrawableResources {
    public static final int vista_networking_emoticon_128 = R.drawable.vista_networking_emoticon_128;
}
