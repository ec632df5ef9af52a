/*
 * Looks up a device MAC address through several fallbacks and returns an empty string when none
 * works. Below Android M it reads the Wi-Fi connection info. From M on it scans network interfaces
 * for the first hardware address and, only if none is found, parses busybox ifconfig output. The
 * file and process helpers read /sys address files or command output, and exceptions are swallowed
 * into empty or partial results.
 */
package com.basic.eyflutter_core.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.cloud.eyutils.utils.ObjectJudge;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @Description: 获取Mac地址
 * <p>
 */
public class MacHelper {
    //获取mac
    public String getMacAddress(Context context) {
        String mac = "";
        try {
            String rawMac = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rawMac = getMacAddressFromWifi(context);
            } else {
                // result is not used; the hardware address is preferred
                get6t7MacAddress(context);
                // A found interface address is returned as it is, so it keeps bytesToString's
                // uppercase colon form (colons removed for wlan0) rather than the lowercase form
                // the other paths get.
                String localMac = getMachineHardwareAddress();
                if (!TextUtils.isEmpty(localMac)) {
                    return localMac;
                }
                // Reached only when no interface gave an address; the busybox text may start with
                // a space, which the trim below removes.
                rawMac = getLocalMacAddressFromBusybox();
            }
            // Normalises the Wi-Fi or busybox value, e.g. " AA:BB:CC:DD:EE:FF" becomes
            // "aa:bb:cc:dd:ee:ff"; an exception anywhere above leaves mac empty.
            if (rawMac != null) {
                mac = rawMac.trim().toLowerCase();
            }
        } catch (Exception ex) {
        }
        return mac;
    }

    /**
     * Turns Wi-Fi on when it is off so the connection info can be read, and switches it back off
     * before either normal return; any exception gives an empty string.
     */
    private static String getMacAddressFromWifi(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean enabled = wifi.isWifiEnabled();
            if (!enabled) {
                wifi.setWifiEnabled(true);
            }
            WifiInfo wi = wifi.getConnectionInfo();
            if (wi == null) {
                if (!enabled) {
                    wifi.setWifiEnabled(false);
                }
                return "";
            }
            String macAddress = wi.getMacAddress();
            if (!enabled) {
                wifi.setWifiEnabled(false);
            }
            return macAddress;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Below M it tries the Wi-Fi route first; otherwise, or when that is empty, it reads the first
     * line of the wlan0 address file via cat, then falls back to the eth0 address file.
     */
    private static String get6t7MacAddress(Context context) {
        String str = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getMacAddressFromWifi(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Stops after the first read: a non-null line is trimmed and kept, and a null from an
            // empty stream ends the loop with str null.
            while (null != str) {
                str = input.readLine();
                if (str != null) {
                    str = str.trim();
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
        }
        if (str == null || "".equals(str)) {
            str = "";
            try {
                String filePath = "/sys/class/net/eth0/address";
                // Keeps the first 17 characters, the length of six two-digit hex groups joined by
                // five colons; a shorter file throws, which leaves str as the empty string set
                // just above.
                str = loadFileAsString(filePath).toUpperCase()
                        .substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }


    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so the whole file is read.
     */
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }


    /**
     * Returns the first interface address that formats to a non-empty string; when none does, the
     * result may be empty or null, which the caller's isEmpty check treats alike.
     */
    private static String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        NetworkInterface networkInterface = null;
        String hardWareAddress = "";
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null)
                return hardWareAddress;
            // Takes the first interface that reports a non-empty hardware address; if none does,
            // networkInterface ends as the last interface.
            while (interfaces.hasMoreElements()) {
                networkInterface = interfaces.nextElement();
                if (networkInterface == null) continue;
                try {
                    hardWareAddress = bytesToString(networkInterface.getHardwareAddress());
                    if (!TextUtils.isEmpty(hardWareAddress)) {
                        break;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
            // After the loop networkInterface is the matched interface or, with no match, the last
            // one; colons are stripped only when it is named wlan0, so "0A:1B" becomes "0A1B".
            if (networkInterface != null && TextUtils.equals("wlan0", networkInterface.getName())) {
                if (!TextUtils.isEmpty(hardWareAddress)) {
                    hardWareAddress = hardWareAddress.replaceAll(":", "");
                }
            }
        } catch (SocketException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
        return hardWareAddress;
    }

    /**
     * Formats each byte as two uppercase hex digits plus a colon, then drops the final colon:
     * bytes 0x0A and 0xFF give "0A:FF"; arrays that ObjectJudge.isNullOrEmpty accepts give null.
     */
    private static String bytesToString(byte[] bytes) {
        if (ObjectJudge.isNullOrEmpty(bytes)) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
    }


    /**
     * Takes the first ifconfig line containing HWaddr and keeps the text after that word, dropping
     * the line's final character.
     */
    private static String getLocalMacAddressFromBusybox() {
        String result = callCmd("busybox ifconfig", "HWaddr");
        if (result == null) {
            return "";
        }
        return result.length() > 0 && result.contains("HWaddr") ? result.substring(result.indexOf("HWaddr") + 6, result.length() - 1) : result;
    }

    /**
     * Returns the first output line that contains filter, or null when output ends without one; if
     * reading throws, the lines read before the failure come back joined together.
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);
            while ((line = br.readLine()) != null
                    && !line.contains(filter)) {
                result += line;
            }

            result = line;
            br.close();
            proc.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }


}
