package com.basic.eyflutter_uikit.pickers.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.basic.eyflutter_core.enums.DirectoryNames;
import com.basic.eyflutter_uikit.pickers.beans.ImageInfo;
import com.basic.eyflutter_uikit.pickers.beans.PickBean;
import com.basic.eyflutter_uikit.pickers.enums.PickBehavior;
import com.cloud.eyutils.events.Action0;
import com.cloud.eyutils.events.Action1;
import com.cloud.eyutils.storage.files.DirectoryUtils;
import com.cloud.eyutils.utils.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands picked photos back to the screen's caller as the activity result (RESULT_OK, their paths in the
 * "paths" extra), or first sends the photo to the system crop screen when the PickBean asks for crop.
 */
public class SelectHandler {
    private static final int CROP_REQUEST_CODE = 1901;

    /**
     * With crop, cropDestCall receives the file the crop screen is asked to write; its result comes back
     * through {@link #cropResultHandle}.
     */
    public void onPickSendClick(Activity activity, List<ImageInfo> imageInfos, Action1<File> cropDestCall,
                                PickBean pickBean, Map<String, String> langs, PickBehavior behavior) {
        if (!pickBean.isCrop()) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageInfo info : imageInfos) {
                paths.add(info.getOriginUrl());
            }
            setPathsResult(activity, paths);
            return;
        }
        File directory = DirectoryUtils.getInstance().getDirectory(DirectoryNames.images.name());
        File cropDestFile = new File(directory, String.format("%s.jpg", GlobalUtils.getGuidNoConnect()));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imageInfos.get(0).getOriginUrl())), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropDestFile));
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        cropDestCall.call(cropDestFile);
    }

    /** Hands back the cropped file for this handler's own crop request with RESULT_OK, then calls completed. */
    public void cropResultHandle(Activity activity, int requestCode, int resultCode, Intent data, File cropDestFile,
                                 PickBehavior behavior, Action0 completed) {
        if (requestCode != CROP_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(cropDestFile.getAbsolutePath());
        setPathsResult(activity, paths);
        completed.call();
    }

    private void setPathsResult(Activity activity, ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        activity.setResult(Activity.RESULT_OK, data);
    }
}
