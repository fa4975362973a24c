package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's receiver application description: its application id.
 */
public class ApplicationMetadata {
    public final String applicationId;

    public ApplicationMetadata(String applicationId) {
        this.applicationId = applicationId;
    }
}
