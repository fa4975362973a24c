/*
 * Android calls these callbacks as the binding changes. On connect, the IBinder is cast to
 * NotificationServiceBinder to reach the service, and on disconnect the service field is cleared.
 */
package com.pribenia.cast.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the application's bound flag and service field in step with the notification service
 * binding.
 */
class CastServiceConnection implements ServiceConnection {

	final ChromecastApplication app;

	CastServiceConnection(ChromecastApplication app) {
		this.app = app;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.d("HelperActivity", "onServiceDisconnected");
		app.bound = false;
		app.service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.d("HelperActivity", "onServiceConnected");
		app.bound = true;
		// A binder of any other type throws ClassCastException here.
		NotificationServiceBinder binder = (NotificationServiceBinder) service;
		app.service = binder.getService();

	}
};
