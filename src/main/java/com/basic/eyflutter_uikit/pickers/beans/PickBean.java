package com.basic.eyflutter_uikit.pickers.beans;

/**
 * The picker's settings: whether a picked photo is cropped before it is handed back (off unless set).
 */
public class PickBean {

    private boolean crop;

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
