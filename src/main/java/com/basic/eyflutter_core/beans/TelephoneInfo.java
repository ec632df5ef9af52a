/*
 * Carries four device identifier strings, each set on its own with no checks on the value.
 */
package com.basic.eyflutter_core.beans;

/**
 * @Description: 免责声明：不能保证100%获取准确，只能尽力获取。
 *
 */
public class TelephoneInfo {

    //手机号序列号
    private String imei;
    private String imsi;
    private String meid;
    private String serial;

    /**
     * Each getter maps null to an empty string, so callers can test for a missing value with an
     * emptiness check alone.
     */
    public String getImei() {
        return imei == null ? "" : imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi == null ? "" : imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMeid() {
        return meid == null ? "" : meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getSerial() {
        return serial == null ? "" : serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
