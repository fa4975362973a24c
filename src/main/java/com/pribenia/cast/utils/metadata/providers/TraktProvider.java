/*
 * Turns Trakt search hits into this app's MetaData. searchMetaData starts a SearchTask, which
 * queries the shared static client and then calls toMovieMeta, toEpisodeMeta or toShowMeta for the
 * chosen hit. Each converter sets a numeric type (0 movie, 1 episode, 2 show), copies the fields
 * that kind has, and removes the "tt" prefix from the IMDb id. Conversion errors are logged rather
 * than thrown, so callers always get a MetaData object back.
 */
package com.pribenia.cast.utils.metadata.providers;

import android.annotation.SuppressLint;

import com.pribenia.cast.utils.Logger;
import com.uwetrottmann.trakt.v2.TraktV2;
import com.uwetrottmann.trakt.v2.entities.Episode;
import com.uwetrottmann.trakt.v2.entities.Movie;
import com.uwetrottmann.trakt.v2.entities.Show;
import com.uwetrottmann.trakt.v2.enums.Type;

public class TraktProvider extends MetaDataProvider {

    /**
     * One client is shared by every instance and by SearchTask. Each constructor call sets the API
     * key on this same object again.
     */
    static com.uwetrottmann.trakt.v2.TraktV2 client = new TraktV2();

    static String logTag = "TraktProvider";

    public TraktProvider(){
        client.setApiKey("YOUR_TRAKT_API_KEY");
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void searchMetaData(String searchTerm, Type searchType, MetaDataCallback metaCallback){
        // A new task is built for each call, because an AsyncTask runs only once. It is started
        // with no parameters.
        new SearchTask(this, metaCallback, searchTerm, searchType).execute();
    }

    MetaData toMovieMeta(Movie movie) {
        Logger.debug("META_AND_SUBS_TEST", "Creating movie meta.");
        MetaData meta = new MetaData();
        meta.type = 0; // movie
        // The fields are copied in order inside one try. If a nested object such as ids, images or
        // poster is null, the copy stops there, and the partly filled meta is still returned.
        try {
            // If genres is null, meta.genres is left unset.
            if(movie.genres != null) meta.genres = movie.genres.toArray(new String[movie.genres.size()]);
            meta.overview = movie.overview;
            meta.imdbId = stripImdbPrefix(movie.ids.imdb);
            meta.year = movie.year;
            meta.rating = movie.rating;
            meta.runtime = movie.runtime;
            meta.trailer = movie.trailer;
            meta.tagline = movie.tagline;
            meta.title = movie.title;
            meta.images = new ImageUrls(movie.images.poster.full, movie.images.fanart.full);
        } catch(Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return meta;
    }

    MetaData toEpisodeMeta(Episode episode) {
        Logger.debug("META_AND_SUBS_TEST", "Creating episode meta.");
        MetaData meta = new MetaData();
        meta.type = 1; // episode
        try {
            meta.overview = episode.overview;
            meta.imdbId = stripImdbPrefix(episode.ids.imdb);
            meta.title = episode.title;
            meta.rating = episode.rating;
            meta.season = episode.season;
            // Trakt's episode number within the season goes into meta.episode.
            meta.episode = episode.number;
            meta.images = new ImageUrls(episode.images.poster.full, episode.images.fanart.full);
        } catch(Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return meta;
    }

    MetaData toShowMeta(Show show) {
        Logger.debug("META_AND_SUBS_TEST", "Creating show meta.");
        MetaData meta = new MetaData();
        meta.type = 2; // show
        try {
            if (show.genres != null) meta.genres = show.genres.toArray(new String[show.genres.size()]);
            meta.imdbId = stripImdbPrefix(show.ids.imdb);
            meta.overview = show.overview;
            meta.title = show.title;
            meta.year = show.year;
            meta.rating = show.rating;
            meta.images = new ImageUrls(show.images.poster.full, show.images.fanart.full);
        } catch(Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return meta;
    }

    /**
     * Turns "tt0111161" into "0111161". A missing id stays null.
     */
    private String stripImdbPrefix(String imdb) { // drops a leading "tt" from the IMDb id
        String code = imdb;
        if (code != null && code.startsWith("tt"))
            code = code.substring(2, code.length());
        return code;
    }
}
