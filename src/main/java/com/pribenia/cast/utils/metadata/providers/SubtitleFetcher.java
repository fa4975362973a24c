package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One subtitle download: the entry to fetch and who hears the outcome, plus the ways a downloaded
 * body becomes the file at the entry's path. The bytes are kept as they come; SubtitleConverter
 * decodes them for the entry's language.
 */
public class SubtitleFetcher {

    final SubtitleEntry entry;
    final SubtitleCallback callback;

    SubtitleFetcher(SubtitleEntry entry, SubtitleCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    /**
     * Tells .srt, .vtt and .sub links from others by the end of the link's path.
     */
    static boolean isSubtitleFile(String url) {
        String path = url.replaceFirst("[?#].*$", "").toLowerCase();
        return path.endsWith(".srt") || path.endsWith(".vtt") || path.endsWith(".sub");
    }

    /**
     * Writes a plain subtitle body to location.
     */
    static void saveSubtitle(String url, File location, String language, InputStream inputStream) throws IOException {
        copy(inputStream, location);
    }

    /**
     * Writes the subtitle inside a gzip body, or the first subtitle file of a zip body, to
     * location. The archive kind is read from the body's first bytes.
     */
    static void extractArchive(InputStream inputStream, File location, String language) throws IOException {
        BufferedInputStream in = new BufferedInputStream(inputStream);
        in.mark(2);
        int first = in.read();
        int second = in.read();
        in.reset();
        if (first == 0x1f && second == 0x8b) {
            copy(new GZIPInputStream(in), location);
            return;
        }
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry zipEntry;
        while ((zipEntry = zip.getNextEntry()) != null) {
            if (!zipEntry.isDirectory() && isSubtitleFile(zipEntry.getName())) {
                copy(zip, location);
                return;
            }
        }
        throw new IOException("No subtitle file in the archive");
    }

    private static void copy(InputStream in, File location) throws IOException {
        OutputStream out = new FileOutputStream(location);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
