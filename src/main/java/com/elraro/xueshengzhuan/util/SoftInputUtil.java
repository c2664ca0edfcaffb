package com.elraro.xueshengzhuan.util;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具，inputMethodManager由AppContext启动时设置
 */
public class SoftInputUtil {

    private static SoftInputUtil instance;

    public InputMethodManager inputMethodManager;

    public static SoftInputUtil getInstanse() {
        if (instance == null) {
            instance = new SoftInputUtil();
        }
        return instance;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(IBinder windowToken, int flags) {
        if (inputMethodManager != null && windowToken != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, flags);
        }
    }
}
