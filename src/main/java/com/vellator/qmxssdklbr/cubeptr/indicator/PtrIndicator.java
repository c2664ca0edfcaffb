/*
 * Keeps the position and touch state of a pull-to-refresh header: current and saved offsets,
 * header height and the thresholds derived from it. Press and release calls record where a drag
 * starts and ends, and updatePosition turns a finger move into a scaled moveDistance.
 * offsetToKeepHeader is recomputed by both setHeaderHeight and setKeepHeaderRatio, so they may be
 * called in either order.
 */
package com.vellator.qmxssdklbr.cubeptr.indicator;

import android.graphics.PointF;

public class PtrIndicator {

    /**
     * 位置
     */
    public int currentPos = 0;
    public int lastPos = 0;
    public int headerHeight;

    public int offsetToKeepHeader = 0;

    /**
     * 保存的旧位置
     */
    public int oldPos = 0;

    /**
     * 按下的位置
     */
    public int pressedPos = 0;

    /**
     * 按下时的触摸点坐标
     */
    public PointF pressPoint = new PointF();
    // 保持Header的比例,当值大于1时，会有一段额外的高度来保持Header。
    public float keepHeaderRatio = 1.2f;

    // 移动距离按这个比例缩小
    public float ratioToRefresh = 1.7f;

    /**
     * 记录手指是否按下
     */
    public boolean isPressed = false;
    public int customLoadOffset = -1;
    public float currentX;
    public float moveDistance;

    public void updatePosition(float x, float y, float lastX,float moveDy) {
        // Only the vertical move is used, shrunk by ratioToRefresh; e.g. a 34 px move with the
        // default 1.7 gives moveDistance 20. currentPos itself is not changed here.
        float offset = moveDy / (ratioToRefresh);
        currentX = lastX;
        moveDistance = offset;
    }

    /**
     * 设置移动距离的缩小比例
     */
    public void setRatioToRefresh(float mRatioOfHeaderToHeightRefresh) {
        this.ratioToRefresh = mRatioOfHeaderToHeightRefresh;
    }


    public int getOffsetToKeepHeader() {
        return offsetToKeepHeader;
    }


    public float getKeepHeaderRatio() {
        return keepHeaderRatio;
    }

    public float getRatioToRefresh() {
        return ratioToRefresh;
    }

    public boolean hasMoved(){
        return currentPos > 0;
    }

    public boolean isInStartPosition(){
        return currentPos == 0;
    }

    /**
     * 手指抬起
     */
    public void onRelease() {
        isPressed = false;
    }

    public void saveOldPos() {
        oldPos = currentPos;
    }

    public int getOffsetToLoad(){
        // A negative customLoadOffset, as with the default -1, makes the header height the load
        // threshold.
        return customLoadOffset < 0 ? headerHeight : customLoadOffset;
    }

    public void setKeepHeaderRatio(float ratio) {
        this.keepHeaderRatio = ratio;
        // E.g. a 100 px header with ratio 1.2 keeps the header at 120 px.
        this.offsetToKeepHeader = (int) (headerHeight * keepHeaderRatio);
    }

    public void onPress(float x, float y) {
        isPressed = true;
        pressedPos = currentPos;
        pressPoint.set(x, y);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        this.offsetToKeepHeader = (int) (headerHeight * keepHeaderRatio);
    }
    /**
     * @return 当前位置相对Header高度的百分比
     */
    public float getCurrentPercent() {
        // Avoids dividing by zero before a header height is set; e.g. currentPos 50 with header
        // 100 gives 0.5.
        if (headerHeight == 0) return 0;
        return currentPos * 1.0f / headerHeight;
    }
}
