/*
 * Tests the transcoding service's FFmpeg handlers by feeding them FFmpeg output lines directly,
 * without running FFmpeg. Before each test, the shared service is pointed at an activity whose
 * handler records every message it receives. Probe lines and FileProcessingThread decide which
 * message follows a probe. CommonCheckHandler progress lines drive the fps reports, the start of
 * casting and pausing. AppDirs builds the tab-separated FFmpeg argument lists. idle() runs before
 * the lists are read so queued messages are delivered.
 */
package com.pribenia.cast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.activity.FfmpegActivity;
import com.pribenia.cast.activity.PlaybackHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranscodeRulesTest extends CastTestBase {

    /**
     * Message what codes in arrival order; values holds each message's obj at the same index.
     */
    final List<Integer> codes = new ArrayList<Integer>();
    final List<Object> values = new ArrayList<Object>();

    /**
     * The service reports to an activity whose handler only records what it is sent.
     */
    @Before
    public void recordMessages() {
        // get() without setup leaves the activity uncreated; only its handler field is used.
        FfmpegActivity activity = Robolectric.buildActivity(FfmpegActivity.class).get();
        activity.messageHandler = new PlaybackHandler(activity, app) {
            @Override
            public void handleMessage(Message message) {
                codes.add(message.what);
                values.add(message.obj);
            }
        };
        service.activity = activity;
        service.lock = new Object();
    }

    @Test
    public void probeLinesPickTheMessageAfterTheProbe() {
        FFmpegProbeHandler probe = new FFmpegProbeHandler(service);
        probe.onStart();
        // A video line naming h264 sets isH264, and a stereo audio line leaves hasSurroundAudio
        // false.
        probe.onProgress("    Stream #0:0: Video: h264 (High), yuv420p, 160x120, 25 fps");
        assertTrue(service.isH264);
        probe.onProgress("    Stream #0:1: Audio: aac (LC), 44100 Hz, stereo, fltp");
        assertFalse(service.hasSurroundAudio);
        service.probing = true;
        probe.onFinish();
        assertFalse(service.probing);

        File mkv = new File("/videos/film.mkv");
        // With H.264 video and stereo audio the mkv yields message 5; after a 5.1 audio line the
        // same file yields message 7.
        new FileProcessingThread(service, mkv).run();
        probe.onProgress("    Stream #0:1: Audio: ac3, 48000 Hz, 5.1(side), fltp, 448 kb/s");
        new FileProcessingThread(service, mkv).run();
        idle();
        assertEquals(Arrays.asList(5, 7), codes);

        // onStart resets isH264, so it is set again by hand; with force mkv transcoding on, the
        // same file yields message 6 and leaves the service processing.
        probe.onStart();
        assertFalse(service.isH264);
        app.getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE).edit().putBoolean("force mkv transcoding", true).commit();
        service.isH264 = true;
        new FileProcessingThread(service, mkv).run();
        idle();
        assertEquals(6, (int) codes.get(2));
        assertTrue(service.isProcessing);
    }

    @Test
    public void progressLinesReportFpsStartCastingOrPauseWithTimeLeft() {
        // 600000 ms of video, ten minutes.
        service.videoDuration = 600000;
        CommonCheckHandler progress = new CommonCheckHandler(service, new File("list.m3u8"));
        // At 30 fps the three lines are expected to send codes 0, 1, 0: an fps report carrying
        // "30.0", code 1 at the 28 s line, then fps again.
        progress.onProgress("frame=  100 fps= 30 q=28.0 size=     100kB time=00:00:04.00 bitrate= 204.8kbits/s");
        progress.onProgress("frame=  700 fps= 30 q=28.0 size=     700kB time=00:00:28.00 bitrate= 204.8kbits/s");
        progress.onProgress("frame=  800 fps= 30 q=28.0 size=     800kB time=00:00:32.00 bitrate= 204.8kbits/s");
        idle();
        assertEquals(Arrays.asList(0, 1, 0), codes);
        assertEquals("30.0", values.get(0));

        codes.clear();
        values.clear();
        service.isStopping = false;
        // At 12 fps the 26 s line pauses the service; the 250 fps line later unpauses it, and the
        // three lines send codes 2, 3 and 4.
        progress.onProgress("frame=  650 fps= 12 q=28.0 size=     650kB time=00:00:26.00 bitrate= 204.8kbits/s");
        assertTrue(service.isPaused);
        progress.onProgress("frame= 1500 fps= 12 q=28.0 size=    1500kB time=00:01:02.50 bitrate= 204.8kbits/s");
        progress.onProgress("frame= 1600 fps=250 q=28.0 size=    1600kB time=00:01:04.00 bitrate= 204.8kbits/s");
        assertFalse(service.isPaused);
        idle();
        assertEquals(Arrays.asList(2, 3, 4), codes);
        // The second message carries the time left as HH:MM:SS.
        assertEquals("00:09:48", values.get(1));

        codes.clear();
        service.isStopping = false;
        // A repeated onFinish adds nothing: only one code 1 arrives and the start mode ends at 0.
        progress.onFinish();
        progress.onFinish();
        idle();
        assertEquals(Arrays.asList(1), codes);
        assertEquals(0, service.getStartMode());
    }

    @Test
    public void commandsAreTabSeparatedWithThePresetForTheResolution() {
        // The 720p speed preference is set to Very Fast; a name containing 720p gets preset
        // veryfast, while a name without it gets ultrafast.
        app.getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE).edit()
                .putString("text 720p transocing speed", "Very Fast").commit();
        File playlist = new File("/work dir/list.m3u8");
        // Arguments are joined by tabs, so paths with spaces survive the split; segments are named
        // base_%d.ts in the work directory and the playlist path is the last argument.
        List<String> segment = Arrays.asList(AppDirs.buildSegmentCommand("/v/My Movie 720p.mkv", playlist,
                "/work dir", "My Movie 720p", 0).split("\t"));
        assertEquals("/v/My Movie 720p.mkv", segment.get(segment.indexOf("-i") + 1));
        assertEquals("veryfast", segment.get(segment.indexOf("-preset") + 1));
        assertEquals("/work dir/My Movie 720p_%d.ts", segment.get(segment.indexOf("-hls_segment_filename") + 1));
        assertEquals("/work dir/list.m3u8", segment.get(segment.size() - 1));
        List<String> sd = Arrays.asList(AppDirs.buildSegmentCommand("/v/a.avi", playlist, "/w", "a", 0).split("\t"));
        assertEquals("ultrafast", sd.get(sd.indexOf("-preset") + 1));

        // Audio extraction overwrites the target with -y, drops video and encodes two-channel AAC
        // at 192k.
        assertEquals(Arrays.asList("-y", "-i", "/v/a b.mkv", "-vn", "-c:a", "aac", "-ac", "2", "-b:a", "192k", "/w/track.aac"),
                Arrays.asList(AppDirs.buildAudioCommand("/v/a b.mkv", new File("/w/track.aac")).split("\t")));
        assertEquals("-i\t/v/a b.mkv", AppDirs.buildProbeCommand(new File("/v/a b.mkv")));
        // formatDuration takes seconds: 3725 is 1 h, 2 min, 5 s.
        assertEquals("01:02:05", service.formatDuration(3725));
    }
}
