/*
 * Handles the result of loading the FFmpeg binary. Every other callback keeps the
 * LoadBinaryResponseHandler defaults, so only a failed load affects the service.
 */
package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Stops the notification service when onFailure() fires.
 */
class StopServiceResponseHandler extends LoadBinaryResponseHandler {

	final NotificationService service;

	StopServiceResponseHandler(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onFailure() {
		service.stopSelf();
	}

}
