package com.elraro.xueshengzhuan.dycpl;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the offer-wall screens.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
