/*
 * Shows the review state of one screenshot task: the title and rounded icon of the record bean,
 * and a pager of review pages loaded from the server. initView binds the static parts and then
 * calls getExtraInfo, which posts the record id, parses the reply and builds one ShenheItemView
 * per entry of the reply's icons array. A page-change listener and setIndicatorText keep a
 * current/total label in step with the pager, using the count field set when the pages are built.
 * The continue button only dismisses the dialog.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.ShenheItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenheingJietuDialog extends BaseDialog {
    /**
     * Must be non-null: initView reads its subtitle and icon, and getExtraInfo sends its id.
     */
    private HighPricedTaskBean.PageInfoBean.RecordListBean recordListBeanDoing;
    /**
     * Number of pages, used by setIndicatorText for the total part of the label.
     */
    int count;
    TextView tv_indicator;
    ViewPager viewPager;

    public ShenheingJietuDialog(Context mContext, HighPricedTaskBean.PageInfoBean.RecordListBean recordListBeanDoing) {
        super(mContext, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.recordListBeanDoing = recordListBeanDoing;
        initXml(R.layout.dialog_jietutask_shenheing);
    }

    @Override
    protected void initView(View view) {
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(recordListBeanDoing.getSubTitle());
        final ImageView img_logo = (ImageView) findViewById(R.id.img_logo);
        ImageUtil.loadImgToRound(mContext, recordListBeanDoing.getIcon(), img_logo, R.drawable.zhanweitu, R.drawable.zhanweitu);

        findViewById(R.id.tv_goontask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based and the label is one-based, so the first page shows 1.
                setIndicatorText(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getExtraInfo();
    }

    private void getExtraInfo() {
        // Base parameters and request signing come from the hosting ActBase, so with any other
        // context no request is made and the pager keeps its layout state.
        if (!(mContext instanceof ActBase)) {
            return;
        }
        HashMap<String, String> postMap1 = ((ActBase) mContext).getBasicParam();
        postMap1.put("captureId", String.valueOf(recordListBeanDoing.getId()));
        NetRequestUtil.getInstance(mContext).post(1, "/api/capture/mult/extend", ((ActBase) mContext).putSignParams(postMap1), new HttpUtil.NewHttpRequestCallBack() {
            public void onSuccess(String data) {
                MyLog.e("HIGH_PRICED_TASK_DETAIL>>" + data);
                JSONObject obj = null;
                try {
                    // If the reply is not valid JSON, obj stays null and nothing on screen
                    // changes.
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {

                    List<String> imgList = new ArrayList<>();
                    String contentStr = "";
                    JSONObject contentJsonObj = null;
                    try {
                        // The content field holds a JSON object encoded as a string, so it is
                        // parsed a second time; any failure leaves contentJsonObj null and imgList
                        // empty.
                        contentStr = obj.optString("content");
                        contentJsonObj = new JSONObject(contentStr);
                    } catch (Exception e) {

                    }
                    if (contentJsonObj != null) {

                        JSONArray infosArr = contentJsonObj.optJSONArray("infos");
                        if (infosArr != null && infosArr.length() > 0) {
                            for (int k = 0; k < infosArr.length(); k++) {
                                JSONObject tempJson = infosArr.optJSONObject(k);
                                // Each info's icons value is read as text and parsed as a JSON
                                // array whose first element is kept, so ["a.png","b.png"] yields
                                // a.png; text that is not valid JSON, such as [a.png], falls back
                                // to stripping the brackets and also gives a.png.
                                String iconStr = tempJson.optString("icons");
                                try {
                                    JSONArray iconsArr = new JSONArray(iconStr);
                                    if (iconsArr.length() > 0) {
                                        iconStr = iconsArr.getString(0);
                                    }
                                } catch (Exception ex) {
                                    iconStr = iconStr.replace("[", "").replace("]", "");
                                }
                                // Empty results are skipped, so later images move up one index in
                                // imgList.
                                if (!Tool.isEmptyNull(iconStr)) {
                                    imgList.add(iconStr);
                                }
                            }
                        }
                    }


                    JSONArray iconsArr = null;
                    String iconsStr = "";
                    try {
                        // The top-level icons array decides the number of pages; when it is
                        // missing or empty, both the pager and the indicator are hidden.
                        iconsStr = obj.optString("icons");
                        iconsArr = new JSONArray(iconsStr);
                    } catch (Exception ex) {

                    }
                    if (iconsArr != null && iconsArr.length() > 0) {
                        viewPager.setVisibility(View.VISIBLE);
                        tv_indicator.setVisibility(View.VISIBLE);
                        // count is set before setIndicatorText(1) because the label's total is
                        // read from it.
                        count = iconsArr.length();
                        setIndicatorText(1);
                        List<View> views = new ArrayList<>();
                        for (int i = 0; i < iconsArr.length(); i++) {
                            // Each page pairs the info image at the same index with the top-level
                            // icon entry; when imgList is shorter, for example 2 images for 3
                            // pages, the third page gets an empty string.
                            String iconStr = imgList.size() > i ? imgList.get(i) : "";
                            ShenheItemView itemView = new ShenheItemView(mContext,iconStr, iconsArr.optString(i));
                            views.add(itemView);
                        }
                        MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        viewPager.setVisibility(View.GONE);
                        tv_indicator.setVisibility(View.GONE);
                    }

                }
            }

            // Network errors are ignored, leaving the dialog as initView set it.
            @Override
            public void onNetError(String errorMsg) {

            }

            @Override
            public void onFail(int code, String msg) {
                // Failures are logged and the server message is shown as a toast through baseObj.
                MyLog.e("HIGH_PRICED_TASK_DETAIL>>" ,msg );
                (baseObj).showToast(msg);
            }
        });
    }

    //4/4
    private void setIndicatorText(int current){
        // Builds the label as the plain current number followed by a grey "/total" span, so
        // current 2 with count 4 shows 2/4 with /4 in grey.
        tv_indicator.setText(String.valueOf(current));
        SpannableString stringSpannableString = new SpannableString("/" + count);
        stringSpannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, stringSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_indicator.append(stringSpannableString);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 80/108 of the screen width, so 1080 px gives 800; height -2 is WRAP_CONTENT.
        params.width = (int) (80f * getContext().getResources().getDisplayMetrics().widthPixels / 108f);
        params.height = -2;
        window.setAttributes(params);

    }
}
