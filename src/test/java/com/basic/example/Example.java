/*
 * Runs the library end to end under Robolectric and prints the results instead of asserting them.
 * It reads phone identifiers with READ_PHONE_STATE granted, reads the MAC address, then reads the
 * result of one tap on the capture screen.
 */
package com.basic.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.basic.eyflutter_core.beans.TelephoneInfo;
import com.basic.eyflutter_core.device.MacHelper;
import com.basic.eyflutter_core.device.TelephoneHelper;
import com.basic.eyflutter_uikit.R;
import com.basic.eyflutter_uikit.pickers.ui.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The library under Robolectric as its host: phone identifiers, MAC address, then a photo on the capture screen. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before reading; without it TelephoneHelper reports empty
        // identifiers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow reports these planted values; the subscriber id is read back as the IMSI and
        // the SIM serial as the serial.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("490154203237518");
        phone.setSubscriberId("310260000000000");
        phone.setMeid("A0000023456789");
        phone.setSimSerialNumber("89014103211118510720");

        TelephoneInfo info = new TelephoneHelper().getTelInfo(app);
        System.out.printf("IMEI %s, IMSI %s, MEID %s, serial %s%n",
                info.getImei(), info.getImsi(), info.getMeid(), info.getSerial());
        System.out.println("MAC " + new MacHelper().getMacAddress(app));

        // setup drives the screen through create, start and resume, so the camera view has opened
        // its camera. Its child 2 is the capture button. With crop off, the tap leaves RESULT_OK
        // and the photo path in the "paths" extra.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ((ViewGroup) camera.findViewById(R.id.jcameraview)).getChildAt(2).performClick();
        System.out.println("Capture screen result " + shadowOf(camera).getResultCode() + ", photos "
                + shadowOf(camera).getResultIntent().getStringArrayListExtra("paths"));
    }
}
