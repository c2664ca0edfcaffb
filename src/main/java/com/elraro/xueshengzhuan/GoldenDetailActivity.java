/*
 * Shows the user's coin balance, a running earnings total and a paged history of coin records, and
 * lets the user exchange coins or share. onCreate builds the views and header before starting two
 * independent requests: order/data fills the exchange threshold, earnings total and share
 * position, and detail/list fills the history pages. Paging state (pageIndex, hasMore, loading) is
 * shared between the scroll listener, getDatas and exchange, which resets to page one after a
 * successful exchange. Every request builds the fixed parameters plus token, then adds a signature
 * computed over that map before posting.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.ExchangeGoldenDialog;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.plugin.PluginShareUtil;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.CustomDividerItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoldenDetailActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * List of coin records; the header view holding the balance and exchange button is attached to
     * its adapter rather than laid out separately.
     */
    RecyclerView earnRecycler;
    TextView tv_leiji, tv_golden, tv_exchane, tv_share;
    /**
     * Backing list owned by the adapter; getDatas appends to it and clears it only when page one
     * is loaded.
     */
    List<ExcItem> datas = new ArrayList<>();
    GoldenAdapter adapter;
    /**
     * Page to request next; advanced after each successful list response and reset to 1 by
     * exchange so the list reloads from the top.
     */
    public int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Server flag from pageInfo; the scroll listener only loads further pages when it equals 1, so
     * it stays 0 until the first response arrives.
     */
    private int hasMore;
    /**
     * Set while a list request is in flight and cleared on success, failure or network error, so a
     * scroll cannot start a second overlapping request.
     */
    private boolean loading;
    View ll_empty;
    /**
     * Minimum balance needed before the exchange dialog opens; the 10000 default applies until
     * order/data returns its own value.
     */
    private int miniOrderCoin = 10000;
    private int myAvailableGolden;
    /**
     * Running earnings total shown by setLeiji; set from order/data and increased by the points
     * returned from each exchange.
     */
    private int point = 0;
    /**
     * Value taken from order/data and sent as a parameter when fetching share content.
     */
    private int posType = 0;
    private ShareParams shareParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldendetail);
        setStatusBarSetting(true, R.color.white);
        initHeader("我的学币");
        // initView must run before getDatas, because the list callback touches the adapter and the
        // empty view that initView and setListViewHeader create.
        initView();
        // init and getDatas start separate asynchronous requests; their responses can arrive in
        // either order since they update different state.
        init();
        getDatas();
    }

    private void initView() {
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_leiji = (TextView) findViewById(R.id.tv_leiji);
        earnRecycler = (RecyclerView) findViewById(R.id.earnRecycler);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        earnRecycler.setLayoutManager(manager);
        final CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration
                (this, 0, 1, getResources
                        ().getColor(R.color.divider1));
        earnRecycler.addItemDecoration(dividerItemDecoration);
        tv_share.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 4, 0xFFFF9519, 0, 0));
        tv_share.setOnClickListener(this::onClick);

        // Shows the default total of 0 until order/data supplies the real one.
        setLeiji();
        adapter = new GoldenAdapter(this, datas);
        earnRecycler.setAdapter(adapter);
        earnRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name this is the index of the last visible row, not a count.
                int visibleItemCount = manager.findLastVisibleItemPosition();
                // Loads the next page only when scrolling has stopped (state 0), the last row is
                // visible, the server reported more and nothing is loading; e.g. with 21 rows,
                // last index 20 gives 20 <= 20 and triggers a load.
                if (newState == 0 && manager.getItemCount() - 1 <= visibleItemCount &&
                        hasMore == 1 && !loading) {
                    getDatas();
                }
            }
        });
        setListViewHeader();
    }

    private void setLeiji() {
        tv_leiji.setText("累计收益");
        // setText above replaces the previous text, so repeated calls rebuild the sentence instead
        // of appending to it; only the formatted total is coloured.
        SpannableString span = new SpannableString(Tool.getJifen(point, 2, true));
        span.setSpan(new ForegroundColorSpan(0xfffa3a50), 0, span.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_leiji.append(span);
        tv_leiji.append(",还不错哦");
    }

    /**
     * Inflated against the RecyclerView with attachToRoot false so it takes the list's layout
     * params while the adapter adds it as a header row.
     */
    private void setListViewHeader() {
        final View header = LayoutInflater.from(this).inflate(R.layout
                .activity_goldendetail_header, earnRecycler, false);
        tv_golden = (TextView) header.findViewById(R.id.tv_golden);
        tv_exchane = (TextView) header.findViewById(R.id.tv_exchane);
        ll_empty = header.findViewById(R.id.ll_empty);
        // Hidden by default; getDatas shows it only when page one returns no records.
        ll_empty.setVisibility(View.GONE);
        tv_exchane.setOnClickListener(this::onClick);
        adapter.setHeaderView(header);
        setGoldenCount();
    }

    private void setGoldenCount() {
        // Reads the stored user's balance, truncated to int, so the exchange check and header
        // display use the same value.
        myAvailableGolden = (int) baseObj.appContext.getUser_2().getAvailableGolden();
        tv_golden.setText(String.valueOf(myAvailableGolden));
    }

    private void init() {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            // The map passed holds only the entries put so far, so any new request parameter must
            // be added before this line to be covered by the signature.
            params.put("sign", SignUtil.mapToString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/order/data", params, new
                HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // If any of these keys is missing, getInt throws and the remaining
                            // fields keep their previous values; setLeiji only runs when all three
                            // parse.
                            miniOrderCoin = object.getInt("miniOrderCoin");
                            point = object.getInt("point");
                            posType = object.getInt("posType");
                            setLeiji();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(int errCode, String des) {
                    }

                    @Override
                    public void onNetError(String result) {

                    }
                });
    }

    private void getDatas() {
        // Set before the request so the scroll listener ignores further triggers until a callback
        // clears it.
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        try {
            params.put("sign", SignUtil.mapToString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/detail/list", params, new
                HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(result);
                        // A first-page response replaces the list instead of adding to it, which
                        // is how exchange's reset to page 1 refreshes the history.
                        if (pageIndex == 1) {
                            datas.clear();
                        }
                        try {
                            JSONObject json = new JSONObject(result).getJSONObject("pageInfo");
                            hasMore = json.getInt("hasMore");
                            JSONArray array = json.optJSONArray("recordList");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    // Type 2 records get the exchange label as subtitle; every
                                    // other type gets the game-reward label.
                                    int type = obj.optInt("type");
                                    String name = "玩游戏给奖励";
                                    if (type == 2) {
                                        name = "学币兑换";
                                    }
                                    datas.add(new ExcItem(obj.optString("title"), name, obj.optLong("createTime"),
                                            obj.optInt("coin")));
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The empty view is only re-evaluated for page one, so an empty later page
                        // never hides existing rows.
                        if (pageIndex == 1) {
                            if (datas.size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                // Stretches the empty view to fill the screen below the header:
                                // screen height minus 280dp minus the status bar; e.g. 1920 - 840
                                // (at 3x density) - 72 = 1008 pixels.
                                ll_empty.getLayoutParams().height = baseObj.appContext.getInt("screen_height") -
                                        DisplayUtil.dp2px(280) - baseObj.appContext.getInt("statusbar_height");
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                        }
                        // Advanced even when the response had no records or failed to parse, so
                        // the next load asks for the following page.
                        pageIndex++;
                        loading = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int errCode, String des) {
                        loading = false;
                    }

                    @Override
                    public void onNetError(String result) {
                        loading = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchane:
                MobclickAgent.onEvent(this, "Home_xgame_wdjb_dhxj", Tool.getVersionName(this));
                // Blocks the dialog when the balance is below the threshold; e.g. 9999 against
                // 10000 shows the insufficient-balance toast.
                if (myAvailableGolden < miniOrderCoin) {
                    baseObj.showToast("您的学币不足");
                    return;
                }
                ExchangeGoldenDialog dialog = new ExchangeGoldenDialog(this, myAvailableGolden, new BaseDialog
                        .SureCallback() {
                    @Override
                    public void sure(int value, Bundle bundle) {
                        exchange();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_share:
                MobclickAgent.onEvent(this, "Home_xgame_wdjb_fx", Tool.getVersionName(this));
                share();
                break;
        }
    }

    /**
     * Posts the exchange, then applies the returned coin and point amounts locally so the header,
     * stored user and other listeners update without refetching the user.
     */
    private void exchange() {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            params.put("sign", SignUtil.mapToString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/order/opt", params, new
                HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(result);
                        // Coins the server deducted; e.g. a balance of 12000 minus 10000 leaves
                        // 2000.
                        int xb = JSONUtil.GetJSONIntFromJSONObject(result, "coin");
                        myAvailableGolden = myAvailableGolden - xb;
                        // Clamps at zero if the server deducts more than the local balance, e.g.
                        // 8000 - 10000 becomes 0 instead of -2000.
                        if (myAvailableGolden < 0) {
                            myAvailableGolden = 0;
                        }
                        int p = JSONUtil.GetJSONIntFromJSONObject(result, "point");
                        point = point + p;
                        setLeiji();
                        User user = baseObj.appContext.getUser_2();
                        // Mirrors the exchange into the cached user: available and total points
                        // and the daily point each grow by p, and the task count by one.
                        user.setAvailable_points_count(user.getAvailable_points_count() + p);
                        user.setPoints_count(user.getPoints_count() + p);
                        user.setTasks_count(user.getTasks_count() + 1);
                        user.setDailyPoint(user.getDailyPoint() + p);
                        user.setAvailableGolden(myAvailableGolden);
                        // The user is saved back before setGoldenCount, which rereads the balance
                        // from that stored user.
                        baseObj.appContext.updateUser(user);
                        setGoldenCount();
                        // Broadcasts the new balance under the "set_golden" key so other
                        // subscribed screens can update.
                        XSZEventBus.getDefault().post("set_golden", myAvailableGolden);
                        // Resetting to page 1 makes getDatas clear and reload the history so the
                        // new exchange record appears.
                        pageIndex = 1;
                        getDatas();
                    }

                    @Override
                    public void onFail(int errCode, String des) {
                        baseObj.showToast(des);
                    }

                    @Override
                    public void onNetError(String result) {
                    }
                });
    }

    private void share() {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("posType", String.valueOf(posType));
        try {
            params.put("sign", SignUtil.mapToString(this, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/share/data", params, new
                HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(result);
                        ShareBean shareBean;
                        ShareBean.ShareInfosBean shareInfo = null;
                        try {
                            shareBean = new Gson().fromJson(result, ShareBean.class);
                            if (shareBean != null) {
                                // Uses only the first share entry; a missing list or parse failure
                                // leaves shareInfo null and nothing is shared.
                                shareInfo = shareBean.getShareInfos().get(0);
                            }
                        } catch (Exception e) {
                        }
                        if (shareInfo != null) {
                            shareParams = new ShareParams();
                            shareParams.setSharetitle(shareInfo.getTitle());
                            shareParams.setShareContent(shareInfo.getDescript());
                            shareParams.setQq_shareUrl(shareInfo.getUrl());
                            shareParams.setShareImgUrl(shareInfo.getIcon());
                            shareParams.setSharePageUrl(shareInfo.getUrl());

                            // These fields are inherited from ShareBaseActivity and are set so its
                            // doShare uses this content.
                            iconUrl = shareInfo.getIcon();
                            shareContent = shareInfo.getDescript();
                            title = shareInfo.getTitle();
                            targetUrl = shareInfo.getUrl();

                            // Types 1 and 2 go through the plugin, with true passed only for type
                            // 1; type 3 shares to QZONE, type 4 to QQ, and any other value does
                            // nothing.
                            switch (shareInfo.getShareType()) {
                                case 1:
                                case 2:
                                    new PluginShareUtil(GoldenDetailActivity.this, shareParams).doShare(shareInfo
                                            .getShareType() == 1);
                                    break;
                                case 3:
                                    doShare(SHARE_MEDIA.QZONE);
                                    break;
                                case 4:
                                    doShare(SHARE_MEDIA.QQ);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String des) {
                        baseObj.showToast(des);
                    }

                    @Override
                    public void onNetError(String result) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the returned message only for request code 111, a positive result code and a
        // non-null intent whose resultStr is not empty.
        if (requestCode == 111 && data != null && resultCode > 0) {
            String resultStr = data.getStringExtra("resultStr");
            if (!TextUtils.isEmpty(resultStr)) {
                baseObj.showToast(resultStr);
            }
        }
    }

    /**
     * One history row: title and time come from the record, the subtitle is the label chosen from
     * its type, and point holds the record's coin amount.
     */
    private class ExcItem {
        public long date;
        public int point;
        public String title;
        public String subTitle;

        public ExcItem(String title, String subTitle, long date, int point) {
            this.title = title;
            this.subTitle = subTitle;
            this.date = date;
            this.point = point;
        }
    }

    /**
     * Binds history rows and rounds the corners of the group so the rows together look like one
     * card.
     */
    private class GoldenAdapter extends BaseRecyclerAdapter<ExcItem> {

        public GoldenAdapter(Context context, List<ExcItem> datas) {
            super(context, R.layout.item_goldendetail, datas);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final ExcItem item, int position) {
            View ll_content = holder.getView(R.id.ll_content);
            View view_bottom = holder.getView(R.id.view_bottom);
            view_bottom.setVisibility(View.GONE);
            ll_content.setBackgroundColor(Color.WHITE);

            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvAddMoney = (TextView) holder.getView(R.id.tvAddMoney);
            TextView tvSubTitle = (TextView) holder.getView(R.id.tvSubTitle);
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            tvTitle.setText(item.title);
            tvSubTitle.setText(item.subTitle);
            // Positive amounts get an explicit plus sign while zero and negatives are shown as is;
            // e.g. 50 becomes "+50", -10000 stays "-10000", 0 stays "0".
            String point = item.point > 0 ? "+" + item.point : item.point + "";
            tvAddMoney.setText(point + "学币");
            tvTime.setText(DateUtil.getDateString(item.date, "yyyy-MM-dd HH:mm:ss"));

            // A single row gets corners on all sides; otherwise the first row gets top corners,
            // the last row bottom corners plus the bottom spacer, and middle rows keep the plain
            // white set above.
            if (getDatas().size() == 1) {
                ll_content.setBackgroundResource(R.drawable.shape_10r_white_bg);
            } else {
                // The defaults above are reapplied first on every bind because holders are
                // recycled; without them a reused last-row holder would keep its rounded bottom
                // and visible spacer.
                if (position == 0) {
                    ll_content.setBackgroundResource(R.drawable.shape_10r_white_top_bg);
                }
                if (position == getDatas().size() - 1) {
                    ll_content.setBackgroundResource(R.drawable.shape_10r_white_bottom_bg);
                    view_bottom.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
