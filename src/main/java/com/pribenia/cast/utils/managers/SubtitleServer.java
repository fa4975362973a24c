/*
 * Serves converted WebVTT subtitle files over HTTP on port 1233 and starts fetching the subtitle
 * list it is given as soon as it is built. Converted files go into files at the index of their
 * SubtitleEntry, or into subtitleFile for one extra file. serve returns the first of these whose
 * name appears in the request URI. fetchNext walks subtitles in order through index and requests
 * one download per call.
 */
package com.pribenia.cast.utils.managers;

import android.content.Context;

import com.pribenia.cast.utils.AppDirs;
import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.metadata.SubtitleConverter;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;
import com.pribenia.cast.utils.metadata.providers.OpenSubtitlesClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubtitleServer extends HttpServer {

    ArrayList<SubtitleEntry> subtitles = null;
    private int index = 0;

    private File subtitleFile;
    private File[] files;
    private Context context;
    private OpenSubtitlesClient fetcher;

    public SubtitleServer(ArrayList<SubtitleEntry> subtitles, Context context){
        super(1233);
        this.subtitles = subtitles;
        this.files = new File[subtitles.size()];
        this.context = context;
        if (fetcher == null) {
            fetcher = new OpenSubtitlesClient();
        }
        // Fetching begins on a one-thread pool as soon as the server is constructed. The pool
        // ends once that first fetch has run.
        ExecutorService fetching = Executors.newFixedThreadPool(1);
        fetching.execute(new FetchTask(this));
        fetching.shutdown();
    }

    /**
     * Each call requests the entry at index and then advances it, so repeated calls ask for every
     * entry once, in list order. Once index reaches the list size, calls do nothing.
     */
    final void fetchNext() {
        if (subtitles.size() > index) {
            fetcher.downloadSubtitle(subtitles.get(index++), new FetchCallback(this));
        }
    }

    public void setSubtitleFile(final File subtitleFile){
        try {
            // Any name that contains ".vtt" is used as is. Every other file is converted with the
            // language "en", and an IOException leaves the previous file in place.
            if (subtitleFile.getName().contains(".vtt")) {
                this.subtitleFile = subtitleFile;
            } else {
                this.subtitleFile = SubtitleConverter.getInstance().convert(subtitleFile, AppDirs.getDirectory(context), "en");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFileAt(final File subtitleFile, int index) {
        try {
            // An empty array is rebuilt at the current list size before storing. An index at or
            // past the array's end is ignored.
            if (files.length == 0) {
                files = new File[subtitles.size()];
            }
            if (index < files.length)
            this.files[index] = SubtitleConverter.getInstance().convert(subtitleFile, AppDirs.getDirectory(context), subtitles.get(index).language);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setSubtitles(final ArrayList<SubtitleEntry> subtitles, Context context){
        this.context = context;
        this.subtitles = subtitles;
        // Replacing the list drops every converted file, because the new array starts with all
        // slots null.
        this.files = new File[subtitles.size()];
    }

    @Override
    public HttpResponse serve(final String uri, final HttpSession session, final Map<String, String> headers,
                               final Map<String, String> parms, final Map<String, String> files) {
        Logger.d("SubtitleServer", "serve called " + uri);
        File file = null;
        // Indexed files are checked first, then the single subtitleFile. A match means the file's
        // name is a substring of the URI, so a request for "/subs/movie-en.vtt" finds a file named
        // "movie-en.vtt".
        for (int i = 0; i < this.files.length; i++) {
            if (this.files[i] != null && uri.contains(this.files[i].getName())) {
                file = this.files[i];
                break;
            }
        }
        if (file == null && this.subtitleFile != null && uri.contains(subtitleFile.getName())) {
            file = subtitleFile;
        }

        HttpResponse response;
        if(file == null){
            Logger.d("SubtitleServer", "File not found");
            response = createResponse(HttpStatus.NOT_FOUND, "text/vtt", "File not found");
        } else {
            Logger.d("SubtitleServer", "serving file " + file.getName());
            try {
                FileInputStream fis = new FileInputStream(file);

                response = createResponse(HttpStatus.OK, "text/vtt", fis);
                // The CORS header lets pages from any origin load the track.
                response.addHeader("Access-Control-Allow-Origin", "*");
                response.addHeader("content-type", "text/vtt");
            } catch (Exception e){
                Logger.d("SubtitleServer", e.getMessage());
                Logger.d("SubtitleServer", "File not found");
                response = createResponse(HttpStatus.NOT_FOUND, "text/vtt", "File not found");
            }
        }

        return response;
    }
}
