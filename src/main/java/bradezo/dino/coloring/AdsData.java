/*
 * Static holders for the ad network ids and the one shared interstitial, with init starting the
 * Google Mobile Ads SDK for a given activity.
 */
package bradezo.dino.coloring;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Ad unit ids set by Open, and the interstitial that Main loads and shows.
 */
public class AdsData {
	public static String AdMobInterstitialId;
	public static String AdMobBannerId;
	public static String AdMobAppId;
	public static String AdMobRewardedPatternId;
	public static String AdMobRewardedNoAds;
	public static String AdMobRewardedPictures;
	public static String AdMobRewardedShaders;
	public static String UnityGameId;
	public static String UnityPlacementId;
	public static InterstitialAd AdmobInterstitial;

	/**
	 * Reads none of the fields above; it only hands the activity to MobileAds.initialize.
	 */
	public static void init(Activity activity)
	{
		MobileAds.initialize(activity);
	}
}
