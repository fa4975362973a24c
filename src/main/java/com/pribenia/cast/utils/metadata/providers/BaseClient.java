package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

/**
 * What every subtitle client can do: download one listed subtitle to its path.
 */
public class BaseClient {

    /**
     * The download runs in the background; callback hears the outcome on that thread.
     */
    public void downloadSubtitle(SubtitleEntry entry, SubtitleCallback callback) {
        new SubtitleDownloadTask(new SubtitleFetcher(entry, callback)).execute(entry.url);
    }
}
