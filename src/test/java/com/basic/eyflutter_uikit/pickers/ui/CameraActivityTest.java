/*
 * Drives CameraActivity under Robolectric by pressing the camera view's buttons by child index,
 * then reads the result the screen sets before finishing. It covers the photo path, the crop round
 * trip, a video recording, the failure code 103 and closing by button or event. The crop flag
 * lives in the PickUtils singleton, which outlives each test.
 */
package com.basic.eyflutter_uikit.pickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.basic.eyflutter_uikit.R;
import com.basic.eyflutter_uikit.pickers.utils.PickUtils;
import com.cloud.eyutils.ebus.EBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Indexes follow the order in which JCameraView adds its children: 0 surface, 1 close, 2
     * capture.
     */
    private static final int CLOSE = 1, CAPTURE = 2;

    @After
    public void noCrop() {
        // The singleton keeps its settings between tests, so a crop test would otherwise send
        // later photos to the crop screen.
        PickUtils.getInstance().getPickBean().setCrop(false);
    }

    private static CameraActivity start() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    private static View button(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.jcameraview)).getChildAt(index);
    }

    /**
     * Requires RESULT_OK and returns the first entry of the "paths" extra.
     */
    private static String photo(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("paths").get(0);
    }

    private static void recordAudio() {
        // Without this grant, a long press ends the screen through the audio permission error
        // instead of recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void tapSavesAPhotoAndHandsItsPathBack() {
        CameraActivity first = start();
        button(first, CAPTURE).performClick();
        // A second screen gives a second photo, whose random GUID name must differ from the first.
        CameraActivity second = start();
        button(second, CAPTURE).performClick();

        File photo = new File(photo(first));
        assertTrue(first.isFinishing());
        assertTrue(photo.length() > 0);
        // Photos go to the images folder with a .jpg name.
        assertEquals("images", photo.getParentFile().getName());
        assertTrue(photo.getName().endsWith(".jpg"));
        assertNotEquals(photo.getPath(), photo(second));
    }

    @Test
    public void cropScreenGetsThePhotoAndItsResultIsHandedBack() {
        // Set before start, so the tap sends the photo to the crop screen instead of handing it
        // back.
        PickUtils.getInstance().getPickBean().setCrop(true);
        CameraActivity activity = start();
        button(activity, CAPTURE).performClick();

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input is the captured photo on disk, and the crop output is a different file.
        assertTrue(new File(crop.getData().getPath()).length() > 0);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotEquals(crop.getData(), output);

        // A cancelled crop is ignored, so no result is set and the screen stays open.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
        // RESULT_OK for the crop request hands back the output path and ends the screen.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(output.getPath(), photo(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressRecordsAndTapStopsWithTheVideoHandedBack() {
        recordAudio();
        CameraActivity activity = start();
        button(activity, CAPTURE).performLongClick();
        // The recording's file name is random, so it is read from the view's private field.
        String video = ReflectionHelpers.getField(activity.findViewById(R.id.jcameraview), "videoFile");
        // Registers a frame at time 0 for that file, so reading the first frame succeeds.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        button(activity, CAPTURE).performClick();

        // A finished video ends with result 101 and its path in the singular "path" extra.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(video, shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingWithoutAudioPermissionOrFirstFrameFails() {
        CameraActivity noAudio = start();
        button(noAudio, CAPTURE).performLongClick();
        // Without RECORD_AUDIO the long press ends the screen at once with 103.
        assertEquals(103, shadowOf(noAudio).getResultCode());
        assertTrue(noAudio.isFinishing());

        recordAudio();
        CameraActivity noFrame = start();
        button(noFrame, CAPTURE).performLongClick();
        // With the permission but no registered frame, the first frame is null and the screen also
        // ends with 103.
        button(noFrame, CAPTURE).performClick();
        assertEquals(103, shadowOf(noFrame).getResultCode());
    }

    @Test
    public void closeButtonAndCloseEventEndTheScreenUntilItIsDestroyed() {
        CameraActivity byButton = start();
        button(byButton, CLOSE).performClick();
        assertTrue(byButton.isFinishing());

        CameraActivity byEvent = start();
        // This screen is destroyed before the post, so it must not react.
        ActivityController<CameraActivity> destroyed = Robolectric.buildActivity(CameraActivity.class).setup();
        destroyed.pause().stop().destroy();
        EBus.getInstance().post("79145b49cee48be2");
        // EBus delivers through the main looper, so idling runs the delivery; only screens still
        // registered receive it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(byEvent.isFinishing());
        assertFalse(destroyed.get().isFinishing());
    }
}
