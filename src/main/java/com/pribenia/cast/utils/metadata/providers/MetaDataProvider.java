/*
 * Declares a metadata search that takes a show name, a media type and a callback.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.uwetrottmann.trakt.v2.enums.Type;

public class MetaDataProvider {

    public void searchMetaData(String showName, Type mType, MetaDataCallback callback) {

    }

}
