/*
 * Startup smoke tests: launching the chooser activity checks its toolbar, six-entry drawer,
 * library fragment, service binding and rater launch count, and starting the notification service
 * with no stored start mode checks that its wake lock is held after create and released after
 * destroy.
 */
package com.pribenia.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.Toolbar;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.activity.VideoChooserActivity;
import com.pribenia.cast.ui.Lib;
import com.pribenia.cast.utils.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import tv.bitx.media.cast.pro.R;

public class StartTest extends CastTestBase {

    @Test
    public void launcherShowsToolbarDrawerAndLibraryWithServiceBound() {
        VideoChooserActivity activity = Robolectric.setupActivity(VideoChooserActivity.class);
        idle();

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertTrue(activity.getActionBar() != null);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Six entries means the upgrade offer is still listed; PremiumReferrerTest expects five
        // once premium is owned.
        assertEquals(6, drawer.getAdapter().getCount());
        assertEquals("Upgrade to premium", drawer.getAdapter().getItem(5));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Lib);

        assertTrue((Boolean) ReflectionHelpers.getField(app, "bound"));
        assertNotNull(ReflectionHelpers.getField(service, "ffmpeg"));
        assertNotNull(VideoCastManager.getInstance().captionStyle);
        // The first launch is counted as one in the apprater preferences, which MainScreenTest
        // shows decide when the rating dialog appears.
        assertEquals(1L, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void serviceRunsWithNoStoredStartModeAndFreesItsOneWakeLock() {
        // Clearing the file leaves no stored start mode, the case this test covers.
        app.getSharedPreferences("serviceStart", Context.MODE_MULTI_PROCESS).edit().clear().commit();
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // The lock is already held after create, before any start command arrives.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Flags 0 and start id 1; the command must not leave the lock held once destroy runs.
        controller.startCommand(0, 1);
        controller.destroy();
        // Only this latest lock is checked, so one lock taken and freed is what passes.
        assertFalse(lock.isHeld());
    }
}
