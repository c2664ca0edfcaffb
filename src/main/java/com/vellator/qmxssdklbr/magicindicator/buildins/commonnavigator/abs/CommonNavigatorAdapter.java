package com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Share of the strip width a title takes in adjust mode. Every title gets 1 unless overridden.
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
