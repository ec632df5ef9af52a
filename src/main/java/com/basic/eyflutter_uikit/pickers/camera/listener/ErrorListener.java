package com.basic.eyflutter_uikit.pickers.camera.listener;

public interface ErrorListener {
    /** The camera could not be opened or could not record. */
    void onError();

    /** Recording was asked for without the RECORD_AUDIO permission. */
    void AudioPermissionError();
}
