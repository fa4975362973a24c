package com.google.android.libraries.cast.companionlibrary.a;

/**
 * Stand-in for the cast companion library's hooks into the application: a() when the cast
 * session ends, b() when a transcoded stream must be prepared again, c() whether rewinding is
 * refused.
 */
public interface b_2 {
    void a();

    void b();

    boolean c();
}
