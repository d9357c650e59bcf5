/*
 * At app start, turns analytics mode off and watches every activity's lifecycle.
 */
package bradezo.dino.coloring;

import androidx.multidex.MultiDexApplication;

import lifecycle.LifecycleCallbacks;

public class AnalyticsMainApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before any activity is created.
        GamesData.analyticsMode = GamesData.AnalyticsMode.none;
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

}
