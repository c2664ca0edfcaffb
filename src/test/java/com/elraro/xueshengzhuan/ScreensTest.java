package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.elraro.xueshengzhuan.bean.CenterMsg;
import com.elraro.xueshengzhuan.bean.QrcodeBean;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.nineonecpl.bean.GameItem;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Every activity of the app and of the embedded SDK that the manifest declares opens with its layout. */
@RunWith(AppRunner.class)
public class ScreensTest {

    /** The extras without which a screen's callers never start it. */
    private static void extrasTheirCallersPass(Intent intent) {
        Gson gson = new Gson();
        intent.putExtra("shareArticle", gson.fromJson("{\"title\":\"文章\",\"point\":10,\"maxPoint\":100}",
                TaskShareBean.PageInfoBean.RecordListBean.class));
        intent.putExtra("item", gson.fromJson("{\"id\":1,\"title\":\"通知\",\"contentTxt\":\"<p>内容</p>\"}",
                CenterMsg.PageInfoBean.RecordListBean.class));
        intent.putExtra("obj", new GameItem());
        intent.putExtra(WithdrawalAndRechargeActivity.ID, 1);
        intent.putExtra(TuiGuangErWeiMaActivity.PARAM_SHAREDATA, new QrcodeBean.DataBean());
    }

    @Test
    public void everyDeclaredActivityShowsItsLayout() throws Exception {
        AppDriver app = new AppDriver();
        app.startToMain();
        // Animations off, as in a phone's developer options: endless tickers then move in whole steps.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo ai : info.activities) {
            if (!ai.name.startsWith("com.elraro.") && !ai.name.startsWith("com.vellator.")) {
                continue;
            }
            try {
                Intent intent = new Intent().setComponent(new ComponentName(ai.packageName, ai.name));
                extrasTheirCallersPass(intent);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ai.name);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                Activity a = c.get();
                app.pump(20);
                ViewGroup content = a.findViewById(android.R.id.content);
                if (content.getChildCount() == 0 && !a.isFinishing()) {
                    failed.add(ai.name + ": no layout");
                }
                opened++;
                c.pause().stop();
            } catch (Throwable t) {
                failed.add(ai.name + ": " + t);
            }
        }
        assertTrue("activities that failed: " + failed, failed.isEmpty());
        assertTrue(opened > 60);
    }
}
