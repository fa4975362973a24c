/*
 * Tests VideoChooserActivity's screens, reached mostly through the drawer: the library grid filled
 * from MediaStoreProvider, the folder browser over external storage, the settings and their
 * preference keys, help and rate, and the app-rater dialog's launch and day thresholds. Picking a
 * video waits for a cast device if none is connected, otherwise it starts FfmpegActivity, which
 * nextCast checks. launch registers the fake provider before the activity starts, and
 * emptyMediaStore clears its static list after each test.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.MediaStoreProvider;
import com.pribenia.cast.ui.Folders;
import com.pribenia.cast.ui.Lib;
import com.pribenia.cast.ui.Settings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tv.bitx.media.cast.pro.R;

public class MainScreenTest extends CastTestBase {

    @After
    public void emptyMediaStore() {
        MediaStoreProvider.videos.clear();
    }

    private VideoChooserActivity launch() {
        // Registering under authority media before setup routes the activity's MediaStore queries
        // to the fake provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        VideoChooserActivity activity = Robolectric.setupActivity(VideoChooserActivity.class);
        idle();
        return activity;
    }

    private void openDrawerItem(VideoChooserActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer positions used here: 0 library, 1 folders, 2 settings, 3 help, 4 rate.
        shadowOf(drawer).performItemClick(position);
        idle();
    }

    private static Intent nextCast(VideoChooserActivity activity) {
        // If no activity was started the intent is null and the next line fails with an exception.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FfmpegActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void libraryVideoWaitsForTheDeviceAndStartsOnConnect() {
        // Rows are path then duration in milliseconds.
        MediaStoreProvider.videos.add(new Object[]{"/sdcard/Movies/clip.mp4", 6000L});
        MediaStoreProvider.videos.add(new Object[]{"/sdcard/Movies/other.avi", 2000L});
        VideoChooserActivity activity = launch();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // With no device connected, the pick shows a progress dialog and starts nothing.
        shadowOf(grid).performItemClick(0);
        assertTrue(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Detecting a device alone sets upgradeRequested; the connect then clears the dialog and
        // starts the cast with the picked row's path and duration.
        VideoCastManager.getInstance().detect("Living room");
        assertTrue(activity.upgradeRequested);
        VideoCastManager.getInstance().connect("Living room");
        idle();
        assertTrue(app.castConnected);
        assertNull(activity.progressDialog);
        Intent cast = nextCast(activity);
        assertEquals("/sdcard/Movies/clip.mp4", cast.getStringExtra("video_path"));
        assertEquals(6000L, cast.getLongExtra("video_duration", 0));

        // Disconnecting resets castConnected.
        VideoCastManager.getInstance().disconnect();
        assertFalse(app.castConnected);
    }

    @Test
    public void emptyLibraryButtonOpensTheFolders() {
        VideoChooserActivity activity = launch();
        // With an empty media store, the no-videos message and its open-folders button are shown.
        TextView message = activity.findViewById(R.id.message_layout_no_videos).findViewById(R.id.button_open_folders);
        assertTrue(message.isShown());
        message.performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Folders);
    }

    @Test
    public void foldersOpenSubfoldersAndCastVideosOnly() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File movies = new File(storage, "Movies");
        // The storage root gets one folder, one video and one text file; the grid lists two
        // entries, so the .txt is left out, and the folder comes first.
        movies.mkdirs();
        new File(movies, "film.mkv").createNewFile();
        new File(storage, "clip.mp4").createNewFile();
        new File(storage, "notes.txt").createNewFile();
        VideoChooserActivity activity = launch();
        VideoCastManager.getInstance().connect("Living room");
        openDrawerItem(activity, 1);

        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(movies, grid.getAdapter().getItem(0));
        // Clicking the folder opens it, showing only film.mkv; clicking that file casts it because
        // a device is connected.
        shadowOf(grid).performItemClick(0);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        assertEquals(new File(movies, "film.mkv").getAbsolutePath(), nextCast(activity).getStringExtra("video_path"));
    }

    @Test
    public void settingsAreSavedShownAgainAppliedAndReset() {
        VideoChooserActivity activity = launch();
        openDrawerItem(activity, 2);
        SharedPreferences prefs = app.getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE);

        // Each checkbox is paired by index with the preference key it writes on click; the key
        // text doubles as the assertion message.
        int[] boxes = {R.id.keepFiles, R.id.forcemp4, R.id.force_mkv_51, R.id.disable_rewinding, R.id.audio_fix};
        String[] keys = {"keep files", "force mp4 transcoding", "force mkv transcoding", "disable_rewinding_transcoding", "force audio transcoding"};
        for (int i = 0; i < boxes.length; i++) {
            activity.findViewById(boxes[i]).performClick();
            assertTrue(keys[i], prefs.getBoolean(keys[i], false));
        }
        int[] bars = {R.id.SeekbarSD, R.id.Seekbar720, R.id.Seekbar1080, R.id.seekbar_font_size, R.id.seekbar_background_tranparency};
        String[] barKeys = {"int sd transcoding speed", "int 720p transocing speed", "int 1080p transocing speed", "int_font_size", "ccl_prefs_caption_opacity_values"};
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = activity.findViewById(bars[i]);
            // The value is saved in onStopTrackingTouch, so the listener is called by hand after
            // setProgress.
            bar.setProgress(2);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(barKeys[i], 2, prefs.getInt(barKeys[i], -1));
        }
        // Progress 2 gives Slow for SD, a font scale of 0.9, and an alpha of 0x80 on the 0x010101
        // background.
        assertEquals("Slow", Settings.getSdTranscodingSpeed());
        assertEquals(0.9f, VideoCastManager.getInstance().captionStyle.fontScale, 0.001);
        assertEquals(0x80010101, VideoCastManager.getInstance().captionStyle.backgroundColor);

        // Leaving and reopening settings checks that saved values are loaded back: the font shown
        // as 14, and audio_fix drawn as checked, read from its tag.
        openDrawerItem(activity, 0);
        openDrawerItem(activity, 2);
        assertEquals("14", ((TextView) activity.findViewById(R.id.seekbar_value_font_size)).getText().toString());
        assertEquals(R.drawable.checkbox_on, activity.findViewById(R.id.audio_fix).getTag());

        // Default resets preferences and widgets: keep files becomes false and the SD bar goes to
        // 8, which reads as Ultra Fast.
        activity.findViewById(R.id.settingsDefault).performClick();
        assertFalse(prefs.getBoolean("keep files", true));
        assertEquals(R.drawable.checkbox_off, ((ImageView) activity.findViewById(R.id.audio_fix)).getTag());
        assertEquals(8, ((SeekBar) activity.findViewById(R.id.SeekbarSD)).getProgress());
        assertEquals("Ultra Fast", Settings.getSdTranscodingSpeed());

        // Apply pushes the defaults to the caption style, scale 1.05 and alpha 0, and returns to
        // the library.
        activity.findViewById(R.id.settingsApply).performClick();
        idle();
        assertEquals(1.05f, VideoCastManager.getInstance().captionStyle.fontScale, 0.001);
        assertEquals(0x00010101, VideoCastManager.getInstance().captionStyle.backgroundColor);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Lib);
    }

    @Test
    public void helpShowsItsTextAndRateOpensTheStoreOrTheWeb() {
        VideoChooserActivity activity = launch();
        openDrawerItem(activity, 3);
        // The help fragment's first child view holds the help text.
        TextView help = (TextView) ((android.view.ViewGroup) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame).getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.help_text), help.getText().toString());

        openDrawerItem(activity, 4);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // registering a resolver for one URL at a time shows which one the rate button chooses.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribenia.cast&hl=en"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store());
        activity.findViewById(R.id.rateButton).performClick();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // With the market intent no longer resolvable, rate falls back to the web link.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(market, "com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.pribenia.cast&hl=en")), store());
        activity.findViewById(R.id.rateButton).performClick();
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    /**
     * A resolver entry naming the store package, enough for the package manager to resolve the
     * intent.
     */
    private static ResolveInfo store() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        return info;
    }

    /**
     * Activity from the latest launchWithRaterAt, kept so a test can read what it started.
     */
    private VideoChooserActivity rated;

    private AlertDialog launchWithRaterAt(long launches, long daysAgo) {
        // Reset first so getLatestDialog cannot return a dialog from an earlier launch.
        ShadowDialog.reset();
        // launches is the stored count before this launch; daysAgo moves the first-launch time
        // back by daysAgo × 86,400,000 ms.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000).commit();
        rated = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no alert dialog is showing.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void thirdLaunchAfterThreeDaysAsksForARatingUntilToldNever() {
        // A stored count of 2 becomes the third launch, 4 days in, so the dialog shows; the
        // neutral button leaves dontshowagain false.
        AlertDialog dialog = launchWithRaterAt(2, 4);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

        // The negative button sets dontshowagain, so even 5 launches after 10 days show nothing.
        dialog = launchWithRaterAt(3, 4);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertNull(launchWithRaterAt(5, 10));
    }

    @Test
    public void rateDialogWaitsForTheThirdLaunchAndThreeDays() {
        // A count of 1 becomes the second launch, too few; a count of 4 at 2 days is too recent; a
        // count of 2 at exactly 3 days qualifies, so both at least three launches and at least
        // three days are needed.
        assertNull(launchWithRaterAt(1, 10));
        assertNull(launchWithRaterAt(4, 2));
        AlertDialog dialog = launchWithRaterAt(2, 3);
        // The positive button opens the market link and also sets dontshowagain.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market", shadowOf(rated).getNextStartedActivity().getData().getScheme());
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }
}
