package com.pr.meihui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
