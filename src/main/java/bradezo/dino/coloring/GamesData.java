package bradezo.dino.coloring;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * Shared state of the game: the settings, the resource lists that Start fills, the lock lists of
 * the rewarded items and the current brush. loadData and saveData keep the lock lists in the
 * settings, so an unlock survives a restart.
 */
public class GamesData {
	public enum GAME_TYPE {PICTURE_GAME, BLANK_GAME}
	public enum RESOURCE_TYPE {none, shader, pictures, pattern}
	public enum AnalyticsMode {none}

	public static AnalyticsMode analyticsMode;
	public static String PREFS_NAME;
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;

	public static ArrayList<Integer> Pictures;
	public static ArrayList<Integer> PicturesPreview;
	public static ArrayList<Integer> Shaders;
	public static ArrayList<Integer> Patterns;
	public static ArrayList<RewardedItem> PictureRewarded;
	public static ArrayList<RewardedItem> ShadersRewarded;
	public static ArrayList<RewardedItem> PatternRewarded;

	public static GAME_TYPE curGameType;
	public static RESOURCE_TYPE ActiveType;
	public static int[] DrawColor;
	public static int brushSize;
	public static int inkDensity;
	public static int ShaderResourceInd;
	public static int PatternResourceInd;
	public static boolean SoundIsOn;
	public static int PatternId;
	public static int patternImage;
	public static int button_help_draw_id;
	public static int button_coloring_pages;
	public static int button_blank;

// ****************************************************************************************************************************
	// Defaults of a new game; the settings and resource ids are set by Open before this call.
	public static void init(Context context)
	{
		// Resets the lock lists to empty. loadData, when called afterwards, replaces them.
		curGameType = GAME_TYPE.PICTURE_GAME;
		ActiveType = RESOURCE_TYPE.none;
		// Three slots, one per colour button in BlankMain.
		DrawColor = new int[] {Color.RED, Color.GREEN, Color.BLUE};
		brushSize = 5;
		// Alpha runs from 0 to 255, and 0xff is fully opaque.
		inkDensity = 0xff;
		ShaderResourceInd = 0;
		PatternResourceInd = 0;
		PictureRewarded = new ArrayList<>();
		ShadersRewarded = new ArrayList<>();
		PatternRewarded = new ArrayList<>();
	}
// ****************************************************************************************************************************
	// Reads the three lock lists saved by saveData; a list never saved comes back empty.
	public static void loadData()
	{
		PictureRewarded = loadList("PictureRewarded");
		ShadersRewarded = loadList("ShadersRewarded");
		PatternRewarded = loadList("PatternRewarded");
	}
// ****************************************************************************************************************************
	public static void saveData()
	{
		// A fresh editor per save. commit writes synchronously and returns whether it succeeded.
		editor = settings.edit();
		saveList("PictureRewarded", PictureRewarded);
		saveList("ShadersRewarded", ShadersRewarded);
		saveList("PatternRewarded", PatternRewarded);
		editor.commit();
	}
// ****************************************************************************************************************************
	private static ArrayList<RewardedItem> loadList(String key)
	{
		ArrayList<RewardedItem> list = new ArrayList<>();
		// Keys are key plus "Count", "Name" i and "Lock" i, e.g. PictureRewardedName0. A missing
		// count gives an empty list, and a missing lock reads as "lock".
		int count = settings.getInt(key + "Count", 0);
		for (int i = 0; i < count; i++)
			list.add(new RewardedItem(settings.getString(key + "Name" + i, null), settings.getString(key + "Lock" + i, "lock")));
		return list;
	}

	private static void saveList(String key, ArrayList<RewardedItem> list)
	{
		// Entries beyond a shrunk Count stay stored but are never read, since loadList stops at
		// Count.
		editor.putInt(key + "Count", list.size());
		for (int i = 0; i < list.size(); i++) {
			editor.putString(key + "Name" + i, list.get(i).getRewardedName());
			editor.putString(key + "Lock" + i, list.get(i).getRewardedLock());
		}
	}
}
