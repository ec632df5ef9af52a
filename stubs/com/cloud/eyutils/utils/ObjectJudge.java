package com.cloud.eyutils.utils;

/**
 * Stand-in for the eyutils object checks (not served here): only the member the project calls.
 */
public class ObjectJudge {

    public static boolean isNullOrEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
