/*
 * Checks that a fresh launch through Open to Start fills GamesData: 28 pictures, previews,
 * patterns and shaders in resource order, and three rewarded-item lists of 28 each.
 */
package bradezo.dino.coloring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchOpensStartWhichLoadsEveryItemAndPadsTheLocks() {
        Screens.launch();

        assertEquals(28, GamesData.Pictures.size());
        assertEquals(28, GamesData.PicturesPreview.size());
        assertEquals(28, GamesData.Patterns.size());
        assertEquals(28, GamesData.Shaders.size());
        assertEquals(R.raw.p1, (int) GamesData.Pictures.get(0));
        assertEquals(R.drawable.pattern28, (int) GamesData.Patterns.get(27));
        for (java.util.ArrayList<RewardedItem> list : java.util.Arrays.asList(
                GamesData.PictureRewarded, GamesData.ShadersRewarded, GamesData.PatternRewarded)) {
            assertEquals(28, list.size());
            // In each of the three rewarded lists, entry 26 is unlocked and entry 27 locked, and
            // picture entry 27 is named pic28.
            assertEquals("unlock", list.get(26).getRewardedLock());
            assertEquals("lock", list.get(27).getRewardedLock());
        }
        assertEquals("pic28", GamesData.PictureRewarded.get(27).getRewardedName());
    }
}
