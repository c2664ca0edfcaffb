/*
 * Base fragment that caches the host context, a BaseObj helper and the host cast to ActBase in
 * onAttach; its helpers start another app's launcher activity and show toasts.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;

import java.util.Random;

public class BaseFragment extends Fragment {

    ActBase baseActivity;
    public Context mContext;
    public BaseObj baseObj;
    public Random random = new Random();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        baseObj = new BaseObj(mContext);
        // The host activity must be an ActBase; any other host throws ClassCastException here.
        baseActivity = ((ActBase) context);
    }

    public void openWX() {

        try {
            Intent intent = new Intent();
            // Explicit component of another app's launcher activity; if that app is not installed,
            // startActivity throws and the catch shows the not-installed toast.
            ComponentName name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(name);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            baseObj.showToast("您尚未安装微信客户端！");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showToast(String content) {
        // Uses getContext(), so it must be called while the fragment is attached.
        Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.show();
    }

}
