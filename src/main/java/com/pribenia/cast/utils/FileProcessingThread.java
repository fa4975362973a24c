package com.pribenia.cast.utils;

import android.os.Message;

import com.pribenia.cast.ui.Settings;

import java.io.File;

/**
 * Waits for any running transcode to end, then either starts a segment for the file or reports
 * cancellation to the playback handler.
 */
class FileProcessingThread extends Thread {

	final NotificationService service;
	final File file;

	FileProcessingThread(NotificationService service, File file) {
		this.service = service;
		this.file = file;
	}

	@Override
	public void run() {
		// The lock is held throughout. FFmpegProbeHandler.onFinish() clears probing and calls
		// notifyAll on this same lock.
		synchronized (service.lock) {
			// A loop, so a wakeup that still finds probing set waits again. An interrupt is
			// only logged and waiting continues.
			while (service.probing) {
				try {
					service.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			boolean forceMkvTranscoding =  Settings.isForceMkvTranscoding();
			// When forced mkv transcoding is on, an mkv file with hasSurroundAudio set starts a
			// segment even if isH264 is set.
			if ( service.hasSurroundAudio && forceMkvTranscoding
					&& file.getName().toLowerCase().endsWith("mkv")) {

					Message msg = Message.obtain();
					msg.setTarget(service.activity.messageHandler);
					msg.what = 6;
					msg.sendToTarget();
					service.startSegment(file, false);

			} else {
				if (service.isH264) {
					service.currentFile = file;
					service.isProcessing = false;
					Message msg = Message.obtain();
					msg.setTarget(service.activity.messageHandler);
					// The file is kept as currentFile. The message is 7 if hasSurroundAudio is set,
					// otherwise 5.
					if (service.hasSurroundAudio)
						msg.what = 7;
					else
						msg.what = 5;
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain();
					msg.setTarget(service.activity.messageHandler);
					msg.what = 6;
					msg.sendToTarget();
					service.startSegment(file, false);
				}
			}
		}
	}
}
