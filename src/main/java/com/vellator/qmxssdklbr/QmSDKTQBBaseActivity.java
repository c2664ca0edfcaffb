package com.vellator.qmxssdklbr;

import android.widget.TextView;

/**
 * TQB-style base. The title bar's right text is named rightText here.
 */
public abstract class QmSDKTQBBaseActivity extends QmSDKBaseActivity {

    public TextView rightText;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        rightText = titleRight;
    }
}
