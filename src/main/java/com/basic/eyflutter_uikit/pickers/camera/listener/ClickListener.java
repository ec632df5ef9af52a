/*
 * Callback without arguments for the camera view's side buttons.
 */
package com.basic.eyflutter_uikit.pickers.camera.listener;

public interface ClickListener {
    void onClick();
}
