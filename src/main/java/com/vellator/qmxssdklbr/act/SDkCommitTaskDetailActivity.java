/*
 * Shows one task's detail screen, lets the user sign up for the task or give it up, and lets a
 * signed-up user upload pictures and fill in fields before submitting. onCreate binds the views
 * and sets up the picture uploader and both list adapters. Outside scan mode it then calls
 * loadTaskDetail, whose server reply goes to applyTaskDetail to set status, commitTime, the header
 * texts, the step list in recyclerView_top and the info rows in recyclerView. The bottom button
 * acts on status: 0 signs up, 1 checks uploadedPics and formValues against the required counts
 * before commitTask, and other values only show a review notice. While status is 1,
 * updateButtonState runs a one-second countdown on commitTime that reloads the detail when it runs
 * out.
 */
package com.vellator.qmxssdklbr.act;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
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
import com.vellator.qmxssdklbr.shadowlayout.ShadowLayout;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.vellator.qmxssdklbr.util.ActivityUploadPicUtil;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.MD52;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.io.ByteArrayOutputStream;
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

/**
 * 任务详情界面
 */
public class SDkCommitTaskDetailActivity extends QmSDKBaseActivity implements View.OnClickListener {

    public TextView tv_id;
    public View ll_id;
    public TextView tv_copy;
    public TextView tv_title;//标题
    public ImageView img_icon;
    public CustomScrollView scrollView;
    public RelativeLayout rl_top;
    public TextView tv_point;// 分数
    public TextView tv_point_unit;//单位
    public TextView tv_change;
    public TextView tv_hasearn;//已赚积分
    public TextView tv_left;//剩余次数
    public TextView tv_checktime;//审核时间
    public TextView tv_checktime_unit;
    public TextView tv_tasktime;//规定完成时长
    public TextView tv_tasktime_unit;//规定完成时长
    public View ll_step_shuoming;
    public TextView tv_step_shuoming;
    public TextView tv_step_worning;
    public RecyclerView recyclerView_top, recyclerView;
    public View ll_time, ll_info;
    public TextView tv_time;
    public TextView tv_contact_shoper;
    public RelativeLayout rl_bottom_view;
    public View ll_bottom_view;
    public SuperTextView tv_get_task;

    public View ll_shop;
    public TextView tv_goshop;

    public TextView tv_guide1_content;
    public TextView tv_guide1_ikonw;
    public TextView tv_guide2_content;
    public TextView tv_guide2_ikonw;
    public TextView back_edit;
    public RelativeLayout rl_guide, rl_task_guide1, rl_task_guide2, rl_task_top_guide, rl_task_bottom_guide;

    /**
     * Info rows shown by example_adapter. They are rebuilt in applyTaskDetail from the "infos"
     * array, and the step listener searches them by their unique tag to scroll recyclerView.
     */
    public List<JietuBean> beans;

    /**
     * Countdown timer that exists only while status is 1. updateButtonState cancels any previous
     * timer before creating a new one, so at most one is scheduled at a time.
     */
    public Timer timer;
    public ShadowLayout shadowLayout;

    /**
     * Read from taskDataHelperInfo in applyTaskDetail. It stays null until a detail reply carries
     * it.
     */
    public String takeUrl;
    /**
     * Set before a sign-up or give-up request and cleared in every callback of that request. While
     * it is true, pickOrForgetTask returns at once.
     */
    public boolean requesting;
    public TaskBean task;

    public HashMap<Integer, String> uploadedPics; // key是bean的index，v是图片的url
    public HashMap<String, String> formValues; // 信息填写字段key是bean的field.
    /**
     * Rebuilt on each full content load. requiredPicCount counts info rows with a non-empty
     * picUrl, and requiredFieldCount counts rows with a non-empty field.
     */
    public int requiredPicCount, requiredFieldCount;

    public ImageView img_android;
    public ImageView img_ios;
    /**
     * Set from the meta info. 0 shows both platform icons, 1 shows only the Android icon, and any
     * other value shows only the iOS icon.
     */
    public int supportType = 0; // 设备类型.
    public ActivityUploadPicUtil picUploader;
    /**
     * Row position set by the info adapter's click just before an upload starts. The upload
     * callback uses it as the key in uploadedPics.
     */
    public int currentPicIndex;

    public int status; // 0. 未报名，1. 进行中，其他. 审核中
    /**
     * Decremented by one on each one-second tick of the countdown. It is reloaded from "logsTime"
     * on every detail reply and from "commitTime" after a successful sign-up.
     */
    public int commitTime; // 剩余提交时间
    public JietuExampleAdapter example_adapter;
    public JietuTaskstepAdapter adapter;
    public boolean isScan = false;
    public boolean isSelf = false;
    public String scanData = "";
    /**
     * Step rows handed to JietuTaskstepAdapter when it is built. The list object is never
     * replaced; it is only cleared and refilled.
     */
    public List<JietuTaskBean> taskBeans;

    /**
     * Both values come from the meta info. They are shown in whole hours when at least 3600 and
     * otherwise in whole minutes.
     */
    public int checkTime = 0;
    public int taskTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_task_detail);
        // Scan mode hides the task id and expects no TaskBean extra. Self mode, like scan mode,
        // skips the button update in applyTaskDetail.
        isScan = getIntent().getBooleanExtra("isScan", false);
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        rl_top = (RelativeLayout) findViewById(R.id.rl_task_top);
        shadowLayout = (ShadowLayout) findViewById(R.id.shadowLayout);
        TextView tv_devices = (TextView) findViewById(R.id.tv_devices);
        img_android = (ImageView) findViewById(R.id.img_android);
        img_ios = (ImageView) findViewById(R.id.img_ios);
        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        ll_id = findViewById(R.id.ll_id);
        tv_id = (TextView) findViewById(R.id.tv_taskId);
        tv_copy = (TextView) findViewById(R.id.tv_copyId);
        tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_sub1 = (TextView) findViewById(R.id.tv_sub1);
        TextView tv_sub2 = (TextView) findViewById(R.id.tv_sub2);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_point_unit = (TextView) findViewById(R.id.tv_point_unit);
        tv_hasearn = (TextView) findViewById(R.id.tv_hasearn);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_checktime = (TextView) findViewById(R.id.tv_checktime);
        tv_checktime_unit = (TextView) findViewById(R.id.tv_checktime_unit);
        tv_tasktime = (TextView) findViewById(R.id.tv_tasktime);
        tv_tasktime_unit = (TextView) findViewById(R.id.tv_tasktime_unit);
        ll_step_shuoming = findViewById(R.id.ll_step_shuoming);
        tv_step_shuoming = (TextView) findViewById(R.id.tv_step_shuoming);
        tv_step_worning = (TextView) findViewById(R.id.tv_step_worning);
        ll_info = findViewById(R.id.ll_info);
        recyclerView_top = (RecyclerView) findViewById(R.id.recyclerView_top);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_change = (TextView) findViewById(R.id.tv_change);
        ll_time = findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_contact_shoper = (TextView) findViewById(R.id.tv_contact_shoper);
        rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        tv_get_task = (SuperTextView) findViewById(R.id.tv_get_task);
        ImageView img_shop = (ImageView) findViewById(R.id.img_shop);
        ImageView img_member = (ImageView) findViewById(R.id.img_member);
        ll_shop = findViewById(R.id.ll_shop);
        TextView tv_shoper = (TextView) findViewById(R.id.tv_shoper);
        TextView tv_shoper_id = (TextView) findViewById(R.id.tv_shoper_id);
        tv_goshop = (TextView) findViewById(R.id.tv_goshop);
        back_edit = (TextView) findViewById(R.id.back_edit);
        rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
        rl_task_guide1 = (RelativeLayout) findViewById(R.id.rl_task_guide1);
        rl_task_top_guide = (RelativeLayout) findViewById(R.id.rl_task_top_guide);
        tv_guide1_content = (TextView) findViewById(R.id.tv_guide1_content);
        tv_guide1_ikonw = (TextView) findViewById(R.id.tv_guide1_ikonw);
        rl_task_guide2 = (RelativeLayout) findViewById(R.id.rl_task_guide2);
        rl_task_bottom_guide = (RelativeLayout) findViewById(R.id.rl_task_bottom_guide);
        tv_guide2_content = (TextView) findViewById(R.id.tv_guide2_content);
        tv_guide2_ikonw = (TextView) findViewById(R.id.tv_guide2_ikonw);

        // Outside scan mode a TaskBean extra is required. Without it the screen closes at once,
        // because later code calls task methods without a null check.
        if (!isScan) {
            ll_id.setVisibility(View.VISIBLE);
            task = (TaskBean) getIntent().getSerializableExtra("DeepTaskDetail");

            if (task == null) {
                showToast("数据错误，请稍后再试");
                finish();
                return;
            }
            tv_id.setText(task.getTaskItemId());
            tv_copy.setOnClickListener(this);
        } else {
            // Scan mode only reads the saved scan text from preferences. Any exception here is
            // swallowed, so scanData keeps its empty default.
            try {
                ll_id.setVisibility(View.GONE);
                scanData = SPConfigManager.getInstance().preferences.getString("scanData", "");
                MyLog.logLong(scanData);
            } catch (Exception e) {
            }
        }
        // 标题栏
        setTitleText("任务详情");
        // The "•••" title button sends its clicks to onClick, which shows the DeeptaskPopup for
        // the text_other id.
        titleRight.setText("•••");
        titleRight.setTextColor(getResources().getColor(R.color.white));
        titleRight.setTextSize(22);
        titleRight.setGravity(Gravity.CENTER);
        titleRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams laParamsshare = (RelativeLayout.LayoutParams) titleRight
                .getLayoutParams();
        laParamsshare.height = DisplayUtil.dpToPx(35);
        titleRight.setOnClickListener(this);
        scrollView.setCustomScrollViewListener(new MyScrollViewListener(titleBar, DisplayUtil.dpToPx(250), R.color.color_1A89FA));
        // With the image selector enabled, picked images come back through onActivityResult with
        // request code 2. The results are then passed to uploadImagePath, and compressed uploads
        // end up in the callback below.
        picUploader = new ActivityUploadPicUtil(this, null, null);
        picUploader.setSaveTipEnabled(false);
        picUploader.setCompressEnabled(true);
        picUploader.setUseImageSelector(true);
        picUploader.setUploadCallback(new OnFileUploadCallback() {
            @Override
            public void onFileUploaded(File file) {

            }

            @Override
            public void onFilesUploaded(List<String> imagePath) {
                // Only the first uploaded path is stored, under currentPicIndex. A second upload
                // for the same row replaces the earlier URL.
                if (imagePath != null && imagePath.size() > 0) {
                    String imageUrl = imagePath.get(0);
                    uploadedPics.put(currentPicIndex, imageUrl);
                    example_adapter.setIsScreenShot(1);
                    example_adapter.notifyDataSetChanged();
                }
            }
        });
        tv_change.setVisibility(View.GONE);
        tv_contact_shoper.setVisibility(View.GONE);
        ll_step_shuoming.setVisibility(View.GONE);
        // Both lists sit inside the CustomScrollView. Turning off their own vertical scrolling
        // leaves scrolling to the outer view.
        recyclerView_top.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // An empty default leaves the unit label blank when no unit is saved.
        String unitName = SPConfigManager.getInstance().preferences.getString("unit_name", "");
        tv_point_unit.setText(unitName);

        if (task != null) {
            GlideUtil.loadImage(this, task.getTaskTypeIcon(), img_icon);
        }
        uploadedPics = new HashMap<>();
        formValues = new HashMap<>();
        taskBeans = new ArrayList<>();
        adapter = new JietuTaskstepAdapter(this, taskBeans, 0);
        recyclerView_top.setAdapter(adapter);
        List<JietuScanExample> bitmapArrayList = new ArrayList<>();
        adapter.setExamples(bitmapArrayList);
        // The step adapter reports four actions. Types 1 and 3 record the click type and scroll
        // the step list to the rows just past the steps (taskBeans.size() + 1 or + 2). Types 2 and
        // 4 show the info panel and scroll to the first info row tagged INFOS_EXPLAIN or
        // INFOS_PIC.
        adapter.setTaskListener(new JietuTaskstepAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(View view, int pos, int type) {
                if (type == 1) {
                    adapter.setIsClick(type);
                    adapter.notifyDataSetChanged();
                    recyclerView_top.smoothScrollToPosition(taskBeans.size() + 1);
                    // 滚动到底部
                } else if (type == 2) {
                    if (taskBeans != null) {
                        ll_info.setVisibility(View.VISIBLE);
                        // beans is only assigned further down in onCreate. This listener runs on
                        // user clicks, after that assignment has happened.
                        if (beans.size() > 0) {
                            // The labelled break ends the search at the first matching row; it
                            // exits only this single loop.
                            low:
                            for (int i = 0; i < beans.size(); i++) {
                                if ("INFOS_EXPLAIN".equals(beans.get(i).unique)) {
                                    recyclerView.smoothScrollToPosition(i);
                                    break low;
                                }
                            }

                        }
                    }
                    //滚动到地址图片示例
                } else if (type == 3) {
                    adapter.setIsClick(type);
                    adapter.notifyDataSetChanged();
                    recyclerView_top.smoothScrollToPosition(taskBeans.size() + 2);
                } else if (type == 4) {
                    if (taskBeans != null) {
                        ll_info.setVisibility(View.VISIBLE);
                        if (beans.size() > 0) {
                            low:
                            for (int i = 0; i < beans.size(); i++) {
                                if ("INFOS_PIC".equals(beans.get(i).unique)) {
                                    recyclerView.smoothScrollToPosition(i);
                                    break low;
                                }
                            }

                        }
                    }
                }
            }
        });
        beans = new ArrayList<>();
        // uploadedPics and formValues were created above, before example_adapter receives them
        // here.
        example_adapter = new JietuExampleAdapter(this, beans);
        example_adapter.setUploadedImages(uploadedPics);
        example_adapter.setFieldValues(formValues);
        recyclerView.setAdapter(example_adapter);
        example_adapter.setTaskListener(new JietuExampleAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(View view, int pos, int type) {
                // Type 0 is a tap on a picture slot. The position is stored first so the upload
                // callback can file the returned URL under it.
                if (type == 0) {
                    currentPicIndex = pos;
                    picUploader.uploadImage();
                }
            }
        });

        tv_goshop.setOnClickListener(this);
        tv_get_task.setOnClickListener(this);
        tv_guide1_ikonw.setOnClickListener(this);
        tv_guide2_ikonw.setOnClickListener(this);
        // Outside scan mode the header is first filled from the intent's TaskBean. The bottom bar
        // stays hidden until updateButtonState makes it visible after the detail reply.
        if (!isScan) {
            tv_title.setText(task.getTitle());
            tv_point.setText(Tool.formatPrice(task.getTaskPrice(), false));
            ll_bottom_view.setVisibility(View.GONE);
            back_edit.setVisibility(View.GONE);

            // 加载任务第一件事是获取了状态后，加载任务介绍和步骤信息
            tv_guide1_content.setText("任务赏金已托管到平台，请放心报名，完成的任务奖励直接进入到余额，支付宝/微信");
            // The trailing text is coloured with the ARGB value 0xffffe100 over its full length,
            // then appended after the guide sentence.
            SpannableString ss = new SpannableString("1元提现 ");
            ss.setSpan(new ForegroundColorSpan(0xffffe100), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_guide1_content.append(ss);
            loadTaskDetail(true);
        } else {
            ll_bottom_view.setVisibility(View.GONE);
            back_edit.setVisibility(View.VISIBLE);
            back_edit.setOnClickListener(this);
            // The detail is loaded only when a TaskBean is present. In scan mode the back_edit
            // button is the visible way to close the screen.
            if (task != null) {
                loadTaskDetail(true);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps its timer thread from posting further ticks after the
        // screen is gone.
        stopCountdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK is the only result handled. Canceled picks and other
        // request codes are ignored.
        if (requestCode == 2 && RESULT_OK == resultCode) {
            if (null != picUploader) {
                if (picUploader.useImageSelector) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    picUploader.uploadImagePath(images);
                } else {
                    picUploader.handleActivityResult(requestCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int vId = v.getId();
        if (vId == R.id.tv_get_task) {
            // status 0 means the user has not signed up yet, so the button signs up.
            if (status == 0) {
                // 报名
                pickOrForgetTask(true);
            } else if (status == 1) {
                // At least one uploaded picture is required even when requiredPicCount is 0. For
                // example, with requiredPicCount 2 and one upload, the toast is shown.
                if (uploadedPics.size() == 0 || uploadedPics.size() < requiredPicCount) {
                    showToast("需要上传全部图片");
                } else if (formValues != null && formValues.size() >= requiredFieldCount) {
                    ProtocalDialog dialog = new ProtocalDialog(SDkCommitTaskDetailActivity.this, R.style.MyDialogStyleMiddle, 2);
                    dialog.show();
                    dialog.setSureCallback(new BaseDialog.SureCallback() {
                        @Override
                        public void onSure(int type, Bundle args) {
                            // ProtocalDialog reports 1 for 确认提交 and 2 for 我再看看, with no args.
                            if (type == 1) {
                                commitTask();
                                return;
                            }
                            // Type 0 runs the confirm callback read from the "PROTOCALCLICK"
                            // argument; type 1 has committed above, so the cancel branch is not
                            // reached. A missing callback is ignored.
                            if (type == 0) {
                                ProtocalDialog.IOnConfirmClick confirmClick = (ProtocalDialog.IOnConfirmClick) args.getSerializable("PROTOCALCLICK");
                                if (confirmClick != null) {
                                    confirmClick.onConfirmClick(0);
                                }
                            } else if (type == 1) {
                                ProtocalDialog.IOnCancelClick cancelClick = (ProtocalDialog.IOnCancelClick) args.getSerializable("PROTOCALCLICK");
                                if (cancelClick != null) {
                                    cancelClick.onCancelClick(0);
                                }
                            }
                        }
                    });

                } else {
                    showToast("信息需要填写完整");
                }
            } else {
                showToast("任务正在审核中");
            }
        } else if (vId == R.id.tv_goshop) {
            if (Tool.isEmpty(null)) {
                return;
            }
        } else if (vId == R.id.text_other) {
            // Popup choice 0 opens a web page at Constants.pathPrefix when it is set. Choice 1
            // gives up the task only while status is 1, and shows a toast while it is 0. Other
            // statuses do nothing.
            DeeptaskPopup popup = new DeeptaskPopup(SDkCommitTaskDetailActivity.this);
            popup.setOnSureCallback(new BasePopup.SureCallback() {
                @Override
                public void onSure(int type, Bundle args) {
                    if (type == 0) {
                        if (!Tool.isEmpty(Constants.pathPrefix)) {
                            QmSDKWebActivity.start(context, Constants.pathPrefix, "");
                        }
                    } else if (type == 1) {
                        if (status == 1) {
                            pickOrForgetTask(false);
                        } else if (status == 0) {
                            showToast("您还没有报名，无法放弃任务");
                        }
                    }
                }
            });
            popup.showAsDropDown(titleRight);
        } else if (vId == R.id.back_edit) {
            finish();
        } else if (vId == R.id.tv_copyId) {
            // task is non-null here, because the copy listener is attached only in the non-scan
            // branch, after the null check.
            String taskId = task.getTaskItemId();
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(taskId);
            showToast("任务编号已复制");
        } else if (vId == R.id.tv_guide1_ikonw) {
            // removeAllViews frees the views held by these containers before they are added
            // elsewhere. addView throws IllegalStateException for a child that still has a parent.
            // The sequence moves shadowLayout into rl_top and the bottom bar into the guide
            // overlay.
            rl_task_top_guide.removeAllViews();
            rl_guide.setVisibility(View.VISIBLE);
            rl_task_guide1.setVisibility(View.GONE);
            rl_task_guide2.setVisibility(View.VISIBLE);
            rl_top.addView(shadowLayout);
            rl_bottom_view.removeAllViews();
            rl_task_bottom_guide.addView(ll_bottom_view);
        } else if (vId == R.id.tv_guide2_ikonw) {
            // While not signed up, the second guide's button signs up and the overlay stays open.
            // pickOrForgetTask then changes the guide text if this guide is still visible.
            if (status == 0) {
                pickOrForgetTask(true);
            } else {
                // The bottom bar is detached from both containers before it goes back into
                // rl_bottom_view, and the guide overlay is hidden.
                rl_bottom_view.removeAllViews();
                rl_task_bottom_guide.removeAllViews();
                rl_guide.setVisibility(View.GONE);
                rl_task_guide1.setVisibility(View.GONE);
                rl_task_guide2.setVisibility(View.GONE);
                rl_bottom_view.addView(ll_bottom_view);
                if (!Tool.isEmpty(takeUrl)) {
                    SPConfigManager config = SPConfigManager.getInstance();
                    final boolean firstRemind = config.preferences.getBoolean("DEEP_TASK_REMIND", false);
                }
            }
        }
    }

    /**
     * Redraws the bottom bar for the current status and also passes status to the step adapter.
     * applyTaskDetail and pickOrForgetTask call it after each change to status.
     */
    public final void updateButtonState() {
        ll_bottom_view.setVisibility(View.VISIBLE);
        if (status == 0) {
            // 未报名的任务
            stopCountdown();
            ll_time.setVisibility(View.GONE);
            tv_get_task.setText("立即报名");
        } else if (status == 1) {
            ll_time.setVisibility(View.VISIBLE);
            tv_get_task.setText("提交任务");
            // Any earlier timer is cancelled first, so a repeated call does not run two countdowns
            // on commitTime.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // The timer first fires with no delay and then every 1000 ms. Its task runs on the
            // timer thread, so view updates are sent to the UI thread. For example, with
            // commitTime 3 the ticks show 2, 1 and 0, and the fourth tick greys the button and
            // reloads the status.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (commitTime >= 1) {
                                commitTime -= 1;
                                tv_time.setText(Tool.formatCommitTime(commitTime));
                            } else {
                                tv_get_task.setSolid(getResources().getColor(R.color.color_C7C7C7));
                                tv_get_task.setTextColor(getResources().getColor(R.color.black0));
                                // refreshStatus reloads the detail without rebuilding the lists.
                                // The timer is then stopped, so the zero branch runs only once per
                                // countdown.
                                refreshStatus();
                                stopCountdown();
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            // Any status other than 0 or 1 is treated as under review: no countdown, and a greyed
            // button.
            stopCountdown();
            ll_time.setVisibility(View.GONE);
            tv_get_task.setText("正在审核中");
            tv_get_task.setSolid(context.getResources().getColor(R.color.color_C7C7C7));
            tv_get_task.setTextColor(context.getResources().getColor(R.color.black0));
        }
        adapter.setRegistered(status);
        adapter.notifyDataSetChanged();
    }

    /**
     * Can be called any number of times. After the first call timer is null and later calls do
     * nothing.
     */
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Needs a non-null task, since it reads the task ids without a check. needContent is passed
     * through to applyTaskDetail, and only a true value rebuilds the step and info lists.
     */
    public final void loadTaskDetail(final boolean needContent) {
        HashMap<String, String> p = getBaseParams();
        p.put("taskItemId", String.valueOf(task.getTaskItemId()));

        // taskDataId不为空时请求扩展详情
        String url = "sdk/task/detail";
        // A non-empty task data id switches to the extra endpoint and adds it under the key
        // "taskDatasId".
        if (!Tool.isEmpty(task.getTaskDataId())) {
            url = "sdk/task/detail/extra";
            p.put("taskDatasId", String.valueOf(task.getTaskDataId()));
        }

        NetRequestUtil.getInstance().request(url, signParams(p), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject resp = (JSONObject) obj;
                MyLog.logLong("HIGH_PRICED_TASK_DETAIL>>" + resp.toString());
                applyTaskDetail(resp, needContent);
            }

            // Errors and failures leave the screen as it was; failures are only logged.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(int code, String msg) {
                MyLog.logWithTag("HIGH_PRICED_TASK_DETAIL>>", msg);
            }
        });
    }

    /**
     * Applies one detail reply in a fixed order: status and countdown, helper info, extra info
     * (which may force status 2), then meta info. The meta info fills the header and, when
     * needContent is true, the step and info lists.
     */
    public void applyTaskDetail(JSONObject resp, boolean needContent) {
        if (resp == null)
            return;


        // Missing keys read as 0. A reply without "logsStatus" therefore shows the not-signed-up
        // state.
        status = resp.optInt("logsStatus");
        commitTime = resp.optInt("logsTime");
        String warning = resp.optString("wrningInfo");
        // The warning view is only shown, never hidden here. A later reply without a warning keeps
        // the earlier text on screen.
        if (!Tool.isEmpty(warning)) {
            tv_step_worning.setVisibility(View.VISIBLE);
            tv_step_worning.setText(warning);
        }


        ll_shop.setVisibility(View.GONE);

        // 加载前重新设置了状态，要重新布局.
        if (!isScan && !isSelf) {
            updateButtonState();
        }

        // The helper info may arrive as a nested object or as a JSON string. If the string fails
        // to parse, helperInfo stays null and takeUrl keeps its value.
        JSONObject helperInfo = resp.optJSONObject("taskDataHelperInfo");
        if (helperInfo == null) {
            try {
                helperInfo = new JSONObject(resp.optString("taskDataHelperInfo"));
            } catch (Exception e) {
            }
        }
        if (helperInfo != null) {
            takeUrl = helperInfo.optString("takeUrl");
            String todoUrl = helperInfo.optString("todoUrl");
        }


        // 设备示例
        JSONObject taskExtraInfo = resp.optJSONObject("sdkTaskExtraInfo");
        if (taskExtraInfo == null) {
            try {
                taskExtraInfo = new JSONObject(resp.optString("sdkTaskExtraInfo"));
            } catch (Exception e) {

            }
        }
        String[] picArray = null;
        String hint = "";
        // "extra" is parsed as JSON, and its key "1" becomes the placeholder for INFOS_EXTRA rows.
        // "icons" is a JSON array of example picture URLs for INFOS_EXPLAIN rows. If the array
        // cannot be parsed, picArray stays null and those rows get no example.
        if (taskExtraInfo != null) {
            String extra = taskExtraInfo.optString("extra");
            try {
                JSONObject exobj = new JSONObject(extra);
                hint = exobj.getString("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int count = taskExtraInfo.optInt("status");
            String icons = taskExtraInfo.optString("icons");
            try {
                final JSONArray array = new JSONArray(icons);
                picArray = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    picArray[i] = array.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An extra-info "status" of 0, or a missing one, forces the review state and redraws
            // the button. This applies in scan and self mode too.
            if (count == 0) {
                status = 2;
                updateButtonState();
            }
        }

        // 准备讯息
        JSONObject taskMetaInfo = resp.optJSONObject("sdkTaskMetaInfo");
        // When no meta object is present, the code falls back to parsing the string under
        // "taskDataTaskInfo".
        if (taskMetaInfo == null) {
            try {
                taskMetaInfo = new JSONObject(resp.optString("taskDataTaskInfo"));
            } catch (Exception e) {
            }
        }
        if (taskMetaInfo != null) {
            supportType = taskMetaInfo.optInt("supportType");
            if (supportType == 0) {
                img_android.setVisibility(View.VISIBLE);
                img_ios.setVisibility(View.VISIBLE);
            } else if (supportType == 1) {
                img_android.setVisibility(View.VISIBLE);
                img_ios.setVisibility(View.GONE);
            } else {
                img_android.setVisibility(View.GONE);
                img_ios.setVisibility(View.VISIBLE);
            }

            checkTime = taskMetaInfo.optInt("checkTime");
            taskTime = taskMetaInfo.optInt("commitTime");
            // Division is integer division, so values are truncated. For example, 5400 shows as 1
            // 小时, 1800 as 30 分钟, and 59 as 0 分钟.
            if (checkTime >= 3600) {
                tv_checktime_unit.setText("小时");
                tv_checktime.setText(String.valueOf(checkTime / 3600));
            } else {
                tv_checktime_unit.setText("分钟");
                tv_checktime.setText(String.valueOf(checkTime / 60));
            }
            if (taskTime >= 3600) {
                tv_tasktime_unit.setText("小时");
                tv_tasktime.setText(String.valueOf(taskTime / 3600));
            } else {
                tv_tasktime_unit.setText("分钟");
                tv_tasktime.setText(String.valueOf(taskTime / 60));
            }
            String title = taskMetaInfo.optString("title");
            String unit_name = taskMetaInfo.optString("taskTypeTitle");
            String taskCategoryName = taskMetaInfo.optString("projectName");
            String taskTypeIcon = taskMetaInfo.optString("taskTypeIcon");
            GlideUtil.loadImage(context, taskTypeIcon, img_icon);
            int taskPrice = taskMetaInfo.optInt("taskPrice");

            // 刷新
            if (task != null) {
                task.setTitle(title);
            }
            tv_title.setText(title);
            tv_point.setText(Tool.formatPrice(taskPrice, false));
            String limitTxt = taskMetaInfo.optString("limitTxt");
            if (!Tool.isEmpty(limitTxt)) {
                ll_step_shuoming.setVisibility(View.VISIBLE);
                tv_step_shuoming.setText(limitTxt);
            }
            // 已收获, 剩余, 佣金
            int totalCount = taskMetaInfo.optInt("totalCount");
            int currentCount = taskMetaInfo.optInt("currentCount");
            // Earned shows price times total count. Remaining shows total minus current over
            // total; for example, totalCount 10 and currentCount 3 give "7/10".
            tv_hasearn.setText(Tool.formatPrice(taskPrice * totalCount, false));
            tv_left.setText(String.valueOf(totalCount - currentCount) + "/" + totalCount);

            // 完整步骤和信息.
            if (needContent) {
                JSONObject content = null;
                try {
                    String taskContent = taskMetaInfo.optString("taskContent");
                    content = new JSONObject(taskContent);
                } catch (Exception e) {
                }

                if (content != null) {
                    // requiredPicCount is reset whenever content parses. requiredFieldCount is
                    // reset only when a non-empty infos array arrives.
                    requiredPicCount = 0;
                    final JSONArray steps = content.optJSONArray("steps");
                    final JSONArray infos = content.optJSONArray("infos");

                    JSONObject other = content.optJSONObject("other");
                    if (other != null) {
                        String tstr = other.optString("course");
                        if (!Tool.isEmpty(tstr)) {
                            ll_step_shuoming.setVisibility(View.VISIBLE);
                            tv_step_shuoming.setText(Html.fromHtml(tstr));
                        }
                    }
                    if (steps != null && steps.length() > 0) {
                        List<JietuScanExample> exampleBitmaps = new ArrayList<>();
                        List<JietuScanExample> mStringList = new ArrayList<>();
                        taskBeans.clear();
                        for (int i = 0; i < steps.length(); i++) {
                            JSONObject sobj = steps.optJSONObject(i);
                            JietuTaskBean bean = new JietuTaskBean();
                            // Rows that fromJson rejects are left out of taskBeans and get no
                            // examples.
                            if (bean.fromJson(sobj)) {
                                taskBeans.add(bean);
                                if (!Tool.isEmpty(bean.icons)) {
                                    // An icons value that is a non-empty JSON array gives one
                                    // example per entry. An empty array, or text that is not a
                                    // JSON array, is used whole as a single example.
                                    try {
                                        JSONArray jsonArray = new JSONArray(bean.icons);
                                        if (jsonArray.length() > 0) {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                String str = jsonArray.optString(j);
                                                exampleBitmaps.add(new JietuScanExample(bean.title, str));
                                            }
                                        } else {
                                            exampleBitmaps.add(new JietuScanExample(bean.title, bean.icons));
                                        }
                                    }catch (Exception e){
                                        exampleBitmaps.add(new JietuScanExample(bean.title, bean.icons));
                                    }
                                }
                                if (!Tool.isEmpty(bean.url)) {
                                    mStringList.add(new JietuScanExample(bean.title, bean.url));
                                }
                            }
                        }

                        adapter.setExamples(exampleBitmaps);
                        adapter.setExtraExamples(mStringList);
                        adapter.notifyDataSetChanged();
                    }
                    if (infos != null && infos.length() > 0) {
                        requiredFieldCount = 0;
                        List<JietuScanExample> exampleBitmaps = new ArrayList<>();
                        beans.clear();
                        int extraIdx = 0;
                        // extraIdx numbers INFOS_EXTRA rows as fields "1", "2" and so on. For
                        // example, infos of EXTRA, PIC, EXTRA gives fields "1" and "2", both with
                        // the hint as placeholder. explainIdx pairs the k-th INFOS_EXPLAIN row
                        // with picArray[k].
                        for (int i = 0, explainIdx = 0; i < infos.length(); i++) {
                            JSONObject iobj = infos.optJSONObject(i);
                            JietuBean bean = new JietuBean();
                            if (bean.fromJson(iobj)) {
                                if ("INFOS_EXTRA".equals(bean.unique)) {
                                    extraIdx++;
                                    bean.field = String.valueOf(extraIdx);
                                    bean.placeholder = hint;
                                }

                                // 加入示例图.
                                if ("INFOS_EXPLAIN".equals(bean.unique) && picArray != null) {
                                    if (explainIdx < picArray.length) {
                                        // The picture is keyed by i, the position in infos. beans
                                        // leaves out rows that fromJson rejects, so i matches the
                                        // row's index in beans only while no earlier row was
                                        // rejected.
                                        example_adapter.addUploadImage(i, picArray[explainIdx]);
                                        explainIdx++;
                                    }
                                }

                                beans.add(bean);
                                // Each row with a picUrl counts as one required picture and adds
                                // an example of type 2.
                                if (!Tool.isEmpty(bean.picUrl)) {
                                    requiredPicCount++;
                                    exampleBitmaps.add(new JietuScanExample(bean.title, bean.picUrl, 2));
                                }
                                // INFOS_EXTRA rows always count here, because their field was set
                                // just above.
                                if (!Tool.isEmpty(bean.field)) {
                                    requiredFieldCount++;
                                }
                            }
                        }
                        example_adapter.setExamples(exampleBitmaps);
                        example_adapter.setIsScreenShot(1);
                        example_adapter.notifyDataSetChanged();
                        if (beans.size() > 0) {
                            ll_info.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            // 未报名、已登录且报名次数少于3次时延迟执行
            if (!isScan && !isSelf && status == 0
                    && !Tool.isEmpty(SPConfigManager.getInstance().preferences.getString("token_new1", ""))
                    && SPConfigManager.getInstance().preferences.getInt("SIGN_CLICKCOUNT", 0) < 3) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 200);
            } else if (!Tool.isEmpty(takeUrl)) {
                SPConfigManager config = SPConfigManager.getInstance();
                final boolean firstRemind = config.preferences.getBoolean("DEEP_TASK_REMIND", false);
            }
        }
    }

    /**
     * 报名或放弃任务
     */
    public final void pickOrForgetTask(final boolean isPick) {
        // Blocks repeated taps while a request is in flight. The flag is cleared when the request
        // completes.
        if (requesting) {
            return;
        }
        // Every callback below resets the flag, on success as well as on error and failure.
        requesting = true;

        HashMap<String, String> p = getBaseParams();
        p.put("taskItemId", String.valueOf(task.getTaskItemId()));

        // The same parameters go to either the sign-up path or the give-up path.
        String path = isPick ? "sdk/task/pick" : "sdk/task/forget";

        NetRequestUtil.getInstance().request(path, signParams(p), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject resp = (JSONObject) obj;
                requesting = false;
                MyLog.logLong("LINGQU>>" + resp.toString());
                XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                XSZEventBus.getDefault().post("refresh_gaoetask");
                if (isPick) {
                    // The stored sign-up count is read again in applyTaskDetail, where it is
                    // compared with 3.
                    int totalTaskSignClickCount = SPConfigManager.getInstance().preferences.getInt("SIGN_CLICKCOUNT", 0);
                    SPConfigManager.getInstance().editor.putInt("SIGN_CLICKCOUNT", ++totalTaskSignClickCount).apply();
                    status = 1;
                    // The countdown restarts from the commitTime in the reply; a missing value
                    // gives 0. updateButtonState then starts the timer, which reloads the detail
                    // on its first tick if the value is 0.
                    commitTime = resp.optInt("commitTime");
                    updateButtonState();
                    if (rl_task_guide2.getVisibility() == View.VISIBLE) {
                        tv_guide2_content.setText("报名后在规定时间内提交任务，不然会自动取消取消哦~");
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            XSZEventBus.getDefault().post("PTMACT_REFRESH");
                        }
                    }, 1000);
                } else {
                    // After giving up, the state is reset, a refresh event is posted and the
                    // screen closes.
                    status = 0;
                    commitTime = 0;
                    updateButtonState();
                    XSZEventBus.getDefault().post("PTMACT_REFRESH");
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                requesting = false;
            }

            @Override
            public void onFailure(int code, String message) {
                MyLog.logWithTag("LINGQU>>", message);
                requesting = false;
                showToast(message);
            }
        });
    }

    /**
     * 提交任务: the same request as the TQB detail screen sends.
     */
    public void commitTask() {
        // Sends the uploaded picture URLs and the form values as one JSON string under
        // "sdkTaskCommit". For example, uploadedPics {0:"a", 2:"b"} becomes
        // {"infoImgs":{"0":"a","2":"b"},"inputResults":{...}}.
        HashMap<String, String> p = getBaseParams();
        p.put("taskItemId", String.valueOf(task.getTaskItemId()));
        if (!Tool.isEmpty(task.getTaskDataId())) {
            p.put("taskDatasId", String.valueOf(task.getTaskDataId()));
        }
        JSONObject obj = new JSONObject();
        try {
            JSONObject imgs = new JSONObject();
            // Keys become strings, and their order follows HashMap iteration, which is
            // unspecified.
            for (Integer key : uploadedPics.keySet()) {
                imgs.put(key + "", uploadedPics.get(key));
            }
            obj.put("infoImgs", imgs);
            obj.put("inputResults", new JSONObject(formValues));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        p.put("sdkTaskCommit", obj.toString());
        // The MD5 is taken over the same JSON text that is placed in "sdkTaskCommit", and stored
        // on the task before it is sent.
        task.taskDatasMd5 = MD52.md5(obj.toString());
        p.put("taskDatasMd5", task.getTaskDatasMd5());
        // On success the other screens get refresh events and this one closes. On failure only a
        // toast with the server message is shown.
        NetRequestUtil.getInstance().request(Constants.SDK_TASK_COMMIT, signParams(p), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                XSZEventBus.getDefault().post("PTMACT_REFRESH");
                XSZEventBus.getDefault().post("refresh_gaoetask");
                finish();
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 刷新任务状态
     */
    public void refreshStatus() {
        // Posts the reload to the UI thread, so it can be called from any thread. needContent
        // false updates the status and header only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTaskDetail(false);
            }
        });
    }

    /**
     * Encodes the bitmap as PNG into an in-memory buffer on an AsyncTask worker thread, keeping
     * the encoding off the UI thread. The quality argument has no effect for PNG.
     */
    public void uploadScreenshot(final Bitmap bitmap) {
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected Void doInBackground(Bitmap... params) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                params[0].compress(Bitmap.CompressFormat.PNG, 100, os);
                return null;
            }
        }.execute(bitmap);
    }

    /**
     * Orders keys ascending by Integer value; for example, compare(2, 5) is negative. Arguments
     * that are not Integer cause a ClassCastException.
     */
    public class MapKeyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((Integer) lhs).compareTo((Integer) rhs);
        }
    }

}
