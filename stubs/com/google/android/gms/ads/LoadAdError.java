// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: only the members the app calls.
// Every load answers with this error's no-fill code: no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * Stub-only factory; the SDK has none.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
