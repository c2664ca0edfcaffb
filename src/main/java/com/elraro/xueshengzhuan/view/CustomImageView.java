package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆形（type 0，默认）或圆角矩形（type 1）的图片，可带边框。图片按中心裁剪填满。
 */
public class CustomImageView extends AppCompatImageView {

    private static final int DEFAULT_BORDER_WIDTH_DP = 1;

    private int mType = 0;
    /**
     * 圆角半径（px）
     */
    private int mBorderRadius;
    /**
     * 边框宽度（px）
     */
    private int mBorderWidth;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderRadius = dp2px(10);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFFFFFFFF);
    }

    public void setType(int type) {
        if (type != 0 && type != 1) {
            type = 0;
        }
        if (mType != type) {
            mType = type;
            invalidate();
        }
    }

    /**
     * @param radius 圆角半径，dp
     */
    public void setBorderRadius(int radius) {
        int px = dp2px(radius);
        if (mBorderRadius != px) {
            mBorderRadius = px;
            invalidate();
        }
    }

    /**
     * 使用默认宽度（1dp）的边框
     */
    public void setBorderWidth() {
        setBorderWidth(DEFAULT_BORDER_WIDTH_DP);
    }

    /**
     * @param width 边框宽度，dp
     */
    public void setBorderWidth(int width) {
        mBorderWidth = dp2px(width);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float size = mType == 0 ? Math.min(width, height) : 0;
        float targetW = mType == 0 ? size : width;
        float targetH = mType == 0 ? size : height;
        // 中心裁剪：按较大的比例缩放后居中
        float scale = Math.max(targetW / bitmap.getWidth(), targetH / bitmap.getHeight());
        float dx = (width - bitmap.getWidth() * scale) / 2f;
        float dy = (height - bitmap.getHeight() * scale) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(shader);

        float half = mBorderWidth / 2f;
        if (mType == 1) {
            mRect.set(0, 0, width, height);
            canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mBitmapPaint);
            if (mBorderWidth > 0) {
                mRect.set(half, half, width - half, height - half);
                canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mBorderPaint);
            }
        } else {
            float cx = width / 2f;
            float cy = height / 2f;
            float radius = size / 2f;
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
            if (mBorderWidth > 0) {
                canvas.drawCircle(cx, cy, radius - half, mBorderPaint);
            }
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = getWidth();
            h = getHeight();
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
