package com.pribenia.cast.utils.managers;

import java.io.File;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.metadata.providers.SubtitleCallback;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

/**
 * Converts each downloaded subtitle into its slot on the server, then starts the next download.
 * A failed download is only logged.
 */
class FetchCallback implements SubtitleCallback {

    final SubtitleServer server;

    FetchCallback(SubtitleServer server) {
        this.server = server;
    }

    @Override
    public void onSuccess(SubtitleEntry entry) {
        server.setFileAt(new File(entry.path), server.subtitles.indexOf(entry));
        server.fetchNext();
    }

    @Override
    public void onFailure(String status) {
        Logger.d("SubtitleServer", "Subtitle download failed: " + status);
    }
}
