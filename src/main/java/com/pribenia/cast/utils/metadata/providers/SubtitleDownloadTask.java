/*
 * Downloads one subtitle over HTTP for a SubtitleFetcher. The fetcher's entry supplies the
 * language and target path, and its callback receives the outcome. An OK response whose URL names
 * a .zip or .gz goes to the fetcher's archive extractor. A recognised subtitle URL goes to its
 * saver, and anything else counts as failure. The callback is called inside download, so it runs
 * on the worker thread, not in onPostExecute.
 */
package com.pribenia.cast.utils.metadata.providers;

import android.os.AsyncTask;

import com.pribenia.cast.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class SubtitleDownloadTask extends AsyncTask<String, Integer, String> {
    private final SubtitleFetcher owner;

    SubtitleDownloadTask(SubtitleFetcher subtitleFetcher) {
        this.owner = subtitleFetcher;
    }

    @Override
    protected String doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String s) {
        reportResult(s);
    }

    protected String download(String... params) {
        InputStream inputStream = null;
        boolean failed = false;
        Logger.debug("META_AND_SUBS_TEST", "Starting download of subtitle in " + owner.entry.language + " language, to location: " + owner.entry.path);
        HttpClient httpClient = new DefaultHttpClient();
        // The URL must be the first argument to execute. This line is outside the try, so without
        // an argument it throws before any callback is made.
        String subUrl = params[0];
        try {
            HttpResponse response = httpClient.execute(new HttpGet(subUrl));
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                File location = new File(this.owner.entry.path);
                // The download goes ahead only when the target path does not exist yet. An
                // existing path is the subtitle downloaded before: finally reports it as a success
                // and the body is never read. Only the folder that holds the file is created.
                if (!location.exists()) {
                    location.getParentFile().mkdirs();
                    inputStream = response.getEntity().getContent();
                } else {
                    return null;
                }
                // contains matches anywhere in the URL, so both "a.zip" and "a.zip?x=1" take the
                // archive path.
                if (subUrl.contains(".zip") || subUrl.contains(".gz")) {
                    SubtitleFetcher.extractArchive(inputStream, location, owner.entry.language);
                } else if(SubtitleFetcher.isSubtitleFile(subUrl)) {
                    SubtitleFetcher.saveSubtitle(subUrl, location, owner.entry.language, inputStream);
                } else {
                    // An unrecognised file type is reported once, in finally.
                    failed = true;
                }
            } else {
                // The body is closed before throwing so that the connection is released. The catch
                // below then marks the download as failed.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Each download builds its own client, so its connection manager is shut down here
            // whichever way the download ended.
            httpClient.getConnectionManager().shutdown();
            // the outcome is reported once, only after the stream has been closed
            if (failed) {
                Logger.error("META_AND_SUBS_TEST", "Subtitle download failed.");
                this.owner.callback.onFailure("Subtitles download failed.");
            } else {
                this.owner.callback.onSuccess(owner.entry);
            }
        }
        // The result string is always null. onPostExecute gets null and only runs the default
        // hook.
        return null;
    }

    protected void reportResult(String s) {
        super.onPostExecute(s);
    }
}
