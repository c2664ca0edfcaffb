/*
 * Abstract GradientDrawable holding indicator corner, width and gravity values for subclasses.
 */
package com.elraro.xueshengzhuan.view.verticaltabpager;

import android.graphics.drawable.GradientDrawable;

public abstract class TabIndicator extends GradientDrawable {

	protected float mIndicatorCorners;
	protected int mIndicatorWidth;
	protected int mIndicatorGravity;

}
