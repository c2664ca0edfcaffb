/*
 * Shows the personal page by placing one PersonalFragment in R.id.mineFrame, under a transparent
 * status bar. It reuses a fragment the manager already holds there and adds a new one only when
 * none exists.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elraro.xueshengzhuan.fragments.update329.PersonalFragment;
import com.elraro.xueshengzhuan.system.StatusBarUtils;

public class MineActivity extends ActBase {
    private PersonalFragment personalFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_layout);
        initView();
    }


    private void initView(){
        StatusBarUtils.transparencyBar(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The field takes any fragment already restored into the container; the fragment is added
        // only when none exists, otherwise it is shown.
        if (personalFragment == null) {
            personalFragment = (PersonalFragment) fm.findFragmentById(R.id.mineFrame);
        }
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
            ft.add(R.id.mineFrame,personalFragment);
        } else {
            ft.show(personalFragment);
        }
        // commit() schedules the transaction, so the fragment is attached after the current call
        // returns, not during it.
        ft.commit();
    }

}
