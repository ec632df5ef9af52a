package com.cloud.eyutils.events;

/**
 * Stand-in for the eyutils callback with one argument (not served here).
 */
public interface Action1<T> {
    void call(T t);
}
