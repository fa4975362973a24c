/*
 * Pins NameUtils' string rules with concrete inputs: cleaning file names into titles, splitting
 * episode markers, scoring similarity, decoding subtitle bytes and making file names safe.
 */
package com.pribenia.cast.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NameUtilsTest {

    @Test
    public void fileNamesLoseExtensionTagsAndEverythingFromTheYearOn() {
        // Dots and underscores become spaces, bracketed group tags and the extension go, and
        // everything from the year on is cut; a name that is only a year, as in 2012.mp4, stays.
        assertEquals("Big Buck Bunny", NameUtils.cleanFileName("Big.Buck.Bunny.2008.720p.BluRay.x264.mkv"));
        assertEquals("The Movie", NameUtils.cleanFileName("[Group] The_Movie (2010).avi"));
        // An SxxEyy marker survives cleaning, while the tags after it are dropped.
        assertEquals("Dark S01E02", NameUtils.cleanFileName("Dark.S01E02.HDTV.x264.mp4"));
        assertEquals("2012", NameUtils.cleanFileName("2012.mp4"));
        // normalize lower-cases, drops punctuation and collapses runs of spaces into one.
        assertEquals("big buck bunny", NameUtils.normalize("Big - Buck,  Bunny!"));
    }

    @Test
    public void episodeMarkersGiveShowSeasonAndEpisode() {
        // Both the s01e02 and the 4x11 forms are recognised; without a marker the show name is the
        // whole input and both numbers are -1.
        assertEquals("dark", NameUtils.toShowName("dark s01e02"));
        assertEquals("lost", NameUtils.toShowName("lost 4x11"));
        assertEquals("big buck bunny", NameUtils.toShowName("big buck bunny"));
        assertEquals(1, NameUtils.parseSeason("dark s01e02"));
        assertEquals(2, NameUtils.parseEpisode("dark s01e02"));
        assertEquals(4, NameUtils.parseSeason("lost 4x11"));
        assertEquals(11, NameUtils.parseEpisode("lost 4x11"));
        assertEquals(-1, NameUtils.parseSeason("big buck bunny"));
        assertEquals(-1, NameUtils.parseEpisode("big buck bunny"));
    }

    @Test
    public void similarityFallsWithTheEditDistance() {
        // Inputs are compared after normalizing, so case and dots don't count; one changed letter
        // in 14 characters gives 1 - 1/14, about 0.929, and an empty side gives 0.
        assertEquals(1f, NameUtils.similarity("Big.Buck.Bunny", "big buck bunny"), 0.001);
        assertEquals(1f - 1f / 14, NameUtils.similarity("big buck bunny", "big buck bunnx"), 0.001);
        assertTrue(NameUtils.similarity("big buck bunny", "elephants dream") < 0.3f);
        assertEquals(0f, NameUtils.similarity("abc", ""), 0.001);
    }

    @Test
    public void subtitleTextIsReadAsUtf8ElseInItsLanguagesEncoding() throws Exception {
        String russian = "Привет";
        // A UTF-8 byte order mark is stripped; bytes that aren't valid UTF-8 are decoded with the
        // language's legacy code page, windows-1251 for ru and windows-1252 for de.
        assertEquals(russian, NameUtils.readText(new ByteArrayInputStream(("\uFEFF" + russian).getBytes(StandardCharsets.UTF_8)), "ru"));
        assertEquals(russian, NameUtils.readText(new ByteArrayInputStream(russian.getBytes(Charset.forName("windows-1251"))), "ru"));
        assertEquals("Gruß", NameUtils.readText(new ByteArrayInputStream("Gruß".getBytes(Charset.forName("windows-1252"))), "de"));
        // Characters not allowed in file names become underscores, while path slashes are kept.
        assertEquals("/subs/a_b_.srt", NameUtils.toSafeFileName("/subs/a:b?.srt"));
    }
}
