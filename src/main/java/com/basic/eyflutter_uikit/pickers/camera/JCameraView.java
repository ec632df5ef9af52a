/*
 * Camera preview that takes a JPEG photo when the capture button is tapped and records an MP4 from
 * a long press until the next tap, reporting results and failures to the listeners. The host must
 * call onResume to open the camera and onPause to release it. The preview starts only once the
 * camera is open and the surface exists, whichever happens last. A non-null recorder is the
 * recording state: it turns the capture tap into stopping the recording, and it makes a second
 * long press do nothing.
 */
package com.basic.eyflutter_uikit.pickers.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.basic.eyflutter_uikit.R;
import com.basic.eyflutter_uikit.pickers.camera.listener.ClickListener;
import com.basic.eyflutter_uikit.pickers.camera.listener.ErrorListener;
import com.basic.eyflutter_uikit.pickers.camera.listener.JCameraListener;
import com.cloud.eyutils.utils.GlobalUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Camera preview with a close button (left), a capture button and a right button. A tap on capture takes a
 * photo; a long press starts recording and the next tap stops it. Features: 0x101 photo only, 0x102 recording
 * only, 0x103 both.
 */
@SuppressWarnings("deprecation")
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        View.OnLongClickListener, Camera.PictureCallback {
    /**
     * Children are added surface first, then close, capture and right, so their indexes in this
     * FrameLayout are 0 to 3.
     */
    private final SurfaceView surfaceView;
    private final Button leftButton;
    private final Button captureButton;
    private final Button rightButton;
    /**
     * Null while closed or after opening failed; each use checks it except stopRecorder, which
     * runs only after a recording was set up on an open camera.
     */
    private Camera camera;
    private MediaRecorder recorder;
    private boolean surfaceReady;
    private String saveVideoPath;
    /**
     * The file of the current recording, read again by stopRecord after the recorder stops.
     */
    private String videoFile;
    /**
     * Bit 1 allows photos and bit 2 allows recording: 0x103 sets both, 0x102 & 1 is 0 so taps take
     * no photo, and the default 0 allows neither.
     */
    private int features;
    private int mediaQuality;
    /**
     * The listeners are called directly, so each must be set before its event can happen:
     * errorListener before onResume, jCameraListener before the first capture.
     */
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
        leftButton = addButton(R.string.camera_close, Gravity.BOTTOM | Gravity.START);
        captureButton = addButton(R.string.camera_capture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Only capture reacts to a long press; all three buttons send taps to onClick.
        captureButton.setOnLongClickListener(this);
        rightButton = addButton(R.string.camera_more, Gravity.BOTTOM | Gravity.END);
    }

    private Button addButton(int text, int gravity) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /** The video bit rate. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** Opens the camera and shows the preview once the surface exists. */
    public void onResume() {
        try {
            // Camera.open throws when the camera is busy or unavailable and returns null when
            // there is no back-facing camera; both cases end in onError.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            errorListener.onError();
            return;
        }
        // Before surfaceCreated this returns without a preview, and surfaceCreated starts it
        // later.
        startPreview();
    }

    /** Ends a recording without reporting it, stops the preview and releases the camera. */
    public void onPause() {
        // The recorder is stopped first because stopRecorder relocks the camera, which must still
        // be open.
        if (recorder != null) {
            stopRecorder();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            errorListener.onError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open, so the next surfaceCreated restarts the
        // preview on it.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            leftClickListener.onClick();
        } else if (v == rightButton) {
            rightClickListener.onClick();
        } else if (recorder != null) {
            stopRecord();
        } else if ((features & 1) != 0 && camera != null) {
            // Only the JPEG callback is given, so onPictureTaken receives the compressed bytes.
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // decodeByteArray gives null for bytes it cannot decode, and that null reaches the
        // listener.
        jCameraListener.captureSuccess(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the press unhandled, so Android treats its release as a tap. With
        // features 0x101 a long press takes a photo, and during a recording it stops the
        // recording.
        if ((features & 2) == 0 || recorder != null || camera == null) {
            return false;
        }
        if (!AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            errorListener.AudioPermissionError();
            // True consumes the press, so its release does not also take a photo.
            return true;
        }
        // A random GUID name gives each recording its own file, such as saveVideoPath/ followed by
        // 32 hex digits and .mp4.
        videoFile = new File(saveVideoPath, GlobalUtils.getGuidNoConnect() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // The camera is unlocked for MediaRecorder, and the setters follow the order it
            // requires: sources, then format, then encoders and output, then prepare and start.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOutputFile(videoFile);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Resets the recorder and relocks the camera so a later long press can try again; stop
            // on a recorder that never started throws and is swallowed there.
            stopRecorder();
            errorListener.onError();
        }
        return true;
    }

    /**
     * The path reaches recordSuccess even when no first frame can be read.
     */
    private void stopRecord() {
        stopRecorder();
        Bitmap firstFrame = null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(videoFile);
            // The sync frame closest to time 0 stands for the video.
            firstFrame = retriever.getFrameAtTime(0);
        } catch (Exception e) {
            // An unreadable video has no first frame.
        }
        jCameraListener.recordSuccess(videoFile, firstFrame);
    }

    /**
     * Shared by onPause, a failed start and stopRecord; it needs a non-null recorder and an open
     * camera.
     */
    private void stopRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A recorder that never started, or a stop right after the start, leaves no valid video.
        }
        recorder.release();
        // Null ends the recording state that onClick and onLongClick check, and lock hands the
        // camera back to this view for preview and photos.
        recorder = null;
        camera.lock();
    }
}
