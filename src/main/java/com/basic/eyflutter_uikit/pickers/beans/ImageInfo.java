package com.basic.eyflutter_uikit.pickers.beans;

/**
 * A picked image: its file path and MIME type.
 */
public class ImageInfo {

    private String originUrl;
    private String imageType;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
