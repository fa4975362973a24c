/*
 * Base for background metadata lookups: a subclass computes a MetaData off the main thread, and on
 * completion the result is handed, together with the stored error, to the callback given at
 * construction.
 */
package com.pribenia.cast.utils.metadata.providers;

import android.os.AsyncTask;

abstract class BaseMetaTask extends AsyncTask<Void, Integer, MetaData> {

    final TraktProvider provider;
    /**
     * Nothing in this class sets it, so it stays null unless a subclass assigns it before the task
     * completes.
     */
    protected Exception error;
    private MetaDataCallback callback;

    @Override
    protected void onPostExecute(MetaData result) {
        deliverResult(result);
    }

    public BaseMetaTask(TraktProvider metaProvider, MetaDataCallback metaCallback) {
        super();
        this.provider = metaProvider;
        this.callback = metaCallback;
    }

    protected void deliverResult(MetaData result) {
        super.onPostExecute(result);
        this.callback.onResult(result, this.error);
    }
}
