package com.vellator.qmxssdklbr.cubeptr;

import android.view.View;

/**
 * Implementations decide whether a pull may start and what happens once refresh begins.
 */
public interface PtrHandler {

    /**
     * refresh begin，you want to update ui such as progress bar or image view
     */
    public void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * check can perform refresh
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}
