package com.pribenia.cast.activity;

import android.os.Message;

import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.metadata.providers.MetaCallback;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the subtitles found for FfmpegActivity's video. The direct cast waits for the searches,
 * so once they are over, success or not, message 5 starts it again unless a transcode is running.
 */
class SubtitleListListener implements MetaCallback {

    final FfmpegActivity activity;

    SubtitleListListener(FfmpegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<String, SubtitleEntry> subs) {
        this.activity.subtitles = new HashMap<String, SubtitleEntry>(subs);
        resume();
    }

    @Override
    public void onError(Exception e) {
        Logger.d(FfmpegActivity.TAG, "No subtitles: " + e.getMessage());
        resume();
    }

    private void resume() {
        if (!this.activity.transcoding) {
            Message message = Message.obtain();
            message.setTarget(this.activity.messageHandler);
            message.what = 5;
            message.sendToTarget();
        }
    }
}
