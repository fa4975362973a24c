package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

/**
 * Reads probe output. An h264 video line sets isH264, and an audio line with 5.1 sets
 * hasSurroundAudio.
 */
class FFmpegProbeHandler implements FFmpegExecuteResponseHandler {

	final NotificationService service;

	FFmpegProbeHandler(NotificationService service) {
		this.service = service;
	}

	/**
	 * Tasks on start FFmpeg
	 */
	@Override
	public void onStart() {

		// Cleared at each start so an earlier h264 result does not carry over. hasSurroundAudio is
		// not reset here.
		service.isH264 = false;

	}

	/**
	 * Tasks on finish FFmpeg
	 */
	@Override
	public void onFinish() {
		// Wakes threads in FileProcessingThread that are waiting for probing to clear.
		synchronized (service.lock) {
			service.probing = false;
			service.lock.notifyAll();
		}
	}

	/**
	 * Tasks on FFmpeg process output
	 * 
	 * @param message
	 *            output message
	 */
	@Override
	public void onProgress(String message) {
		Logger.d(NotificationService.TAG, message);

		if (message.contains("Video:")) {
			if (message.contains("h264")) {
				Logger.d(NotificationService.TAG, "is 264");

				service.isH264 = true;

			} else {
				Logger.d(NotificationService.TAG, "not 264");
			}

		}

		if (message.contains("Audio:") && message.contains("5.1")) {
			service.hasSurroundAudio = true;
		}

	}

	@Override
	public void onSuccess(String message) {

	}

	@Override
	public void onFailure(String message) {

	}
}
