/*
 * Shows a fixed "contact us" list and, at the same time, fetches contact details from the
 * "sdk/task/about" endpoint. The response fields are stored in shared preferences under five keys
 * so they can be read later. The list does not wait for the request: the four rows are built and
 * bound right after the request is sent. A failed request only logs and shows its message, and the
 * list stays visible.
 */
package com.vellator.qmxssdklbr.act;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.MineItemAdapter;
import com.vellator.qmxssdklbr.beans.MineItemBean;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.SPConfigManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QmSDKContactusActivity extends QmSDKBaseActivity {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MineItemAdapter adapter;
    /**
     * Holds the four rows. It is filled once in onCreate and passed as is to the adapter.
     */
    public List<MineItemBean> items = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_common_list);
        setTitleText("联系我们");
        this.titleBar.setBackgroundColor(Color.WHITE);
        this.titleText.setTextColor(context.getResources().getColor(R.color.black_main));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black_main)));
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutmanager);

        // Pull-to-refresh is turned off because the rows are fixed and are never reloaded.
        refreshLayout.setEnabled(false);


        // The request is asynchronous. The code below it runs straight away, so the rows appear
        // before any response arrives.
        NetRequestUtil.getInstance().request("sdk/task/about", getRequestParams(), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // optString returns an empty string for a missing field. A response without a
                // field therefore overwrites that stored value with an empty string.
                JSONObject jsonObject = (JSONObject) data;
                MyLog.logWithTag("ABOUT_US>>",jsonObject.toString());
                // Each value is written through the singleton's editor and then applied. apply
                // updates the in-memory preferences at once and writes to disk in the background.
                SPConfigManager manager = SPConfigManager.getInstance();
                manager.editor.putString("qqqun_key", jsonObject.optString("qqGroupKey"));
                manager.editor.apply();
                manager = SPConfigManager.getInstance();
                manager.editor.putString("wx_public_nick", jsonObject.optString("wxTitle"));
                manager.editor.apply();
                manager = SPConfigManager.getInstance();
                manager.editor.putString("wx_public_url", jsonObject.optString("wxImgUrl"));
                manager.editor.apply();
                manager = SPConfigManager.getInstance();
                manager.editor.putString("wx_pub_code", jsonObject.optString("wxCode"));
                manager.editor.apply();
                manager = SPConfigManager.getInstance();
                manager.editor.putString("qq_pub_code", jsonObject.optString("qqCode"));
                manager.editor.apply();
            }

            @Override
            public void onFailure(int error, String msg) {
                // A failure is logged and shown. An error is only shown.
                MyLog.logWithTag("ABOUT_US>>",msg);
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }
        });

        // Four fixed rows in display order, told apart by the ids 11 to 14.
        items.add(new MineItemBean(11,R.mipmap.qmsdk_qqqun,"QQ交流群","申请加群",false,false,true));
        items.add(new MineItemBean(12,R.mipmap.qmsdk_jiefen,"任务客服/纠纷/审核","立即联系",false,false,false));
        items.add(new MineItemBean(13,R.mipmap.qmsdk_wxgzh,"微信公众号","立即关注",false,false,true));
        items.add(new MineItemBean(14,R.mipmap.qmsdk_canpinhz,"产品合作","联系合作",false,false,true));

        // The adapter receives this activity and the same list instance that was filled above.
        adapter = new MineItemAdapter(QmSDKContactusActivity.this,items);
        recyclerView.setAdapter(adapter);


    }
}
