/*
 * Receives either a map of subtitle entries keyed by string, or an exception.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import java.util.Map;

public interface MetaCallback {
    void onSuccess(Map<String, SubtitleEntry> subs);
    void onError(Exception e);
}
