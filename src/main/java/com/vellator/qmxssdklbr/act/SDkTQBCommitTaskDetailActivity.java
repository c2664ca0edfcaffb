/*
 * Shows the detail of one task on a single screen and drives its sign-up, picture upload and
 * commit. onCreate binds the views, configures the upload helper and the two non-scrolling lists,
 * and calls loadTaskDetail, whose response goes to applyTaskDetail to fill the header, the step
 * list and the info list and to set taskStatus. taskStatus is 0, 1 or some other value, and it
 * selects what updateTaskState shows and what onClick and the list clicks allow. The
 * uploadedImages and fieldValues maps are shared with the example adapter and are sent as the
 * commit payload. pickOrForgetTask signs up for the task or gives it up, and while the user is
 * signed up a Timer counts logsTime down until onDestroy cancels it.
 */
package com.vellator.qmxssdklbr.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKTQBBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.JietuExampleAdapter;
import com.vellator.qmxssdklbr.adapter.JietuTaskstepAdapter;
import com.vellator.qmxssdklbr.beans.JietuBean;
import com.vellator.qmxssdklbr.beans.JietuScanExample;
import com.vellator.qmxssdklbr.beans.JietuTaskBean;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.customviews.CustomScrollView;
import com.vellator.qmxssdklbr.dialog.BaseDialog;
import com.vellator.qmxssdklbr.dialog.BasePopup;
import com.vellator.qmxssdklbr.dialog.DeeptaskPopup;
import com.vellator.qmxssdklbr.dialog.ProtocalDialog;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.interf.MyScrollViewListener;
import com.vellator.qmxssdklbr.interf.OnFileUploadCallback;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.vellator.qmxssdklbr.util.ActivityUploadPicUtil;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.MD52;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDkTQBCommitTaskDetailActivity extends QmSDKTQBBaseActivity implements View.OnClickListener {

    public ImageView iconImage;
    public TextView titleText, earnedText, taskIdText, checkTimeText, checkTimeSummaryText,
            pointText, pointUnitText, stepExplainText, checkTimeUnitText, taskTimeUnitText,
            copyIdText, subtitle1Text, subtitle2Text, remainingText, taskTimeText;
    public TextView stepWarningText;
    public View taskIdLayout;
    /**
     * Task taken from the DeepTaskDetail intent extra. Its item id and data id key every request,
     * and the commit overwrites its md5. It is not assigned in scan mode, and loadTaskDetail
     * returns at once while it is null.
     */
    public TaskBean taskBean;
    public RelativeLayout bottomContainer,topLayout;
    public View bottomLayout, timeLayout;
    /**
     * Position of the info row whose picture is being picked. It is set before the picker opens
     * and is used as the map key when the upload callback stores the returned URL.
     */
    public int uploadIndex;
    public SuperTextView getTaskButton;
    public CustomScrollView scrollView;
    public JietuTaskstepAdapter taskStepAdapter;
    public JietuExampleAdapter exampleAdapter;
    /**
     * Maps an info-row position to a picture URL. Uploads and INFOS_EXPLAIN rows in
     * applyTaskDetail fill it, and the close mark removes entries. Before a commit, its size is
     * compared with picUrlCount.
     */
    public HashMap<Integer, String> uploadedImages;
    /**
     * Maps a field key to its value and is shared with the example adapter. A commit needs at
     * least filledFieldCount entries and sends them as inputResults.
     */
    public HashMap<String, String> fieldValues;
    /**
     * Set from the isScan and isSelf intent extras. In either mode, applyTaskDetail does not drive
     * the state from logsStatus and does not show the new-user guide.
     */
    public boolean scanMode = false, selfMode = false;
    /**
     * Read from preferences in scan mode and only logged.
     */
    public String scanData = "";
    /**
     * 0 shows both platform icons, 1 shows only the Android icon, and any other value shows only
     * the iOS icon.
     */
    public int supportType = 0;
    public ViewGroup shadowLayout;
    public RecyclerView stepRecyclerView,exampleRecyclerView;
    public View stepExplainLayout,explainImage,infoLayout;
    public TextView backEditText, goShopText, timeText;
    public View shopLayout;
    public List<JietuTaskBean> taskStepBeans;
    public List<JietuBean> exampleBeans;
    /**
     * All three values are in seconds. checkTime and taskCommitTime are displayed as whole hours
     * or minutes, while logsTime is the remaining time that the countdown decrements once per
     * tick.
     */
    public int checkTime = 0, logsTime = 0,taskCommitTime=0;
    /**
     * 0 means not signed up and 1 means signed up. Any other value shows the under-review button
     * and makes list rows preview only.
     */
    public int taskStatus;
    /**
     * Non-null only while a countdown is scheduled. cancelCountdown nulls it so that a fresh Timer
     * can be made.
     */
    public Timer countdownTimer;
    public RelativeLayout guideLayout, taskGuide1Layout, guide2Layout;
    public RelativeLayout topGuideLayout,bottomGuideLayout;
    public TextView guide1ContentText, guide1KnowText, guide2ContentText, guide2KnowText;
    public ImageView androidImage, iosImage;
    /**
     * Counted from the info rows that carry a picUrl or a field. They are the minimum map sizes
     * that onClick requires before it commits.
     */
    public int picUrlCount, filledFieldCount;
    /**
     * takeUrl from the helper info in the detail response.
     */
    public String takeUrl;
    public ActivityUploadPicUtil uploadPicUtil;
    /**
     * Guards pickOrForgetTask against overlapping requests from repeated taps. The error and
     * failure callbacks clear it, and a successful sign-up a second later.
     */
    public boolean requesting;

    public void handleBitmap(Bitmap bitmap) {
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected Void doInBackground(Bitmap... bitmaps) {
                return null;
            }
        }.execute(bitmap);
    }

    /**
     * Stops the timer's thread and drops the reference. A second call finds null and does nothing,
     * so updateTaskState and onDestroy can both call it freely.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Handles only request code 2 with RESULT_OK. With the image selector, only the first path in
     * select_result is uploaded, and a null or empty list does nothing. Without the selector, the
     * helper reads the result itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (uploadPicUtil != null) {
                if (uploadPicUtil.useImageSelector){
                    ArrayList<String> mResultList = data.getStringArrayListExtra("select_result");
                    if (mResultList != null && mResultList.size() > 0) {
                        uploadPicUtil.uploadImage(mResultList.get(0));
                    }
                }else{
                    uploadPicUtil.handleActivityResult(2, data);
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for every view that registered this activity as its listener.
        int id = view.getId();
        // The main button follows taskStatus: 0 signs up, 1 commits after the checks below, and
        // any other value only shows the under-review toast.
        if (id == R.id.tv_get_task) {
            if (taskStatus == 0) {
                pickOrForgetTask(true);
            } else if (taskStatus == 1) {

                // Map keys are row positions, so the size counts distinct filled slots, including
                // slots preloaded from icons. For example, picUrlCount 3 with rows 0 and 2
                // uploaded gives size 2 and stops here. An empty map also blocks the commit when
                // picUrlCount is 0.
                if (uploadedImages.size() == 0 || uploadedImages.size() < picUrlCount) {
                    showToast("需要上传全部图片");
                    return;
                }

                // Only counts are compared, not which fields are filled. With filledFieldCount 2,
                // any two entries pass.
                if (fieldValues == null || fieldValues.size() < filledFieldCount) {
                    showToast("信息需要填写完整");
                    return;
                }

                // The request is built only inside the dialog's sure callback, so the maps are
                // read when the user confirms, not when the button is pressed.
                BaseDialog dialog = new ProtocalDialog(SDkTQBCommitTaskDetailActivity.this, R.style.MyDialogStyleMiddle, 2);
                dialog.show();
                dialog.sureCallback = new BaseDialog.SureCallback() {
                    @Override
                    public void onSure(int which,Bundle data) {
                        if (which != 1) return; // 2 is "我再看看": no commit
                        String url = Constants.SDK_TASK_COMMIT;
                        HashMap<String, String> map = getBaseParams();
                        map.put("taskItemId", String.valueOf(taskBean.getTaskItemId()));
                        map.put("taskDatasMd5", String.valueOf(taskBean.getTaskDatasMd5()));
                        if (!Tool.isEmpty(taskBean.getTaskDataId())) {
                            map.put("taskDatasId", String.valueOf(taskBean.getTaskDataId()));
                        }

                        // Builds {infoImgs:{position:url}, inputResults:{field:value}}, with
                        // integer keys turned into strings such as {"0":"url"}. Each inner object
                        // is re-parsed from its own text into a new JSONObject. A JSONException
                        // only prints, leaving obj partly filled.
                        JSONObject obj = new JSONObject();
                        try {
                            JSONObject objImg = new JSONObject();
                            for (Integer key : uploadedImages.keySet()) {
                                objImg.put(key + "", uploadedImages.get(key));
                            }
                            obj.put("infoImgs", new JSONObject(objImg.toString()));

                            JSONObject objField = new JSONObject();
                            for (String key : fieldValues.keySet()) {
                                objField.put(key, fieldValues.get(key));
                            }
                            obj.put("inputResults", new JSONObject(objField.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put("sdkTaskCommit", obj.toString());
                        // The md5 of the data sent, which nothing else set.
                        taskBean.taskDatasMd5 = MD52.md5(obj.toString());
                        map.put("taskDatasMd5", taskBean.getTaskDatasMd5());

                        // On success, the list screens are told to refresh through two event bus
                        // posts, taskStatus becomes 2 and the activity closes. On failure, the
                        // server message is shown and the screen stays open with the data still
                        // entered.
                        NetRequestUtil.getInstance().request(url, buildRequestParams(map), new NewHttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object response) {
                                JSONObject rsObj = (JSONObject) response;
                                MyLog.log("TASK_COMMIT>>" + rsObj.toString());
                                XSZEventBus.getDefault().post("PTMACT_REFRESH");
                                XSZEventBus.getDefault().post("refresh_gaoetask");
                                taskStatus = 2;
                                finish();
                            }

                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                MyLog.log("TASK_COMMIT>>", msg);
                                showToast(msg);
                            }
                        });


                    }
                };
            } else {
                showToast("任务正在审核中");
            }
        } else if (id == R.id.tv_goshop) {
            if (Tool.isEmpty(null)) {
                return;
            }

        } else if (id == R.id.text_other) {
            // Overflow menu. Position 0 opens the web page at Constants.pathPrefix when it is set.
            // Position 1 gives up the task only when signed up, shows a toast when not signed up,
            // and does nothing for other statuses.
            DeeptaskPopup popup = new DeeptaskPopup(SDkTQBCommitTaskDetailActivity.this);
            popup.sureCallback = new BasePopup.SureCallback() {
                @Override
                public void onSure(int pos, Bundle data) {
                    if (pos == 0) {
                        if (!Tool.isEmpty(Constants.pathPrefix)) {
                            QmSDKWebActivity.start(SDkTQBCommitTaskDetailActivity.this.context, Constants.pathPrefix, "");
                        }
                    } else if (pos == 1) { //放弃任务
                        if (taskStatus == 1) {
                            pickOrForgetTask(false);
                        } else if (taskStatus == 0) {
                            showToast("您还没有报名，无法放弃任务");
                        }
                    }
                }
            };
            popup.showAsDropDown(rightText);
        } else if (id == R.id.back_edit) {
            finish();
        } else if (id == R.id.tv_copyId) {
            // Reached only when the copy listener was set, which happens in normal mode after
            // taskBean was checked for null.
            String taskId = taskBean.getTaskItemId();
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(taskId);
            showToast("任务编号已复制");
        } else if (id == R.id.tv_guide1_ikonw) {
            // Ends guide step 1. shadowLayout is taken out of the top guide holder before it goes
            // back into topLayout, because a View with a parent cannot be added again; this
            // reverses postToUiThread. bottomLayout likewise leaves bottomContainer before it
            // moves into bottomGuideLayout for step 2.
            topGuideLayout.removeAllViews();
            guideLayout.setVisibility(View.VISIBLE);
            taskGuide1Layout.setVisibility(View.GONE);
            guide2Layout.setVisibility(View.VISIBLE);
            topLayout.addView(shadowLayout);

            bottomContainer.removeAllViews();
            bottomGuideLayout.addView(bottomLayout);
        } else if (id == R.id.tv_guide2_ikonw) {
            // While not signed up, this text signs up and the guide stays open; pickOrForgetTask
            // then rewrites the guide text. Once taskStatus is no longer 0, the next tap empties
            // both holders before bottomLayout returns to bottomContainer, so the view has a
            // single parent.
            if (taskStatus == 0) {
                pickOrForgetTask(true);
            } else {
                bottomContainer.removeAllViews();
                bottomGuideLayout.removeAllViews();
                guideLayout.setVisibility(View.GONE);
                taskGuide1Layout.setVisibility(View.GONE);
                guide2Layout.setVisibility(View.GONE);
                bottomContainer.addView(bottomLayout);

                if (!Tool.isEmpty(takeUrl)) {
                    SPConfigManager.getInstance().preferences.getBoolean("DEEP_TASK_REMIND", false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_task_detail_tqbstyle);

        scanMode = getIntent().getBooleanExtra("isScan", false);
        selfMode = getIntent().getBooleanExtra("isSelf", false);
        topLayout = (RelativeLayout) findViewById(R.id.rl_task_top);
        shadowLayout=(ViewGroup)findViewById(R.id.shadowLayout);
        TextView devicesText = (TextView) findViewById(R.id.tv_devices);
        androidImage = (ImageView)findViewById(R.id.img_android);
        iosImage = (ImageView)findViewById(R.id.img_ios);
        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        taskIdLayout = findViewById(R.id.ll_id);
        taskIdText = (TextView) findViewById(R.id.tv_taskId);
        copyIdText = (TextView) findViewById(R.id.tv_copyId);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitle1Text = (TextView) findViewById(R.id.tv_sub1);
        subtitle2Text = (TextView) findViewById(R.id.tv_sub2);
        pointText = (TextView) findViewById(R.id.tv_point);
        pointUnitText = (TextView) findViewById(R.id.tv_point_unit);
        earnedText = (TextView) findViewById(R.id.tv_hasearn);
        TextView remainingDescText = (TextView) findViewById(R.id.tv_left);
        remainingText = (TextView) findViewById(R.id.tv_left2);
        checkTimeText = (TextView) findViewById(R.id.tv_checktime);
        checkTimeSummaryText = (TextView) findViewById(R.id.tv_checktime2);
        checkTimeUnitText = (TextView) findViewById(R.id.tv_checktime_unit);
        taskTimeText = (TextView) findViewById(R.id.tv_tasktime);
        taskTimeUnitText = (TextView) findViewById(R.id.tv_tasktime_unit);
        explainImage = findViewById(R.id.img_shuoming);
        stepExplainLayout = findViewById(R.id.ll_step_shuoming);
        stepExplainText = (TextView) findViewById(R.id.tv_step_shuoming);
        stepWarningText = (TextView) findViewById(R.id.tv_step_worning);
        infoLayout  = findViewById(R.id.ll_info);
        stepRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_top);
        exampleRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        timeLayout = findViewById(R.id.ll_time);
        timeText = (TextView) findViewById(R.id.tv_time);
        bottomContainer = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        bottomLayout = findViewById(R.id.ll_bottom_view);
        getTaskButton = (SuperTextView) findViewById(R.id.tv_get_task);
        ImageView shopImage = (ImageView) findViewById(R.id.img_shop);
        ImageView memberImage = (ImageView) findViewById(R.id.img_member);
        shopLayout = findViewById(R.id.ll_shop);
        TextView shopTitleText = (TextView) findViewById(R.id.tv_shoper);
        TextView shopIdText = (TextView) findViewById(R.id.tv_shoper_id);
        goShopText = (TextView) findViewById(R.id.tv_goshop);
        backEditText = (TextView) findViewById(R.id.back_edit);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        findViewById(R.id.img_arrow);
        taskGuide1Layout = (RelativeLayout) findViewById(R.id.rl_task_guide1);
        topGuideLayout=(RelativeLayout) findViewById(R.id.rl_task_top_guide);
        guide1ContentText = (TextView) findViewById(R.id.tv_guide1_content);
        guide1KnowText = (TextView) findViewById(R.id.tv_guide1_ikonw);
        guide2Layout = (RelativeLayout) findViewById(R.id.rl_task_guide2);
        bottomGuideLayout=(RelativeLayout)findViewById(R.id.rl_task_bottom_guide);
        guide2ContentText = (TextView) findViewById(R.id.tv_guide2_content);
        guide2KnowText = (TextView) findViewById(R.id.tv_guide2_ikonw);

        // Normal mode needs the bean. The return after finish keeps the code below from
        // dereferencing a null taskBean.
        if (!scanMode) {
            taskIdLayout.setVisibility(View.VISIBLE);
            taskBean = (TaskBean) getIntent().getSerializableExtra("DeepTaskDetail");
            if (taskBean == null) {
                showToast("数据错误，请稍后再试");
                finish();
                return;
            }
            taskIdText.setText(taskBean.getTaskItemId());
            copyIdText.setOnClickListener(this);
        } else {
            // Scan mode hides the id row. Any exception while reading scanData is swallowed, so
            // the screen still opens.
            try {
                taskIdLayout.setVisibility(View.GONE);
                scanData = SPConfigManager.getInstance().preferences.getString("scanData", "");
                MyLog.log(scanData);
            } catch (Exception e) {
            }
        }

        setTitleText("任务详情");
        // rightText from the base activity becomes a three-dot overflow button, 35 dp high, that
        // opens the menu handled under R.id.text_other.
        rightText.setText("•••");
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setTextSize(22);
        rightText.setGravity(Gravity.CENTER);
        rightText.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) rightText.getLayoutParams()).height = DisplayUtil.dpToPx(35);
        rightText.setOnClickListener(this);

        scrollView.setCustomScrollViewListener(new MyScrollViewListener(titleBar, DisplayUtil.dpToPx(250), R.color.color_FFA44D, R.color.color_FF5500));
        // Compression is on and the save tip is off. useImageSelector makes onActivityResult take
        // the select_result branch.
        uploadPicUtil = new ActivityUploadPicUtil(this, null, null);
        uploadPicUtil.saveTipEnabled= false;
        uploadPicUtil.compressEnabled= true;  // to compress or not
        uploadPicUtil.useImageSelector=true;

        // Stores only the first returned URL, under uploadIndex as it was when the picker opened.
        // A null or empty list leaves the map unchanged. The adapter is then redrawn with
        // screenshotIndex reset to 1.
        uploadPicUtil.uploadCallback = new OnFileUploadCallback() {
            @Override
            public void onFilesUploaded(List<String> netPathList) {
                if (netPathList != null && netPathList.size() > 0) {
                    String url = netPathList.get(0);
                    uploadedImages.put(uploadIndex, url);
                    exampleAdapter.screenshotIndex = 1;
                    exampleAdapter.notifyDataSetChanged();
                }
            }
           @Override
           public void onFileUploaded(File uploadedFile) {}
        };

        stepExplainLayout.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SDkTQBCommitTaskDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                // 由外层 ScrollView 负责滚动
                return false;
            }
        };
        stepRecyclerView.setLayoutManager(layoutManager);

        // A new manager is created for the second list because a LayoutManager can be attached to
        // only one RecyclerView.
        layoutManager = new LinearLayoutManager(SDkTQBCommitTaskDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                // 由外层 ScrollView 负责滚动
                return false;
            }
        };
        exampleRecyclerView.setLayoutManager(layoutManager);

        SharedPreferences preferences = SPConfigManager.getInstance().preferences;
        String unitName = preferences.getString("unit_name", "");
        pointUnitText.setText(unitName);
        if (taskBean != null) {
            GlideUtil.loadImage(this, taskBean.getTaskTypeIcon(), iconImage);
        }
        // Sets the height to the 112:628 ratio of the screen width minus 58 dp. For example, on a
        // 1080 px screen at density 3, (1080 - 174) * 112 / 628 = 161.57, which truncates to 161
        // px.
        explainImage.getLayoutParams().height = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(58)) * 112.0F / 628.0F);
        // The adapter receives these same map instances, so entries put in by the upload callback,
        // by applyTaskDetail or by the adapter are seen by all of them.
        uploadedImages = new HashMap<>();
        fieldValues = new HashMap<>();
        taskStepBeans = new ArrayList<>();
        // Starts with an empty step list and no examples until applyTaskDetail fills them.
        // taskStepBeans is later cleared in place, so this adapter keeps the same list instance.
        taskStepAdapter = new JietuTaskstepAdapter(this, taskStepBeans, 1);
        stepRecyclerView.setAdapter(taskStepAdapter);
        List<JietuScanExample> temp = new ArrayList<>();
        taskStepAdapter.examples  = temp;
            // Step taps only raise a toast while the user is not signed up.
            taskStepAdapter.itemClickListener = new JietuTaskstepAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(0 == taskStatus){
                        showToast("您还未报名");
                    }
                }

                @Override
                public void onExpand(int position) {

                }
            };


        exampleBeans = new ArrayList<>();
        exampleAdapter = new JietuExampleAdapter(this,exampleBeans, 1);
        exampleAdapter.uploadedImages = uploadedImages;
        exampleAdapter.fieldValues = fieldValues;
        exampleRecyclerView.setAdapter(exampleAdapter);
        exampleAdapter.itemClickListener = new JietuExampleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // While registered, a picture's close mark takes it off, so its slot can be filled again.
                if (view.getId() == R.id.img_close && taskStatus == 1) {
                    uploadedImages.remove(position);
                    exampleAdapter.screenshotIndex = 1;
                    exampleAdapter.notifyDataSetChanged();
                } else {
                    onItemClick(position);
                }
            }

            @Override
            public void onItemClick(int position) {
                if(taskStatus == 1){
                    if (uploadedImages != null && uploadedImages.size() > 0 && uploadedImages.containsKey(position)) {
                        Intent intent = new Intent(SDkTQBCommitTaskDetailActivity.this, PreviewPicActivity.class);
                        Bundle bundle = new Bundle();
                        String[] urls=new String[1];
                        urls[0]=uploadedImages.get(position);
                        bundle.putStringArray("netUrls",  urls);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        uploadIndex = position;
                        uploadPicUtil.showPicturePicker(SDkTQBCommitTaskDetailActivity.this,false);
                    }
                }else if(2 == taskStatus){
                    if (uploadedImages != null && uploadedImages.size() > 0 && uploadedImages.containsKey(position)) {
                        Intent intent = new Intent(SDkTQBCommitTaskDetailActivity.this, PreviewPicActivity.class);
                        Bundle bundle = new Bundle();
                        String[] urls=new String[1];
                        urls[0]=uploadedImages.get(position);
                        bundle.putStringArray("netUrls",  urls);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        showToast("任务已完结");
                    }
                }else {
                    showToast("请先核对并确认任务信息");
                }
            }
        };


        goShopText.setOnClickListener(this);
        getTaskButton.setOnClickListener(this);
        guide1KnowText.setOnClickListener(this);
        guide2KnowText.setOnClickListener(this);

        // The header is filled from taskBean first, so the screen shows data before the detail
        // response arrives. Remaining is total minus current, for example 50 - 12 = 38. The guide
        // text gets an appended span colored with an opaque ARGB value.
        if (!scanMode) {
            titleText.setText(taskBean.getTitle());
            pointText.setText(Tool.formatPrice(taskBean.getTaskPrice(), false));
            subtitle1Text.setText(taskBean.getTaskTypeTitle());
            subtitle2Text.setText(taskBean.getProjectName());
            remainingText.setText(String.valueOf(taskBean.getTotalCount() - taskBean.getCurrentCount()));
            bottomLayout.setVisibility(View.GONE);
            backEditText.setVisibility(View.GONE);
            guide1ContentText.setText("任务赏金已托管到平台，请放心报名，完成的任务奖励直接进入到余额，支付宝/微信");
            SpannableString hightLightText = new SpannableString("1元提现 ");
            hightLightText.setSpan(new ForegroundColorSpan(0xFFFFE100), 0, hightLightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            guide1ContentText.append(hightLightText);
            loadTaskDetail(true);
        } else {
            // Scan mode shows the back text. taskBean is not assigned in this mode, and
            // loadTaskDetail returns while it is null.
            bottomLayout.setVisibility(View.GONE);
            backEditText.setVisibility(View.VISIBLE);
            backEditText.setOnClickListener(this);
            loadTaskDetail(true);
        }
    }


    /**
     * Cancelling here stops the timer thread from posting view updates after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    /**
     * Shows the bottom bar and sets the button, the countdown row and the step adapter for
     * taskStatus. Status 1 always replaces any running Timer with a new one, so repeated calls
     * never leave two timers ticking.
     */
    public final void updateTaskState() {
        bottomLayout.setVisibility(View.VISIBLE);

        if (taskStatus == 0) {
            cancelCountdown();
            timeLayout.setVisibility(View.GONE);
            getTaskButton.setText("立即报名");
        } else if (taskStatus == 1) {
            timeLayout.setVisibility(View.VISIBLE);
            getTaskButton.setText("提交任务");
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // The first tick runs at once and every tick then follows 1000 ms later on the timer's
            // thread. Each tick decrements logsTime and posts the text update to handler, so the
            // first value shown is logsTime - 1. For example, 3600 shows 3,599,000 ms formatted.
            // At 0, updateTaskState runs again and, with status still 1, starts a timer that only
            // idles.
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (logsTime > 0) {
                        logsTime = logsTime - 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                timeText.setText("• " + Tool.getCountTimeByLong(logsTime * 1000) + " •");
                                if (logsTime == 0)
                                    updateTaskState();
                            }
                        });
                    }
                }
            }, 0, 1000);
        } else {
            // Any status other than 0 or 1 stops the countdown and shows the greyed under-review
            // button.
            cancelCountdown();
            timeLayout.setVisibility(View.GONE);
            getTaskButton.setText("正在审核中");
            getTaskButton.setSolid(context.getResources().getColor(R.color.color_C7C7C7));
            getTaskButton.setTextColor(context.getResources().getColor(R.color.black0));
        }

        // The step adapter receives the status as its registered value and redraws.
        taskStepAdapter.registered = taskStatus;
        taskStepAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the detail for taskBean. When a data id is present, the extra endpoint is used and
     * taskDatasId is added. Success hands the JSON and needFullData to applyTaskDetail, and
     * failure is only logged. Both callers shown pass true.
     */
    public final void loadTaskDetail(boolean needFullData) {
        if (taskBean == null) return;
        String url = "sdk/task/detail";
        HashMap<String, String> map = getBaseParams();
        map.put("taskItemId", String.valueOf(taskBean.getTaskItemId()));
        if (!Tool.isEmpty(taskBean.getTaskDataId())) {
            url = "sdk/task/detail/extra";
            map.put("taskDatasId", String.valueOf(taskBean.getTaskDataId()));
        }
        NetRequestUtil.getInstance().request(url, buildRequestParams(map), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                final JSONObject obj = (JSONObject) o;
                MyLog.log("HIGH_PRICED_TASK_DETAIL>>" + obj.toString());
                applyTaskDetail(obj,needFullData);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(int i, String s) {
                MyLog.log("HIGH_PRICED_TASK_DETAIL>>", s);
            }
        });
    }

    /**
     * Applies one detail response. Each of the three nested objects may arrive as an object or as
     * JSON text, so it is read with optJSONObject and, when that gives null, parsed from its
     * string form. If that parse also fails, the object stays null and its section is skipped.
     */
    public void applyTaskDetail(final JSONObject uploadedObject,boolean needFullData){
        if (uploadedObject == null ) {return;}
        // optInt returns 0 for a missing key, so a response without logsStatus shows the task as
        // not signed up, with no countdown.
        taskStatus = uploadedObject.optInt("logsStatus");
        logsTime = uploadedObject.optInt("logsTime");

        // The warning is shown only when non-empty and is not hidden again by a later response.
        String wrning = uploadedObject.optString("wrningInfo");
        if (!Tool.isEmpty(wrning)) {
            stepWarningText.setVisibility(View.VISIBLE);
            stepWarningText.setText(wrning);
        }

        shopLayout.setVisibility(View.GONE);

        // In scan or self mode, logsStatus does not update the screen here. An extra-info status
        // of 0 below still does, in every mode.
        if (!scanMode && !selfMode) {
            updateTaskState();
        }

        JSONObject helperInfoObject = uploadedObject.optJSONObject("taskDataHelperInfo");
        if (helperInfoObject == null) {
            try {
                helperInfoObject = new JSONObject(uploadedObject.optString("taskDataHelperInfo"));
            } catch (Exception e) {
            }
        }

        if (helperInfoObject != null) {
            takeUrl = helperInfoObject.optString("takeUrl");
            String todoUrl = helperInfoObject.optString("todoUrl");
        }
        // extra and icons keep "" and null unless their JSON text parses.
        String extra="";
        String[] icons=null;
        JSONObject taskDataExtraInfoObject = uploadedObject.optJSONObject("sdkTaskExtraInfo");
        if (taskDataExtraInfoObject == null) {
            try {
                taskDataExtraInfoObject = new JSONObject(uploadedObject.optString("sdkTaskExtraInfo"));
            } catch (Exception e) {
            }
        }
        if (taskDataExtraInfoObject != null){
            // extra is the string under key "1" of the JSON text in the extra field. A parse
            // failure or a missing key only prints and leaves "".
            String d= taskDataExtraInfoObject.optString("extra");
            try {
                JSONObject tt=new JSONObject(d);
                extra=tt.getString("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int status= taskDataExtraInfoObject.optInt("status");
            String tempStr = taskDataExtraInfoObject.optString("icons");
            try {
                // icons copies each entry of the JSON text array, so a three-element array gives
                // icons of length 3. Invalid text leaves icons null.
                JSONArray jsonArray = new JSONArray(tempStr);
                icons = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    icons[i] = jsonArray.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing status also reads as 0, so any extra-info object without a status switches
            // the screen to state 2 and updates it.
            if (status == 0){
                taskStatus = 2;
                updateTaskState();
            }
        }

        // Meta info is read as an object under sdkTaskMetaInfo. When that is absent, the text
        // under taskDataTaskInfo is parsed instead.
        JSONObject taskDataTaskInfoObject = uploadedObject.optJSONObject("sdkTaskMetaInfo");
        if (taskDataTaskInfoObject == null) {
            try {
                taskDataTaskInfoObject = new JSONObject(uploadedObject.optString("taskDataTaskInfo"));
            } catch (Exception e) {
            }
        }

        int price;
        String title, pic, taskTypeName, projectName;
        if (taskDataTaskInfoObject != null) {
            supportType = taskDataTaskInfoObject.optInt("supportType");
            if(supportType==0){
                androidImage.setVisibility(View.VISIBLE);
                iosImage.setVisibility(View.VISIBLE);
            }else if(supportType==1){
                androidImage.setVisibility(View.VISIBLE);
                iosImage.setVisibility(View.GONE);
            }else {
                androidImage.setVisibility(View.GONE);
                iosImage.setVisibility(View.VISIBLE);
            }
            // Both values are seconds. Values of 3600 or more show whole hours, and smaller values
            // show whole minutes, both by integer division. For example, 5400 shows 1 hour, 1800
            // shows 30 minutes and 45 shows 0 minutes.
            checkTime = taskDataTaskInfoObject.optInt("checkTime");
            taskCommitTime = taskDataTaskInfoObject.optInt("commitTime");

            if (checkTime >= 60 * 60) {
                checkTimeUnitText.setText("小时");
                checkTimeText.setText(String.valueOf(checkTime / (60 * 60)));
                checkTimeSummaryText.setText(String.valueOf(checkTime / (60 * 60)) + "小时");
            } else {
                checkTimeUnitText.setText("分钟");
                checkTimeText.setText(String.valueOf(checkTime / 60));
                checkTimeSummaryText.setText(String.valueOf(checkTime / 60)+"分钟");
            }
            if(taskCommitTime >= 60 * 60){
                taskTimeUnitText.setText("小时");
                taskTimeText.setText(String.valueOf(taskCommitTime / (60 * 60)));
            }else {
                taskTimeUnitText.setText("分钟");
                taskTimeText.setText(String.valueOf(taskCommitTime / 60));
            }


            title = taskDataTaskInfoObject.optString("title");
            taskTypeName = taskDataTaskInfoObject.optString("taskTypeTitle");
            projectName = taskDataTaskInfoObject.optString("projectName");
            pic = taskDataTaskInfoObject.optString("taskTypeIcon");

            // Server values replace the header set from taskBean in onCreate. Only the title is
            // written back into taskBean.
            GlideUtil.loadImage(context, pic, iconImage);

            price = taskDataTaskInfoObject.optInt("taskPrice");

            if (taskBean != null) {
                taskBean.setTitle(title);
            }
            titleText.setText(title);
            pointText.setText(Tool.formatPrice(price, false));
            subtitle1Text.setText(taskTypeName);
            subtitle2Text.setText(projectName);
            String stepExplain = taskDataTaskInfoObject.optString("limitTxt");
            // limitTxt fills the explanation, and a non-empty course from taskContent below
            // overrides it.
            if (!Tool.isEmpty(stepExplain)) {
                stepExplainLayout.setVisibility(View.VISIBLE);
                stepExplainText.setText(stepExplain);
            }

            // Earned is price times total before formatting, for example 150 * 20 = 3000.
            // Remaining is total minus currentCount.
            int totalCount = taskDataTaskInfoObject.optInt("totalCount");
            earnedText.setText(Tool.formatPrice(price * totalCount, false));
            remainingText.setText(String.valueOf(totalCount - taskDataTaskInfoObject.optInt("currentCount")));
            // The step and info lists are rebuilt only when needFullData is set.
            if(needFullData) {
                JSONObject contentObject = null;

                try {
                    // taskContent is JSON text. If it fails to parse, contentObject stays null and
                    // both lists and both counts keep their previous values.
                    String content = taskDataTaskInfoObject.optString("taskContent");
                    contentObject = new JSONObject(content);
                } catch (Exception e) {
                }

                if (contentObject != null) {
                    // picUrlCount resets whenever the content parses, but filledFieldCount resets
                    // only when infoArray has rows.
                    picUrlCount = 0;
                    JSONArray stepArray = contentObject.optJSONArray("steps");
                    JSONArray infoArray = contentObject.optJSONArray("infos");
                    JSONObject otherObject = contentObject.optJSONObject("other");
                    if (otherObject != null) {
                        String course = otherObject.optString("course");
                        if (!Tool.isEmpty(course)) {
                            stepExplainLayout.setVisibility(View.VISIBLE);
                            stepExplainText.setText(Html.fromHtml(course));
                        }
                    }

                    // Only steps accepted by fromJson are added. A step's icons text that parses
                    // as a non-empty array gives one example per entry, all under the step title.
                    // An empty array, or text that is not an array, gives a single example holding
                    // the whole string. A step url becomes an extra example.
                    if (stepArray != null && stepArray.length() > 0) {
                        List<JietuScanExample> tmpExample = new ArrayList<>();
                        List<JietuScanExample> tmpURlExample = new ArrayList<>();
                        taskStepBeans.clear();
                        for (int i = 0; i < stepArray.length(); i++) {
                            JSONObject obj = stepArray.optJSONObject(i);
                            JietuTaskBean bean = new JietuTaskBean();
                            if (bean.fromJson(obj)) {
                                taskStepBeans.add(bean);
                                if (!Tool.isEmpty(bean.icons)) {
                                    try {
                                        JSONArray iconsObject = new JSONArray(bean.icons);
                                        if (iconsObject.length() > 0) {
                                            for (int j = 0; j < iconsObject.length(); j++) {
                                                tmpExample.add(new JietuScanExample(bean.title, iconsObject.optString(j)));
                                            }
                                        } else {
                                            tmpExample.add(new JietuScanExample(bean.title, bean.icons));
                                        }
                                    } catch (Exception e) {
                                        tmpExample.add(new JietuScanExample(bean.title, bean.icons));
                                    }
                                }
                                if (!Tool.isEmpty(bean.url)) {
                                    tmpURlExample.add(new JietuScanExample(bean.title, bean.url));
                                }
                            }
                        }
                        // The adapter's example lists are replaced with new lists rather than
                        // cleared.
                        taskStepAdapter.examples = tmpExample;
                        taskStepAdapter.extraExamples = tmpURlExample;
                        taskStepAdapter.notifyDataSetChanged();
                    }

                    // INFOS_EXTRA rows get the fields "1", "2" and so on in order, with extra as
                    // the placeholder. INFOS_EXPLAIN rows take icons in order, stored at index k,
                    // until the icons run out. k is the position in infoArray, which matches the
                    // row position in exampleBeans only while every fromJson call succeeds.
                    if (infoArray != null && infoArray.length() > 0) {
                        filledFieldCount = 0;
                        List<JietuScanExample> tmpExample = new ArrayList<>();
                        exampleBeans.clear();
                        int i = 0, j = 0;
                        for (int k = 0; k < infoArray.length(); k++) {
                            JSONObject obj = infoArray.optJSONObject(k);
                            JietuBean bean = new JietuBean();
                            if (bean.fromJson(obj)) {
                                if("INFOS_EXTRA".equals(bean.unique)){
                                    i = i + 1;
                                    bean.field = String.valueOf(i);
                                    bean.placeholder = extra;
                                }
                                if ("INFOS_EXPLAIN".equals(bean.unique) && icons!=null) {
                                    if (j < icons.length){
                                        if (exampleAdapter.uploadedImages != null) {
                                            exampleAdapter.uploadedImages.put(k, icons[j]);
                                        }
                                        j ++;
                                    }
                                }
                                exampleBeans.add(bean);

                                // Counts the submission minimums. For example, rows [picUrl only,
                                // field only, INFOS_EXTRA] give picUrlCount 1 and filledFieldCount
                                // 2, because the extra row received field "1".
                                if (!Tool.isEmpty(bean.picUrl)) {
                                    picUrlCount++;
                                    tmpExample.add(new JietuScanExample(bean.title, bean.picUrl, 2));
                                }
                                if (!Tool.isEmpty(bean.field)) {
                                    filledFieldCount++;
                                }
                            }
                        }
                        exampleAdapter.scanExamples = tmpExample;
                        exampleAdapter.screenshotIndex = 1;
                        exampleAdapter.notifyDataSetChanged();
                        // The info section is shown when rows exist and is never hidden again
                        // here.
                        if (exampleBeans.size() > 0) {
                            infoLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            if (scanMode || selfMode || taskStatus != 0     //不需要报名步骤
                    || Tool.isEmpty(SPConfigManager.getInstance().preferences.getString("token_new1",""))       //未登录
                    || SPConfigManager.getInstance().preferences.getInt("SIGN_CLICKCOUNT", 0) >= 3   //新手报名大于3次
                    ) {
                if (!Tool.isEmpty(takeUrl)) {
                    SPConfigManager.getInstance().preferences.getBoolean("DEEP_TASK_REMIND", false);
                }
            } else {
                // When none of the conditions hold, the new-user guide opens 200 ms later. Each
                // successful sign-up raises SIGN_CLICKCOUNT, so the guide stops appearing after
                // three.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postToUiThread();
                    }
                }, 200);
            }
        }

    }

    /**
     * Orders Integer keys ascending, for example 2 before 10. As a raw Comparator, it throws
     * ClassCastException for arguments that are not Integer.
     */
    public class MapKeyComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return ((Integer) o).compareTo((Integer) t1);
        }
    }

    // 显示新手引导
    public void postToUiThread() {
        // Opens guide step 1. shadowLayout is removed from topLayout before it is added to
        // topGuideLayout, because a View can have only one parent. The step-1 dismiss reverses
        // this move.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideLayout.setVisibility(View.VISIBLE);
                taskGuide1Layout.setVisibility(View.VISIBLE);
                guide2Layout.setVisibility(View.GONE);
                topLayout.removeView(shadowLayout);
                topGuideLayout.addView(shadowLayout);
            }
        });
    }

    /**
     * Signs up when isRegister is true and gives up the task otherwise. It returns at once while
     * an earlier request is pending.
     */
    public final void pickOrForgetTask(boolean isRegister) {
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<String, String> map = getBaseParams();
        map.put("taskItemId", String.valueOf(taskBean.getTaskItemId()));
        NetRequestUtil.getInstance().request((isRegister ? "sdk/task/pick" : "sdk/task/forget"), buildRequestParams(map), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                final JSONObject obj = (JSONObject) o;
                MyLog.log("LINGQU>>" + obj.toString());
                // Both outcomes notify the other screens through the event bus before this screen
                // changes state.
                XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                XSZEventBus.getDefault().post("PTMACT_REFRESH");
                XSZEventBus.getDefault().post("refresh_gaoetask");

                if (isRegister) {
                    SharedPreferences preferences = SPConfigManager.getInstance().preferences;
                    int sign_clickCount = preferences.getInt("SIGN_CLICKCOUNT", 0);
                    SharedPreferences.Editor editor = SPConfigManager.getInstance().editor;
                    // Counts successful sign-ups for the new-user guide condition in
                    // applyTaskDetail. apply writes in the background.
                    editor.putInt("SIGN_CLICKCOUNT", sign_clickCount + 1);
                    editor.apply();
                    taskStatus = 1;
                    // The countdown starts from the response's commitTime. updateTaskState then
                    // starts the Timer and switches the button to submit.
                    logsTime = obj.optInt("commitTime");
                    updateTaskState();

                    // When the guide's second step is open, which happens when the sign-up came
                    // from the guide button, its text is updated.
                    if (guide2Layout.getVisibility() == View.VISIBLE) {
                        guide2ContentText.setText("报名后在规定时间内提交任务，不然会自动取消取消哦~");
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requesting = false;
                        }
                    }, 1000);
                } else {
                    // After giving up, the status and countdown reset, the timer is cancelled
                    // through updateTaskState, and the screen closes.
                    taskStatus = 0;
                    logsTime = 0;
                    updateTaskState();
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                requesting = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                MyLog.log("LINGQU>>", msg);
                // On failure, the guard is cleared at once so the user can try again, and the
                // server message is shown.
                requesting = false;
                showToast(msg);
            }
        });
    }

}
