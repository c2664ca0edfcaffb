/*
 * Loads the ad list from the server, groups ads under their type headers and shows the groups in a
 * RecyclerView. Taps pass the chosen ad to AdZhuanUtil and record its index. When a share result
 * returns later through onActivityResult or wxShareCallback, that index picks the ad to report as
 * completed. listBeans keeps the flat list of grouped ads, and mPosition indexes into it.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.AdListAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.PatternMakingAdapter;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.PatternMakingBean;
import com.elraro.xueshengzhuan.util.AdZhuanUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 视频中心 我要做任务
public class AdListActivity extends ActBase implements View.OnClickListener,DefaultAdapter.OnItemClickListener<AdListBean>  {

    private TextView tvAdListData;
    private RecyclerView earnRecycler;
    private PatternMakingAdapter makingAdapter;
    private AdZhuanUtil adZhuanUtil;
    private AdListAdapter adListAdapter;
    /**
     * Flat list of every ad placed in any group, in insertion order. mPosition and indexOf work
     * against it.
     */
    private List<AdListBean> listBeans=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adlist);
        setStatusBarSetting(true,R.color.white);
        initView();
    }

    private void initView() {
        tvAdListData = (TextView) findViewById(R.id.tvAdListData);
        earnRecycler = (RecyclerView) findViewById(R.id.earnRecycler);
        ImageView ivAdListBack = (ImageView) findViewById(R.id.ivAdListBack);
        ivAdListBack.setOnClickListener(this);

        earnRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        getAdListData();

        adZhuanUtil = new AdZhuanUtil(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdListBack:
                finish();
                break;
        }
    }

    public void getAdListData() {
        // Cleared before the request so each response rebuilds the flat list from scratch.
        listBeans.clear();
        NetRequestUtil.getInstance(this).post(1, "/api/view/ad/data", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override public void onSuccess(String json) {
                MyLog.e("read/data:" + json);
                try {
                    ArrayList<PatternMakingBean> listBeanList = new ArrayList<>();
                    JSONObject objs = new JSONObject(json);

                    PatternMakingBean makingBean = null;
                    // Headers come from viewAdTypeInfos and ads from viewAds. If either is
                    // missing, length() throws inside the try and the screen is left as it was.
                    JSONArray infos = objs.optJSONArray("viewAdTypeInfos");
                    JSONArray jsons = objs.optJSONArray("viewAds");
                    for (int i1 = 0; i1 < infos.length(); i1++) {
                        makingBean = new PatternMakingBean();
                        ArrayList<AdListBean> makingBeanList = new ArrayList<>();
                        JSONObject jsonObject = infos.optJSONObject(i1);
                        int type = jsonObject.optInt("type");
                        int twoType = jsonObject.optInt("twoType");
                        String desc = jsonObject.optString("desc");
                        // Every header scans the whole ad array, so the work is headers times ads.
                        for (int i2 = 0; i2 < jsons.length(); i2++) {
                            JSONObject jsonObjectData = jsons.optJSONObject(i2);
                            int id = jsonObjectData.optInt("id");
                            int adType = jsonObjectData.optInt("adType");
                            int adAdType = jsonObjectData.optInt("type");
                            String title = jsonObjectData.optString("title");
                            String subTitle = jsonObjectData.optString("subTitle");
                            String icon = jsonObjectData.optString("icon");
                            int count = jsonObjectData.optInt("count");
                            int point = jsonObjectData.optInt("point");
                            int time = jsonObjectData.optInt("time");
                            String action = jsonObjectData.optString("action");
                            String paramExt = jsonObjectData.optString("params");
                            String miniId = null;
                            // miniId is read only when the ad's params string is non-empty and
                            // otherwise stays null.
                            if (!Tool.isEmptyNull(paramExt)) {
                                miniId = JSONUtil.GetJSONStrFromJSONObject(paramExt, "miniId");
                            }
                            String appid = jsonObjectData.optString("appid");
                            /*
                              首头分别展示类型的指定任务
                             */
                            if (type == adType || (twoType > 0 && twoType == adType)) {
                                AdListBean listBean = new AdListBean(title, action, count, point, icon, 0, subTitle, id, adAdType, miniId, appid, "");
                                listBean.setTime(time);
                                listBean.setAdType(adType);
                                //ext 参数
                                listBean.setParamExt(paramExt);
                                //添加底模
                                makingBeanList.add(listBean);
                                listBeans.add(listBean);
                            }
                        }
                        makingBean.setType(type);
                        //添加首头
                        makingBean.setDesc(desc);
                        //添加广告集合
                        makingBean.setDatas(makingBeanList);
                        listBeanList.add(makingBean);
                    }
                    Gson gson = new Gson();
                    gson.toJson(listBeanList);

                    // Emptiness counts headers, so headers with no matching ads still show the
                    // list instead of the empty message.
                    if (listBeanList.size() == 0) {
                        earnRecycler.setVisibility(View.GONE);
                        tvAdListData.setVisibility(View.VISIBLE);
                    } else {
                        earnRecycler.setVisibility(View.VISIBLE);
                        tvAdListData.setVisibility(View.GONE);
                    }
                    // The adapter is created from the first response. Later responses only call
                    // notifyDataSetChanged on it.
                    if (makingAdapter == null) {
                        makingAdapter = new PatternMakingAdapter(getApplicationContext(), listBeanList);
                        earnRecycler.setAdapter(makingAdapter);
                    } else {
                        makingAdapter.notifyDataSetChanged();
                    }
                    // Re-registered after each response, routing item taps to the onClick below.
                    makingAdapter.setOnItemClickListener((DefaultAdapter.OnItemClickListener) AdListActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFail(int code, String msg) {

            }

            @Override public void onNetError(String msg) {

            }
        });
    }

    @Override
    public void onClick(View view, RecyclerView.ViewHolder holder, AdListBean listBean, int mPosition) {
        // The item's index in listBeans is stored before the id check, so share results refer to the
        // last tapped item even if it was ignored.
        this.mPosition = listBeans.indexOf(listBean);
        if (listBean.getId() == -1) {
            return;
        }
        // The event name carries the flat index, so a tap on index 2 sends "HOME_hyzq_ad2".
        MobclickAgent.onEvent(this, "HOME_hyzq_ad" + mPosition);
        // AdZhuanUtil handles the tapped ad.
        adZhuanUtil.clickItem(listBean);
    }
    //分享响应位置
    private int mPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result goes to the share API first. Any exception it throws is swallowed so the
            // checks below still run.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Request 111 passes resultCode and the resultStr extra to wxShareCallback, but only when
        // data is present.
        if (requestCode == 111)
            if (data != null) {
                // 微信分享返回
                int result = resultCode;
                String resultStr = data.getStringExtra("resultStr");
                wxShareCallback(result, resultStr);
            }
        // Request 112 marks the last tapped ad done. The range check guards both -1 and an index
        // left stale after the list was rebuilt shorter.
        if (requestCode == 112) {
            //分享成功之后调用这个
            if (mPosition >= listBeans.size() || mPosition < 0) {
                return;
            }
            AdListBean listBean = listBeans.get(mPosition);
            adZhuanUtil.adListOk(listBean);
        }
    }

    /**
     * Only positive results act. A result of 1 marks the tapped ad done, and other positive
     * results show resultStr with "啦" removed, unless it is empty or the cancel text.
     */
    public void wxShareCallback(int result, String resultStr) {
        if (result > 0) {
            if (result == 1) {
                //分享成功之后调用这个（视频分享）
                if (mPosition >= listBeans.size() || mPosition < 0) {
                    return;
                }
                AdListBean listBean = listBeans.get(mPosition);
                adZhuanUtil.adListOk(listBean);
            } else if (!TextUtils.isEmpty(resultStr) && !"分享取消了".equals(resultStr)) {
                baseObj.showToast(resultStr.replace("啦", ""));
            }
        }
    }

}
