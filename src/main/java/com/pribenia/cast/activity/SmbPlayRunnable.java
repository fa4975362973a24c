package com.pribenia.cast.activity;

import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

import jcifs.smb.SmbFile;

/**
 * Opens "host/share/path" on its SMB share off the UI thread and serves it through the app's
 * stream server; the cast then runs on the UI thread. A file that cannot be read is reported and
 * closes the activity.
 */
class SmbPlayRunnable implements Runnable {

    final FfmpegActivity activity;
    final String path;
    private boolean served;

    SmbPlayRunnable(FfmpegActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        if (served) {
            this.activity.maybeShowAdThenCast();
            return;
        }
        try {
            SmbFile smbFile = new SmbFile("smb://" + path);
            long length = smbFile.length();
            if (!smbFile.isFile()) {
                throw new java.io.FileNotFoundException(smbFile.getPath());
            }
            this.activity.startSmbServer(smbFile.getPath(), length);
            served = true;
            this.activity.runOnUiThread(this);
        } catch (Exception e) {
            Logger.e(FfmpegActivity.TAG, "SMB file can not be read: " + e.getMessage());
            ChromecastApplication.getInstance().sendException(e);
            this.activity.finish();
        }
    }
}
