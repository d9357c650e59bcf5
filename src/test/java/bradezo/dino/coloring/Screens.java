package bradezo.dino.coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Test helper: starts the app as the launcher does and follows the screens it opens. */
final class Screens {
    private Screens() {
    }

    /** Builds Open and then the Start it launches, as a fresh app start does. */
    static Start launch() {
        Open open = Robolectric.buildActivity(Open.class).setup().get();
        return follow(open, Start.class);
    }

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return followController(from, type).get();
    }

    /**
     * Consumes the recorded intent, so a second call won't return it; fails when nothing was
     * started or another class was.
     */
    static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from that intent so its extras reach the new screen.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Lets time pass on the main looper, past the screens' double-tap guards. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a button of the activity after the double-tap guard, then runs what it posted. */
    static void tap(Activity activity, int id) {
        // Idle first, or a tap soon after the last one is dropped by the guard.
        idle(1500);
        activity.findViewById(id).performClick();
        // Runs only what the click posted within the next 10 ms.
        idle(10);
    }
}
