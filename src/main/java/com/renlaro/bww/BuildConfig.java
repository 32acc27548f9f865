package com.renlaro.bww;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
