// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here: only the members the app calls.
// Loads answer with no fill. A show plays no video: it fails as not ready, unless a test's own call
// to setNextShowResult has said how the next video ends.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public enum UnityAdsInitializationError {INTERNAL_ERROR}

    public enum UnityAdsLoadError {NO_FILL}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {SKIPPED, COMPLETED}

    private static UnityAdsShowCompletionState nextShowResult;

    // For tests only: the next show reports this end, once.
    public static void setNextShowResult(UnityAdsShowCompletionState state) {
        nextShowResult = state;
    }

    /**
     * Both initialize and load answer inside the call, unlike the SDK, which answers later.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        UnityAdsShowCompletionState state = nextShowResult;
        nextShowResult = null;
        if (state == null) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No video loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, state);
    }
}
