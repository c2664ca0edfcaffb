/*
 * Shows the current user's invitees as a paged list, with a header card for the user who invited
 * them, and lets the user message one person or every loaded invitee. onCreate reads the role
 * extra and calls initView. initView wires the RecyclerView and its scroll paging, builds the
 * header through initListHeader (which requests the inviter), then requests the first page.
 * loadData and its callbacks share currentPageZhiShu, isCanLoadMore and isLoading to fetch 20
 * records per page and append them to fansBeanList_ZhiShu. The inviter response fills fansBean,
 * which the header's buttons use; ShowSendMsgView, sendMsg and huiFuAll open a bottom dialog and
 * post the typed text to a chat endpoint.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elraro.xueshengzhuan.adapter.FansAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.FansBean;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.CustomDividerItemDecoration;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//学生项目粉丝页面
public class FansActivity extends ActBase implements View.OnClickListener {

    /**
     * Static, so it holds the value from the most recently created instance; onCreate replaces the
     * initial 10 with the "role" extra, or 0 when the extra is absent.
     */
    public static int role = 10;
    View layoutNoData;
    RelativeLayout layoutFans;
    RecyclerView rvBanZhang;
    TextView tvTitleBarContent, tvJingGong;
    ImageView ivTitleBarBack,ivQunFaTuDi;
    LinearLayout layoutMySHIFU;
    /**
     * Set while a page request is in flight and cleared in every callback path of loadData, so
     * repeated onScrolled calls near the bottom do not send duplicate requests for the same page.
     */
    boolean isLoading;

    public int page =1;
    /**
     * Turned off once a page comes back with fewer than 20 records, or empty, or fails to parse;
     * after that loadData returns at once.
     */
    boolean isCanLoadMore =true;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page is appended, so
     * a failed or empty response leaves it unchanged.
     */
    private int currentPageZhiShu = 1;
    /**
     * Rows shown in the list, handed to the adapter at construction; loadData appends to it and
     * then calls notifyDataSetChanged, and huiFuAll reads user IDs from it.
     */
    private List<FansBean> fansBeanList_ZhiShu = new ArrayList<>();
    FansAdapter fansAdapter;

    TextView tvNick,tvLevel,tvSend,tvSendQQ;
    CustomImageView imgHead;
    /**
     * Inviter built in getMyShiFuData; stays null until that response arrives with higherInfo, so
     * the header's send buttons do nothing before then.
     */
    FansBean fansBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fance);
        setStatusBarSetting(true, R.color.white);
        // Read before initView so the role is in place when the list and header are built.
        role = getIntent().getIntExtra("role",0);
        initView();
    }

    private void initView() {

        layoutNoData = findViewById(R.id.layoutNoData);
        layoutFans = (RelativeLayout) findViewById(R.id.layoutFans);
        rvBanZhang = (RecyclerView) findViewById(R.id.rvBanZhang);

        tvJingGong = (TextView) findViewById(R.id.tvJingGong);


        tvTitleBarContent = (TextView) findViewById(R.id.tvTitleBarContent);
        ivTitleBarBack = (ImageView) findViewById(R.id.ivTitleBarBack);
        ivTitleBarBack.setOnClickListener(this);
        tvTitleBarContent.setText("我的好友");

        // Hidden until the first response to loadData, in any of its three callbacks, makes it
        // visible.
        layoutFans.setVisibility(View.GONE);

        fansAdapter = new FansAdapter(this,fansBeanList_ZhiShu);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBanZhang.setLayoutManager(linearLayoutManager);

        CustomDividerItemDecoration mDivider = new CustomDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divider1));
        rvBanZhang.addItemDecoration(mDivider);

        rvBanZhang.setAdapter(fansAdapter);

        // Row taps are routed by the id of the tapped child view: the send view opens the message
        // dialog for that row, the QQ view opens a mqqwpa chat URI with the row's qq value when
        // the com.tencent.mobileqq package is present, and a toast is shown otherwise.
        fansAdapter.setOnItemClickListener((DefaultAdapter.OnItemClickListener<FansBean>) (v, holder, item, viewType) -> {
                if (v.getId() == R.id.tvSend) {
                    ShowSendMsgView(item);
                } else if (v.getId() == R.id.tvSendQQ) {
                    if (Tool.checkApkExist(FansActivity.this,"com.tencent.mobileqq")) {
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + item.getQq() + "&version=1";
                            FansActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));


                    } else {
                        baseObj.showToast("您尚未安装QQ客户端！");
                    }
                }
        });
        rvBanZhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                linearLayoutManager.findFirstVisibleItemPosition();
                // 向下滑动到接近底部时加载下一页
                if ((lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 3) && (dy > 0)) {

                        loadData();
                }
            }
        });
        // The header must exist before any response arrives, because both request callbacks write
        // to header views (ivQunFaTuDi, tvJingGong, tvLevel).
        initListHeader();
        loadData();
    }

    /**
     * Inflates the header card for the inviter, attaches it to the adapter, wires its buttons to
     * onClick, and starts the inviter request; the QQ button stays hidden until the response
     * provides a non-empty qqCode.
     */
    private void initListHeader(){
        View view = View.inflate(this,R.layout.activity_fance_header,null);
        layoutMySHIFU = (LinearLayout)view.findViewById(R.id.layoutMySHIFU);
        tvNick = (TextView)view.findViewById(R.id.tvNick);
        tvLevel = (TextView)view.findViewById(R.id.tvLevel);
        tvLevel.setVisibility(View.GONE);
        tvSend = (TextView)view.findViewById(R.id.tvSend);
        imgHead = (CustomImageView)view.findViewById(R.id.imgHead);
        tvSendQQ = (TextView)view.findViewById(R.id.tvSendQQ);
        tvSendQQ.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 20, 0, 1F, 0xFF398AE8));
        // Replaces the reference found in the activity layout, so the amount written in
        // getMyShiFuData goes to the header's view.
        tvJingGong = (TextView)view.findViewById(R.id.tvJingGong);
        ivQunFaTuDi = (ImageView)view.findViewById(R.id.ivQunFaTuDi);
        ivQunFaTuDi.setOnClickListener(this);
        fansAdapter.setHeaderView(view);

        tvSend.setOnClickListener(this);
        tvSendQQ.setOnClickListener(this);

        tvSendQQ.setVisibility(View.GONE);

        getMyShiFuData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBarBack:
                finish();
                break;
            case R.id.ivQunFaTuDi:
                // Only the rows loaded so far are messaged, so the button is refused while the
                // list is empty.
                if (fansBeanList_ZhiShu != null && fansBeanList_ZhiShu.size() != 0) {
                    huiFuAll();
                } else {
                    baseObj.showToast("暂无徒弟");
                }
                break;


            case R.id.tvSend:
                if (fansBean!=null)
                    ShowSendMsgView(fansBean);
                break;

            case R.id.tvSendQQ:
                // fansBean is the inviter, so these header buttons act only after getMyShiFuData
                // has succeeded.
                if (fansBean!=null){
                    // An empty QQ value stops here without a toast; the button is also hidden in
                    // that case.
                    if (Tool.isEmptyNull(fansBean.getQq()))
                        return;

                    if (Tool.checkApkExist(this,"com.tencent.mobileqq")) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + fansBean.getQq() + "&version=1";
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else {
                        baseObj.showToast("您尚未安装QQ客户端！");
                    }
                }
                break;

        }
    }

    //获取我的师傅
    public void getMyShiFuData() {

        // With no referer on the current user there is no inviter to fetch, so the header section
        // is hidden and no request is sent.
        if (Tool.isEmptyNull(baseObj.appContext.getUser_2().getReferer())){
            layoutMySHIFU.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.putAll(FixedParamsUtil.getInstance(FansActivity.this).getFixedParams());
        paramMap.put("token", baseObj.appContext.getString("token"));

        try {
            // The signature is computed over every entry already in the map, so it must be added
            // last; if signing throws, the request still goes out without a sign entry.
            paramMap.put("sign", SignUtil.mapToString(getApplicationContext(), paramMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(FansActivity.this).post(1, "/api/invite/higher/level", paramMap, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("higher/level:"+result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    JSONObject info = json.optJSONObject("higherInfo");
                    // A missing higherInfo leaves the header section in its current state; onFail
                    // and onNetError also leave it unchanged.
                    if (info!=null){
                        layoutMySHIFU.setVisibility(View.VISIBLE);

                        String headImg = info.optString("headimg");
                        String nickName = info.optString("nickname");
                        int role = info.optInt("role");
                        DateUtil.getDateString(info.optLong("regDate"),"yyyy-MM-dd HH:mm:ss");
                        info.optInt("taskPoint");
                        long jingGong = info.optLong("totalPoint");

                        tvJingGong.setText(Tool.getJifen(jingGong,2,false) + "元");

                        // Maps the numeric role to a label and style: 0 or 1 is student, 10 is
                        // class monitor, 11 is president; any other value leaves the label as
                        // inflated.
                        if (role == 0 || role == 1){
                            tvLevel.setText("学生");
                            tvLevel.setBackgroundResource(R.drawable.shape_invite_type_student);
                            tvLevel.setTextColor(getResources().getColor(R.color.stu));
                        }
                        else if (role == 10){
                            tvLevel.setText("班长");
                            tvLevel.setTextColor(getResources().getColor(R.color.orange_ss));
                            tvLevel.setBackgroundResource(R.drawable.shape_invite_type);
                        }
                        else if (role == 11){
                            tvLevel.setText("会长");
                            tvLevel.setTextColor(getResources().getColor(R.color.color_hz));
                            tvLevel.setBackgroundResource(R.drawable.shape_invite_type_huizhang);
                        }

                        ImageUtil.loadImg(FansActivity.this,headImg,imgHead,R.drawable.headpic);
                        tvNick.setText(nickName);

                        // Only UId is set here, not userId, so ShowSendMsgView falls back to
                        // getUId when messaging the inviter.
                        fansBean = new FansBean();
                        fansBean.setQq(info.optString("qqCode"));
                        fansBean.setUId(info.optString("userId"));
                        fansBean.setNickName(nickName);

                        if (!Tool.isEmptyNull(fansBean.getQq()))
                            tvSendQQ.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

    //分页获取我的徒弟
    public void loadData() {

        // Skips the call when paging has ended or a request is still pending; both flags are reset
        // only inside the callbacks below.
        if (!isCanLoadMore||isLoading){
            return;
        }
        isLoading = true;

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.putAll(FixedParamsUtil.getInstance(FansActivity.this).getFixedParams());
        paramMap.put("token", baseObj.appContext.getString("token"));
        // Requests fixed pages of 20; the same 20 is the threshold below which paging stops.
        paramMap.put("pageIndex", String.valueOf(currentPageZhiShu));
        paramMap.put("pageSize", String.valueOf(20));

        try {
            paramMap.put("sign", SignUtil.mapToString(getApplicationContext(), paramMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(FansActivity.this).post(1, "/api/invite/lower/level", paramMap, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("lower/level:"+result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    JSONObject mJsonObject = json.optJSONObject("pageInfo");
                    Gson gson = new Gson();
                    // A response without pageInfo makes mJsonObject null, and the resulting
                    // exception is caught below and handled like an empty page.
                    List<FansBean> fansBeanList = gson.fromJson(mJsonObject.optString("recordList"), new TypeToken<List<FansBean>>() {}.getType());
                    if (fansBeanList != null && fansBeanList.size() > 0) {
                        // On page 1 the list is cleared before appending, so only the first page
                        // replaces rows and later pages add to them.
                        if (currentPageZhiShu == 1) {
                            fansBeanList_ZhiShu.clear();
                        }
                        fansBeanList_ZhiShu.addAll(fansBeanList);
                        fansAdapter.notifyDataSetChanged();
                        int countPerPageCount = fansBeanList.size();
                        // A short page marks the end: for example, 20 records keep paging on, 13
                        // records turn it off.
                        if (countPerPageCount < 20) {
                            isCanLoadMore =false;
                        } else {
                            isCanLoadMore = true;
                        }
                        rvBanZhang.setVisibility(View.VISIBLE);
                        layoutNoData.setVisibility(View.GONE);

                        currentPageZhiShu += 1;
                    } else {//没有数据返回
                        // An empty first page shows the no-data view; an empty later page only
                        // stops paging and keeps the rows already shown.
                        if (currentPageZhiShu == 1) {//而且是第一页的时候，展示无数据
                            layoutNoData.setVisibility(View.VISIBLE);
                        }
                        isCanLoadMore = false;
                        showNoDataView();
                    }
                } catch (Exception e) {
                    showNoDataView();
                }

                // Runs after both the success and the exception path, so the loading flag is
                // always released on a parsed or unparsed response.
                layoutFans.setVisibility(View.VISIBLE);
                isLoading = false;
            }
            @Override
            public void onFail(int code, String msg) {
                // Failures show the no-data view even when earlier pages are on screen, and
                // isCanLoadMore is left on, so a later scroll can retry the same page.
                showNoDataView();
                isLoading = false;
                layoutFans.setVisibility(View.VISIBLE);

                layoutNoData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetError(String error) {
                showNoDataView();
                isLoading = false;
                layoutFans.setVisibility(View.VISIBLE);

                layoutNoData.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Hides the group-send icon only while nothing has been loaded yet, since currentPageZhiShu
     * stays 1 until a non-empty page arrives.
     */
    private void showNoDataView() {
        if (currentPageZhiShu==1) {
            ivQunFaTuDi.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a bottom dialog that back presses cannot dismiss; it closes through the close icon or
     * when non-empty text is sent.
     */
    public void ShowSendMsgView(final FansBean fansBean) {
        MobclickAgent.onEvent(FansActivity.this, "XSH_fxxsf");
        // List rows carry userId, while the inviter bean built in getMyShiFuData carries only UId,
        // hence the fallback.
        final String toUserId = fansBean.getUserId()!=null?fansBean.getUserId():fansBean.getUId();
        View dialogView = View.inflate(FansActivity.this, R.layout.dialog_sendmsg, null);
        final Dialog mDialog = baseObj.CreateNoTitleDialog(R.style.MyDialogStyleBottom, dialogView, true, false);
        mDialog.setCancelable(false);
        final TextView txt_dialogTitle = (TextView) dialogView.findViewById(R.id.txt_dialogTitle);
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        final EditText edit_content = (EditText) dialogView.findViewById(R.id.edit_content);
        txt_dialogTitle.setText("发送给:" + fansBean.getNickName());

        LinearLayout ll_send = (LinearLayout) dialogView.findViewById(R.id.ll_send);
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edit_content.getText().toString().trim();

                // Empty text after trimming keeps the dialog open with a toast; otherwise the
                // dialog is cancelled first and the send result appears as a toast afterward.
                if (!Tool.isEmpty(text)) {
                    mDialog.cancel();
                    sendMsg(toUserId,text);
                } else {
                    baseObj.showToast("发送内容不能为空！");
                }
            }
        });

        mDialog.show();
    }
    /**
     * Starts from getBasicParam, adds the recipient and text, and passes the map through
     * putSignParams before posting; network errors show nothing.
     */
    private void sendMsg(String toUserId, String text) {
        HashMap<String, String> paramMap = getBasicParam();

        paramMap.put("toUserId",toUserId);
        paramMap.put("content",text);

        NetRequestUtil.getInstance(this.getApplicationContext()).post(1, "/api/chat/send/single", putSignParams(paramMap), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                baseObj.showToast("发送成功");
            }

            @Override
            public void onFail(int code, String msg) {
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String error) {

            }
        });
    }


    /**
     * Sends one message to every invitee loaded so far; rows on pages not yet fetched are not
     * included.
     */
    public void huiFuAll() {

        MobclickAgent.onEvent(this, "XSH_qftd");

        View dialogView = View.inflate(FansActivity.this, R.layout.dialog_sendmsg, null);
        final Dialog mDialog = baseObj.CreateNoTitleDialog(R.style.MyDialogStyleBottom, dialogView, true, false);
        mDialog.setCancelable(false);
        final TextView txt_dialogTitle = (TextView) dialogView.findViewById(R.id.txt_dialogTitle);
        final EditText edit_content = (EditText) dialogView.findViewById(R.id.edit_content);
        txt_dialogTitle.setText("发送给所有徒弟");

        LinearLayout ll_send = (LinearLayout) dialogView.findViewById(R.id.ll_send);
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edit_content.getText().toString().trim();

                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(FansActivity.this,"发送内容不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                // 以逗号拼接所有徒弟的用户ID
                StringBuilder strb = new StringBuilder();
                // Joins user IDs with commas and no trailing separator: IDs 101, 102 and 103
                // become "101,102,103".
                for (int i=0;i<fansBeanList_ZhiShu.size();i++){
                    if (i == fansBeanList_ZhiShu.size()-1){
                        strb.append(fansBeanList_ZhiShu.get(i).getUserId());
                    }else {
                        strb.append(fansBeanList_ZhiShu.get(i).getUserId());
                        strb.append(",");
                    }
                }

                HashMap<String, String> paramMap = getBasicParam();
                paramMap.put("toUserIds",strb.toString());
                paramMap.put("content",text);
                NetRequestUtil.getInstance(FansActivity.this).post(1, "/api/chat/send/multi", putSignParams(paramMap), new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The dialog closes only on success; on failure it stays open so the
                            // text can be sent again, and the server message is shown.
                            mDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        baseObj.showToast("发送成功");

                    }

                    @Override
                    public void onFail(int code, String msg) {

                        baseObj.showToast(msg);
                    }

                    @Override
                    public void onNetError(String error) {

                    }
                });
            }
        });


        ImageView img_close = (ImageView) dialogView.findViewById(R.id.imgClose);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon is the only way out without sending, because the dialog was made
                // non-cancelable.
                mDialog.cancel();
            }
        });
        mDialog.show();
    }



}
