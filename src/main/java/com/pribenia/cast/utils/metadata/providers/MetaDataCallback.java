/*
 * Receives a metadata search outcome as data and an exception in one call.
 */
package com.pribenia.cast.utils.metadata.providers;

public interface MetaDataCallback {

    void onResult(MetaData data, Exception e);

}
