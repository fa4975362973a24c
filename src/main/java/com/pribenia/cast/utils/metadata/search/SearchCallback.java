/*
 * Wraps the caller's callback so the owning search is marked idle before the result is forwarded.
 * Clearing the flag first lets that callback start a new search.
 */
package com.pribenia.cast.utils.metadata.search;

import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.providers.MetaDataCallback;

class SearchCallback implements MetaDataCallback {

    final MetaSearch owner;
    final MetaDataCallback callback;
    SearchCallback(MetaSearch owner, MetaDataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(MetaData data, Exception exception) {
        owner.searching = false;
        callback.onResult(data, exception);
    }
}
