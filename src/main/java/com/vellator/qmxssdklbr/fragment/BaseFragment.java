/*
 * Keeps the attaching Context and, when that context is a QmSDKBaseActivity, a typed reference to
 * it; otherwise qmSDKBaseActivity stays null.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;

import java.util.Random;

public class BaseFragment extends Fragment {

    public  Context mContext;
    public Random random=new Random();
    public QmSDKBaseActivity qmSDKBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
        if (context instanceof QmSDKBaseActivity)
            qmSDKBaseActivity=(QmSDKBaseActivity)context;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
