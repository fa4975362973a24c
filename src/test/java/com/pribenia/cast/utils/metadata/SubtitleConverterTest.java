/*
 * Checks SubtitleConverter's singleton: an .srt is rewritten as WebVTT under the same base name
 * with .vtt in the output folder, a .vtt is copied unchanged, and other inputs give null.
 */
package com.pribenia.cast.utils.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SubtitleConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes text as UTF-8 into the temporary folder and returns the file for convert.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void srtBecomesWebVttWithDotsAndOneLineCues() throws Exception {
        File out = folder.newFolder("out");
        // Only the last extension is swapped, so show.s01e02.srt becomes show.s01e02.vtt; LF input
        // is converted the same way as CRLF input, with dots for decimal commas and multi-line
        // cues joined by a space.
        File vtt = SubtitleConverter.getInstance().convert(write("show.s01e02.srt",
                "1\n00:00:01,000 --> 00:00:02,000\nOne\nTwo\n\n2\n00:01:00,500 --> 00:01:02,000\nThree\n"), out, "en");
        assertEquals(new File(out, "show.s01e02.vtt"), vtt);
        assertEquals("WEBVTT FILE\n\n1\n00:00:01.000 --> 00:00:02.000\nOne Two\n\n2\n00:01:00.500 --> 00:01:02.000\nThree\n\n",
                new String(Files.readAllBytes(vtt.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void vttIsCopiedAndOtherFormatsAreRefused() throws Exception {
        File out = folder.newFolder("out");
        File vtt = SubtitleConverter.getInstance().convert(write("a.vtt", "WEBVTT\n"), out, "en");
        assertEquals("WEBVTT\n", new String(Files.readAllBytes(vtt.toPath())));
        // b.SRT gives null, so the .srt check is case-sensitive and upper-case names count as
        // other formats.
        assertNull(SubtitleConverter.getInstance().convert(write("b.SRT", "1\n"), out, "en"));
    }
}
