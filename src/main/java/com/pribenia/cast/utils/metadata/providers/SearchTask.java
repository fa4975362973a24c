/*
 * Runs a Trakt text search in the background and turns the hit whose title is closest to the query
 * into MetaData. Each result is scored through its movie, else its episode, else its show, by name
 * similarity with the query. The winning result is converted by the provider method for its kind.
 * Any exception is logged and yields null, which BaseMetaTask passes to the callback.
 */
package com.pribenia.cast.utils.metadata.providers;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.NameUtils;
import com.uwetrottmann.trakt.v2.entities.BaseEntity;
import com.uwetrottmann.trakt.v2.entities.SearchResult;
import com.uwetrottmann.trakt.v2.enums.Type;

import java.util.ArrayList;

class SearchTask extends BaseMetaTask {

    /**
     * Holds the same provider as the base class field, which this declaration hides.
     */
    final TraktProvider provider;
    final String query;
    final Type type;

    SearchTask(TraktProvider metaDataProvider, MetaDataCallback metaCallback, String searchTerm, Type searchType) {
        super(metaDataProvider, metaCallback);
        this.provider = metaDataProvider;
        this.query = searchTerm;
        this.type = searchType;
    }

    @Override
    protected MetaData doInBackground(Void... params) {
        return findBestMatch(params);
    }

    protected MetaData findBestMatch(Void... params) {
        try{
            ArrayList<SearchResult> results = (ArrayList<SearchResult>) TraktProvider.client.search().textQuery(query, type, null, null, null);
            if (results != null && !results.isEmpty()) {
                // The strict greater-than keeps the earliest result on ties. If no title scores
                // above zero, index 0 is used.
                float curBestDist = 0;
                int bestIdx = 0;
                for (int i = 0; i < results.size(); ++i){
                    SearchResult result = results.get(i);
                    BaseEntity res = null;
                    if (result.movie != null)
                        res = result.movie;
                    else if (result.episode != null)
                        res = result.episode;
                    else if (result.show != null)
                        res = result.show;

                    float dist;
                    if (res != null && (dist = NameUtils.similarity(res.title, query)) > curBestDist){
                        bestIdx = i;
                        curBestDist = dist;
                    }
                }
                // If the chosen result has no movie, episode or show, none of the branches
                // returns, and the task ends with null.
                SearchResult result = results.get(bestIdx);
                if  (result.movie != null){
                    return this.provider.toMovieMeta(result.movie);
                } else if  (result.episode != null) {
                    return this.provider.toEpisodeMeta(result.episode);
                } else if  (result.show != null){
                    return this.provider.toShowMeta(result.show);
                }
            }
        }catch(Exception e){
            Logger.error(TraktProvider.logTag, e.getMessage());
        }
        return null;
    }
}
