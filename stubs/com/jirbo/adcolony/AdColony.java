package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AdColony ad service (not served): it logs the activity it follows.
 */
public class AdColony {
    public static void resume(Activity activity) {
        Log.d("AdColony", "resume " + activity.getClass().getSimpleName());
    }

    public static void pause() {
        Log.d("AdColony", "pause");
    }
}
