/*
 * Lets the user turn their points balance into a WeChat or Alipay withdrawal, or exchange it for
 * phone credit or Q coins. The mode comes from the intent's ID extra. onCreate binds the views,
 * sets labels, hints and input types for that mode, and asks the server for the price options;
 * WithdrawalDataCallback then fills the shared price list and pre-fills any saved account through
 * initInfo. Tapping the main button runs filterCondition, which reads the selected tier, validates
 * the fields and checks the balance. withdrawalOrExchange then confirms with a dialog, posts the
 * order and deducts the points from the locally stored user.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.SelectPriceAdapter;
import com.elraro.xueshengzhuan.bean.SelectPriceBean;
import com.elraro.xueshengzhuan.dialog.WithExchangeDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawalAndRechargeActivity extends ActBase {
    /**
     * Mode codes; the chosen one is read from the ID extra and sent unchanged to the server as
     * orderType. The two WeChat codes, 11 and 1, get the same screen, validation, account string
     * and analytics events.
     */
    private static final int typeShowWxClient = 11;
    private static final int typeShowWx = 1;
    private static final int typeShowAli = 2;
    private static final int typeShowtelBill = 3;
    private static final int typeShowQCoin = 4;
    public static final String ID = "id";
    private TextView bindWxNameTv;
    private TextView nameTv;
    private EditText enterInfoOneEt;
    private TextView balanceTv;
    private TextView positiveTv;
    private EditText enterInfoTwoEt;
    private View wxWithdrawalArea;
    private View notWxArea;
    private ImageView bindWxHeadIv;
    private RecyclerView selectPriceRecycler;
    /**
     * Built in initView over orderPointInfos. WithdrawalDataCallback reads and writes adapter,
     * orderPointInfos and explainTv directly, so these must stay reachable from that class in the
     * same package.
     */
    SelectPriceAdapter adapter = null;
    List<SelectPriceBean.OrderPointInfosBean> orderPointInfos = null;
    private Context mContext;
    /**
     * Stays 0 when the extra is missing; no case handles 0, so isParamsComplete then refuses every
     * submission.
     */
    private int showType = 0;
    TextView explainTv;
    ImageView enterInfoOneIv;
    ImageView enterInfoTwoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_withdrawal_and_recharge);
        setStatusBarSetting(true, R.color.white);
        // showType must be read before initView, which switches on it. findView must run before
        // initView because it fills the fields that initView configures. initData comes last
        // because its callback uses the adapter built in initView.
        showType = getIntent().getIntExtra(ID, 0);
        findView();
        initView();
        initData();
    }

    private void findView() {
        bindWxNameTv = (TextView) findViewById(R.id.bindWxNameTv);
        nameTv = findViewById(R.id.nameTv);
        enterInfoOneIv = findViewById(R.id.enterInfoOneIv);
        enterInfoTwoIv = findViewById(R.id.enterInfoTwoIv);
        enterInfoOneEt = findViewById(R.id.enterInfoOneEt);
        enterInfoTwoEt = findViewById(R.id.enterInfoTwoEt);
        balanceTv = findViewById(R.id.balanceTv);
        wxWithdrawalArea = findViewById(R.id.wxWithdrawalArea);
        positiveTv = findViewById(R.id.positiveTv);
        explainTv = findViewById(R.id.explainTv);
        notWxArea = findViewById(R.id.notWxArea);
        bindWxHeadIv = findViewById(R.id.bindWxHeadIv);
        selectPriceRecycler = findViewById(R.id.selectPriceRecycler);
    }

    private void initView() {
        TextView otherTv = findViewById(R.id.text_other);
        otherTv.setTextColor(getResources().getColor(R.color.black0));
        otherTv.setText("提现记录");
        // Set from the locally stored user; the success handler in withdrawalOrExchange refreshes
        // it again after the local deduction.
        balanceTv.setText(Tool.getJifen(WithdrawalAndRechargeActivity.this.baseObj.appContext.getUser_2().getAvailable_points_count(), 2, true));
        // By default the account-entry area shows; only the WeChat modes swap it for the
        // bound-WeChat area.
        wxWithdrawalArea.setVisibility(View.GONE);
        notWxArea.setVisibility(View.VISIBLE);
        switch (showType) {
            case typeShowWx:
            case typeShowWxClient:
                initHeader("微信提现");
                wxWithdrawalArea.setVisibility(View.VISIBLE);
                notWxArea.setVisibility(View.GONE);
                setPositiveTv("立即提现");
                break;
            case typeShowAli:
                initHeader("支付宝提现");
                nameTv.setText("提现账号");
                setHint("请输入支付宝账号", "请输入支付宝认证姓名");
                setIcon(R.mipmap.ic_alipay, R.mipmap.ic_alipay_name);
                setInputType(48, InputType.TYPE_CLASS_TEXT);
                setPositiveTv("立即提现");
                break;
            case typeShowtelBill:
                initHeader("话费兑换");
                nameTv.setText("手机号码");
                setHint("请输入手机号码", "请再次输入手机号码");
                setIcon(R.mipmap.ic_withdrawal_phone, R.mipmap.ic_withdrawal_phone);
                setInputType(InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_PHONE);
                setPositiveTv("立即兑现");
                break;
            case typeShowQCoin:
                initHeader("Q币兑换");
                nameTv.setText("QQ账号");
                setHint("请输入QQ号", "请再次输入QQ号");
                setIcon(R.mipmap.ic_withdrawal_qq, R.mipmap.ic_withdrawal_qq);
                setInputType(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER);
                setPositiveTv("立即兑现");
                break;
            default:
                break;
        }

        // Three-column price grid that does not scroll vertically on its own.
        selectPriceRecycler.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        int spacing6 = getResources().getDimensionPixelOffset(R.dimen.dp6);
        selectPriceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = spacing6;
                outRect.right = spacing6;
                // Positions 0 to 2 form the first row and get bottom spacing; every later item
                // gets top spacing. So the first and second rows end up 2 × spacing6 apart, while
                // later rows are spacing6 apart. For example, item 4 sits in the second row and
                // gets spacing6 on top.
                if (parent.getChildLayoutPosition(view) < 3) {
                    outRect.bottom = spacing6;
                } else {
                    outRect.top = spacing6;
                }
            }
        });
        orderPointInfos = new ArrayList<>();
        adapter = new SelectPriceAdapter(this, orderPointInfos);
        selectPriceRecycler.setAdapter(adapter);

        img_back.setOnClickListener(view -> {
            hiddenSoftInput();
            finish();
        });
        text_other.setOnClickListener(view -> {
            // Opens the records screen with isTiXian set to true.
            startActivity(new Intent(this, RecordOfInComeActivity.class).putExtra("isTiXian", true));
        });

        positiveTv.setOnClickListener(view -> {
            filterCondition();
        });
    }

    /**
     * Finds the chosen price tier, then validates the input, then checks the balance, and only
     * then asks for confirmation. If several items are selected the last one wins. If none is,
     * point and pointType stay 0, which passes the balance check for any non-negative balance.
     */
    private void filterCondition() {
        List<SelectPriceBean.OrderPointInfosBean> datas = adapter.getDatas();
        int point = 0;      //需要使用的余额
        int pointType = 0;
        for (int i = 0; i < datas.size(); i++) {
            SelectPriceBean.OrderPointInfosBean orderPointInfosBean = datas.get(i);
            if (orderPointInfosBean.isSelect()) {
                pointType = orderPointInfosBean.getType();
                point = orderPointInfosBean.getPoint();
            }
        }
        if (!isParamsComplete()) {
            return;
        }

        User user = baseObj.appContext.getUser_2();
        // Only a strictly larger cost is refused. With 800 available and a 1000 tier, the dialog
        // reports a 200 shortfall, both values formatted by Tool.getJifen. With exactly 1000
        // available, the exchange proceeds.
        if (point > user.getAvailable_points_count()) {
            baseObj.showErrorDlg("余额不足", "你的可用余额为：" + Tool.getJifen(user.getAvailable_points_count(), 2, true) + "\n还需要" + Tool.getJifen(point - user.getAvailable_points_count(), 2, true) + "才可以兑换，加油哦！", R.string.gotit2);
            return;
        }
        withdrawalOrExchange(pointType, point);
    }

    /**
     * Shows a non-cancelable confirmation that names the target account; nothing is sent until the
     * user taps the positive button.
     */
    private void withdrawalOrExchange(int pointType, int withdrawalPoint) {
        String first = enterInfoOneEt.getText().toString().trim();
        String wxName = bindWxNameTv.getText().toString();
        String desc;
        // A filled first field wins. Otherwise the bound WeChat label is shown, as happens in the
        // WeChat modes, whose entry area is hidden.
        if (!TextUtils.isEmpty(first)) {
            desc = "您将要兑换的账号为 : " + first;
        } else {
            desc = "您将要兑换的账号为 : " + wxName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage(desc);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Carries the same orderType the data request used, plus the selected tier's type
                // and the account string from getParams_2; putSignParams signs the map before it
                // is posted.
                HashMap<String, String> postParams = getBasicParam();
                postParams.put("orderType", String.valueOf(showType));
                postParams.put("pointType", String.valueOf(pointType));
                postParams.put("param", getParams_2());

                String versionName = Tool.getVersionName(WithdrawalAndRechargeActivity.this);
                // Submission analytics are sent only in the WeChat and Alipay modes; phone credit
                // and Q coins log no event.
                switch (showType) {
                    case typeShowWxClient:
                        MobclickAgent.onEvent(mContext, "tixian_wxtx", versionName);
                        break;
                    case typeShowWx:
                        MobclickAgent.onEvent(mContext, "tixian_wxtx", versionName);
                        break;
                    case typeShowAli:
                        MobclickAgent.onEvent(mContext, "tixian_zfb", versionName);
                        break;
                    default:
                        break;
                }
                NetRequestUtil.getInstance(WithdrawalAndRechargeActivity.this).post(1, "/api/order/exchage", putSignParams(postParams), new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        switch (showType) {
                            case typeShowWxClient:
                                MobclickAgent.onEvent(mContext, "tixian_wxtx_cg", versionName);
                                break;
                            case typeShowWx:
                                MobclickAgent.onEvent(mContext, "tixian_wxtx_cg", versionName);
                                break;
                            case typeShowAli:
                                MobclickAgent.onEvent(mContext, "tixian_zfb_cg", versionName);
                                break;
                        }
                        // Mirrors the deduction locally instead of refetching the user. For
                        // example, 5000 available and a 3000 tier leave 2000 available, add 3000
                        // to the exchanged total and raise the exchange count by one.
                        User user = baseObj.appContext.getUser_2();
                        user.setExchanged_count(user.getExchanged_count() + 1);
                        user.setExchanged_points_count(user.getExchanged_points_count() + withdrawalPoint);     //累计积分余额
                        user.setAvailable_points_count(user.getAvailable_points_count() - withdrawalPoint);     //可用积分余额
                        baseObj.appContext.updateUser(user);

                        balanceTv.setText(Tool.getJifen(baseObj.appContext.getUser_2().getAvailable_points_count(), 1, true));
                        // posType comes from the withdrawal-data response, so it stays 0 if that
                        // request failed or could not be parsed.
                        WithExchangeDialog withdrawalAndRechargeDialog = new WithExchangeDialog(WithdrawalAndRechargeActivity.this, withdrawalPoint, posType, showType);
                        withdrawalAndRechargeDialog.show();
                        MyLog.e("EXCHANGE>>", json);
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        MyLog.e("EXCHANGE>>", strMsg);
                        baseObj.showToast(strMsg);
                    }

                    @Override
                    public void onNetError(String msg) {
                        baseObj.showToast(msg);
                    }
                });
            }
        });
        builder.show();
    }

    private void setHint(String one, String two) {
        enterInfoOneEt.setHint(one);
        enterInfoTwoEt.setHint(two);
    }

    private void setIcon(int one, int two) {
        enterInfoOneIv.setImageResource(one);
        enterInfoTwoIv.setImageResource(two);
    }

    private void setInputType(int one, int two) {
        enterInfoOneEt.setInputType(one);
        enterInfoTwoEt.setInputType(two);
    }

    private void setPositiveTv(String text) {
        positiveTv.setText(text);
    }

    /**
     * Requests the price tiers and saved accounts for this mode, adding the stored token to the
     * basic parameters.
     */
    private void initData() {
        HashMap<String, String> postParams = getBasicParam();
        postParams.put("token", baseObj.appContext.getString("token"));
        postParams.put("orderType", String.valueOf(showType));
        NetRequestUtil.getInstance(this).post(1, "/api/order/withdraw/data", putSignParams(postParams), new WithdrawalDataCallback(this));
    }

    /**
     * Written by WithdrawalDataCallback and forwarded to the success dialog.
     */
    int posType = 0;

    /**
     * Called by WithdrawalDataCallback once the response parses. It loads the avatar and fills the
     * fields with any account saved on the server, placing the cursor at the end of each.
     */
    final void initInfo(SelectPriceBean bean) {
        User user = baseObj.appContext.getUser_2();
        String headUrl = user.getHeadUrl();
        String alipay = user.getAlipay();
        Glide.with(this).load(headUrl).into(bindWxHeadIv);
        // This label shows the bound WeChat nickname (kept in the user's alipay field) if there is
        // one, else the nickname. getParams_2 sends this same text in WeChat modes.
        bindWxNameTv.setText(TextUtils.isEmpty(alipay) ? user.getNickname() : alipay);

        String alipayAccount = bean.getAlipayAccount();
        String alipayRealname = bean.getAlipayRealname();
        String phoneNumber = bean.getPhoneNumber();
        String qqNumber = bean.getQqNumber();
        switch (showType) {
            case typeShowWx:    //微信通道不做操作
                break;
            case typeShowAli:
                if (!TextUtils.isEmpty(alipayAccount)) {
                    enterInfoOneEt.setText(alipayAccount);
                    enterInfoOneEt.setSelection(alipayAccount.length());
                }
                if (!TextUtils.isEmpty(alipayRealname)) {
                    enterInfoTwoEt.setText(alipayRealname);
                    enterInfoTwoEt.setSelection(alipayRealname.length());
                }
                break;
            case typeShowtelBill:
                // Phone and QQ fill both fields with the same value, so the match check in
                // isParamsComplete passes unless the user edits one of them.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    enterInfoOneEt.setText(phoneNumber);
                    enterInfoOneEt.setSelection(phoneNumber.length());
                    enterInfoTwoEt.setText(phoneNumber);
                    enterInfoTwoEt.setSelection(phoneNumber.length());
                }
                break;
            case typeShowQCoin:
                if (!TextUtils.isEmpty(qqNumber)) {
                    enterInfoOneEt.setText(qqNumber);
                    enterInfoOneEt.setSelection(qqNumber.length());
                    enterInfoTwoEt.setText(qqNumber);
                    enterInfoTwoEt.setSelection(qqNumber.length());
                }
            default:
                break;
        }
    }

    /**
     * Checks the input fields for the current mode, showing a toast and returning false at the
     * first problem. The WeChat modes need no input.
     */
    private Boolean isParamsComplete() {
        String first = enterInfoOneEt.getText().toString().trim();
        String second = enterInfoTwoEt.getText().toString().trim();
        switch (showType) {
            case typeShowWx:
            case typeShowWxClient:   //微信通道不做操作
                break;
            case typeShowAli:
                if (TextUtils.isEmpty(first)) {
                    showToast("请输入支付宝账号");
                    return false;
                }
                // An Alipay account must contain "@" or be exactly 11 digits: "12345678901"
                // passes, while "1234567890" and "abc" fail.
                if (!first.contains("@") && !first.matches("^\\d{11}$")) {
                    showToast("请输入正确的支付宝账号");
                    return false;
                }
                if (TextUtils.isEmpty(second)) {
                    showToast("请输入支付宝认证姓名");
                    return false;
                }
                break;
            case typeShowtelBill:
                if (TextUtils.isEmpty(first)) {
                    showToast("请输入手机号码");
                    return false;
                }
                if (TextUtils.isEmpty(second)) {
                    showToast("请再次输入手机号码");
                    return false;
                }
                // A mismatch clears both fields so the number is typed again from scratch.
                if (!TextUtils.equals(first, second)) {
                    showToast("两次输入不一致，请重新输入");
                    enterInfoOneEt.setText("");
                    enterInfoTwoEt.setText("");
                    return false;
                }
                break;
            case typeShowQCoin:
                if (TextUtils.isEmpty(first)) {
                    showToast("请输入QQ号");
                    return false;
                }
                if (TextUtils.isEmpty(second)) {
                    showToast("请再次输入QQ号");
                    return false;
                }
                if (!TextUtils.equals(first, second)) {
                    showToast("两次输入不一致，请重新输入");
                    enterInfoOneEt.setText("");
                    enterInfoTwoEt.setText("");
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    private String getParams_2() {
        String date;
        if (showType == typeShowWx || showType == typeShowWxClient) {
            date = baseObj.appContext.getUser_2().getOpenId() + "|" + bindWxNameTv.getText().toString();
        } else if (showType == typeShowQCoin || showType == typeShowtelBill) {
            date = enterInfoTwoEt.getText().toString().trim();
        } else {
            date = enterInfoOneEt.getText().toString().trim() + "|" + enterInfoTwoEt.getText().toString().trim();
        }
        return date;
    }
}
