package org.pelsaria.beautydetec;

public final class BuildConfig {
    /**
     * A compile-time constant, so code guarded by it is removed when it is false.
     */
    public static final boolean DEBUG = false;
}
