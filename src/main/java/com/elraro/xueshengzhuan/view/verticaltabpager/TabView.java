/*
 * Base tab cell: a Checkable FrameLayout whose setBadge returns the tab, so calls can be chained.
 */
package com.elraro.xueshengzhuan.view.verticaltabpager;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements Checkable {
    public TabView(Context context) {
        super(context);
    }

    public abstract TabView setBadge(int badge);
}
