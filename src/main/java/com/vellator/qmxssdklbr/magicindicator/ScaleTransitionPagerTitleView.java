package com.vellator.qmxssdklbr.magicindicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Tab title that blends from normalColor to selectedColor and grows from minScale to full size as
 * its page becomes selected.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    public int normalColor;
    public int selectedColor;
    public float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        applySelection(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        applySelection(1f - leavePercent);
    }

    /**
     * selected 1 shows the selected colour at full size, 0 the normal colour at minScale.
     */
    public void applySelection(float selected) {
        int color = LinePagerIndicator.blendColor(normalColor, selectedColor, selected);
        if (getCurrentTextColor() != color) {
            setTextColor(color);
        }
        float scale = minScale + (1f - minScale) * selected;
        setScaleX(scale);
        setScaleY(scale);
    }
}
