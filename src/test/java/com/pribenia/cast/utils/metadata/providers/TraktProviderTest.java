/*
 * Checks TraktProvider's conversion of Trakt entities into MetaData when the ids object is present
 * but empty. A movie keeps its title, year and runtime, with a null imdbId. An episode keeps its
 * title and season, and its number becomes MetaData.episode.
 */
package com.pribenia.cast.utils.metadata.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pribenia.cast.CastTestBase;
import com.uwetrottmann.trakt.v2.entities.Episode;
import com.uwetrottmann.trakt.v2.entities.EpisodeIds;
import com.uwetrottmann.trakt.v2.entities.Movie;
import com.uwetrottmann.trakt.v2.entities.MovieIds;

import org.junit.Test;

public class TraktProviderTest extends CastTestBase {

    @Test
    public void resultsWithoutAnImdbIdKeepTheirDetailsAndEpisodesTheirNumber() {
        // The entities are built by hand, so the conversions are tested without any Trakt request.
        TraktProvider provider = new TraktProvider();
        Movie movie = new Movie();
        movie.ids = new MovieIds();
        movie.title = "Big Buck Bunny";
        movie.year = 2008;
        movie.runtime = 10;
        // movie.ids is set but holds no IMDb id, which is why the imdbId field stays null.
        MetaData film = provider.toMovieMeta(movie);
        assertNull(film.imdbId);
        assertEquals("Big Buck Bunny", film.title);
        assertEquals(Integer.valueOf(2008), film.year);
        assertEquals(Integer.valueOf(10), film.runtime);

        Episode episode = new Episode();
        episode.ids = new EpisodeIds();
        episode.title = "Pilot";
        episode.season = 1;
        episode.number = 2;
        MetaData pilot = provider.toEpisodeMeta(episode);
        assertEquals("Pilot", pilot.title);
        assertEquals(Integer.valueOf(1), pilot.season);
        assertEquals(Integer.valueOf(2), pilot.episode);
    }
}
