/*
 * Tests the subtitle flow end to end. Before each test, a local Trakt server is wired in by
 * replacing TraktProvider's static client, and a local OpenSubtitles server is reached through the
 * JVM's HTTP proxy properties. Both are undone after each test. Casting a video whose name matches
 * the registered entries should give metadata, one text track per language, and SRT files
 * converted to WebVTT and served on port 1233. Other tests cover switching tracks at the current
 * position, picking a local file in SubtitleBrowser, and adding a subtitle to a SubtitleServer
 * that is already running.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.utils.AppDirs;
import com.pribenia.cast.utils.managers.SubtitleServer;
import com.pribenia.cast.utils.metadata.providers.TraktProvider;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;
import com.uwetrottmann.trakt.v2.TraktV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;
import servers.OpenSubtitlesServer;
import servers.TraktServer;
import tv.bitx.media.cast.pro.R;

public class SubtitlesTest extends CastTestBase {

    /**
     * Two CRLF-terminated cues, the first with two text lines; the expected WebVTT joins those
     * lines with a space and turns commas into dots.
     */
    public static final String SRT = "1\r\n00:00:01,000 --> 00:00:02,500\r\nHello there\r\nsecond line\r\n\r\n"
            + "2\r\n00:00:03,000 --> 00:00:04,000\r\nBye\r\n";

    TraktServer trakt;
    OpenSubtitlesServer openSubtitles;

    /**
     * Points the app at the stand-ins from outside its code: Trakt through a client whose requests
     * go to the Trakt stand-in, OpenSubtitles through the JVM's HTTP proxy setting.
     */
    @Before
    public void startOutsideServices() throws Exception {
        // Port 0 gives each server a free port for this test.
        trakt = new TraktServer(0);
        openSubtitles = new OpenSubtitlesServer(0);
        final int port = trakt.getPort();
        // Only getRestAdapter is overridden, so the client sends its requests over plain HTTP with
        // a Gson converter to the local server; port is copied into a final local so the anonymous
        // class can capture it.
        ReflectionHelpers.setStaticField(TraktProvider.class, "client", new TraktV2() {
            @Override
            protected RestAdapter getRestAdapter() {
                return new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + port)
                        .setClient(new UrlConnectionClient()).setConverter(new GsonConverter(new Gson())).build();
            }
        });
        // Plain-http requests made through HttpURLConnection honour these JVM-wide properties,
        // which routes them to the local OpenSubtitles server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(openSubtitles.getPort()));
        connectTheReceiver();
    }

    @After
    public void stopOutsideServices() {
        // The proxy properties are global to the JVM, so they are cleared here, or later tests
        // would still send plain HTTP to a stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        trakt.stop();
        openSubtitles.stop();
    }

    private MediaInfo castWithSubtitles() throws Exception {
        // Subtitle entries are keyed by the IMDb id without its tt prefix; the en entry's release
        // name equals the video's file name and is marked trusted.
        trakt.add("movie", "Big Buck Bunny", 2008, "tt1254207", "http://images.test/poster.jpg", "http://images.test/fanart.jpg");
        openSubtitles.add("1254207", "Big.Buck.Bunny.2008.mp4", "en", "trusted", 10, SRT);
        openSubtitles.add("1254207", "Other.Release", "fr", "", 3, SRT.replace("Bye", "Salut"));
        // Waits up to 60 seconds for the cast manager to record a load.
        cast(video("Big.Buck.Bunny.2008.mp4", "-c:v", "libx264", "-c:a", "aac"));
        return waitForLoad(60);
    }

    /**
     * Conversion writes into the app's working directory in the background, so this waits until
     * the file exists and contains expected, then fetches it by name from port 1233 and decodes it
     * as UTF-8.
     */
    private static String served(String name, String expected) throws Exception {
        File file = new File(AppDirs.getWorkingDir(app()), name);
        waitFor(name, 30, () -> file.exists() && new String(Files.readAllBytes(file.toPath())).contains(expected));
        return new String(fetch("http://127.0.0.1:1233/" + name, null, 200), StandardCharsets.UTF_8);
    }

    /**
     * Gives the static served helper the Robolectric application.
     */
    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void castingFindsMetadataAndSubtitlesAndServesThemAsWebVtt() throws Exception {
        MediaInfo media = castWithSubtitles();

        assertEquals("Big Buck Bunny", media.getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
        // Image 0 is the poster and image 1 the fanart.
        assertEquals("http://images.test/poster.jpg", media.getMetadata().getImages().get(0).toString());
        assertEquals("http://images.test/fanart.jpg", media.getMetadata().getImages().get(1).toString());
        List<MediaTrack> tracks = media.getMediaTracks();
        assertEquals(2, tracks.size());
        HashSet<String> contentIds = new HashSet<String>();
        for (MediaTrack track : tracks) {
            assertEquals(MediaTrack.TYPE_TEXT, track.getType());
            contentIds.add(track.getContentId());
        }
        // Tracks are served under numbered routes /1 and /2 at first; a set is used so their order
        // is not asserted.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("http://127.0.0.1:1233/1", "http://127.0.0.1:1233/2")), contentIds);

        // Expected conversion: a WEBVTT FILE header, dots for decimal commas, the two-line cue
        // joined by a space, LF instead of CRLF, and a blank line after each cue.
        assertEquals("WEBVTT FILE\n\n1\n00:00:01.000 --> 00:00:02.500\nHello there second line\n\n2\n00:00:03.000 --> 00:00:04.000\nBye\n\n",
                served("Big.Buck.Bunny.2008.mp4-en.vtt", "Bye"));
        assertTrue(served("Big.Buck.Bunny.2008.mp4-fr.vtt", "Salut").contains("Salut"));
    }

    @Test
    public void chosenTracksReloadTheMediaAtThePosition() throws Exception {
        castWithSubtitles();
        served("Big.Buck.Bunny.2008.mp4-fr.vtt", "Salut");
        VideoCastManager.getInstance().seek(4000);

        // Selecting an audio track only records its id as active; the load count stays at 2, so no
        // reload happens.
        VideoCastManager.getInstance().selectTracks(Collections.singletonList(new MediaTrack.Builder(3, MediaTrack.TYPE_AUDIO).build()));
        assertArrayEquals(new long[]{3}, VideoCastManager.getInstance().activeTracks);
        assertEquals(2, VideoCastManager.getInstance().loaded.size());

        // Selecting text track 2 starts a subtitle download whose callback reloads the media,
        // which makes the third load.
        VideoCastManager.getInstance().selectTracks(Collections.singletonList(new MediaTrack.Builder(2, MediaTrack.TYPE_TEXT).build()));
        waitFor("the download callback", 30, () -> VideoCastManager.getInstance().loaded.size() == 3);
        MediaInfo reloaded = VideoCastManager.getInstance().getLoaded();
        assertArrayEquals(new long[]{2}, VideoCastManager.getInstance().activeTracks);
        // After the reload the second track points at a route named after the .vtt file, and
        // either language may sit there.
        String route = reloaded.getMediaTracks().get(1).getContentId();
        assertTrue(route, route.matches("http://127\\.0\\.0\\.1:1233/Big\\.Buck\\.Bunny\\.2008\\.mp4-(en|fr)\\.vtt"));
        assertTrue(new String(fetch(route, null, 200)).startsWith("WEBVTT FILE"));
        // The reload keeps the 4000 ms position set by the seek.
        assertEquals(4000L, VideoCastManager.getInstance().getCurrentMediaPosition());
    }

    @Test
    public void subtitleBrowserChoiceBecomesTheLocalSubtitle() throws Exception {
        cast(video("plain.mp4", "-c:v", "libx264", "-c:a", "aac"));
        waitForLoad(60);
        File folder = new File(app.getCacheDir(), "mine");
        new File(folder, "more").mkdirs();
        Files.write(new File(folder, "local.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        new File(folder, "notes.txt").createNewFile();

        Intent intent = new Intent(app, SubtitleBrowser.class).putExtra("folder_start_path", folder.getAbsolutePath());
        SubtitleBrowser browser = Robolectric.buildActivity(SubtitleBrowser.class, intent).setup().get();
        GridView grid = browser.findViewById(R.id.gridview);
        // Of the subfolder, the .srt and the .txt, only two items are listed, so the .txt is
        // filtered out; with the folder first, item 1 is local.srt.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(1);

        // Picking the file closes the browser; the file is served as local.vtt, becomes the first
        // track and is made the only active one.
        assertTrue(browser.isFinishing());
        MediaTrack local = VideoCastManager.getInstance().getLoaded().getMediaTracks().get(0);
        assertEquals("http://127.0.0.1:1233/local.vtt", local.getContentId());
        assertArrayEquals(new long[]{local.getId()}, VideoCastManager.getInstance().activeTracks);
        assertTrue(new String(fetch(local.getContentId(), null, 200)).contains("00:00:03.000 --> 00:00:04.000"));
    }

    @Test
    public void aLaterCastServesEachOfItsSubtitles() throws Exception {
        // The en entry's download URL has no subtitle registered on the local server; the fr entry
        // uses a file already written to the cache.
        File srt = new File(app.getCacheDir(), "Later-fr.srt");
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        SubtitleEntry en = new SubtitleEntry("http://127.0.0.1:" + openSubtitles.getPort() + "/download/9.srt",
                new File(app.getCacheDir(), "Earlier-en.srt").getPath(), "en", "UTF-8");
        // The server starts with the en entry alone, so the fr entry arrives only through the
        // later setSubtitles call.
        app.subtitleServer = new SubtitleServer(new ArrayList<SubtitleEntry>(Collections.singletonList(en)), app);
        app.subtitleServer.start();

        app.subtitleServer.setSubtitles(new ArrayList<SubtitleEntry>(java.util.Arrays.asList(en,
                new SubtitleEntry("", srt.getPath(), "fr", "UTF-8"))), app);
        // Putting the file at index 1 serves it under its own name with .vtt, here Later-fr.vtt.
        app.subtitleServer.setFileAt(srt, 1);
        assertTrue(new String(fetch("http://127.0.0.1:1233/Later-fr.vtt", null, 200)).contains("Bye"));
    }
}
