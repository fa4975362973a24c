package com.pribenia.cast.filter;

/**
 * Filters subtitle files
 */
public class SubtitleFilter extends ExtensionFilter {

    /**
     * Extensions to filter
     */
    private final static String[] subtitleExtensions = { ".vtt", ".srt", ".sub" };

    /**
     * Constructor
     */
    public SubtitleFilter() {
        // Accepts paths ending in .vtt, .srt or .sub, plus all directories.
        super(subtitleExtensions);
    }
}
