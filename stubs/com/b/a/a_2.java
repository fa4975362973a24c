package com.b.a;

/**
 * Stand-in for the Crashlytics kit handed to the Fabric start-up.
 */
public class a_2 {
}
