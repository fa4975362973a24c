package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's receiver device: its friendly name.
 */
public class CastDevice {
    public final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }
}
