// Stand-in for the ad service's banner (the ads SDK is not served by any registry): a plain view
// that layouts can hold; it logs each request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd " + request);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
