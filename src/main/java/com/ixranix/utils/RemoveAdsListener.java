package com.ixranix.utils;

/**
 * Called when the user asks to remove the ads.
 */
public interface RemoveAdsListener {
    void onRemoveAds();
}
