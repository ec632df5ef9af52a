/*
 * Hosts a camera view that takes a photo or records a video and returns the result to the calling
 * screen. A photo is saved as a JPEG in the images directory, wrapped in an ImageInfo and handed
 * to SelectHandler with the current PickBean. With cropping on, the screen stays open until
 * onActivityResult passes the crop result back to SelectHandler with the destination file stored
 * earlier. A video returns its path under result code 101, and any capture failure returns 103.
 * The camera view follows the activity's resume and pause, and an event-bus subscription lets
 * other code close the screen.
 */
package com.basic.eyflutter_uikit.pickers.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.basic.eyflutter_core.enums.DirectoryNames;
import com.basic.eyflutter_uikit.R;
import com.basic.eyflutter_uikit.pickers.PickerService;
import com.basic.eyflutter_uikit.pickers.beans.ImageInfo;
import com.basic.eyflutter_uikit.pickers.beans.PickBean;
import com.basic.eyflutter_uikit.pickers.camera.JCameraView;
import com.basic.eyflutter_uikit.pickers.camera.listener.ClickListener;
import com.basic.eyflutter_uikit.pickers.camera.listener.ErrorListener;
import com.basic.eyflutter_uikit.pickers.camera.listener.JCameraListener;
import com.basic.eyflutter_uikit.pickers.enums.PickBehavior;
import com.basic.eyflutter_uikit.pickers.utils.PickUtils;
import com.basic.eyflutter_uikit.pickers.utils.SelectHandler;
import com.cloud.eyutils.ebus.EBus;
import com.cloud.eyutils.ebus.SubscribeEBus;
import com.cloud.eyutils.events.Action0;
import com.cloud.eyutils.events.Action1;
import com.cloud.eyutils.storage.files.DirectoryUtils;
import com.cloud.eyutils.storage.files.StorageUtils;
import com.cloud.eyutils.utils.GlobalUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CameraActivity extends FragmentActivity {
    /**
     * Assigned in onCreate right after setContentView; onResume and onPause call into it, so it
     * must be set before they run.
     */
    private JCameraView jCameraView;

    private PickerService pickerService = new PickerService();
    private SelectHandler selectHandler = new SelectHandler();
    /**
     * Set by the callback passed to onPickSendClick and read later in onActivityResult; it stays
     * null if that callback never runs.
     */
    private File cropDestFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        ImmersionBar.with(this).init();
        // Paired with unregister in onDestroy so the bus does not keep delivering to a finished
        // activity.
        EBus.getInstance().registered(this);

        jCameraView = findViewById(R.id.jcameraview);

        // This one directory receives the recorded videos, the captured photos and the saved first
        // frames.
        final File directory = DirectoryUtils.getInstance().getDirectory(DirectoryNames.images.name());
        jCameraView.setSaveVideoPath(directory.getAbsolutePath());
        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality( 1600000 );
        // Both a general camera error and a missing audio permission end the screen through
        // errorHandle with result 103.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                errorHandle();
            }

            @Override
            public void AudioPermissionError() {
                errorHandle();
            }
        });

        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                try {
                    // A GUID-based name gives each capture its own file, so repeated shots do not
                    // overwrite each other.
                    String fileName = String.format("%s.jpg", GlobalUtils.getGuidNoConnect());
                    File file = StorageUtils.saveBitmap(directory, fileName, bitmap);
                    PickBean pickBean = PickUtils.getInstance().getPickBean();
                    List<ImageInfo> infos = new LinkedList<>();
                    ImageInfo info = new ImageInfo();
                    info.setOriginUrl(file.getAbsolutePath());
                    info.setImageType("image/jpeg");
                    infos.add(info);
                    // The photo goes in as a one-item list; the callback receives the file a crop
                    // will write to and keeps it for onActivityResult.
                    selectHandler.onPickSendClick(CameraActivity.this, infos, new Action1<File>() {
                        @Override
                        public void call(File destFile) {
                            //裁剪图片文件
                            cropDestFile = destFile;
                        }
                    }, pickBean, PickUtils.getInstance().getLangs(), PickBehavior.takingRecord);
                    // With crop the screen stays open for the crop result; onActivityResult closes it.
                    if (!pickBean.isCrop()) {
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while saving or handing off the photo, including a failed
                    // bitmap write, closes the screen with result 103.
                    errorHandle();
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                try {
                    String frameFileName = String.format("%s.jpg", GlobalUtils.getGuidNoConnect());
                    // The first frame is written beside the video; if this write throws, the video
                    // path is not returned and errorHandle runs instead.
                    StorageUtils.saveBitmap(directory, frameFileName, firstFrame);
                    Intent intent = new Intent();
                    intent.putExtra("path", url);
                    // Result code 101 returns the recorded video's path in the "path" extra.
                    setResult(101, intent);
                    finish();
                } catch (Exception e) {
                    errorHandle();
                }
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });

    }

    /**
     * Result code 103 with an empty intent tells the caller that capture failed.
     */
    private void errorHandle() {
        setResult(103, new Intent());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the crop result and the destination file kept at capture time to SelectHandler,
        // which calls finish through the callback.
        selectHandler.cropResultHandle(this, requestCode, resultCode, data, cropDestFile, PickBehavior.takingRecord, new Action0() {
            @Override
            public void call() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EBus.getInstance().unregister(this);
    }

    /**
     * Any event posted on the bus with this key closes the camera screen.
     */
    @SubscribeEBus(receiveKey = "79145b49cee48be2")
    public void onEventCameraClose() {
        finish();
    }
}
