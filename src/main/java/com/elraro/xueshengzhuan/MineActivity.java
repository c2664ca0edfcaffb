package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elraro.xueshengzhuan.fragments.update329.PersonalFragment;
import com.elraro.xueshengzhuan.system.StatusBarUtils;

/**
 * This hosts a PersonalFragment in R.id.mineFrame.
 */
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
        // The field is null on a fresh instance, so the fragment is added; show runs only when the
        // field is already set.
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
            ft.add(R.id.mineFrame,personalFragment);
        } else {
            ft.show(personalFragment);
        }
        ft.commit();
    }

}
