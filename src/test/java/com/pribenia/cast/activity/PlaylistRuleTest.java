/*
 * Tests writePlaylist and the play button for a transcoding movie. The activity is built from a
 * URL path on loopback Wi-Fi, then its file and duration fields are set directly, so the playlist
 * rule is checked without running ffmpeg.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.utils.AppDirs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class PlaylistRuleTest extends CastTestBase {

    private FfmpegActivity transcodingMovie() throws Exception {
        onLoopbackWifi();
        FfmpegActivity activity = Robolectric.buildActivity(FfmpegActivity.class,
                new Intent(app, FfmpegActivity.class).putExtra("video_path", "http://media.test/movie.mkv")).setup().get();
        activity.file = new File("/videos/movie.mkv");
        return activity;
    }

    @Test
    public void playlistListsEverySegmentOfTheDurationEarly() throws Exception {
        FfmpegActivity activity = transcodingMovie();
        // 3605000 ms is 3605 s: 360 full 10-second segments plus one of 5 s, 361 in all.
        ReflectionHelpers.setField(activity, "duration", 3605000L);
        File dir = AppDirs.getWorkingDir(app);
        // Only two segments exist on disk, yet the written playlist must list every segment of the
        // duration.
        Files.write(new File(dir, "list.m3u8").toPath(), ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.000000,\nmovie_0.ts\n#EXTINF:10.000000,\nmovie_1.ts\n").getBytes());

        activity.writePlaylist();

        List<String> lines = Files.readAllLines(new File(dir, "movie_.m3u8").toPath());
        assertEquals("#EXTINF:10.000000,", lines.get(4));
        assertEquals("http://127.0.0.1:1234/movie_0.ts", lines.get(5));
        assertEquals("http://127.0.0.1:1234/movie_1.ts", lines.get(7));
        // Four header lines, then an EXTINF and a URI for each of 361 segments, then ENDLIST: 727
        // lines.
        assertEquals(4 + 2 * 361 + 1, lines.size());
        assertEquals("http://127.0.0.1:1234/movie_359.ts", lines.get(lines.size() - 4));
        // The last segment's length is the remainder, 3605 − 3600 = 5 s.
        assertEquals("#EXTINF:5.000000,", lines.get(lines.size() - 3));
        assertEquals("http://127.0.0.1:1234/movie_360.ts", lines.get(lines.size() - 2));
        assertEquals("#EXT-X-ENDLIST", lines.get(lines.size() - 1));
    }

    @Test
    public void playWithoutTheSegmentPlaylistCastsNothing() throws Exception {
        FfmpegActivity activity = transcodingMovie();
        activity.transcoding = true;
        // With list.m3u8 gone, play must neither load anything nor start the video server.
        new File(AppDirs.getWorkingDir(app), "list.m3u8").delete();
        int loads = VideoCastManager.getInstance().loaded.size();

        activity.onClick(activity.playButton);
        assertEquals(loads, VideoCastManager.getInstance().loaded.size());
        assertNull(app.videoServer);
    }
}
