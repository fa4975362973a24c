package com.pribenia.cast.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns video file names into search names and reads subtitle text in its language's encoding.
 */
public class NameUtils {

    /**
     * A year or a release tag: everything from the first one on is dropped from a name.
     */
    private static final Pattern RELEASE_TAG = Pattern.compile(
            "(?i)\\b((19|20)\\d{2}|\\d{3,4}p|[xh]\\.?26[45]|bluray|brrip|bdrip|dvdrip|webrip|web-dl|hdtv|hdrip|xvid|divx|proper|repack)\\b");

    /**
     * S01E02 or 1x02.
     */
    private static final Pattern EPISODE = Pattern.compile("(?i)\\bs(\\d{1,2}) ?e(\\d{1,3})\\b|\\b(\\d{1,2})x(\\d{2,3})\\b");

    private static final List<String> CP1250 = Arrays.asList("pl", "cs", "sk", "hu", "ro", "hr", "sl", "bs");
    private static final List<String> CP1251 = Arrays.asList("ru", "bg", "uk", "sr", "mk", "be");

    /**
     * The name shown and searched for a video file: see cleanFileName.
     */
    public static String cleanName(String movieName) {
        return cleanFileName(movieName);
    }

    /**
     * Drops the extension, bracketed tags and everything from the year or the first release tag
     * on, and turns dots and underscores into spaces: "Big.Buck.Bunny.2008.720p.mkv" gives "Big Buck
     * Bunny". An episode marker stays.
     */
    public static String cleanFileName(String fileName) {
        String name = fileName.replaceFirst("[.][^. ]{2,4}$", "");
        name = name.replaceAll("[\\[(][^\\])]*[\\])]", " ").replaceAll("[._]", " ");
        Matcher tag = RELEASE_TAG.matcher(name);
        if (tag.find() && tag.start() > 0) {
            name = name.substring(0, tag.start());
        }
        return name.replaceAll("\\s+", " ").trim();
    }

    /**
     * Lower case, letters and digits only, single spaces.
     */
    public static String normalize(String name) {
        return name.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /**
     * The show's name before an episode marker ("dark s01e02" gives "dark"); a name without one is
     * returned as it is.
     */
    public static String toShowName(String cleanName) {
        Matcher episode = EPISODE.matcher(cleanName);
        if (episode.find() && episode.start() > 0) {
            return cleanName.substring(0, episode.start()).trim();
        }
        return cleanName;
    }

    /**
     * The season of an episode marker, or -1.
     */
    public static int parseSeason(String name) {
        Matcher episode = EPISODE.matcher(name);
        if (!episode.find()) {
            return -1;
        }
        return Integer.parseInt(episode.group(1) != null ? episode.group(1) : episode.group(3));
    }

    /**
     * The episode of an episode marker, or -1.
     */
    public static int parseEpisode(String name) {
        Matcher episode = EPISODE.matcher(name);
        if (!episode.find()) {
            return -1;
        }
        return Integer.parseInt(episode.group(2) != null ? episode.group(2) : episode.group(4));
    }

    /**
     * 1 for the same normalized names, falling towards 0 with their edit distance.
     */
    public static float similarity(String first, String second) {
        String a = normalize(first);
        String b = normalize(second);
        int longest = Math.max(a.length(), b.length());
        if (longest == 0) {
            return 1;
        }
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return 1f - (float) previous[b.length()] / longest;
    }

    /**
     * Replaces the characters a file name may not hold; folder separators stay.
     */
    public static String toSafeFileName(String path) {
        return path.replaceAll("[\\\\:*?\"<>|]", "_");
    }

    /**
     * Reads the whole stream as UTF-8 when it is valid UTF-8, else in the usual single-byte
     * encoding of the subtitle's language. A byte order mark is dropped.
     */
    public static String readText(InputStream inputStream, String language) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = inputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            String lang = language == null ? "" : language.toLowerCase();
            String charset = CP1250.contains(lang) ? "windows-1250" : CP1251.contains(lang) ? "windows-1251"
                    : lang.equals("el") ? "windows-1253" : lang.equals("tr") ? "windows-1254"
                    : lang.equals("he") ? "windows-1255" : lang.equals("ar") ? "windows-1256" : "windows-1252";
            text = new String(bytes.toByteArray(), Charset.forName(charset));
        }
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }
}
