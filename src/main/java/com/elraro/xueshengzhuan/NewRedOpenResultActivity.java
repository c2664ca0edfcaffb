/*
 * Shows the result of opening new-user red packets from JSON passed in the intent's result extra.
 * parseJson reads status and newerItemInfos, updates the stored user, and posts close or refresh
 * events. It also maps each opened point value to its open time and sets the remaining-points
 * text. setView then lists three fixed tiers (100, 200, 700), taking each row's date and status
 * from that map. initView must run before parseJson, because parseJson writes tv_point.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRedOpenResultActivity extends ActBase implements View.OnClickListener {


    String json;

    RecyclerView recyclerView_hongbao0;
    TextView     tv_point;

    List<HBItem> datas;

    MyAdapter        myAdapter;
    HashMap<String, String> hasOpenMap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_newredpacket_openresult);
        setStatusBarSetting(true, R.color.red_newredpacket);
        json = getIntent().getStringExtra("result");
        initView();
        parseJson();
    }

    /**
     * Missing or invalid JSON returns before setView, so the list gets no adapter and the point
     * text is left unset. The text is the reply's data (status, newerItemInfos), already unwrapped.
     */
    private void parseJson() {
        JSONObject jso = null;
        try {
            jso = new JSONObject(json);
        } catch (Exception e) {
        }
        if (jso == null) {
            return;
        }

        JSONObject data = jso;
        int status  = data.optInt("status");
        // A status of 1 or more is saved on the user and posts events that close the
        // new-red-packet screen and refresh the home banner; otherwise only refresh_newred is
        // posted.
        if(status>=1){
            User user = baseObj.appContext.getUser_2();
            user.setNewRedPacketStatus(status);
            baseObj.appContext.updateUser(user);
            XSZEventBus.getDefault().post("close_newredpacket_activity");
            XSZEventBus.getDefault().post("refresh_homepage_banner");
        }else {
            XSZEventBus.getDefault().post("refresh_newred");
        }

        // Key is the point as text and value the open time as HH:mm; a repeated point keeps the
        // later time, but both amounts count in totalCost.
        hasOpenMap = new HashMap<>();
        JSONArray status_list = data.optJSONArray("newerItemInfos");
        int totalCost = 0;
        if (status_list != null && status_list.length() > 0) {
            for (int i = 0; i < status_list.length(); i++) {
                JSONObject jD = status_list.optJSONObject(i);
                int n = jD.optInt("point");
                String tiem = DateUtil.getDateString(jD.optLong("createTime"), "HH:mm");
                hasOpenMap.put(String.valueOf(n), tiem);
                totalCost += n;
            }
        }
        // Remaining is 1000 minus the points opened: items of 100 and 200 leave 700, and no items
        // leave 1000.
        tv_point.setText(Tool.getJifen(1000 - totalCost, 1, false));
        setView();
    }

    private void initView() {
        findViewById(R.id.imgback).setOnClickListener(this::onClick);
        recyclerView_hongbao0 = findViewById(R.id.recyclerView_hongbao0);
        tv_point = findViewById(R.id.tv_point);

    }

    private void setView() {

        // Vertical scrolling is turned off so the three rows stay fixed.
        recyclerView_hongbao0.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The tiers sum to 1000, the same total used in parseJson; a row matches hasOpenMap only
        // by its exact point value.
        datas = new ArrayList<>();
        datas.add(new HBItem("新手红包", getTime(100), 100,getStatus(100)));
        datas.add(new HBItem("进阶红包", getTime(200), 200,getStatus(200)));
        datas.add(new HBItem("高级红包", getTime(700), 700,getStatus(700)));

        myAdapter = new MyAdapter(this, datas);
        recyclerView_hongbao0.setAdapter(myAdapter);
    }


    /**
     * Empty string when that tier has not been opened.
     */
    private String getTime(int n) {
        if(hasOpenMap.containsKey(String.valueOf(n))){
            return hasOpenMap.get(String.valueOf(n));
        }
        return "";
    }

    /**
     * 1 if the tier's point appears in the reply, else 0; the adapter shows 1 in green as
     * withdrawn and 0 in grey as pending.
     */
    private int getStatus(int n) {
        if(hasOpenMap.containsKey(String.valueOf(n))){
            return 1;
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.imgback) {
            finish();
        }
    }


    class MyAdapter extends BaseRecyclerAdapter<HBItem> {

        public MyAdapter(Context context, List<HBItem> data) {
            super(context, R.layout.item_newredpacket_open, data);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, HBItem item, int position) {
            TextView top = (TextView) holder.getView(R.id.tv_status);
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_sub_title, item.date);
            holder.setText(R.id.tv_reward_point, Tool.getJifen(item.point, 2, true));
            if (item.status == 1) {
                top.setText("提现成功");
                top.setTextColor(0xFF26C472);
            } else {
                top.setText("待提现");
                top.setTextColor(0xFF999999);
            }
        }

    }


    class HBItem {

        public String title;
        public String date;
        public int point;
        public int status;

        public HBItem(String title, String date, int point,int status) {
            this.title = title;
            this.date = date;
            this.point = point;
            this.status = status;
        }
    }


}
