package com.vellator.qmxssdklbr.shadowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vellator.qmxssdklbr.R;

/**
 * Frame that paints a soft rounded shadow behind its content. The frame pads itself by the shadow
 * radius (plus the offset) so the shadow has room around the child.
 */
public class ShadowLayout extends FrameLayout {

    public float cornerRadius;
    public float shadowRadius;
    public int shadowColor;
    public float dx;
    public float dy;

    public Bitmap shadowBitmap;

    public ShadowLayout(Context context) {
        super(context);
        init(null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 6 * density;
        shadowRadius = 6 * density;
        shadowColor = 0x33000000;
        dx = 0;
        dy = 0;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            cornerRadius = ta.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, cornerRadius);
            shadowRadius = ta.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, shadowRadius);
            shadowColor = ta.getColor(R.styleable.ShadowLayout_sl_shadowColor, shadowColor);
            dx = ta.getDimension(R.styleable.ShadowLayout_sl_dx, dx);
            dy = ta.getDimension(R.styleable.ShadowLayout_sl_dy, dy);
            ta.recycle();
        }
        int xPadding = (int) (shadowRadius + Math.abs(dx));
        int yPadding = (int) (shadowRadius + Math.abs(dy));
        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            if (shadowBitmap != null) {
                shadowBitmap.recycle();
            }
            shadowBitmap = createShadowBitmap(w, h);
            setBackground(new BitmapDrawable(getResources(), shadowBitmap));
        }
    }

    /**
     * A rounded rect in the child's area, drawn with a blurred shadow layer on a software canvas so
     * the shadow shows on every API level.
     */
    public Bitmap createShadowBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }
}
