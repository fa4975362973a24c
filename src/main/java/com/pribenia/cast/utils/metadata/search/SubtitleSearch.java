/*
 * Runs one subtitle search at a time through a single shared instance, handing OpenSubtitlesClient
 * the metadata and the raw file name. SubtitleSearchCallback clears the searching flag on both
 * success and error.
 */
package com.pribenia.cast.utils.metadata.search;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.NameUtils;
import com.pribenia.cast.utils.metadata.providers.MetaCallback;
import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.providers.OpenSubtitlesClient;

public class SubtitleSearch {
    private static SubtitleSearch instance;

    boolean searching;

    public static SubtitleSearch getInstance(){
        if(instance == null)
            instance = new SubtitleSearch();
        return instance;
    }

    private SubtitleSearch(){
    }

    public void search(final String fileName, MetaData meta, final MetaCallback callback){
        // A null MetaData is rejected before the flag is touched, so it does not block later
        // searches.
        if(meta == null){
            callback.onError(new Exception("MetaData is null"));
            return;
        }

        if(searching){
            Logger.e("META_AND_SUBS_TEST", "Subtitles search already in progress...");
            callback.onError(new Exception("Subtitles search already in progress..."));
            return;
        }

        Logger.d("META_AND_SUBS_TEST", "fileName: " + fileName);
        searching = true;
        Logger.d("META_AND_SUBS_TEST", "Meta data available." + meta.toString());
        final String mCleanName = NameUtils.normalize(NameUtils.cleanFileName(fileName));
        // For episodes, season and episode numbers parsed from the cleaned file name replace those
        // in meta. A negative result means none was found, and the stored value stays. This
        // changes the caller's MetaData object itself.
        if(meta.type == MetaData.TYPE_EPISODE) {
            final int season = NameUtils.parseSeason(mCleanName);
            if (season >= 0) {
                meta.season = season;
                Logger.d("META_AND_SUBS_TEST", "Overriding season number:" + season);
            }
            final int episode = NameUtils.parseEpisode(mCleanName);
            if(episode >= 0){
                meta.episode = episode;
                Logger.d("META_AND_SUBS_TEST", "Overriding episode number:" + episode);
            }
        }
        Logger.d("META_AND_SUBS_TEST", "Getting subtitles list...");
        OpenSubtitlesClient client = new OpenSubtitlesClient();
        // The raw fileName, not the cleaned one, becomes the search tag and the name part of the
        // local subtitle paths.
        client.searchSubtitles(meta, fileName, new SubtitleSearchCallback(this, callback));
    }

    public boolean isSearching() {
        return searching;
    }

}
