package b.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric crash reporting start-up (not served): it logs the kits it is given.
 */
public class f {
    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getName());
        }
    }
}
