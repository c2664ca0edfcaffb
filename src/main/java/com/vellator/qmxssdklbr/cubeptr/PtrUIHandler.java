package com.vellator.qmxssdklbr.cubeptr;

import com.vellator.qmxssdklbr.cubeptr.indicator.PtrIndicator;

/**
 * Divide UI operation to this class, such as header view
 *
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    public void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * when the content view's position changed by scroll, update current position for the view.
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
