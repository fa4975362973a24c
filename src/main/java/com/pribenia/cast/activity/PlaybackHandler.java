/*
 * A Handler that turns numeric transcoding status messages into actions on FfmpegActivity: showing
 * fps or time-left text, switching between the waiting layout and the play-button layout, and
 * starting the servers and casting. Every message first resets the cast manager's y flag, which
 * some cases then set again. Cases that start casting call startServers and take castManager. They
 * then either call maybeShowAdThenCast or, when forced audio transcoding is on, set the segment
 * audio path and call scheduleTimeout.
 */
package com.pribenia.cast.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.ui.Settings;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.metadata.search.MetaSearch;
import com.pribenia.cast.utils.metadata.search.SubtitleSearch;

public class PlaybackHandler extends Handler {

    final FfmpegActivity activity;
    private Context context;

    public PlaybackHandler(FfmpegActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        // The message's what selects the case; a value outside 0 to 8 matches nothing and only the
        // reset below is applied.
        int message = inputMessage.what;

        // reset before handling the message
        VideoCastManager.getInstance().y = false;

        switch (message) {

            // Codes 1 and 4 run the same steps. The playlist is written before the servers start,
            // nothing is cast when it cannot be written, and castManager is taken before
            // maybeShowAdThenCast.
            case 1:
                // Transcoding is marked as running before the playlist write, so it stays true
                // even when writePlaylist fails and the case stops.
                this.activity.transcoding = true;
                if (!this.activity.writePlaylist()) {
                    break;
                }
                this.activity.startServers();
                this.activity.castManager = VideoCastManager.getInstance();
                this.activity.maybeShowAdThenCast();
                break;
            case 2:
                // Switches to the ready layout, hiding the fps and wait text and showing the play
                // button, low-fps notice and time-left fields; case 6 does the reverse.
                this.activity.loadingProgress.setVisibility(View.VISIBLE);
                this.activity.fpsText.setVisibility(View.GONE);
                this.activity.fpsLabel.setVisibility(View.GONE);
                this.activity.waitMessage.setVisibility(View.GONE);
                this.activity.playButton.setVisibility(View.VISIBLE);
                this.activity.lowFpsMessage.setVisibility(View.VISIBLE);
                this.activity.timeLeftText.setVisibility(View.VISIBLE);
                this.activity.timeLeftLabel.setVisibility(View.VISIBLE);
                break;
            case 3:
                // obj must hold a String here; any other type makes this cast throw a
                // ClassCastException.
                String timeLeft = (String) inputMessage.obj;
                this.activity.timeLeftText.setText(timeLeft);
                break;

            case 5:
                // Cases 5, 7 and 8 mark transcoding finished and go on to casting only when
                // neither the subtitle search nor the metadata search is running; with & both
                // isSearching calls are always made.
                this.activity.transcoding = false;
                if (!SubtitleSearch.getInstance().isSearching() & !MetaSearch.getInstance().isSearching()) {

                    // With forced audio transcoding, the audio comes from getSegmentAudioPath,
                    // scheduleTimeout replaces the ad step, and y stays false.
                    if (Settings.isForceAudioTranscoding()) {
                        VideoCastManager.getInstance().y = false;
                        this.activity.audioPath = ChromecastApplication.getInstance().getSegmentAudioPath(this.activity.file);
                        this.activity.startServers();
                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.scheduleTimeout();
                    } else {
                        // Without forced audio transcoding, this case sets y true before the
                        // servers start and then goes through maybeShowAdThenCast.
                        VideoCastManager.getInstance().y = true;
                        this.activity.startServers();
                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.maybeShowAdThenCast();
                    }

                }

                break;

            case 6:
                this.activity.loadingProgress.setVisibility(View.VISIBLE);
                this.activity.waitMessage.setVisibility(View.VISIBLE);
                this.activity.fpsLabel.setVisibility(View.VISIBLE);
                this.activity.fpsText.setVisibility(View.VISIBLE);
                this.activity.playButton.setVisibility(View.GONE);
                break;

            case 0:
                //show current fps
                String fps = (String) inputMessage.obj;
                // obj carries the fps text as a String; each fps update also sets transcoding back
                // to true.
                this.activity.fpsText.setText(fps);
                this.activity.transcoding = true;
                break;

            case 4:
                this.activity.transcoding = true;
                if (!this.activity.writePlaylist()) {
                    break;
                }
                this.activity.startServers();
                this.activity.castManager = VideoCastManager.getInstance();
                this.activity.maybeShowAdThenCast();
                break;

            case 8:
                this.activity.transcoding = false;
                VideoCastManager.getInstance().y = false;
                // Forced audio transcoding is enabled in Settings before the search check, and the
                // setting is then read back to choose between the two casting paths below.
                Settings.enableForceAudioTranscoding();
                if (!SubtitleSearch.getInstance().isSearching() & !MetaSearch.getInstance().isSearching()) {

                    if (Settings.isForceAudioTranscoding()) {
                        VideoCastManager.getInstance().y = false;
                        this.activity.audioPath = ChromecastApplication.getInstance().getSegmentAudioPath(this.activity.file);
                        this.activity.startServers();


                        // The wait message is reused to tell the user that the audio is being
                        // fixed while the timeout runs.
                        this.activity.waitMessage.setVisibility(View.VISIBLE);
                        this.activity.waitMessage.setText("Fixing Audio, Please wait...");


                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.scheduleTimeout();
                    } else {
                        this.activity.startServers();
                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.maybeShowAdThenCast();
                    }

                }
                break;

            case 7:
                this.activity.transcoding = false;
                // For an extension such as "MKV", toLowerCase gives "mkv" and y becomes true; the
                // forced-audio branch below sets it back to false, so only the other path casts
                // with y true.
                if (this.activity.extension.toLowerCase().contains("mkv")) {
                    VideoCastManager.getInstance().y = true;
                }
                if (!SubtitleSearch.getInstance().isSearching() & !MetaSearch.getInstance().isSearching()) {

                    if (Settings.isForceAudioTranscoding()) {
                        VideoCastManager.getInstance().y = false;
                        this.activity.audioPath = ChromecastApplication.getInstance().getSegmentAudioPath(this.activity.file);


                        this.activity.waitMessage.setVisibility(View.VISIBLE);
                        this.activity.waitMessage.setText("Fixing Audio, Please wait...");

                        this.activity.startServers();
                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.scheduleTimeout();
                    } else {
                        this.activity.startServers();
                        this.activity.castManager = VideoCastManager.getInstance();
                        this.activity.maybeShowAdThenCast();
                    }

                }
                break;
        }

    }
}
