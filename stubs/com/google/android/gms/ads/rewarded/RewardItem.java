// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: only the members the app calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
