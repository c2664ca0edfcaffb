/*
 * Base for popups that dim the host activity. The constructor passes the data to bindData, builds
 * the view with createContentView, sets a full-width, wrap-height size that setupWindow may
 * change, and then calls initViews. The activity is dimmed to half alpha at construction and
 * restored to full alpha when the popup is dismissed.
 */
package com.vellator.qmxssdklbr.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopup<T> extends PopupWindow {

    public Context context;
    public View contentView;
    public SureCallback sureCallback;

    public BasePopup(Context context) {
        this(context, null);
    }

    public BasePopup(final Context context, T data) {
        this.context = context;

        // bindData runs before the view exists and before the subclass's own field initializers,
        // so a subclass field it sets must have no initializer or the value is overwritten.
        bindData(data);
        View view = createContentView();
        setContentView(view);
        contentView = view;

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setupWindow();

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (BasePopup.this.context instanceof Activity) {
                    setActivityAlpha((Activity) BasePopup.this.context, 1.0f);
                }
            }
        });

        initViews();

        // Dimming happens here rather than on show, so a popup built but never shown leaves the
        // activity at half alpha. The context must be an Activity or this cast throws.
        setActivityAlpha((Activity) this.context, 0.5f);
    }

    public void setupWindow() {
    }

    public void setOnSureCallback(SureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }

    public abstract View createContentView();

    public abstract void bindData(T data);

    public abstract void initViews();

    public void setActivityAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(layoutParams);
    }

    public interface SureCallback {
        void onSure(int action, Bundle bundle);
    }
}
