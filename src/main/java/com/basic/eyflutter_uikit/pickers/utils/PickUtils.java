package com.basic.eyflutter_uikit.pickers.utils;

import com.basic.eyflutter_uikit.pickers.beans.PickBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the current picker settings and the texts of the picker's UI.
 */
public class PickUtils {
    private static final PickUtils INSTANCE = new PickUtils();
    private final PickBean pickBean = new PickBean();
    private final Map<String, String> langs = new HashMap<>();

    public static PickUtils getInstance() {
        return INSTANCE;
    }

    public PickBean getPickBean() {
        return pickBean;
    }

    public Map<String, String> getLangs() {
        return langs;
    }
}
