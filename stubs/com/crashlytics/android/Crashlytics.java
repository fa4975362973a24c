package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit handed to the Fabric start-up.
 */
public class Crashlytics {
}
