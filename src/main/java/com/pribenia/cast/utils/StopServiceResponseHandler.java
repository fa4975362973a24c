package com.pribenia.cast.utils;

import com.github.hiteshsondhi88.libffmpeg.k;

/**
 * Stops the notification service when a() fires.
 */
class StopServiceResponseHandler extends k {

	final NotificationService service;

	StopServiceResponseHandler(NotificationService service) {
		this.service = service;
	}

	@Override
	public void a() {
		service.stopSelf();
	}

}
