package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，切换后回调监听（setSwitchOn不回调）
 */
public class MyToggleButton extends View implements View.OnClickListener {

    public interface OnSwitchListener {
        void onSwitch(boolean on);
    }

    private static final int COLOR_ON = Color.parseColor("#26CB5F");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private boolean switchOn;
    private OnSwitchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setSwitchOn(boolean on) {
        this.switchOn = on;
        invalidate();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switchOn = !switchOn;
        invalidate();
        if (listener != null) {
            listener.onSwitch(switchOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float radius = height / 2f;
        // 轨道
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(switchOn ? COLOR_ON : COLOR_OFF);
        rectF.set(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 圆形滑块：开在右，关在左
        float padding = height / 12f;
        float thumbRadius = radius - padding;
        float cx = switchOn ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
