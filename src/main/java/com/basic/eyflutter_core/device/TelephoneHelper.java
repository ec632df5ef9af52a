/*
 * Gathers IMEI, IMSI, MEID and SIM serial values into a TelephoneInfo through TelephonyManager.
 * Each read is gated on READ_PHONE_STATE via AndPermission and turns exceptions into empty or
 * fallback values. Only when all four come back empty does getTelInfo scan getprop output, and
 * that scan fills at most one field. getProcessValue turns a single getprop line into its value.
 */
package com.basic.eyflutter_core.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.basic.eyflutter_core.beans.TelephoneInfo;
import com.cloud.eyutils.logs.Logger;
import com.cloud.eyutils.utils.ValidUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * @Description: 获取 Imei，meid，imsi 等信息
 *
 */
public class TelephoneHelper {
    /**
     * The returned TelephoneInfo never yields null from its getters, even when a manager call
     * returned null.
     */
    @SuppressLint("HardwareIds")
    public TelephoneInfo getTelInfo(Context context) {
        TelephoneInfo telephoneInfo = new TelephoneInfo();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephoneInfo.setImei(getImei(context, tm));
        telephoneInfo.setImsi(getImsi(context, tm));
        telephoneInfo.setMeid(getMeid(context, tm));
        telephoneInfo.setSerial(getSerialNumber(context, tm));

        // The getprop scan runs only if all four are empty, so any single value from the manager
        // skips it.
        if (TextUtils.isEmpty(telephoneInfo.getImei())
                && TextUtils.isEmpty(telephoneInfo.getImsi())
                && TextUtils.isEmpty(telephoneInfo.getMeid())
                && TextUtils.isEmpty(telephoneInfo.getSerial())) {
            getDeviceStates(telephoneInfo);
        }
        return telephoneInfo;
    }

    /**
     * 获取部分好像能拿到的手机唯一标识
     */
    private void getDeviceStates(TelephoneInfo telephoneInfo) {
        try {
            // Above Android P the scan is skipped and all four fields stay empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return;
            }
            Process process = Runtime.getRuntime().exec("getprop");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < Integer.MAX_VALUE; i++) {
                String line = null;
                try {
                    line = input.readLine();
                } catch (IOException e) {
                    // A line that fails to read is skipped instead of ending the scan.
                    continue;
                }

                if (line == null) break;
                if (TextUtils.isEmpty(line)) continue;
                // Lowercasing makes the key tests case-insensitive, and stored values are
                // lowercase too.
                line = line.trim().toLowerCase();
                // The else-if chain sets at most one field per line, testing meid before serial,
                // imei and imsi.
                if (TextUtils.isEmpty(telephoneInfo.getMeid()) && line.contains("meid")) {
                    telephoneInfo.setMeid(getProcessValue(line));
                } else if (TextUtils.isEmpty(telephoneInfo.getSerial())
                        && (line.contains("gsm.serial") || line.contains("ro.serialno") || line.contains("ro.boot.serialno"))) {
                    String sn = getProcessValue(line);
                    // Only the first space-separated token of the serial value is kept.
                    String[] arr = sn.split(" ");
                    String serial = arr.length > 0 ? arr[0].trim() : "";
                    telephoneInfo.setSerial(serial);
                } else if (TextUtils.isEmpty(telephoneInfo.getImei()) && line.contains("imei")) {
                    String imei = getProcessValue(line);
                    // An IMEI candidate must be longer than six characters and all digits; an IMSI
                    // below only needs the length.
                    if (imei.length() > 6 && imei.matches("[0-9]+")) {
                        telephoneInfo.setImei(imei);
                    }
                } else if (TextUtils.isEmpty(telephoneInfo.getImsi()) && line.contains("imsi")) {
                    String imsi = getProcessValue(line);
                    if (imsi.length() > 6) {
                        telephoneInfo.setImsi(imsi);
                    }
                }
                // All four were empty on entry, so the loop ends as soon as any field is set; a
                // line containing ro.serialno fills the serial and stops the scan.
                if (TextUtils.isEmpty(telephoneInfo.getMeid())
                        && TextUtils.isEmpty(telephoneInfo.getImei())
                        && TextUtils.isEmpty(telephoneInfo.getImsi())
                        && TextUtils.isEmpty(telephoneInfo.getSerial())) {
                    continue;
                } else {
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Uses only the text between the first and second colon, trims it and passes it to
     * ValidUtils.matche with a pattern whose first character is not '[' and last is not ']'; a
     * non-empty result is split on commas and its first non-empty piece returned.
     */
    private static String getProcessValue(String line) {
        String value = "";
        String[] parts = line.split(":");
        if (parts.length > 1) {
            value = ValidUtils.matche("[^\\[](.)*[^\\]]", parts[1].trim());

        }
        if (value.length() > 0) {
            String[] arrStr = value.split(",");
            for (String s : arrStr) {
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
        }
        return value;
    }

    /**
     * Normally returns the SIM serial, or empty without the permission; only when that throws does
     * it use Build.getSerial on O and up (empty without the permission), or Build.SERIAL below O
     * or when getSerial throws, mapping UNKNOWN to empty.
     */
    @SuppressLint("MissingPermission")
    private String getSerialNumber(Context context, TelephonyManager tm) {
        String serialNumber = "";
        try {
            if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                serialNumber = tm.getSimSerialNumber();
            }
            return serialNumber;
        } catch (Exception e) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                        return Build.getSerial();
                    }
                    return "";
                }
            } catch (Exception e2) {
            }
            serialNumber = Build.SERIAL;
            if (TextUtils.equals(serialNumber, Build.UNKNOWN)) {
                return "";
            }
            return serialNumber;
        }
    }

    /**
     * Asks for the MEID only on Android O and up with the permission; otherwise, or on an
     * exception, the result is empty.
     */
    @SuppressLint("MissingPermission")
    private String getMeid(Context context, TelephonyManager tm) {
        String meid = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    meid = tm.getMeid();
                }
            }
        } catch (Exception e) {
            return meid;
        }
        return meid;
    }

    /**
     * Gives the subscriber ID when the permission is held; an exception yields an empty string.
     */
    @SuppressLint("MissingPermission")
    private String getImsi(Context context, TelephonyManager tm) {
        String imsi = "";
        try {
            if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            return imsi;
        }
        return imsi;
    }

    /**
     * On O and up it tries getImei first; if that is empty, or below O, it falls back to
     * getDeviceId, so on API 25 only getDeviceId runs; any exception yields an empty string.
     */
    @SuppressLint("MissingPermission")
    private String getImei(Context context, TelephonyManager tm) {
        String imeiId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    imeiId = tm.getImei();
                }
            }

            if (TextUtils.isEmpty(imeiId)) {
                if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    imeiId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return imeiId;
    }


}
