package com.basic.eyflutter_uikit.pickers.enums;

/**
 * How pictures were picked.
 */
public enum PickBehavior {
    takingRecord
}
