/*
 * Adds elastic resistance to the pull. Finger travel below the press point is halved and mapped
 * onto a target header offset that grows linearly up to four fifths of the header height, then
 * adds only a small damped overshoot. The load and keep-header offsets both become that
 * maxPullDistance, and release handling keeps the last position and percentage.
 */
package com.vellator.qmxssdklbr.cubeptr.indicator;

public class PtrTensionIndicator extends PtrIndicator {
    public float tensionFactor = .5f;
    public float maxPullDistance = 0;
    public int lastReleasePos;//上次释放的位置
    public float lastReleasePercent = -1;//上次释放的百分比
    public float currentPercent;//当前的百分比
    public float pressStartY; //按下的最初Y值
    public float pressStartPos; //按下最初的位置

    @Override
    public void updatePosition(float x, float y, float lastX,float mOffsetY) {
        // Moving above the press point falls back to the base ratio scaling.
        if (y < pressStartY) {
            float offset = mOffsetY / (ratioToRefresh);
            currentX = lastX;
            moveDistance = offset;
        } else {
            float diff = y - pressStartY;
            diff = diff * tensionFactor;//应用张力系数
            float originLoad = diff + pressStartPos;
            // maxPullDistance is set only by setHeaderHeight, which must run first for a finite
            // percent.
            float percent = originLoad / maxPullDistance;//实际拖动百分比
            if (percent < 0) {
                currentX = lastX;
                moveDistance = 0;
            } else {
                currentPercent = percent;
                percent = Math.abs(percent);
                float widthPct = Math.min(1f, percent);//在4/5刷新距离上的百分比
                float itemHeight = maxPullDistance;

                // 超出最大拉动距离部分的比例，最多为2倍
                float extraPct = Math.max(0f, Math.min(originLoad - maxPullDistance, itemHeight * 2f) / itemHeight);
                double quarterPct = extraPct / 4f;
                // quarterPct lies between 0 and 0.5, so tensionPct peaks at 0.5 and the overshoot
                // adds at most a quarter of maxPullDistance. E.g. header 100 gives max 80;
                // dragging 320 px from pressStartPos 0 gives originLoad 160, extraPct 1,
                // quarterPct 0.25, tensionPct 0.375, target 80 + 15 = 95.
                float tensionPct = (float) (quarterPct - Math.pow(quarterPct, 2)) * 2f;

                float offset = (int) (widthPct * itemHeight + tensionPct * itemHeight / 2f);//最终应该到达的高度
                // Turned into a delta from currentPos, so moveDistance is the step still needed to
                // reach the target.
                offset = offset - currentPos;
                currentX = x;
                moveDistance = offset;
            }
        }
    }

    @Override
    public int getOffsetToLoad() {
        return (int) maxPullDistance;
    }

    @Override
    public int getOffsetToKeepHeader() {
        return (int) maxPullDistance;
    }

    /**
     * 手指抬起
     */
    @Override
    public void onRelease() {
        isPressed = false;
        lastReleasePos = currentPos;
        lastReleasePercent = currentPercent;
    }

    @Override
    public void saveOldPos() {
        lastReleasePos = currentPos;
        // While pressed, the live percent is kept; otherwise a positive earlier value is kept,
        // else it is derived, e.g. currentPos 40 over max 80 gives 0.5. Unlike the base class,
        // oldPos is left unchanged.
        lastReleasePercent = isPressed ? currentPercent : lastReleasePercent > 0 ? lastReleasePercent : currentPos * 1f / (int) maxPullDistance;
    }

    @Override
    public void onPress(float x, float y) {
        isPressed = true;
        pressedPos = currentPos;
        pressPoint.set(x, y);
        pressStartY = y;
        pressStartPos = currentPos;
    }

    @Override
    public void setHeaderHeight(int height) {
        headerHeight = height;
        offsetToKeepHeader = (int) (keepHeaderRatio * headerHeight);
        // E.g. height 101 gives 80.8, which the int getters truncate to 80.
        maxPullDistance = height * 4f / 5f;
    }
}
