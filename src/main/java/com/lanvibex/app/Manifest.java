/*
 * Exposes the app's custom permission names as string constants so code can reference them by
 * field.
 */
package com.lanvibex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanvibex.app.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lanvibex.app.permission.MIPUSH_RECEIVE";
    }
}
