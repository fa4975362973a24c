package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;

/**
 * Only logs. No callback here changes service state or sends messages.
 */
class AudioCheckHandler implements FFmpegExecuteResponseHandler {

	final NotificationService service;
	final File file;

	AudioCheckHandler(NotificationService service, File file) {
		this.service = service;
		this.file = file;
	}

	/**
	 * Tasks on start FFmpeg
	 */
	@Override
	public void onStart() {
		Logger.d(NotificationService.TAG, "onStart() checkFFmpegAudio");

	}

	/**
	 * Tasks on FFmpeg process output
	 * 
	 * @param message
	 *            output message
	 */
	@Override
	public void onProgress(String message) {
		Logger.d(NotificationService.TAG, "onProgress checkFFmpegAudio :" + message);
	}

	/**
	 * Tasks on failure while executing FFmpeg
	 * 
	 * @param message
	 *            error
	 */
	@Override
	public void onFailure(String message) {

		// A failure is only logged; nothing is retried or reported to the activity.
		Logger.d(NotificationService.TAG, "onFailure checkFFmpegAudio :" + message);
	}

	/**
	 * Tasks on process successful finish
	 * 
	 * @param message
	 *            process output
	 */
	@Override
	public void onSuccess(String message) {
	
		Logger.d(NotificationService.TAG, "onSuccess checkFFmpegAudio :" + message);
	}

	/**
	 * Tasks on finish FFmpeg
	 */
	@Override
	public void onFinish() {

		// Only the file path is logged, and the service is left untouched.
		Logger.d(NotificationService.TAG, "onFinish checkFFmpegAudio: " + file.getAbsolutePath());

	}

}
