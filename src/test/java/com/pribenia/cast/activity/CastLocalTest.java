/*
 * End-to-end casting tests for FfmpegActivity against a connected receiver: each builds a small
 * clip with video(), passing ffmpeg encoder options, casts it, then inspects the MediaInfo loaded
 * on VideoCastManager and fetches the served bytes over HTTP. Files cast directly (mp4, webm) are
 * expected on port 1235 as the unchanged file with byte-range support, transcoded ones as an HLS
 * playlist on 1234, and an extracted audio track on 1236. Seek, exit and disconnect behaviour is
 * checked against the settings that govern it.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.utils.AppDirs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CastLocalTest extends CastTestBase {

    /**
     * Runs before every test so each cast has a receiver to load onto.
     */
    @Before
    public void connect() throws Exception {
        connectTheReceiver();
    }

    @Test
    public void mp4IsProbedAndServedDirectly() throws Exception {
        File mp4 = video("clip.mp4", "-c:v", "libx264", "-c:a", "aac");
        FfmpegActivity activity = cast(mp4).get();
        MediaInfo media = waitForLoad(30);

        // Direct files are served from the root of port 1235; 12000 is the stream duration in
        // milliseconds.
        assertEquals("http://127.0.0.1:1235", media.getContentId());
        assertEquals("video/mp4", media.getContentType());
        assertEquals(12000L, media.getStreamDuration());
        assertEquals("clip.mp4", media.getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
        assertTrue(media.getMediaTracks().isEmpty());
        // The activity finishes once a direct cast has loaded.
        assertTrue(activity.isFinishing());

        byte[] whole = Files.readAllBytes(mp4.toPath());
        // A null range asks for the whole file with status 200; bytes=100-199 must yield 206 and
        // exactly the 100 bytes at offsets 100 to 199; a start equal to the file length is past
        // the end and must yield 416.
        assertArrayEquals(whole, fetch("http://127.0.0.1:1235/", null, 200));
        byte[] part = fetch("http://127.0.0.1:1235/", "bytes=100-199", 206);
        assertArrayEquals(java.util.Arrays.copyOfRange(whole, 100, 200), part);
        fetch("http://127.0.0.1:1235/", "bytes=" + whole.length + "-", 416);
    }

    @Test
    public void webmIsCastDirectlyWhenPlayIsPressed() throws Exception {
        File webm = video("clip.webm", "-c:v", "libvpx", "-deadline", "realtime", "-c:a", "libvorbis");
        // For webm the load is triggered by the play click, so getLoaded is read straight after it
        // with no wait.
        cast(webm).get().playButton.performClick();
        MediaInfo media = VideoCastManager.getInstance().getLoaded();

        assertEquals("http://127.0.0.1:1235", media.getContentId());
        assertEquals("video/webm", media.getContentType());
        assertArrayEquals(Files.readAllBytes(webm.toPath()), fetch("http://127.0.0.1:1235/", null, 200));
    }

    @Test
    public void noVideoPathStartsNothing() {
        // Only force is set and no video_path, so nothing must be loaded.
        Robolectric.buildActivity(FfmpegActivity.class, new Intent(app, FfmpegActivity.class).putExtra("force", true)).setup();
        assertNull(VideoCastManager.getInstance().getLoaded());
    }

    @Test
    public void aviIsTranscodedToHlsAndServed() throws Exception {
        File avi = video("clip.avi", "-c:v", "mpeg4", "-c:a", "mp3");
        FfmpegActivity activity = cast(avi).get();
        // The play button is hidden while an avi is transcoding.
        assertEquals(View.GONE, activity.playButton.getVisibility());
        MediaInfo media = waitForLoad(60);

        assertEquals("http://127.0.0.1:1234", media.getContentId());
        assertEquals("application/x-mpegURL", media.getContentType());
        // fpsText must have been filled during the transcode.
        assertFalse(activity.fpsText.getText().toString().isEmpty());
        String playlist = new String(fetch("http://127.0.0.1:1234/", null, 200), StandardCharsets.UTF_8);
        // Segment URIs in the playlist are absolute on port 1234 and named after the input,
        // clip_0.ts for clip.avi; the trailing ENDLIST marks the list complete.
        assertTrue(playlist, playlist.contains("http://127.0.0.1:1234/clip_0.ts"));
        assertTrue(playlist, playlist.endsWith("#EXT-X-ENDLIST\n"));
        byte[] segment = fetch("http://127.0.0.1:1234/clip_0.ts", null, 200);
        // 0x47 is the MPEG-TS sync byte that starts every transport-stream packet.
        assertEquals(0x47, segment[0]);
    }

    @Test
    public void playButtonCastsAForcedTranscodeEarly() throws Exception {
        File mp4 = video("early.mp4", "-c:v", "libx264", "-c:a", "aac");
        // force makes even an mp4 go through transcoding.
        FfmpegActivity activity = cast(mp4, "force").get();
        File list = new File(AppDirs.getWorkingDir(app), "list.m3u8");
        long deadline = System.currentTimeMillis() + 60000;
        // Polls every 50 ms, failing after 60 s, until ffmpeg's segment list names early_1.ts, so
        // at least two segments exist before play is pressed mid-transcode.
        while (!(list.exists() && new String(Files.readAllBytes(list.toPath())).contains("early_1.ts"))) {
            assertTrue("segments", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        activity.playButton.performClick();
        MediaInfo media = VideoCastManager.getInstance().getLoaded();
        assertEquals("application/x-mpegURL", media.getContentType());
        // The served playlist must already include the segments written so far.
        assertTrue(new String(fetch("http://127.0.0.1:1234/", null, 200)).contains("early_1.ts"));
    }

    @Test
    public void audioExtraExtractsTheTrackAndCastsIt() throws Exception {
        File mp4 = video("sound.mp4", "-c:v", "libx264", "-c:a", "aac");
        cast(mp4, "audio");
        MediaInfo media = waitForLoad(60);

        // The extracted audio track is expected last in the track list.
        MediaTrack audio = media.getMediaTracks().get(media.getMediaTracks().size() - 1);
        assertEquals(MediaTrack.TYPE_AUDIO, audio.getType());
        assertEquals("http://127.0.0.1:1236/track.aac", audio.getContentId());
        byte[] track = fetch(audio.getContentId(), null, 200);
        // The first 12 bits set to one are the ADTS sync word that begins an AAC frame.
        assertEquals(0xFF, track[0] & 0xFF);
        assertEquals(0xF0, track[1] & 0xF0);
    }

    @Test
    public void exitAsksFirstThenStopsCastingAndCloses() throws Exception {
        File mp4 = video("exit.mp4", "-c:v", "libx264", "-c:a", "aac");
        FfmpegActivity activity = cast(mp4, "force").get();

        // Back opens a confirmation dialog, and the negative answer keeps the activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // cancel_command opens the same kind of dialog; confirming it stops casting and finishes
        // the activity.
        activity.findViewById(tv.bitx.media.cast.pro.R.id.cancel_command).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // false from killRunningProcesses means no ffmpeg process was left running to kill.
        assertFalse(com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(app).killRunningProcesses());
    }

    @Test
    public void castManagerHooksKillRelaunchAndRefuseRewinding() throws Exception {
        File avi = video("hooks.avi", "-c:v", "mpeg4", "-c:a", "mp3");
        cast(avi);
        waitForLoad(60);
        File segment = new File(AppDirs.getWorkingDir(app), "left.mp4");

        // A seek during a transcoded cast is accepted and relaunches FfmpegActivity with the same
        // path and force set, which starts segmenting again.
        assertTrue(VideoCastManager.getInstance().seek(5000));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(avi.getAbsolutePath(), relaunch.getStringExtra("video_path"));
        assertTrue(relaunch.getBooleanExtra("force", false));
        waitFor("segmenting again", 30, () -> new File(AppDirs.getWorkingDir(app), "list.m3u8").exists());

        // With rewinding disabled the next seek is refused; keep files decides whether disconnect
        // leaves working-directory files such as left.mp4.
        app.getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("disable_rewinding_transcoding", true).putBoolean("keep files", true).commit();
        assertFalse(VideoCastManager.getInstance().seek(1000));
        segment.createNewFile();
        // With keep files true the file survives disconnect; after it is set false, a second
        // disconnect deletes it.
        VideoCastManager.getInstance().disconnect();
        assertTrue(segment.exists());
        app.getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE).edit().putBoolean("keep files", false).commit();
        VideoCastManager.getInstance().disconnect();
        assertFalse(segment.exists());
    }
}
