/*
 * Screen where a user turns available points into a WeChat, Alipay, phone-credit or Q coin payout,
 * chosen by the integer "id" extra. onCreate builds the whole view tree in code through
 * getRootView and fills the account fields for that type. initData then posts to
 * /api/order/withdraw/data, turns the returned orderPointInfos into grid cells and selects the
 * first one. Tapping a cell changes obj and NeedXuebi through setViewText, which also decides
 * whether the submit button is usable. The submit handler validates the fields and doExchange
 * confirms and posts /api/order/exchage; on success the cached User balance is adjusted locally
 * and the screen is refreshed.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.ExcTypeAdapter;
import com.elraro.xueshengzhuan.entity.ExchangeDetailItem;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.HeadViewUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in package-private fields shared by the click handlers and the network callbacks;
 * every view field is assigned in getRootView, so nothing may touch them before that method has
 * run.
 */
public class ActDoExchange extends ActBase {

    GridView grid;
    /**
     * Items parsed from the last withdraw/data response, in server order; grid positions index
     * straight into this list, so it must stay aligned with dataMap.
     */
    public List<ExchangeDetailItem> listItems;
    TextView tv_needPoint;
    TextView txt_appleInstro;
    Button btnSure;
    ExcTypeAdapter excTypeAdapter;
    /**
     * Short tag used in the analytics event name; it is assigned only for types 2, 3 and 4, so for
     * type 1 it keeps its default null.
     */
    String excTypeStr;
    String excTypeStr0;
    /**
     * Unit appended to each grid title: 个 for type 4, 元 for every other type.
     */
    String excUnit;
    /**
     * Position of the selected grid cell; it starts at 0 to match the cell initData marks
     * selected, so tapping the first cell again changes nothing.
     */
    int excIndex;
    /**
     * Point cost of the selected item, copied from obj by setViewText. It is compared with the
     * cached available balance for the button state and again at submit time, and subtracted
     * locally after a successful exchange.
     */
    int NeedXuebi;
    ExchangeDetailItem obj;
    int vip_point;
    EditText EditText_account;
    EditText EditText_account2;
    ImageView img_logo2;
    ImageView img_logo1;
    LinearLayout llAccount2;
    /**
     * Rows handed to ExcTypeAdapter, each a map with the keys title, isSelect ("1" for the
     * highlighted cell, "0" otherwise) and type.
     */
    ArrayList<HashMap<String, String>> dataMap;
    /**
     * Name sent with the order: for type 2 the trimmed second field, for type 1 the text of the
     * first field. It is set in the submit handler before doExchange reads it.
     */
    String alipay_name;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getRootView creates grid, both edit fields, btnSure and the other view fields, so it has
        // to run before any line below uses them.
        setContentView(getRootView());

        initHeader("", getResources().getDrawable(R.drawable.shape_home_top));
        // Defaults to 0 when the extra is absent, which matches no case in the switch below and
        // leaves the fields with their generic hints.
        type = getIntent().getIntExtra("id", 0);//1微信,2支付宝,3话费,4Q币

        excUnit = "元";
        if (type == 4) {
            excUnit = "个";
        }

        excIndex = 0;
        // The grid stays disabled until initData has filled listItems; before that, listItems is
        // still null, and a tap would call get on it.
        grid.setEnabled(false);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // On a tap at a new position, points obj at that item, recomputes cost and button state,
        // then rebuilds every row so only the tapped one has isSelect 1. For example, tapping
        // position 2 of four items gives 0,0,1,0.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (excIndex != position) {
                excIndex = position;
                obj = listItems.get(position);
                setViewText(1);
                int i = 0;

                dataMap = new ArrayList<>();
                for (ExchangeDetailItem item : listItems) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", item.getTvName());
                    if (i == position) {
                        map.put("isSelect", "1");
                    } else {
                        map.put("isSelect", "0");
                    }
                    i++;
                    map.put("type", String.valueOf(item.getId()));
                    dataMap.add(map);
                }
                excTypeAdapter.setListItems(dataMap);
                excTypeAdapter.notifyDataSetChanged();
            }
        });
        // Six placeholder cells titled 0元 give the grid its shape before the server list arrives;
        // initData replaces them wholesale.
        dataMap = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "0元");
            map.put("isSelect", "0");
            map.put("type", "0");
            dataMap.add(map);
        }
        excTypeAdapter = new ExcTypeAdapter(this, dataMap);

        grid.setAdapter(excTypeAdapter);

        //列表数据和顶部标题
        User user = baseObj.appContext.getUser_2();
        // Each case sets the title, hints and icons and pre-fills fields. Type 1 hides the second
        // row and uses the first field for a real name. Type 2 reads the saved Alipay account and
        // name. Types 3 and 4 fill both fields with the user's mobile or QQ number and switch them
        // to numeric input.
        switch (type) {
            case 1://微信
                txt_title.setText("微信提现");
                excTypeStr0 = "微信提现";
                EditText_account.setHint("请输入真实姓名");
                String alipay = user.getAlipay();
                if (!Tool.isEmptyNull(alipay)) {
                    EditText_account.setText(alipay);
                    EditText_account.setSelection(alipay.length());
                }
                img_logo1.setImageResource(R.drawable.logo_wx);
                llAccount2.setVisibility(View.GONE);
                break;
            case 2://支付宝
                excTypeStr = "Zfb";
                excTypeStr0 = "兑换支付宝";
                txt_title.setText(excTypeStr0);
                if (!TextUtils.isEmpty(baseObj.appContext.getString("alipay_acount"))) {
                    EditText_account.setText(baseObj.appContext.getString("alipay_acount"));
                } else {
                    EditText_account.setHint("请输入支付宝账号");
                }
                if (!TextUtils.isEmpty(baseObj.appContext.getString("alipay_name"))) {
                    EditText_account2.setText(baseObj.appContext.getString("alipay_name"));
                } else {
                    EditText_account2.setHint("请输入支付宝认证的姓名");
                }
                img_logo1.setImageResource(R.drawable.logo_zfb);
                img_logo2.setImageResource(R.drawable.logo_name);
                break;
            case 3://话费
                excTypeStr = "Fee";
                excTypeStr0 = "兑换话费";
                txt_title.setText(excTypeStr0);
                String mobile = user.getMobile();
                EditText_account.setHint("请输入手机号");
                EditText_account2.setHint("请再次输入手机号");
                if (!Tool.isEmptyNull(mobile)) {
                    EditText_account.setText(mobile);
                    EditText_account.setSelection(mobile.length());
                    EditText_account2.setText(mobile);
                    EditText_account2.setSelection(mobile.length());
                }

                EditText_account.setInputType(InputType.TYPE_CLASS_NUMBER);
                EditText_account2.setInputType(InputType.TYPE_CLASS_NUMBER);
                img_logo1.setImageResource(R.drawable.logo_huafei);
                img_logo2.setImageResource(R.drawable.logo_huafei);
                break;
            case 4://Q币
                txt_title.setText("兑换Q币");
                excTypeStr = "Qb";
                excTypeStr0 = "兑换Q币";
                EditText_account.setHint("请输入QQ号");
                EditText_account2.setHint("请再次输入QQ号");
                String qq = user.getQq();
                if (!Tool.isEmptyNull(qq)) {
                    EditText_account.setText(qq);
                    EditText_account.setSelection(qq.length());
                    EditText_account2.setText(qq);
                    EditText_account2.setSelection(qq.length());
                }

                EditText_account.setInputType(InputType.TYPE_CLASS_NUMBER);
                EditText_account2.setInputType(InputType.TYPE_CLASS_NUMBER);
                img_logo1.setImageResource(R.drawable.xinshou_qq_logo);
                img_logo2.setImageResource(R.drawable.xinshou_qq_logo);
                break;
        }

        // The button stays disabled until setBtnExcSureState runs after the item list loads, so
        // nothing can be submitted while obj is still null.
        btnSure.setEnabled(false);
        // Checks run in this order: non-empty account, a type-specific format or name, a matching
        // second entry for types 3 and 4, then the balance. Each failing check shows a toast and
        // returns without sending anything.
        btnSure.setOnClickListener(v -> {

            String account = EditText_account.getText().toString();

            if (TextUtils.isEmpty(account)) {
                baseObj.showToast("兑换账号不能为空！");
                return;
            }
            if (type == 2) {

                // An Alipay account containing @ passes as-is; otherwise it must be exactly 11
                // digits, so 13800000000 passes and 1380000 is refused.
                if (account.indexOf("@") == -1) {
                    if (account.matches("^\\d{11}$")) {

                    } else {
                        baseObj.showToast("您所填写的支付宝账号有误,请检查！");
                        btnSure.setEnabled(true);
                        return;
                    }
                }

                alipay_name = EditText_account2.getText().toString().trim();
                if (Tool.isEmpty(alipay_name)) {
                    baseObj.showToast("支付宝姓名为必填项！");
                    btnSure.setEnabled(true);
                    return;
                }
            } else if (type == 4) {

                // QQ numbers must be 5 to 11 digits, so 12345 passes and 1234 does not.
                if (account.matches("^\\d{5,11}$")) {

                } else {
                    baseObj.showToast("您所填写的QQ号码有误,请检查！");
                    btnSure.setEnabled(true);
                    return;
                }

            } else if (type == 1) {
                // For WeChat the first field holds the bank-card holder's name rather than an
                // account; doExchange later sends it after the user's openId.
                alipay_name = account;
                if (Tool.isEmpty(alipay_name)) {
                    baseObj.showToast("微信号绑定银行卡姓名为必填项！");
                    btnSure.setEnabled(true);
                    return;
                }
            }

            // Phone and QQ require both fields to hold identical text, compared before any spaces
            // are stripped.
            if ((type == 3 || type == 4) && !account.equals(EditText_account2.getText().toString())) {
                baseObj.showToast("两次输入的账号不一致,请检查！");
                btnSure.setEnabled(true);
                return;
            }

            // Spaces are stripped before confirmation, so 138 0000 0000 is sent as 13800000000.
            // When the cached balance is short, result code 4 is set for the caller and a dialog
            // shows the balance and the shortfall, NeedXuebi minus available points.
            User user1 = baseObj.appContext.getUser_2();
            if (!Tool.isEmptyNull(account)) {
                if (user1.getAvailable_points_count() >= NeedXuebi) {
                    doExchange((account.replace(" ", "")));
                } else {
                    setResult(4);
                    baseObj.showErrorDlg("余额不足", "你的可用余额为：" +
                            Tool.getJifen(user1.getAvailable_points_count(), 2, true) + "\n还需要" +
                            Tool.getJifen(NeedXuebi - user1.getAvailable_points_count(), 2, true) +
                            "才可以兑换，加油哦！", R.string.gotit2);
                    btnSure.setEnabled(true);
                }
            }

        });
        initData();
    }

    @Override
    protected void onResume() {
        // Refreshes the balance label each time the screen comes to the front, for example after
        // returning from the WeChat binding screen.
        super.onResume();
        setYue();
    }

    //更新余额
    final void setYue() {
        // Shows the cached available points, formatted by Tool.getJifen, in the text_other label.
        User user = baseObj.appContext.getUser_2();//可用余额
        text_other.setText("余额" + Tool.getJifen(user.getAvailable_points_count(), 2, true));
    }

    //设置各个View的展示数据
    final void setViewText(int categoryId) {
        // Both branches copy obj's cost into NeedXuebi and show it; only categoryId 1 also
        // replaces the description text. Every caller in this class passes 1, and obj must already
        // be set.
        if (categoryId == 1) {
            NeedXuebi = obj.getTvMoney();
            tv_needPoint.setText(Tool.getJifen(NeedXuebi, 2, false) + "");
            txt_appleInstro.setText(obj.getInfo());
        } else {
            NeedXuebi = obj.getTvMoney();
            tv_needPoint.setText(Tool.getJifen(NeedXuebi, 2, false) + "");
        }
        setBtnExcSureState();
    }

    /**
     * Compares the cached available points with NeedXuebi. Below it, the button reads 余额不足 with
     * the disabled background and is disabled; otherwise it gets a green state-list background and
     * is enabled. For example, a balance of 800 against a cost of 1000 disables it.
     */
    private void setBtnExcSureState() {
        //1.余额不足不可兑换
        if (baseObj.appContext.getUser_2().getAvailable_points_count() < NeedXuebi) {
            btnSure.setText("余额不足");
            btnSure.setBackgroundResource(R.drawable.button_cannot_exc);
            btnSure.setEnabled(false);
        } else {
            btnSure.setText("提交兑换");
            btnSure.setBackgroundDrawable(Tool.getStateListDrawable(density, getResources().getColor(R.color.green_1_1), getResources().getColor(R.color.green_1_2), 6, 0, Color.WHITE));
            btnSure.setEnabled(true);
        }
    }

    //执行兑换
    private void doExchange(String num) {
        // Asks the user to confirm the account before anything is posted; cancelling only
        // re-enables the button.
        String toast = "您将要兑换的账号为 : " + num;
        AlertDialog.Builder builder = new AlertDialog.Builder(ActDoExchange.this);
        builder.setTitle("友情提示");
        builder.setMessage(toast);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", (dialog, which) -> btnSure.setEnabled(true));
        builder.setPositiveButton("确定提交", (dialog, which) -> {
            int postType = obj.getPostType();
            User user = baseObj.appContext.getUser_2();//可用余额
            String value = num;
            if (type == 2) {
                value += "|" + alipay_name;
            } else if (type == 1) {
                value = user.getOpenId() + "|" + value;
            }
            // The button is disabled and a non-cancelable progress dialog is shown while the order
            // is in flight; each of the three callbacks below re-enables the button.
            btnSure.setEnabled(false);
            baseObj.ShowProgress("提示", "正在提交，请稍后...", false);

            HashMap<String, String> map = new HashMap<>();
            map.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
            map.put("token", baseObj.appContext.getString("token"));
            map.put("orderType", String.valueOf(type));
            map.put("pointType", String.valueOf(postType));
            map.put("param", value);

            // The sign is computed from the map as filled so far, so it is added after every other
            // field.
            try {
                map.put("sign", SignUtil.mapToString(getApplicationContext(), map));
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetRequestUtil.getInstance(this).post(1, "/api/order/exchage", map, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String response) {
                    MyLog.e("order/exchage:" + response);
                    baseObj.CencelProgress();
                    // The analytics event name joins exc, the type tag and the cost divided by
                    // 100, so Zfb with a cost of 1000 gives excZfb10; it is skipped when the tag
                    // is empty.
                    if (!Tool.isEmpty(excTypeStr)) {
                        MobclickAgent.onEvent(ActDoExchange.this, "exc" + excTypeStr + (obj.getTvMoney() / 100));
                    }
                    // A positive vip_point bonus from the response is credited to total, available
                    // and daily points before the cost is deducted. For example, available 5000,
                    // bonus 100 and cost 1000 leave 4100.
                    vip_point = JSONUtil.GetJSONIntFromJSONObject(response, "vip_point");
                    if (vip_point > 0) {
                        user.setPoints_count(user.getPoints_count() + vip_point);
                        user.setAvailable_points_count(user.getAvailable_points_count() + vip_point);
                        user.setDailyPoint(user.getDailyPoint() + vip_point);
                    }
                    user.setExchanged_count(user.getExchanged_count() + 1);
                    user.setExchanged_points_count(user.getExchanged_points_count() + NeedXuebi);
                    user.setAvailable_points_count(user.getAvailable_points_count() - NeedXuebi);
                    // Saves the adjusted user. For Alipay, the account and name are also stored
                    // under the same keys onCreate reads, so the next visit pre-fills them.
                    baseObj.appContext.updateUser(user);
                    if (type == 2) {
                        baseObj.appContext.setString("alipay_acount", num);
                        baseObj.appContext.setString("alipay_name", alipay_name);
                    }
                    // Refreshes the balance label and the button state against the new balance.
                    setYue();
                    setViewText(1);
                    btnSure.setEnabled(true);
                    baseObj.showToast("兑换成功，请注意查收");
                }

                @Override
                public void onFail(int errorCode, String error_msg) {
                    // The one error message recognised by its text offers to open ActGuanzhuWeixin
                    // with request code 1, whose result onActivityResult checks; any other message
                    // is shown as a toast.
                    if ("请先绑定微信账号".equals(error_msg)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActDoExchange.this);
                        builder.setTitle("友情提示");
                        builder.setMessage(error_msg);
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("绑定微信", (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setClass(ActDoExchange.this, ActGuanzhuWeixin.class);
                            startActivityForResult(intent, 1);

                        });
                        builder.show();
                    } else {
                        baseObj.showToast(error_msg);
                    }

                    btnSure.setEnabled(true);
                    baseObj.CencelProgress();
                }

                @Override
                public void onNetError(String stateMsg) {
                    btnSure.setEnabled(true);
                    baseObj.CencelProgress();
                }
            });
        });

        builder.show();
    }

    //根据传入的type请求接口，获取兑换项并绘制到界面上
    private void initData() {

        //根据不同类型的兑换请求不同的数据
        HashMap<String, String> map = new HashMap<>();
        map.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        map.put("orderType", String.valueOf(type));
        try {
            map.put("sign", SignUtil.mapToString(getApplicationContext(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request id 2 loads the item list; onFail and onNetError leave the placeholders, the
        // disabled grid and the disabled button as they are.
        NetRequestUtil.getInstance(this).post(2, "/api/order/withdraw/data", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                MyLog.e("withdraw/data:" + response);
                try {
                    listItems = new ArrayList<>();

                    JSONObject resJson = new JSONObject(response);
                    //可兑换项目列表
                    JSONArray jsonArray = resJson.optJSONArray("orderPointInfos");
                    // An empty or missing list returns early, leaving the placeholder cells, the
                    // disabled grid and a null obj.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // The point value is divided by 100 with integer division to make the
                        // title, so 1000 shows as 10元 and 150 as 1元.
                        int point = o.getInt("point");
                        listItems.add(new ExchangeDetailItem(point / 100 + excUnit, point, type, o.getString("descript"), o.getInt("type")));
                    }

                    // Mirrors the rebuild in the grid click handler but marks index 0 selected,
                    // matching excIndex's initial value.
                    dataMap = new ArrayList<>();
                    //把数据给转换成指定的格式
                    int j = 0;
                    for (ExchangeDetailItem item : listItems) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("title", item.getTvName());
                        if (j == 0) {
                            map.put("isSelect", "1");
                        } else {
                            map.put("isSelect", "0");
                        }
                        map.put("type", String.valueOf(item.getId()));
                        j++;
                        dataMap.add(map);
                    }
                    //将数据给装到对应的位置上
                    excTypeAdapter.setListItems(dataMap);
                    excTypeAdapter.notifyDataSetChanged();

                    //封装数据对象，默认选中第一个。刷新界面上的信息
                    obj = listItems.get(0);
                    txt_appleInstro.setText(obj.getInfo());
                    setViewText(1);

                    grid.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onNetError(String stateMsg) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the WeChat binding screen, and result code 0 is
        // Activity.RESULT_CANCELED. A toast warns only if the cached user still has no openId.
        if (requestCode == 1 && resultCode == 0) {//绑定微信回调
            //用户取消了绑定微信号，假如之前就没有绑定过的话，提示用户微信不能提现
            String openId = baseObj.appContext.getUser_2().getOpenId();
            if (Tool.isEmpty(openId)) {
                baseObj.showToast("绑定微信号失败，您将无法正常进行提现");
            }
        }
    }

    private View getRootView() {
        // Sizes come either from dip2px or from the stored screen_height. gap_height is
        // screen_height * 15 / 848, so a screen_height of 1696 gives 30 px.
        int padding = DisplayUtil.dip2px(this, 14);

        int gap_height = (int) (baseObj.appContext.getInt("screen_height") * 15f / 848f);
        int image_height = baseObj.appContext.getInt("screen_height") / 6;
        int height = baseObj.appContext.getInt("screen_height");
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(getResources().getColor(R.color.background));
        root.setOrientation(LinearLayout.VERTICAL);

        //顶部标题
        root.addView(HeadViewUtil.getHeadView(this, density, "个人信息"));
        View gap = new View(this);
        LinearLayout.LayoutParams gapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gap_height);
        gap.setLayoutParams(gapLp);
        root.addView(gap);

        //账号输入区域
        final LinearLayout ll_acount = new LinearLayout(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_acount.setLayoutParams(lp2);
        ll_acount.setBackgroundColor(Color.WHITE);
        ll_acount.setOrientation(LinearLayout.VERTICAL);
        root.addView(ll_acount);
        //第一个账号输入框
        LinearLayout.LayoutParams line3Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 50));
        line3Lp.leftMargin = DisplayUtil.dip2px(this, 14);
        LinearLayout line3 = new LinearLayout(this);
        line3.setGravity(Gravity.CENTER_VERTICAL);
        line3.setLayoutParams(line3Lp);
        ll_acount.addView(line3);
        img_logo1 = new ImageView(this);
        LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
        img_logo1.setLayoutParams(imglp);
        line3.addView(img_logo1);
        //一条竖线,分隔图标和输入框
        View vi1 = new View(this);
        vi1.setBackgroundColor(getResources().getColor(R.color.background));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.setMargins(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 14), 0, DisplayUtil.dip2px(this, 14));
        vi1.setLayoutParams(lp1);
        line3.addView(vi1);
        EditText_account = new EditText(this);
        EditText_account.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 1), 0, 0);
        EditText_account.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        EditText_account.setGravity(Gravity.CENTER_VERTICAL);
        EditText_account.setTextSize(15);
        EditText_account.setTextColor(getResources().getColor(R.color.black1));
        EditText_account.setHintTextColor(getResources().getColor(R.color.black2));
        EditText_account.setHint("请输入账号");
        EditText_account.setBackgroundColor(Color.TRANSPARENT);
        EditText_account.setSingleLine(true);
        line3.addView(EditText_account);

        //第二个账号输入框
        llAccount2 = new LinearLayout(this);
        llAccount2.setOrientation(LinearLayout.VERTICAL);
        ll_acount.addView(llAccount2);
        //一个横线,可以分割上下
        View vi2 = new View(this);
        vi2.setBackgroundColor(getResources().getColor(R.color.background));
        LinearLayout.LayoutParams lp2vi2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp2vi2.leftMargin = DisplayUtil.dip2px(this, 12);
        vi2.setLayoutParams(lp2vi2);
        llAccount2.addView(vi2);
        //第二个账号输入行
        LinearLayout line4 = new LinearLayout(this);
        line4.setGravity(Gravity.CENTER_VERTICAL);
        // Reuses line3Lp, so the second row has the same 50dp height and 14dp left margin as the
        // first.
        line4.setLayoutParams(line3Lp);
        img_logo2 = new ImageView(this);
        LinearLayout.LayoutParams imglp2 = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
        img_logo2.setLayoutParams(imglp2);
        line4.addView(img_logo2);
        llAccount2.addView(line4);
        //一条竖线,分隔图标和输入框
        View vi3 = new View(this);
        vi3.setBackgroundColor(getResources().getColor(R.color.background));
        LinearLayout.LayoutParams lp2vi3 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2vi3.setMargins(DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 14), 0, DisplayUtil.dip2px(this, 14));
        vi3.setLayoutParams(lp2vi3);
        line4.addView(vi3);
        EditText_account2 = new EditText(this);
        EditText_account2.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 1), 0, 0);
        EditText_account2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        EditText_account2.setGravity(Gravity.CENTER_VERTICAL);
        EditText_account2.setTextSize(15);
        EditText_account2.setTextColor(getResources().getColor(R.color.black1));
        EditText_account2.setHintTextColor(getResources().getColor(R.color.black2));
        EditText_account2.setHint("请再次输入账号");
        EditText_account2.setBackgroundColor(Color.TRANSPARENT);
        EditText_account2.setSingleLine(true);
        line4.addView(EditText_account2);

        //一个分割的横线
        View vi5 = new View(this);
        vi5.setBackgroundColor(getResources().getColor(R.color.background));
        vi5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(vi5);

        //宫格
        grid = new GridView(this);
        // The grid has a fixed 128dp height and three columns, so the six placeholders make two
        // rows.
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 128)));
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackgroundColor(Color.WHITE);
        grid.setHorizontalSpacing(padding);//内部间隔
        grid.setVerticalSpacing(padding);
        grid.setCacheColorHint(0);//防止滑动背景为黑色
        grid.setNumColumns(3);
        root.addView(grid);

        //提交部分
        LinearLayout line5 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 44));
        layoutParams.setMargins(padding, 0, padding, 0);
        line5.setLayoutParams(layoutParams);
        line5.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(line5);
        //需要的金额
        TextView text1 = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text1.setLayoutParams(tvLp);
        text1.setText("需要");
        text1.setTextColor(getResources().getColor(R.color.black1));
        text1.setTextSize(15);
        line5.addView(text1);
        // Receives the formatted cost from setViewText.
        tv_needPoint = new TextView(this);
        tv_needPoint.setTextColor(getResources().getColor(R.color.green_1_1));
        tv_needPoint.setTextSize(18);
        line5.addView(tv_needPoint);
        TextView text2 = new TextView(this);
        text2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text2.setText("元");
        text2.setTextColor(getResources().getColor(R.color.black1));
        text2.setTextSize(15);
        line5.addView(text2);

        //提交兑换按钮
        btnSure = new Button(this);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40));
        btnLp.setMargins(padding, 0, padding, 0);
        btnSure.setLayoutParams(btnLp);
        btnSure.setTextColor(Color.WHITE);
        btnSure.setTextSize(15);
        btnSure.setPadding(0, DisplayUtil.dip2px(this, 1), 0, 0);
        btnSure.setText("提交兑换");
        root.addView(btnSure);

        //底部文字
        txt_appleInstro = new TextView(this);
        root.addView(txt_appleInstro);
        txt_appleInstro.setPadding(padding, padding, padding, 0);
        txt_appleInstro.setTextSize(14);
        txt_appleInstro.setTextColor(getResources().getColor(R.color.black2));
        return root;
    }
}
