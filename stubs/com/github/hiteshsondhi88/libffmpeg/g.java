package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for libffmpeg's execute response handler: c() on start, b(line) for each output line,
 * a(output) on success, c(output) on failure, d() on finish.
 */
public interface g {
    void c();

    void b(String message);

    void c(String message);

    void a(String message);

    void d();
}
