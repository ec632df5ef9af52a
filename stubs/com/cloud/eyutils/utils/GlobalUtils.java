package com.cloud.eyutils.utils;

import java.util.UUID;

/**
 * Stand-in for the eyutils global helpers (not served here): only the member the project calls.
 */
public class GlobalUtils {

    /** A random GUID without separators. */
    public static String getGuidNoConnect() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
