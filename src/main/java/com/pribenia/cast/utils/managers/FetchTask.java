package com.pribenia.cast.utils.managers;

/**
 * Starts the subtitle server's downloads, one after another from the first entry.
 */
class FetchTask implements Runnable {

    final SubtitleServer server;

    FetchTask(SubtitleServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.fetchNext();
    }
}
