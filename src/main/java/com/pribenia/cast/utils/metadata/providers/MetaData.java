/*
 * Plain holder for movie or episode metadata that the search code reads and fills in.
 */
package com.pribenia.cast.utils.metadata.providers;

import java.util.Arrays;
import java.util.Date;

public class MetaData {
    /**
     * Compared with type to decide whether episode filtering applies to subtitle results.
     */
    public static final int TYPE_EPISODE = 2;
    public int type;
    public String title;
    public Integer year;
    /**
     * These are boxed so that null means unknown. Season and episode are sent to the subtitle
     * search only when both are set.
     */
    public Integer season;
    public Integer episode;
    public String imdbId;
    public Date released;
    public String trailer;
    public Integer runtime;
    public Double rating;
    public String tagline;
    public String overview;
    public String certification;
    public ImageUrls images;
    public String[] genres;

    @Override
    public String toString() {
        return "MetaData [type=" + type + ", title=" + title + ", year=" + year + ", season=" + season + ", episode=" + episode + ", imdb_id=" + imdbId
                + ", released=" + released + ", trailer=" + trailer + ", runtime=" + runtime + ", rating=" + rating
                + ", tagline=" + tagline + ", overview=" + overview + ", certification=" + certification + ", images=" + images + ", genres="
                + Arrays.toString(genres) + "]";
    }

}
