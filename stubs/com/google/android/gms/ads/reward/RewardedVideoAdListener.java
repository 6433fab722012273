// Stand-in for the ad service's rewarded video listener (the ads SDK is not served by any
// registry): no ad ever loads here, so nothing calls it.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
}
