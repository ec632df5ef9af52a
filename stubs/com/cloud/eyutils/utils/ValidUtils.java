package com.cloud.eyutils.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the eyutils validation helpers (not served here): only the member the project calls.
 */
public class ValidUtils {

    /** The first match of regex in text, or "" when there is none. */
    public static String matche(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
