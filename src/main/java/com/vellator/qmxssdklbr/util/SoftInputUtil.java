package com.vellator.qmxssdklbr.util;

import android.view.inputmethod.InputMethodManager;

/**
 * Holds the input method manager set by QmxsSdkManage.init, used to hide the soft keyboard.
 */
public class SoftInputUtil {
    public static SoftInputUtil instance;
    public InputMethodManager inputMethodManager;

    public static SoftInputUtil getInstance() {
        if (instance == null) {
            instance = new SoftInputUtil();
        }
        return instance;
    }
}
