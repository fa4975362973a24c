/*
 * Runs one metadata search at a time through a single shared instance. The searching flag is set
 * before the provider is called and cleared by SearchCallback when a result arrives. A call made
 * while the flag is set gets an error right away.
 */
package com.pribenia.cast.utils.metadata.search;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.NameUtils;
import com.pribenia.cast.utils.metadata.providers.MetaDataCallback;
import com.pribenia.cast.utils.metadata.providers.TraktProvider;
import com.uwetrottmann.trakt.v2.enums.Type;

public class MetaSearch {

    private static MetaSearch instance;
    private TraktProvider client;
    boolean searching;

    public static MetaSearch getInstance(){
        if(instance == null)
            instance = new MetaSearch();
        return instance;
    }

    private MetaSearch(){
        client = new TraktProvider();
    }

    public void search(String fileName, final MetaDataCallback callback) {
        //test if search is already going
        if(searching){
            callback.onResult(null, new Exception("Metadata search already in progress..."));
            return;
        }

        //set parameters for search
        searching = true;

        //get the name and type of the video
        final String mCleanName = NameUtils.normalize(NameUtils.cleanFileName(fileName));
        final String mShowName = NameUtils.toShowName(mCleanName);
        Type mType;
        Logger.d("META_AND_SUBS_TEST", "Name for meta search: " + mShowName);
        // If deriving a show name leaves the cleaned name unchanged, the file is treated as a
        // movie; otherwise it is treated as a show. In both cases the show name is what gets
        // searched.
        if(mShowName.equals(mCleanName)){
            mType = Type.MOVIE;
            Logger.d("META_AND_SUBS_TEST", "Video is movie type");
        }else {
            mType = Type.SHOW;
            Logger.d("META_AND_SUBS_TEST", "Video is show type");
        }

        Logger.d("META_AND_SUBS_TEST", "Meta search start...");
        client.searchMetaData(mShowName, mType, new SearchCallback(this, callback));
    }

    public boolean isSearching() {
        return searching;
    }
}
