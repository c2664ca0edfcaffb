/*
 * Hosts two tabs, a task-center fragment and a joined-tasks fragment, switched by a RadioGroup.
 * Both tabs share one container and are shown or hidden in place. The selected tab index is
 * written to shared preferences on each switch. onCreate also fetches the contact address that the
 * customer-service button opens and the task count shown on the badge. Event bus tags, active
 * between onCreate and onDestroy, refresh either fragment or the count.
 */
package com.vellator.qmxssdklbr.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKTQBBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.PublishTask3Fragment;
import com.vellator.qmxssdklbr.fragment.QmSDKMkCenterFragment;
import com.vellator.qmxssdklbr.fragment.QmSDKMyJointasksFragment;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

public class QmSDKTasks1Activity extends QmSDKTQBBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Created on the first switch to tab 0, then reused. It is null before that.
     */
    public QmSDKMkCenterFragment mkCenterFragment;
    /**
     * Created on the first switch to tab 1, then reused. Event handlers do nothing while it is
     * null.
     */
    public QmSDKMyJointasksFragment myJoinTasksFragment;
    public TextView badgeView;
    public RadioGroup radioGroup;

    /**
     * Forwards the "refresh_gaoetask" event to the task-center fragment, but only once that
     * fragment has been created.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreFromCommit(){
        if (mkCenterFragment != null) {
            mkCenterFragment.refreFromCommit();
        }
    }

    /**
     * Reloads one page inside the joined-tasks fragment's own pager. A null payload uses that
     * fragment's currentIndex, and an index at or beyond its fragment count is ignored.
     */
    @EventSubscribe(tags ="PTMACT_REFRESH")
    private void refreshDatasWhenPost(Integer type){
        if(this.myJoinTasksFragment == null) return;

        int typeIndex = myJoinTasksFragment.currentIndex;
        if(type != null) typeIndex = type;

        if(myJoinTasksFragment.fragments != null && typeIndex < myJoinTasksFragment.fragments.size()){
            PublishTask3Fragment fragment = (PublishTask3Fragment) myJoinTasksFragment.fragments.get(typeIndex);
            fragment.reload();
        }

    }

    /**
     * Hides whichever fragments exist, then adds the target on first use or shows it again. Each
     * switch therefore leaves only the chosen tab visible. Within this class the index is always 0
     * or 1; any other value hides both tabs.
     */
    public void switchTab(int tabIndex) {
        SPConfigManager manager = SPConfigManager.getInstance();
        manager.editor.putInt("tabIndex", tabIndex);
        manager.editor.apply();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mkCenterFragment != null) {
            transaction.hide(mkCenterFragment);
        }
        if (myJoinTasksFragment != null) {
            transaction.hide(myJoinTasksFragment);
        }
        switch (tabIndex) {
            case 0:
                if (mkCenterFragment == null) {
                    mkCenterFragment = new QmSDKMkCenterFragment();
                    transaction.add(R.id.main_fragment_container, mkCenterFragment);
                } else {
                    transaction.show(mkCenterFragment);
                }
                break;
            case 1:
                if (myJoinTasksFragment == null) {
                    myJoinTasksFragment = new QmSDKMyJointasksFragment();
                    transaction.add(R.id.main_fragment_container, myJoinTasksFragment);
                } else {
                    transaction.show(myJoinTasksFragment);
                }
                break;
        }
        // Allows the commit even after the state has been saved, without throwing. The price is
        // that this switch may be dropped if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs at the end of onCreate and again on each "highdeep_updatemytaskcount" event, so other
     * screens can refresh the badge.
     */
    @EventSubscribe(tags = "highdeep_updatemytaskcount")
    public void getMyJoin() {
        // The base parameters are copied into a new map before signing, so signParams works on
        // that copy.
        HashMap params = new HashMap<>(getBaseParams());
        NetRequestUtil.getInstance().request("sdk/task/data",signParams(params),new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                // optInt gives 0 for a missing count, which hides the badge.
                int jiaobiao = jsonObject.optInt("taskCount");
                badgeView.setText(String.valueOf(jiaobiao));
                badgeView.setVisibility(jiaobiao > 0 ? View.VISIBLE : View.GONE);
                if (mkCenterFragment != null) {
                    mkCenterFragment.setMyJoinCount(jiaobiao);
                }
            }

            // Failures and errors are ignored, so the badge keeps whatever it showed before.
            @Override
            public void onFailure(int error, String msg) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_tasks1);
        SPConfigManager manager = SPConfigManager.getInstance();
        // Every new instance starts on tab 0 and records that, whatever was stored before.
        manager.editor.putInt("tabIndex", 0);
        manager.editor.apply();

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until the about request stores a non-empty contactUrl in
                // the static Constants.pathPrefix.
                if (!Tool.isEmpty(Constants.pathPrefix))
                    QmSDKWebActivity.start(context, Constants.pathPrefix, "");
            }
        });
        badgeView = (TextView) findViewById(R.id.tv_jiaobiao);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
        // The badge sits three quarters of the way across the screen, plus 15. Example: on a
        // 1080-wide screen, 810 + 15 gives a margin of 825.
        lp.leftMargin = (int) (DisplayUtil.getScreenWidth(this) * 3 / 4f + 15);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        XSZEventBus.getDefault().register(this);

        RadioButton tabZqrc = (RadioButton) findViewById(R.id.main_tab_zq);
        RadioButton tabWfw = (RadioButton) findViewById(R.id.main_tab_wdbm);
        // Setting the listener does not fire it, so the first tab is shown with an explicit
        // switchTab(0).
        radioGroup.setOnCheckedChangeListener(this);
        switchTab(0);

        NetRequestUtil.getInstance().request("sdk/task/about", getRequestParams(), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                MyLog.logWithTag("ABOUT_US>>", jsonObject.toString());
                // A missing contactUrl becomes an empty string, which keeps the customer-service
                // button inactive.
                Constants.pathPrefix = jsonObject.optString("contactUrl");
            }

            @Override
            public void onFailure(int error, String msg) {
                MyLog.logWithTag("ABOUT_US>>", msg);
                showMessage(msg);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }
        });

        getMyJoin();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the two radio ids to tabs 0 and 1. Any other id falls back to tab 0.
        switchTab(i == R.id.main_tab_zq ? 0 : i == R.id.main_tab_wdbm ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus no longer delivers events to this destroyed activity.
        super.onDestroy();
        XSZEventBus.getDefault().unRegister(this);
    }
}
