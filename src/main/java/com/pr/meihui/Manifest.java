package com.pr.meihui;

/**
 * Name of this package's JPush message permission.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pr.meihui.permission.JPUSH_MESSAGE";
    }
}
