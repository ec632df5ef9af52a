package com.basic.eyflutter_uikit.pickers;

/**
 * The picker's service; the capture screen holds one and calls nothing on it yet.
 */
public class PickerService {
}
