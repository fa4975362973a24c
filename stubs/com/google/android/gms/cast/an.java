package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's session handle, which the application only stores.
 */
public class an {
}
