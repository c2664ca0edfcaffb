/*
 * Runs the app's main tabbed screen. After checking that a current user exists, it records device
 * details, registers a broadcast receiver and two event buses, fires its startup requests, and
 * shows one of five lazily created fragments in a shared container while hiding the rest. Tab
 * clicks, broadcasts and event-bus tags all lead either into setSelection or into methods on
 * whichever fragment instances already exist, so most handlers do nothing until their fragment has
 * been created. The fragment fields are the shared state, and onAttachFragment refills them when
 * the system recreates fragments. Registrations made in onCreate are undone in onDestroy.
 */
package com.elraro.xueshengzhuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.base.AuthorizeActivity;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.dialog.CheckVersionDialogFragment;
import com.elraro.xueshengzhuan.dialog.GuidePlayGameDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.fragments.ExtMessageFragment;
import com.elraro.xueshengzhuan.fragments.FastAndGameFragment;
import com.elraro.xueshengzhuan.fragments.HighDeepTaskFragments;
import com.elraro.xueshengzhuan.fragments.TaskFragment;
import com.elraro.xueshengzhuan.fragments.WithdrawalFragment;
import com.elraro.xueshengzhuan.fragments.update329.HomeFragment;
import com.elraro.xueshengzhuan.nineonecpl.NineOneCplDetailActivity;
import com.elraro.xueshengzhuan.util.AnimationUtil;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.DialogViewUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.JuheInitUtil;
import com.elraro.xueshengzhuan.util.LocalNotificationUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.PlayVoiceUtil;
import com.elraro.xueshengzhuan.util.TaskCallbackPoint;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMain extends AuthorizeActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final String PARAM_QQKEY = "param_qqkey";
    long exitTime;
    private RadioGroup radioGroup;
    /**
     * Built fresh from the server's todayPoint on each back press. It is not one of the tab
     * fragments, so hideAllFragments never touches it.
     */
    ExtMessageFragment extMessageFragment;
    /**
     * Each tab fragment field starts null and is filled on first selection or by onAttachFragment.
     * Every method that delegates to a fragment checks its field for null first.
     */
    private HomeFragment homeFragment;
    private FastAndGameFragment fastAndGameFragment;
    private TaskFragment taskFragment;
    private WithdrawalFragment withdrawalFragment;
    private HighDeepTaskFragments highDeepTaskFragment;

    private User user;
    /**
     * Set on the first checkVersion call and never cleared in this class, so the version
     * comparison runs at most once per activity instance.
     */
    private boolean isDoCheck;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (fastAndGameFragment == null && fragment instanceof FastAndGameFragment) {
            fastAndGameFragment = (FastAndGameFragment) fragment;
        } else if (taskFragment == null && fragment instanceof TaskFragment) {
            taskFragment = (TaskFragment) fragment;
        } else if (highDeepTaskFragment == null && fragment instanceof HighDeepTaskFragments) {
            highDeepTaskFragment = (HighDeepTaskFragments) fragment;
        } else if (withdrawalFragment == null && fragment instanceof WithdrawalFragment) {
            withdrawalFragment = (WithdrawalFragment) fragment;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @EventSubscribe(tags = {"gaoetask_pointreceive"})
    public void showGetPointDialogMain(String title, Integer getPoint) {
        MyLog.e("ThreadId:" + Thread.currentThread().getName());
        showGetPointDialog(title, getPoint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below needs a logged-in user. With none, only the exit dialog is shown: no
        // layout, receiver or bus registration happens, which is why onDestroy checks user before
        // unregistering the receiver.
        user = baseObj.appContext.getCurrentUser();
        //判断user是否null
        if (user == null) {
            //创建dialog提示重新登录
            View view = DialogViewUtil.getNormalAlertDialogView(this, false);
            baseObj.CreateNoTitleDialog("友情提示", "登录出现异常，请退出重试", "退出", view, false, true, true).show();
        } else {
            // The model is URL-encoded before it is stored, so "Pixel 7" becomes "Pixel+7". If
            // encoding throws, the raw model string is stored instead.
            String model = Build.MODEL;
            try {
                model = URLEncoder.encode(model, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseObj.appContext.setString("phone_model", model);

            // 清空TQB包名
            baseObj.appContext.setString("TQBPackage", null);

            //清空已做过游戏
            baseObj.appContext.setString("haveDonegameIds", null);
            // These are the actions handled by myNetReceiver. An action added here needs a
            // matching branch there, because unmatched actions have no effect.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.umeng.message.example.action.UPDATE_STATUS");
            intentFilter.addAction("com.xueshengzhuan.getpoint");
            intentFilter.addAction("com.xueshengzhuan.share");
            intentFilter.addAction("com.xueshengzhuan.other");
            intentFilter.addAction("com.xueshengzhuan.home_point");
            intentFilter.addAction("update_usernickname_action");
            intentFilter.addAction("com.vellator.ACTION_YIYUANHB");
            intentFilter.addAction("com.xueshengzhuan.daycanearn");
            intentFilter.addAction("com.xueshengzhuan.posthighamount.success");
            intentFilter.addAction("GoToZhuanQian");
            intentFilter.addAction("com.xueshengzhuan.refresh.gamehavetry");
            // Every sender of these actions is the app itself (push service, pages, screens).
            registerAppReceiver(myNetReceiver, intentFilter);
            // Registers with both event-bus implementations because updateMyHighDeepTask carries
            // an annotation for each. onDestroy unregisters from both.
            com.vellator.qmxssdklbr.eventarch.XSZEventBus.getDefault().register(this);
            XSZEventBus.getDefault().register(this);
            setContentView(R.layout.main);

            radioGroup = findViewById(R.id.main_tab_bar);
            radioGroup.setOnCheckedChangeListener(this);
            // When wxFilter is 0, the earn tab button is hidden. The EARN fragment can still be
            // reached through showZhuanqian.
            if (baseObj.appContext.getInt("wxFilter") == 0) {
                View exTabIv = findViewById(R.id.main_tab_exc);
                exTabIv.setVisibility(View.GONE);
            }
            // Calls setSelection directly rather than checking a radio button, so no analytics
            // event fires for the initial tab.
            setSelection(0, HomeType.HOME);
            setUmengAlias();

            JuheInitUtil.initJuhe(this);
            // A notification payload saved in the app context is consumed here and then cleared,
            // so it launches at most once.
            jumpByIntent();

            // Refetches the done-game ids that were cleared a few lines above.
            initHasDoneGamesData();
            postAppList();

            getAdListData();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Binds the stored UserId as a push alias of type "XSZ" until that succeeds. The flag is saved
     * from the callback's result, so a failed attempt leaves it false, and the next call or an
     * UPDATE_STATUS broadcast tries again.
     */
    private void setUmengAlias() {
        String alias = baseObj.appContext.getString("UserId");
        if (!baseObj.appContext.getBoolean("umeng_addalias")) {
            mPushAgent.addAlias(alias, "XSZ", (bool, s) -> {
                MyLog.e("message" + s + bool);
                baseObj.appContext.setBoolean("umeng_addalias", bool);
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NetRequestUtil.getInstance(this).post(1, "/api/home/exit/data", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        long todayPoint = jsonObject.optLong("todayPoint");
                        // The server's todayPoint is passed to the dialog, and is 0 when absent
                        // because of optLong. Confirming the dialog runs exitAppByThread.
                        extMessageFragment = new ExtMessageFragment(ActMain.this, todayPoint, () -> exitAppByThread());
                        extMessageFragment.setIsXinShou(false);
                        extMessageFragment.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    exitAppByThread();
                }

                @Override
                public void onNetError(String s) {
                    exitAppByThread();
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells analytics the process is ending, resets showExitNew to false, then finishes every
     * activity AppManager tracks. All of this runs on the calling thread.
     */
    final void exitAppByThread() {
        MobclickAgent.onKillProcess(ActMain.this);
        Tool.PrintSystmMessage("ActMain被销毁");
        baseObj.appContext.setBoolean("showExitNew", false);
        AppManager.finishAllActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            int type = intent.getIntExtra("type", -1);
            if (type == 0) {
                exitAppByThread();
            } else if (type == 1) {
                baseObj.appContext.setInt("tab_index", 3);
            } else if (type == 2) {
                baseObj.appContext.setInt("tab_index", 1);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        HomeType homeType;
        int index = 0;
        switch (radioButtonId) {
            case R.id.main_tab_home:
                index = 0;
                homeType = HomeType.HOME;
                MobclickAgent.onEvent(ActMain.this, "home", Tool.getVersionName(ActMain.this));
                break;
            case R.id.main_tab_exc:
                index = 1;
                homeType = HomeType.EARN;
                MobclickAgent.onEvent(ActMain.this, "zhuanq", Tool.getVersionName(ActMain.this));
                break;
            case R.id.mainInvite:
                index = 4;
                homeType = HomeType.INVITE;
                MobclickAgent.onEvent(ActMain.this, "yaoqing", Tool.getVersionName(ActMain.this));
                break;
            case R.id.mainTask:
                index = 0;
                homeType = HomeType.TASK;
                //友盟统计
                MobclickAgent.onEvent(ActMain.this, "renwu", Tool.getVersionName(ActMain.this));
                break;
            case R.id.mainWithdrawal:
                index = 0;
                homeType = HomeType.WITHDRAWAL;
                MobclickAgent.onEvent(ActMain.this, "tixian", Tool.getVersionName(ActMain.this));
                break;
            // An unknown id falls back to home with index 0 and logs no analytics event.
            default:
                homeType = HomeType.HOME;
                break;
        }
        setSelection(index, homeType);
        // Animates the tapped button. The lookup returns null when the id is not inside the group,
        // and the animation is then skipped.
        View btn = radioGroup.findViewById(radioButtonId);
        if (btn != null) {
            AnimationUtil.getInitialization().viewLater(btn);
        }
    }


    /**
     * Does everything in a single transaction: every existing tab fragment is hidden, then the
     * requested one is shown, or created and added. At most one tab is visible, and because
     * fragments are never removed, each keeps its state across tab switches.
     * commitAllowingStateLoss lets this run after state has been saved, such as from a broadcast
     * while the activity is stopped, at the cost that the change may be lost on restore.
     */
    public void setSelection(int pos, HomeType homeType) {
        baseObj.appContext.setInt("tab_index", pos);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragments(transaction);
        // This two-argument form always uses a white status bar.
        setStatusBarSetting(true, R.color.white);
        switch (homeType) {
            case HOME:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_fragment_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case EARN:
                if (fastAndGameFragment == null) {
                    fastAndGameFragment = new FastAndGameFragment();
                    transaction.add(R.id.main_fragment_container, fastAndGameFragment);
                } else {
                    transaction.show(fastAndGameFragment);
                }
                break;
            case TASK:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.main_fragment_container, taskFragment);
                } else {
                    transaction.show(taskFragment);
                }
                break;
            case WITHDRAWAL:
                if (withdrawalFragment == null) {
                    withdrawalFragment = new WithdrawalFragment();
                    transaction.add(R.id.main_fragment_container, withdrawalFragment);
                } else {
                    transaction.show(withdrawalFragment);
                }
                break;
            case INVITE:
                if (highDeepTaskFragment == null) {
                    highDeepTaskFragment = new HighDeepTaskFragments();
                    transaction.add(R.id.main_fragment_container, highDeepTaskFragment);
                } else {
                    transaction.show(highDeepTaskFragment);
                }
                break;
            default:

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works like the two-argument form, with two differences: the task tab gets a green status
     * bar, and a newly created earn fragment receives pageIndex as a short argument. An earn
     * fragment that already exists ignores pageIndex here; showZhuanqian covers that case. The
     * cast to short wraps values above 32767.
     */
    public void setSelection(int pos, HomeType homeType, int pageIndex) {
        baseObj.appContext.setInt("tab_index", pos);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragments(transaction);
        setStatusBarSetting(true, homeType == HomeType.TASK ? R.color.color26CB5F : R.color.white);
        switch (homeType) {
            case HOME:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_fragment_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case EARN:
                if (fastAndGameFragment == null) {
                    fastAndGameFragment = new FastAndGameFragment();
                    Bundle bundle = new Bundle();
                    bundle.putShort("pageIndex", (short) pageIndex);
                    fastAndGameFragment.setArguments(bundle);
                    transaction.add(R.id.main_fragment_container, fastAndGameFragment);
                } else {
                    transaction.show(fastAndGameFragment);
                }
                break;
            case TASK:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.main_fragment_container, taskFragment);
                } else {
                    transaction.show(taskFragment);
                }
                break;
            case WITHDRAWAL:
                if (withdrawalFragment == null) {
                    withdrawalFragment = new WithdrawalFragment();
                    transaction.add(R.id.main_fragment_container, withdrawalFragment);
                } else {
                    transaction.show(withdrawalFragment);
                }
                break;
            case INVITE:
                if (highDeepTaskFragment == null) {
                    highDeepTaskFragment = new HighDeepTaskFragments();
                    transaction.add(R.id.main_fragment_container, highDeepTaskFragment);
                } else {
                    transaction.show(highDeepTaskFragment);
                }
                break;
            default:

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only the fragments that exist. The exit dialog fragment is not one of them.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (fastAndGameFragment != null) {
            transaction.hide(fastAndGameFragment);
        }
        if (highDeepTaskFragment != null) {
            transaction.hide(highDeepTaskFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (withdrawalFragment != null) {
            transaction.hide(withdrawalFragment);
        }
    }

    /**
     * 显示赚钱Fragment
     *
     * @param pageIndex 页码
     */
    public void showZhuanqian(int pageIndex) {
        if (fastAndGameFragment == null) {
            setSelection(1, HomeType.EARN, pageIndex);
        } else {
            fastAndGameFragment.showPageByIndex(pageIndex);
        }
        RadioButton button = (RadioButton) radioGroup.getChildAt(1);
        if (button != null) {
            AnimationUtil.getInitialization().viewLater(button);
            button.setChecked(true);
        }
    }

    @EventSubscribe(tags = {"SHOW_DEEPTASK_DIALOG_INMAIN"})
    public void showHighDeepTask() {
        RadioButton button = (RadioButton) radioGroup.getChildAt(2);
        if (button != null) {
            AnimationUtil.getInitialization().viewLater(button);
            button.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPointByDoWalltask();

    }

    /**
     * Shows the update dialog when the installed version code is below the stored version_code, or
     * when the stored version name parsed as a float exceeds the installed one; otherwise it moves
     * on to jianTingHongBao. A name that fails to parse stays 0f, so an installed "2.5" against a
     * stored "2.5.1" compares 2.5 with 0 and the name check gives no prompt. The float parse reads
     * "2.10" as 2.1, which is below "2.9".
     */
    public void checkVersion() {
        if (isDoCheck) {
            return;
        }
        isDoCheck = true;
        //版本更新
        int currentCode = Tool.getVersionCode(this);
        String currentVersionStr = Tool.getVersionName(this);
        String versionStr = baseObj.appContext.getString("version_name");
        String downloadUrl = baseObj.appContext.getString("download_url");
        int versionCode = baseObj.appContext.getInt("version_code");

        float currentVs = 0f;
        float vs = 0f;
        try {
            currentVs = Float.parseFloat(currentVersionStr);
        } catch (Exception e) {

        }
        try {
            vs = Float.parseFloat(versionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentCode >= versionCode && !(vs > currentVs)) {
            jianTingHongBao();
        } else {
            CheckVersionDialogFragment version = new CheckVersionDialogFragment();
            Bundle bundle = new Bundle();
            // Every dialog shown here is marked as a forced update, and the stored download_url is
            // passed unchanged.
            bundle.putBoolean("isForceUpdate", true);
            bundle.putString("downloadUrl", downloadUrl);
            version.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            version.show(fragmentTransaction, "check_version");
        }
    }

    /**
     * 监听红包
     */
    public void jianTingHongBao() {
        if (baseObj.appContext.getInt("tab_index") == 0) {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final String date = formatter.format(new Date(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")));
            boolean isshow = false;
            if (TextUtils.isEmpty(baseObj.appContext.getString("day_sub"))) {
                baseObj.appContext.setString("day_sub", date);
                isshow = true;
            } else {
                int count = (int) Tool.getDaySub(baseObj.appContext.getString("day_sub"), date);
                if (count >= 5) {
                    baseObj.appContext.setString("day_sub", date);
                    isshow = true;
                }
            }
            if (isshow) {
                GuidePlayGameDialog playGameDialog = new GuidePlayGameDialog(this);
                playGameDialog.show();
            }


        }

    }

    private void getPointByDoWalltask() {
        TaskCallbackPoint task = new TaskCallbackPoint(this);
        task.getPointByDoWalltask(1, putSignParams());
    }

    /**
     * Failures to start the activity are caught and logged. The saved notifyBean is cleared
     * whether or not an intent was built or started, so a payload that cannot launch is not
     * retried.
     */
    private void jumpByIntent() {
        NotifyBean notifyBean = (NotifyBean) baseObj.appContext.getObject("notifyBean");
        if (notifyBean != null) {
            Intent intent = LocalNotificationUtil.getPushJumpIntent(this, notifyBean);
            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseObj.appContext.setObject("notifyBean", null);
        }
    }

    @EventSubscribe(tags = {"highdeep_updatemytaskcount"})
    @com.vellator.qmxssdklbr.eventarch.EventSubscribe(tags = {"highdeep_updatemytaskcount"})
    public void updateMyHighDeepTask() {
        if (highDeepTaskFragment != null) {
            highDeepTaskFragment.updateMyTaskCount();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && data != null) {
            wxShareCallback(resultCode, data.getStringExtra("resultStr"));
        }
    }

    /**
     * 微信分享结果回调
     */
    public void wxShareCallback(int resultCode, String errorMsg) {
        if (resultCode > 0) {
            if (resultCode == 1) {
                //分享成功
                if (taskFragment != null) {
                    MyLog.e("调用了mainActivity的wxShareCallback");
                    taskFragment.givePointByshare();
                }
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                baseObj.showToast(errorMsg);
            }
        }
    }

    @EventSubscribe(tags = {"on_install_sharetool_suc"})
    private void doShareByShareToolInstallSuc() {
        MyLog.e("调用了mainActivity的doShareByShareToolInstallSuc");
        if (taskFragment != null) {
            MyLog.e("调用了mainActivity的startShareToolToShare");
            taskFragment.startShareToolToShare();
        }
    }


    /**
     * Dispatches on the action string. A null action is ignored, and actions that match no branch
     * have no effect.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.umeng.message.example.action.UPDATE_STATUS")) {
                    setUmengAlias();
                } else if (action.equals("com.xueshengzhuan.getpoint")) {
                    String custom = intent.getStringExtra("custom");
                    if (!Tool.isEmpty(custom)) {
                        // While either task-page activity is open, the points broadcast becomes a
                        // "get_91taojin_point" bus event and the branch returns. This also skips
                        // the dialog, the points call and the task fragment refresh below.
                        boolean flagNineNTaoJin = AppManager.isHasActivity(NineOneCplDetailActivity.class);
                        boolean xianwan = AppManager.isHasActivity(com.xianwan.sdklibrary.helper.XWADPageActivity.class);
                        if (flagNineNTaoJin || xianwan) {//通知再赚钱任务列表刷新
                            XSZEventBus.getDefault().post("get_91taojin_point");
                            return;
                        }
                        try {
                            final String taskName;
                            final int getPoint;
                            JSONObject jsonObject = new JSONObject(custom);
                            // Handles two payload shapes. With an extAdName key, its value is
                            // parsed as JSON for title and point, the high-deep task list is
                            // refreshed, and the branch returns before the points call and task
                            // refresh. Without it, the name and points come from the taskName and
                            // taskPoint fields of data.
                            if (jsonObject.has("extAdName")) {
                                String extAdName = jsonObject.optString("extAdName");
                                JSONObject adJsonObj = null;
                                // An extAdName that is not JSON leaves adJsonObj null. No dialog
                                // is shown, but the refresh still runs.
                                try {
                                    adJsonObj = new JSONObject(extAdName);
                                } catch (Exception e) {

                                }
                                if (adJsonObj != null) {
                                    String cusTaskName = adJsonObj.optString("title");
                                    int cusPoint = adJsonObj.optInt("point");
                                    // A dialog and sound need a non-empty title, a positive point
                                    // value and an activity that is not finishing.
                                    if (!Tool.isEmpty(cusTaskName) && cusPoint > 0) {
                                        if (!isFinishing()) {
                                            showGetPointDialog(cusTaskName, cusPoint);
                                            PlayVoiceUtil.playVoice(getApplicationContext());
                                        }
                                    }
                                }
                                refreshGaoeTask();
                                return;
                            } else {
                                // If data is absent, optJSONObject returns null and the next line
                                // throws. The catch below logs the error, and execution continues
                                // to the points call.
                                JSONObject data = jsonObject.optJSONObject("data");
                                taskName = data.optString("taskName");
                                getPoint = data.optInt("taskPoint");
                                if (!Tool.isEmpty(taskName) && getPoint > 0) {
                                    // The showPointDialog flag is set before the finishing check,
                                    // so it becomes true even when no dialog appears.
                                    baseObj.appContext.setBoolean("showPointDialog", true);
                                    if (!isFinishing()) {
                                        showGetPointDialog(taskName, getPoint);
                                        PlayVoiceUtil.playVoice(getApplicationContext());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after a data-shaped payload or a caught parse error, but not
                        // after the extAdName path. Type 1 matches the call in onResume.
                        TaskCallbackPoint task = new TaskCallbackPoint(ActMain.this);
                        task.getPointByDoWalltask(1, putSignParams());
                    }
                    //刷新任务中心页面
                    if (taskFragment != null) {
                        // Runs for every getpoint broadcast that did not return early, including
                        // one whose custom extra is empty.
                        taskFragment.refreshData();
                    }
                } else if (action.equals("com.xueshengzhuan.share")) {
                    String custom = intent.getStringExtra("custom");
                    // Only a non-empty custom extra triggers the callback, with type 3. The
                    // payload's contents are never read.
                    if (!Tool.isEmpty(custom)) {
                        TaskCallbackPoint task = new TaskCallbackPoint(ActMain.this);
                        task.getPointByDoWalltask(3, putSignParams());
                    }
                } else if (action.equals("com.xueshengzhuan.other")) {
                    String msg = intent.getStringExtra("msg");
                    // Skips any message that contains the invite-success text. Otherwise, a
                    // message containing either of the other two texts sends a refreshshare
                    // broadcast and stores refreshShareData as true. A null or empty message
                    // passes the outer test but fails the inner one, so it does nothing.
                    if ((Tool.isEmpty(msg) || !(msg.indexOf("邀请好友成功") != -1))) {
                        if (!Tool.isEmpty(msg) && (msg.indexOf("关注微信成功") != -1 || msg.indexOf("分享被阅读") != -1)) {
                            sendBroadcast(new Intent("com.xueshengzhuan.refreshshare"));
                            baseObj.appContext.setBoolean("refreshShareData", true);
                        }
                    }
                } else if (action.equals("com.xueshengzhuan.home_point")) {
                    //刷新任务中心页面
                    if (taskFragment != null) {
                        taskFragment.refreshData();
                    }
                    // Also refetches the done-game ids, on top of the task refresh.
                    initHasDoneGamesData();
                } else if (action.equals("update_usernickname_action")) {
                    if (homeFragment != null) {
                        // Only a non-empty headpic extra is applied, and only once the home
                        // fragment exists.
                        String headpic = intent.getStringExtra("headpic");
                        if (!TextUtils.isEmpty(headpic)) {
                            homeFragment.setHeadPic(headpic);
                        }
                    }
                } else if (action.equals("com.vellator.ACTION_YIYUANHB")) {
                    String custom = intent.getStringExtra("custom");
                    // custom is parsed without an empty check. Any exception is caught, whether
                    // from a missing extra or a missing data object, and then no notification is
                    // posted.
                    try {
                        JSONObject jsonObject = new JSONObject(custom);
                        JSONObject data = jsonObject.optJSONObject("data");

                        String taskName = data.optString("title");
                        String describe = data.optString("subTitle");
                        String actionUrl = jsonObject.optString("extAdName");

                        NotifyBean notifyBean = new NotifyBean(100000, taskName, describe, actionUrl);

                        LocalNotificationUtil.notification(context, notifyBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("com.xueshengzhuan.daycanearn".equals(action)) {
                    if (fastAndGameFragment != null) {
                        // Adds three static AppContext totals plus 50, so totals of 10, 20 and 5
                        // give 85.0.
                        double haveEarn = AppContext.gameanEarn + AppContext.weijiaCanEarn + AppContext.highCanEarn + 50d;
                        fastAndGameFragment.setDatCanearn(haveEarn);
                    }
                } else if ("GoToZhuanQian".equals(action)) {
                    // Switches to the invite fragment with index 4 directly, then checks its
                    // button. If the check changes the selection, onCheckedChanged repeats the
                    // same selection and logs the invite event.
                    setSelection(4, HomeType.INVITE);
                    RadioButton button = (RadioButton) findViewById(R.id.mainInvite);
                    if (button != null) {
                        button.setChecked(true);
                        AnimationUtil.getInitialization().viewLater(button);
                    }
                }
            }
        }
    };

    /**
     * Sends the fixed params plus the token, with a sign computed over that map. If signing
     * throws, the request still goes out without a sign.
     */
    private void initHasDoneGamesData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        paramMap.put("token", baseObj.appContext.getString("token"));
        try {
            String sign = SignUtil.mapToString(getApplicationContext(), paramMap);
            paramMap.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/common/xianwan/data", paramMap, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                MyLog.e("xianwan/data:" + json);
                try {
                    // Stores the adid values as one comma-terminated string, so ids 7 and 9 become
                    // "7,9,". When no array or an empty one comes back, the key is cleared. An
                    // error while reading an entry skips the store entirely, but refresh_newred is
                    // posted regardless.
                    JSONArray array = JSONUtil.GetJSONArrayFromJSONObject(json, "xianwanInfos");
                    if (array != null && array.length() > 0) {
                        String strs = "";
                        for (int i = 0; i < array.length(); i++) {
                            strs += array.optJSONObject(i).getString("adid") + ",";
                        }
                        baseObj.appContext.setString("haveDonegameIds", strs);
                    } else {
                        baseObj.appContext.setString("haveDonegameIds", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XSZEventBus.getDefault().post("refresh_newred");
            }

            @Override
            public void onFail(int i, String s) {
                // A failure shows the server's message as a toast; a network error shows a fixed
                // message instead.
                baseObj.showToast(s);
            }

            @Override
            public void onNetError(String s) {
                MyLog.e(s);
                baseObj.showToast("网络错误，请稍候再试");
            }
        });
    }


    @EventSubscribe(tags = {"refresh_homepage_banner"})
    private void refreshHomeBanner() {
        // 暂无操作
    }

    public void setZhuanqianPageHavePlayedgameTag() {
        if (fastAndGameFragment != null) {
            fastAndGameFragment.setHavePlayedtag();
        }
    }

    @EventSubscribe(tags = {"set_withdrawpage_yue"})
    public void setTixianPageYue() {
        if (withdrawalFragment != null) {
            withdrawalFragment.setYue();
        }
    }

    @EventSubscribe(tags = {"show_videoreward_dialog"})
    public void showVideoRewardDialog(Integer point) {
        setTixianPageYue();
        if (taskFragment != null) {
            taskFragment.showVideoAdRewardDialog(point);
        }
    }

    @EventSubscribe(tags = {"reset_homefloat"})
    private void resetHomeFloatState() {
        if (homeFragment != null) {
            homeFragment.reSetHbState();
        }
    }

    @EventSubscribe(tags = {"refresh_homeinit"})
    private void refreshHomeInit() {

        if (homeFragment != null) {
            homeFragment.getHomeData(true);
        }
    }

    @EventSubscribe(tags = {"refresh_gaoetask"})
    private void refreshGaoeTask() {
        if (highDeepTaskFragment != null) {
            highDeepTaskFragment.refreshGaoeTaskByOut();
        }
    }

    @EventSubscribe(tags = {"refresh_userpoint"})
    private void refreshUser() {
        refreshUser(new ActBase.RefreshCallback() {
            @Override
            public void onSuccess() {
                if (withdrawalFragment != null) {
                    withdrawalFragment.setYue();
                }
            }
        });

    }

    @EventSubscribe(tags = {"refresh_latest_play"})
    private void refreshLatestGame(GameInfo gameInfo) {
        if (homeFragment != null) {
            homeFragment.refreshLatestGame(gameInfo);
        }
    }

    @EventSubscribe(tags = {"refresh_taskcenter"})
    private void refreshTaskCenterNews() {
        if (taskFragment != null) {
            taskFragment.refreNewsTaskCount();
        }
    }

    @EventSubscribe(tags = {"set_golden"})
    private void refreshTaskCenterMyGolden() {
        if (taskFragment != null) {
            taskFragment.setMyGolden();
        }
    }

    public void setHighDeepTaskFragmentOnePage() {
        if (highDeepTaskFragment != null) {
            highDeepTaskFragment.setViewPagerOne();
        }
    }

    /**
     * Clears the shared static ad list before the request. It therefore stays empty after a
     * failure, a network error or a response without viewAds. An error partway through parsing
     * keeps the entries added so far.
     */
    public void getAdListData() {
        AppContext.adNewsZhuanList.clear();
        NetRequestUtil.getInstance(this).post(1, "/api/view/ad/data", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray viewAdsObjs = jsonObject.optJSONArray("viewAds");
                    for (int i = 0; i < viewAdsObjs.length(); i++) {
                        JSONObject obj = viewAdsObjs.optJSONObject(i);
                        int id = obj.optInt("id");
                        int adType = obj.optInt("adType");
                        int type = obj.optInt("type");
                        String title = obj.optString("title");
                        String subTitle = obj.optString("subTitle");
                        String icon = obj.optString("icon");
                        int count = obj.optInt("count");
                        int point = obj.optInt("point");
                        int time = obj.optInt("time");
                        String action = obj.optString("action");
                        String params = obj.optString("params");
                        String miniId = null;
                        // The optional params string is read for miniId and also kept whole as
                        // paramExt. Numeric fields missing from an entry become 0 through optInt.
                        if (!Tool.isEmptyNull(params)) {
                            miniId = JSONUtil.GetJSONStrFromJSONObject(params, "miniId");
                        }
                        String appid = obj.optString("appid");
                        AdListBean adListBean = new AdListBean(title, action, count, point, icon, 0, subTitle, id, type, miniId, appid, "");
                        adListBean.setTime(time);
                        adListBean.setAdType(adType);
                        adListBean.setParamExt(params);
                        AppContext.adNewsZhuanList.add(adListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {

            }

            @Override
            public void onNetError(String s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (user != null) {
            unregisterReceiver(myNetReceiver);
        }
        XSZEventBus.getDefault().unRegister(this);
        com.vellator.qmxssdklbr.eventarch.XSZEventBus.getDefault().unRegister(this);
    }

    /**
     * Chooses which tab fragment setSelection shows. It is separate from the stored tab index,
     * which several types share.
     */
    public enum HomeType {
        HOME, EARN, INVITE, TASK, WITHDRAWAL
    }

    private void postAppList() {
    }
}
