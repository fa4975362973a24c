package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for libffmpeg's binary load response handler: a() when the binary cannot be run.
 */
public abstract class k {
    public abstract void a();
}
