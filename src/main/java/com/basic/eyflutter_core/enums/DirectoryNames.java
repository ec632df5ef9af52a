package com.basic.eyflutter_core.enums;

/**
 * Names of the folders the library stores files in.
 */
public enum DirectoryNames {
    images
}
