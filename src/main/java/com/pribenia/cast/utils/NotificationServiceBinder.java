package com.pribenia.cast.utils;

import android.os.Binder;

/**
 * Implementation of {@link Binder} that gives bound clients access to the notification service.
 */
public class NotificationServiceBinder extends Binder {

	final NotificationService service;

	/**
	 * Holds the service directly, so a client in the same process receives the instance itself.
	 */
	public NotificationServiceBinder(NotificationService service) {
		this.service = service;
	}

	/**
	 * @return Notification service
	 */
	public NotificationService getService() {
		return service;
	}

}
