/*
 * Checks that VideoFilter and SubtitleFilter keep directories plus files with their own
 * extensions, in input order; both drop b.MP4, so the match is case-sensitive, and VideoFilter
 * keeps d3gp, so it matches the name's ending even without a dot.
 */
package com.pribenia.cast.filter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filtersKeepFoldersAndTheirOwnExtensionsOnly() throws Exception {
        File dir = folder.newFolder("sub");
        File mp4 = folder.newFile("a.mp4");
        File upper = folder.newFile("b.MP4");
        File srt = folder.newFile("c.srt");
        File gp = folder.newFile("d3gp");
        assertArrayEquals(new File[]{dir, mp4, gp}, new VideoFilter().filter(new File[]{dir, mp4, upper, srt, gp}));
        assertArrayEquals(new File[]{dir, srt}, new SubtitleFilter().filter(new File[]{dir, mp4, upper, srt, gp}));
    }
}
