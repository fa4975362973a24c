/*
 * Reads FFmpeg transcoding output for the notification service and posts numbered messages to the
 * activity's messageHandler. Message 0 carries the current fps, 1 and 2 report a one-time fps
 * decision, 3 carries a formatted wait time and 4 ends the wait. The service's isStopping and
 * isPaused flags carry state between output lines, and onFinish calls saveStartMode(0).
 */
package com.pribenia.cast.utils;

import android.os.Message;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;

class CommonCheckHandler implements FFmpegExecuteResponseHandler {

	final NotificationService service;
	final File file;
	int remainingFrames;
	int progressCount;

	CommonCheckHandler(NotificationService service, File file) {
		this.service = service;
		this.file = file;
		remainingFrames = 5;
		progressCount = 0;
	}

	/**
	 * Tasks on start FFmpeg
	 */
	@Override
	public void onStart() {
		Logger.d(NotificationService.TAG, "onStart() checkFFmpegCommon");

	}

	/**
	 * Tasks on FFmpeg process output
	 * 
	 * @param message
	 *            output message
	 */
	@Override
	public void onProgress(String message) {
		if (message.contains("frame")) {
			if (remainingFrames == 0 || progressCount < 30) {
				progressCount++;
				remainingFrames = 5;
				Logger.d(NotificationService.TAG, "progress checkFFmpegCommon : " + message);
			}
			remainingFrames--;
		} else {
			if (!message.contains("Past duration"))
				Logger.d(NotificationService.TAG, "progress checkFFmpegCommon : " + message);
		}
		if (service.isPaused) {
			if (message.contains("time=")) {

				// The fps value is taken from four characters past "fps" up to the character
				// before "q=", and a space right after "=" is skipped.
				int fpsindex = message.lastIndexOf("fps") + 4;
				int qindex = message.lastIndexOf("q=") - 1;

				char c = message.charAt(fpsindex);
				if (c == ' ') fpsindex++;

				try {
					float fps = Float.parseFloat(message
							.substring(fpsindex, qindex));

					long duration = service.videoDuration / 1000;
					// Offsets from the last "time": +11 lands on the digits after "time=HH:MM:"
					// and +8 on those after "time=HH:". With time=00:01:02.50, seconds is 2 and
					// minutes is 1, so seconds + minutes * 60 is 62.
					int secondsIndex = message.lastIndexOf("time") + 11;

					long seconds = Integer.parseInt(message.substring(secondsIndex, secondsIndex + 2));

					int minutesIndex = message.lastIndexOf("time") + 8;
					float minutes = Integer.parseInt(message.substring(minutesIndex,
							minutesIndex + 2));
					// estimated time left until the transcoding has buffered enough at the current fps
					float remaining = (float) (duration * (25 - fps) / fps) - (seconds + (minutes * 60));
					// With duration 100, fps 20 and time 00:01:02, remaining is 100*5/20 - 62 =
					// -37, so the wait ends.
					if (remaining < 0) {

						// Clearing isPaused stops this block from running on later lines.
						Message msg = Message.obtain();
						msg.setTarget(service.activity.messageHandler);
						service.isPaused = false;
						msg.what = 4;
						msg.sendToTarget();

					} else {
						Message msg = Message.obtain();
						msg.setTarget(service.activity.messageHandler);
						msg.obj = "" + service.formatDuration((long) remaining);
						msg.what = 3;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (!service.isStopping) {
			if (message.contains("time=")) {


				int secondsIndex = message.lastIndexOf("time") + 11;

				String seconds = message.substring(secondsIndex, secondsIndex + 2);

				try {
					// Only the two-digit seconds field of time is compared. Past 24, the decision
					// is made once by setting isStopping: fps of 24 or more sends 1, while lower
					// fps also sets isPaused and sends 2, which starts the wait estimate above.
					if (Integer.parseInt(seconds) > 24) {
						int fpsindex = message.lastIndexOf("fps") + 4;
						int qindex = message.lastIndexOf("q=") - 1;
						float fps = Float.parseFloat(message
								.substring(fpsindex, qindex));
						if (fps >= 24) {
							service.isStopping = true;
							Message msg = Message.obtain();
							msg.setTarget(service.activity.messageHandler);
							msg.what = 1;
							msg.sendToTarget();
						} else {
							service.isStopping = true;
							service.isPaused = true;
							Message msg = Message.obtain();
							msg.setTarget(service.activity.messageHandler);
							msg.what = 2;
							msg.sendToTarget();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Until paused, each time line also reports fps as message 0, including the line
				// on which message 1 is sent.
				if (!service.isPaused) {

					int fpsindex = message.lastIndexOf("fps") + 4;
					int qindex = message.lastIndexOf("q=") - 1;

					try {
						float fps = Float.parseFloat(message.substring(fpsindex,
								qindex));

						Message msg = Message.obtain();
						msg.setTarget(service.activity.messageHandler);
						msg.obj = "" + fps;
						msg.what = 0;
						msg.sendToTarget();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Tasks on failure while executing FFmpeg
	 * 
	 * @param message
	 *            error
	 */
	@Override
	public void onFailure(String message) {

		Logger.d(NotificationService.TAG, "onFailure checkFFmpegCommon :" + message);
	}

	/**
	 * Tasks on process successful finish
	 * 
	 * @param message
	 *            process output
	 */
	@Override
	public void onSuccess(String message) {
	
		Logger.d(NotificationService.TAG, "onSuccess checkFFmpegCommon :" + message);
	}

	/**
	 * Tasks on finish FFmpeg
	 */
	@Override
	public void onFinish() {

		Logger.d(NotificationService.TAG, "onFinish checkFFmpegCommon: " + file.getAbsolutePath());
		service.saveStartMode(0);

		// If the output never reached the decision, finishing still sends message 1.
		if (!service.isStopping) {
			service.isStopping = true;
			Message msg = Message.obtain();
			msg.setTarget(service.activity.messageHandler);
			msg.what = 1;
			msg.sendToTarget();
		}

	}

}
