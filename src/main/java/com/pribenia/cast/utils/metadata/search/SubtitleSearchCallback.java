/*
 * Wraps the caller's MetaCallback so SubtitleSearch is marked idle before any outcome is
 * forwarded, on success or on error. This lets the caller start another search from inside the
 * callback. Errors are also logged before they are forwarded.
 */
package com.pribenia.cast.utils.metadata.search;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;
import com.pribenia.cast.utils.metadata.providers.MetaCallback;

import java.util.Map;

class SubtitleSearchCallback implements MetaCallback {
    final SubtitleSearch owner;
    final MetaCallback callback;

    SubtitleSearchCallback(SubtitleSearch owner, MetaCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, SubtitleEntry> map) {
        owner.searching = false;
        callback.onSuccess(map);
    }

    @Override
    public void onError(Exception exception) {
        owner.searching = false;
        Logger.e("META_AND_SUBS_TEST", "Subtitles list fetch failed. Exception:" + exception.getMessage());
        callback.onError(exception);
    }
}
