package com.basic.eyflutter_uikit.pickers.camera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    /** url is the recorded video file; firstFrame is null when none could be read from it. */
    void recordSuccess(String url, Bitmap firstFrame);
}
