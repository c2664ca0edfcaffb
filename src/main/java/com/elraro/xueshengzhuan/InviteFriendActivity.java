/*
 * Hosts a single InviteFragment inside R.id.mineFrame with a white status bar. The fragment is
 * created with a showBack argument of true. The public string constants are shared keys with no
 * use inside this class.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.elraro.xueshengzhuan.fragments.InviteFragment;

public class InviteFriendActivity extends ActBase {
    public static final String COPY = "copy";
    public static final String ERWEIMA = "erweima";
    public static final String WXFRIEND = "wxfriend";
    public static final String WXPENGYOUQUAN = "wxpengyou";
    public static final String QQHAOYOU = "qqfriend";
    public static final String QQZONE = "qqzone";
    public static final String SINA = "sina";
    public static final String SHAIDAN = "shaidan";
    InviteFragment inviteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_layout);
        setStatusBarSetting(true, R.color.white);
        initView();
    }


    private void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // First looks for a fragment the manager already holds in mineFrame, for example after the
        // activity is recreated, so a second copy is not added on top.
        if (inviteFragment == null) {
            inviteFragment = (InviteFragment) getSupportFragmentManager().findFragmentById(R.id.mineFrame);
        }
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            Bundle bundle = new Bundle();
            // showBack is set only when a new fragment is created. A reused fragment keeps the
            // arguments it already has.
            bundle.putBoolean("showBack", true);
            inviteFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.mineFrame, inviteFragment);
        }else {

            // An existing fragment is shown rather than added again.
            fragmentTransaction.show(inviteFragment);
        }

        // commit schedules the add or show to run later, so the fragment is not attached yet when
        // onCreate returns.
        fragmentTransaction.commit();
    }
}
