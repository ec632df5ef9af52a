package com.cloud.eyutils.events;

/**
 * Stand-in for the eyutils callback without arguments (not served here).
 */
public interface Action0 {
    void call();
}
