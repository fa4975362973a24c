package com.pribenia.cast.filter;

/**
 * Filters video files
 */
public class VideoFilter extends ExtensionFilter {

    /**
     * Extensions to filter
     */
    private final static String[] videoExtensions = { ".mp4", ".avi", ".mkv", ".wmv", ".flv", "3gp" };

    /**
     * Constructor
     */
    public VideoFilter() {
        // Each entry is matched as a plain suffix of the absolute path.
        super(videoExtensions);
    }
}
