/*
 * Checks MacHelper against the first interface of this machine that reports a hardware address,
 * formatted here on its own.
 */
package com.basic.eyflutter_core.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MacHelperTest {

    @Test
    public void returnsTheFirstHardwareAddressOfThisMachine() throws Exception {
        // Stays empty when no interface reports an address.
        String expected = "";
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] bytes = face.getHardwareAddress();
            if (bytes != null && bytes.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    // Formatter treats a negative byte as unsigned, so bytes {0x0A, -1} become
                    // "0A:FF".
                    hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                // Only wlan0 drops the colons, so "0A:FF" would become "0AFF".
                expected = face.getName().equals("wlan0") ? hex.toString().replace(":", "") : hex.toString();
                break;
            }
        }

        assertEquals(expected, new MacHelper().getMacAddress(RuntimeEnvironment.getApplication()));
    }
}
