/*
 * Hosts the withdrawal screen. onCreate sets the layout and a white status bar, then puts a
 * WithdrawalFragment into the mineFrame container. A fragment already in that container is reused
 * and shown; otherwise a new one is added with its showBack argument set to true.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.elraro.xueshengzhuan.fragments.WithdrawalFragment;

public class ActExchange extends ActBase {
    public static final int TYPE_EXC_WEIXIN = 1;
    public static final int TYPE_EXC_ZFB = 2;
    public static final int TYPE_EXC_HUAFEI = 3;
    public static final int TYPE_EXC_QB = 4;

    WithdrawalFragment withdrawalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_layout);

        setStatusBarSetting(true,R.color.white);

        initView();
    }

    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking the fragment up by container first means one restored by the fragment manager
        // after recreation is reused instead of a second one being added on top.
        if (withdrawalFragment == null) {
            withdrawalFragment = (WithdrawalFragment) getSupportFragmentManager().findFragmentById(R.id.mineFrame);
        }
        if (withdrawalFragment == null) {
            withdrawalFragment = new WithdrawalFragment();
            Bundle arg = new Bundle();
            arg.putBoolean("showBack", true);
            withdrawalFragment.setArguments(arg);
            transaction.add(R.id.mineFrame, withdrawalFragment);
        } else {
            transaction.show(withdrawalFragment);
        }
        transaction.commit();
    }
}
