/*
 * Reports a finished subtitle download: the entry on success, or a status text.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

public interface SubtitleCallback {
    void onSuccess(SubtitleEntry entry);
    void onFailure(String status);
}
