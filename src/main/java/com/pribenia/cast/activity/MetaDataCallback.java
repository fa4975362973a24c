package com.pribenia.cast.activity;

import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.search.SubtitleSearch;

/**
 * Keeps the metadata found for the video, which gives the cast title and images, then searches its
 * subtitles by the file name. Without metadata the subtitle search reports an error at once.
 */
class MetaDataCallback implements com.pribenia.cast.utils.metadata.providers.MetaDataCallback {

    final FfmpegActivity activity;
    final String movieName;

    MetaDataCallback(FfmpegActivity activity, String movieName) {
        this.activity = activity;
        this.movieName = movieName;
    }

    @Override
    public void onResult(MetaData data, Exception e) {
        if (data != null) {
            ChromecastApplication.getInstance().setMetaData(data);
        }
        SubtitleSearch.getInstance().search(movieName, data, new SubtitleListListener(activity));
    }
}
