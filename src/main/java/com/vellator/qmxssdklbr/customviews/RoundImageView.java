/*
 * Draws its image clipped to a circle (shapeType 0) or a rounded rectangle (shapeType 1),
 * optionally over a filled border of borderWidth pixels. onMeasure squares the view for the circle
 * and stores measuredSize and radius. onSizeChanged builds the image and border rectangles. onDraw
 * then turns the drawable into a scaled BitmapShader and paints the border first and the image on
 * top. Drawing depends on this order: the circle scale needs measuredSize and the rounded border
 * needs viewRect, which exist only after measure and size change. Setters convert dp values to
 * pixels and request a redraw or relayout.
 */
package com.vellator.qmxssdklbr.customviews;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.vellator.qmxssdklbr.R;

/**
 * View图片圆角，圆形处理
 */

public class RoundImageView extends AppCompatImageView {

    /**
     * 图片的类型，0为圆形（默认），1为圆角矩形
     */
    public int shapeType;

    /**
     * 圆角大小
     */
    public int cornerRadius;

    /**
     * 圆形的半径
     */
    public int radius;
    /**
     * Image area: inset by borderWidth on every side when there is a border, else the whole view.
     */
    public RectF borderRect;
    public Paint imagePaint;
    public Paint borderPaint;

    public int borderWidth;
    /**
     * Smaller canvas side at the last draw; onMeasure falls back to it when a spec is unspecified.
     */
    public int viewSize;
    public int measuredSize;
    public BitmapShader shader;
    public Matrix shaderMatrix = new Matrix();

    /**
     * Outer rect for the rounded border, created only when borderWidth is positive.
     */
    public RectF viewRect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Defaults: corner radius 10 px, circle shape, no border and colour 0, which is fully
        // transparent.
        cornerRadius = (int) array.getDimension(R.styleable.RoundImageView_riv_corner_radius, 10);
        boolean oval = array.getBoolean(R.styleable.RoundImageView_riv_oval, true);
        shapeType = oval ? 0 : 1;
        borderWidth = (int) array.getDimension(R.styleable.RoundImageView_riv_border_width, 0);
        int borderColor = array.getColor(R.styleable.RoundImageView_riv_border_color, 0);
        borderPaint.setColor(borderColor);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == getDrawable()) {
            return;
        }
        viewSize = canvas.getWidth();
        viewSize = canvas.getHeight() < viewSize ? canvas.getHeight() : viewSize;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Non-bitmap drawables are redrawn into a fresh bitmap on every draw. Drawables
                // without a positive intrinsic size use the view size, because createBitmap rejects
                // zero or negative dimensions.
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas bCanvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(bCanvas);
            }

            // CLAMP repeats the bitmap's edge pixels wherever the scaled bitmap does not reach.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 按视图尺寸缩放位图
            float scale = 1.0f;
            if (shapeType == 0) {
                int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // The shorter bitmap side is scaled to measuredSize; e.g. 200x300 with
                // measuredSize 100 gives 0.5. With no translation, the excess of the longer side
                // is cut off at the right or bottom.
                scale = measuredSize * 1.0f / bSize;
            } else if (shapeType == 1) {
                if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {
                    // Cover scaling: the larger ratio fills both sides; e.g. a 300x200 view with a
                    // 150x150 bitmap gives 2, so the bottom 100 px are cut off.
                    scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                }
            }
            shaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(shaderMatrix);
            imagePaint.setShader(shader);

        }

        // view是否为圆角，否则为圆形
        if (shapeType == 1) {
            if (borderWidth > 0) {
                // The border is a full-size filled shape; the inset image drawn over it leaves a
                // ring of borderWidth with the same corner radius.
                canvas.drawRoundRect(viewRect, cornerRadius, cornerRadius,
                        borderPaint);
            }
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius,
                    imagePaint);
        } else {
            if (borderWidth > 0) {
                // cSize is the image radius; e.g. measuredSize 100 and border 5 give 45, centre 50
                // and border radius 50. Integer halving drops an odd pixel.
                int cSize = (measuredSize - 2 * (borderWidth)) / 2;
                canvas.drawCircle(cSize + borderWidth, cSize + borderWidth, cSize
                        + borderWidth, borderPaint);
                canvas.drawCircle(cSize + borderWidth, cSize + borderWidth, (measuredSize - 2 * (borderWidth)) / 2,
                        imagePaint);
            } else {
                canvas.drawCircle(radius, radius, radius, imagePaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth and getMeasuredHeight can serve as fallbacks; only
        // the circle shape overrides its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // EXACTLY and AT_MOST take the spec size; e.g. width EXACTLY 120 with height AT_MOST
            // 200 gives a 120 px square and radius 60.
            int sizeWidth = (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) ? widthSize
                    : (viewSize > 0 ? viewSize : getMeasuredWidth());
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int sizeHeight = (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) ? heightSize
                    : (viewSize > 0 ? viewSize : getMeasuredHeight());
            measuredSize = Math.min(sizeWidth, sizeHeight);
            radius = measuredSize / 2;
            setMeasuredDimension(measuredSize, measuredSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (borderWidth > 0) {
            viewRect = new RectF(0, 0, w, h);
            borderRect = new RectF(borderWidth, borderWidth, w - borderWidth,
                    h - borderWidth);
        } else {
            // Without a border, viewRect is not rebuilt; onDraw reads it only when borderWidth is
            // positive.
            borderRect = new RectF(0, 0, w, h);
        }
    }

    /**
     * 对于外界传给scaleType参数，
     * 1. 如果为ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE,
     *    ScaleType.FIT_CENTER, ScaleType.FIT_START, ScaleType.FIT_END , ScaleType.FIT_XY一律改成 ScaleType.FIT_XY
     * 2. 不是上面else项
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;
        // Every listed type becomes FIT_XY and any other, such as MATRIX, passes through; onDraw
        // draws through its own shader and does not use the scale type.
        switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                super.setScaleType(ScaleType.FIT_XY);
                break;

            default:
                super.setScaleType(scaleType);
                break;
        }

        invalidate();
    }

    /**
     * set the Color of the border
     *
     * @param color : ARGB value for the border
     */
    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }

        invalidate();
    }

    /**
     * set the radius of the border
     *
     * param radius : dp
     * transform to px for drawRoundRect
     */
    public void setBorderRadius(int radius) {
        // E.g. 8 dp at density 2 gives 16 px; the view redraws only when the pixel value changes.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                getResources().getDisplayMetrics());
        if (this.cornerRadius != px) {
            this.cornerRadius = px;
            invalidate();
        }
    }

    /**
     * set the width of the border
     *
     * param borderWidth : dp
     * transform to px
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                getResources().getDisplayMetrics());
        // The rects using borderWidth are rebuilt in onSizeChanged, also called here for the current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setType(int type) {
        if (shapeType != type) {
            shapeType = type;

            // Any value other than 0 or 1 falls back to the circle; relayout is needed because
            // onMeasure squares only shape 0.
            if (shapeType != 1 && shapeType != 0) {
                shapeType = 0;
            }

            requestLayout();
        }
    }
}
