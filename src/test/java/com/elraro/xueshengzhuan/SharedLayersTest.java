package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.newnetframwork.BaseObserver;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on in the shared layers: list clicks, the event bus, the reply envelope, storage. */
@RunWith(AppRunner.class)
public class SharedLayersTest {

    @Test
    public void listRowTapReachesItsDataPastAHeader() {
        ActMain main = new AppDriver().startToMain();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(main, R.layout.item_adlist, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public void convert(BaseRecyclerHolder holder, String s, int position) {
            }
        };
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        adapter.setHeaderView(new FrameLayout(main));
        list.setAdapter(adapter);
        main.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((view, holder, data, position) -> tapped.add(data + position));
        list.findViewHolderForLayoutPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("b1"), tapped);
        assertEquals(4, adapter.getItemCount());
    }

    public static class Subscriber {
        final List<Object> got = new ArrayList<>();

        @EventSubscribe(tags = {"refresh_userpoint"})
        public void onPoint(String name, Integer points) {
            got.add(name);
            got.add(points);
        }
    }

    @Test
    public void busDeliversByTagFillsMismatchesWithNullAndStopsAfterUnregister() {
        Subscriber s = new Subscriber();
        XSZEventBus.getDefault().register(s);
        XSZEventBus.getDefault().post("refresh_userpoint", "a", 5);
        XSZEventBus.getDefault().post("refresh_userpoint", 7);
        XSZEventBus.getDefault().post("other_tag", "x", 1);
        XSZEventBus.getDefault().unRegister(s);
        XSZEventBus.getDefault().post("refresh_userpoint", "late", 9);
        assertEquals(Arrays.asList("a", 5, null, null), s.got);
    }

    @Test
    public void envelopeSortsRepliesIntoSuccessErrorAndFailure() {
        List<String> out = new ArrayList<>();
        BaseObserver<Object> o = new BaseObserver<>(null, r -> out.add("ok " + r + (r instanceof JSONArray ? " array" : "")),
                (t, connect) -> out.add("failure " + connect), (code, msg) -> out.add("error " + code + " " + msg), true);
        o.onNext("{\"code\":1,\"msg\":\"成功\",\"data\":{\"a\":1}}");
        o.onNext("{\"code\":1,\"msg\":\"成功\",\"data\":\"\"}");
        o.onNext("{\"code\":1,\"msg\":\"成功\",\"data\":[1,2]}");
        o.onNext("{\"code\":1,\"msg\":\"成功\",\"data\":5}");
        o.onNext("{\"code\":403101,\"msg\":\"权限拒绝\"}");
        o.onNext("{\"code\":2}");
        o.onError(new java.net.ConnectException());
        assertEquals(Arrays.asList("ok {\"a\":1}", "ok {}", "ok [1,2] array", "error 1 data is not a json string",
                "error 403101 权限拒绝", "failure false", "failure true"), out);
    }

    @Test
    public void storageWrittenThroughOneIsReadThroughTheOther() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        AppConfig cfg = AppConfig.getAppConfig(app);
        app.setString("xwHost", "h:1");
        app.setInt("wxFilter", 1);
        cfg.setBoolean("isnewuser", true);
        ShareParams p = new ShareParams();
        p.setSharetitle("t");
        cfg.setObject("shareParams", p);
        assertEquals("h:1", cfg.getString("xwHost"));
        assertEquals(1, cfg.getInt("wxFilter"));
        assertTrue(app.getBoolean("isnewuser"));
        assertEquals("t", app.getObject("shareParams", ShareParams.class).getSharetitle());
        cfg.removeObject("shareParams");
        assertNull(app.getObject("shareParams"));
        assertFalse(app.containsKey("never_written"));
    }
}
