package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services API client, which the application only stores.
 */
public class GoogleApiClient {
}
