/*
 * Checks TelephoneHelper.getTelInfo against identifiers planted in Robolectric's telephony shadow,
 * once with READ_PHONE_STATE granted and once without.
 */
package com.basic.eyflutter_core.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.basic.eyflutter_core.beans.TelephoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephoneHelperTest {

    /**
     * Plants the identifiers but grants nothing, so each test decides the permission itself.
     */
    private Application givePhoneIdentifiers() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("490154203237518");
        phone.setSubscriberId("310260000000000");
        phone.setMeid("A0000023456789");
        phone.setSimSerialNumber("89014103211118510720");
        return app;
    }

    @Test
    public void readsTheIdentifiersThePhoneReportsWithPermission() {
        Application app = givePhoneIdentifiers();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        TelephoneInfo info = new TelephoneHelper().getTelInfo(app);

        // IMEI and MEID come back as set, the IMSI is the subscriber id and the serial is the SIM
        // serial number.
        assertEquals("490154203237518", info.getImei());
        assertEquals("310260000000000", info.getImsi());
        assertEquals("A0000023456789", info.getMeid());
        assertEquals("89014103211118510720", info.getSerial());
    }

    @Test
    public void readsNothingWithoutPermission() {
        TelephoneInfo info = new TelephoneHelper().getTelInfo(givePhoneIdentifiers());

        // Concatenating all four checks that every one is empty at once; a null among them would
        // print as "null" and fail.
        assertEquals("", info.getImei() + info.getImsi() + info.getMeid() + info.getSerial());
    }
}
