// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    // Nothing to start: the stand-in serves no ads.
    public static void initialize(Context context) {
    }
}
