/*
 * Tests SubtitleSearch, OpenSubtitlesClient downloads and MetaSearch against a local OpenSubtitles
 * server. The server is reached through the JVM HTTP proxy properties, set before each test and
 * cleared after it. Result turns a MetaCallback into a future holding the subtitle map or the
 * error message, so a test can wait up to 20 seconds for whichever comes. Download outcomes are
 * gathered in thread-safe lists and polled.
 */
package com.pribenia.cast.utils.metadata.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribenia.cast.CastTestBase;
import com.pribenia.cast.activity.SubtitlesTest;
import com.pribenia.cast.utils.metadata.providers.MetaCallback;
import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.providers.OpenSubtitlesClient;
import com.pribenia.cast.utils.metadata.providers.SubtitleCallback;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import servers.OpenSubtitlesServer;

public class SubtitleSearchRulesTest extends CastTestBase {

    OpenSubtitlesServer openSubtitles;

    @Before
    public void startOpenSubtitles() throws Exception {
        openSubtitles = new OpenSubtitlesServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(openSubtitles.getPort()));
    }

    @After
    public void stopOpenSubtitles() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        openSubtitles.stop();
    }

    /**
     * Both callbacks complete the same future, so get returns a Map on success or a String on
     * error, and only the first completion counts.
     */
    static class Result implements MetaCallback {
        final CompletableFuture<Object> outcome = new CompletableFuture<Object>();

        @Override
        public void onSuccess(Map<String, SubtitleEntry> subs) {
            outcome.complete(subs);
        }

        @Override
        public void onError(Exception e) {
            outcome.complete(e.getMessage());
        }

        Object get() throws Exception {
            return outcome.get(20, TimeUnit.SECONDS);
        }
    }

    /**
     * MetaData carrying only an IMDb id, which is all these searches are given.
     */
    private static MetaData movie(String imdb) {
        MetaData meta = new MetaData();
        meta.imdbId = imdb;
        return meta;
    }

    private static Object search(String imdb) throws Exception {
        Result result = new Result();
        SubtitleSearch.getInstance().search("Movie.2010.mkv", movie(imdb), result);
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachLanguageKeepsItsBestRankedThenMostDownloadedSubtitle() throws Exception {
        // Download ids count up from 1 in add order. For en, the trusted entry, id 2, beats one
        // with more downloads, so rank comes first. Both fr entries are untrusted, so the one with
        // 9 downloads, id 4, wins.
        openSubtitles.add("1111", "Movie.2010.mkv", "en", "", 5, SubtitlesTest.SRT);
        openSubtitles.add("1111", "Other.Cut", "en", "trusted", 1, SubtitlesTest.SRT);
        openSubtitles.add("1111", "Movie.2010.mkv", "fr", "", 3, SubtitlesTest.SRT);
        openSubtitles.add("1111", "Movie.2010.mkv", "fr", "", 9, SubtitlesTest.SRT);
        openSubtitles.add("1111", "Movie.2010.mkv", "pb", "", 1, SubtitlesTest.SRT);

        Map<String, SubtitleEntry> subs = (Map<String, SubtitleEntry>) search("1111");
        assertEquals(3, subs.size());
        assertTrue(subs.get("en").url.endsWith("/download/2.srt"));
        assertTrue(subs.get("fr").url.endsWith("/download/4.srt"));
        // The pb code is stored under pt-br, and its file path is subs/video name-pt-br.srt in the
        // media path.
        assertEquals(new File(app.getMediaPath(), "subs/Movie.2010.mkv-pt-br.srt").getPath(), subs.get("pt-br").path);
        // The searching flag is cleared once the callback has fired.
        assertTrue(!SubtitleSearch.getInstance().isSearching());
    }

    @Test
    public void searchErrorsEndTheSearch() throws Exception {
        Result noMeta = new Result();
        // Null metadata is refused through onError with the message MetaData is null.
        SubtitleSearch.getInstance().search("Movie.2010.mkv", null, noMeta);
        assertEquals("MetaData is null", noMeta.get());

        Result first = new Result();
        Result second = new Result();
        // The second search starts while the first runs and is refused at once; the first then
        // finds nothing, as no entries exist for 2222.
        SubtitleSearch.getInstance().search("Movie.2010.mkv", movie("2222"), first);
        SubtitleSearch.getInstance().search("Movie.2010.mkv", movie("2222"), second);
        assertEquals("Subtitles search already in progress...", second.get());
        assertEquals("No subs found", first.get());

        // With the login refused, the search ends with Token not correct.
        openSubtitles.refuseLogin = true;
        assertEquals("Token not correct", search("1111"));
    }

    /**
     * Starts a download and returns the list its callback fills; CopyOnWriteArrayList is used
     * because the callback may run on another thread while the test polls.
     */
    private List<String> download(String link, File target) {
        List<String> outcomes = new CopyOnWriteArrayList<String>();
        SubtitleEntry entry = new SubtitleEntry("http://127.0.0.1:" + openSubtitles.getPort() + link, target.getPath(), "en", "UTF-8");
        new OpenSubtitlesClient().downloadSubtitle(entry, new SubtitleCallback() {
            @Override
            public void onSuccess(SubtitleEntry entry) {
                outcomes.add("success");
            }

            @Override
            public void onFailure(String status) {
                outcomes.add(status);
            }
        });
        return outcomes;
    }

    @Test
    public void eachDownloadReportsOneOutcome() throws Exception {
        // No subtitle is registered for /download/9.srt, so exactly one failure is reported.
        List<String> missing = download("/download/9.srt", new File(app.getCacheDir(), "subs/missing-en.srt"));
        waitFor("the download to fail", 10, () -> missing.contains("Subtitles download failed."));
        assertEquals(Collections.singletonList("Subtitles download failed."), missing);

        openSubtitles.add("1111", "Movie.2010.mkv", "en", "", 5, SubtitlesTest.SRT);
        // The target file already exists before the download, yet exactly one success is reported.
        File earlier = new File(app.getCacheDir(), "subs/earlier-en.srt");
        earlier.getParentFile().mkdirs();
        earlier.createNewFile();
        List<String> existing = download("/download/1.srt", earlier);
        waitFor("the download to end", 10, () -> existing.contains("success"));
        assertEquals(Collections.singletonList("success"), existing);
    }

    @Test
    public void secondMetadataSearchIsRefusedWhileOneRuns() throws Exception {
        // The first search is left running with a no-op callback; the second must fail at once
        // with null data and an exception.
        CompletableFuture<Exception> second = new CompletableFuture<Exception>();
        MetaSearch.getInstance().search("Movie.2010.mkv", (data, e) -> { });
        MetaSearch.getInstance().search("Other.mkv", (data, e) -> {
            assertNull(data);
            second.complete(e);
        });
        assertEquals("Metadata search already in progress...", second.get(1, TimeUnit.SECONDS).getMessage());
    }
}
