package com.vellator.qmxssdklbr.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.supertextview.sys_adjusters.PressAdjuster;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that draws its own rounded background: a solid fill (or a two-colour gradient when the
 * shader is enabled) and a stroke, with the chosen corners rounded. Adjusters can paint extra
 * layers at fixed points of the drawing and react to touches.
 */
public class SuperTextView extends TextView {

    public static final int SHADER_MODE_TOP_TO_BOTTOM = 0;
    public static final int SHADER_MODE_BOTTOM_TO_TOP = 1;
    public static final int SHADER_MODE_LEFT_TO_RIGHT = 2;
    public static final int SHADER_MODE_RIGHT_TO_LEFT = 3;

    public float corner;
    public boolean leftTopCorner = true;
    public boolean rightTopCorner = true;
    public boolean leftBottomCorner = true;
    public boolean rightBottomCorner = true;
    public float[] corners = new float[8];

    public int solid = Color.TRANSPARENT;
    public float strokeWidth;
    public int strokeColor = Color.BLACK;

    public boolean shaderEnable = false;
    public int shaderStartColor;
    public int shaderEndColor;
    public int shaderMode = SHADER_MODE_TOP_TO_BOTTOM;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path solidPath = new Path();
    public Path strokePath = new Path();
    public RectF solidRect = new RectF();
    public RectF strokeRect = new RectF();

    public List<Adjuster> adjusterList = new ArrayList<>();

    public SuperTextView(Context context) {
        super(context);
        init(null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SuperTextView);
            corner = ta.getDimension(R.styleable.SuperTextView_stv_corner, 0);
            leftTopCorner = ta.getBoolean(R.styleable.SuperTextView_stv_left_top_corner, true);
            rightTopCorner = ta.getBoolean(R.styleable.SuperTextView_stv_right_top_corner, true);
            leftBottomCorner = ta.getBoolean(R.styleable.SuperTextView_stv_left_bottom_corner, true);
            rightBottomCorner = ta.getBoolean(R.styleable.SuperTextView_stv_right_bottom_corner, true);
            solid = ta.getColor(R.styleable.SuperTextView_stv_solid, Color.TRANSPARENT);
            strokeWidth = ta.getDimension(R.styleable.SuperTextView_stv_stroke_width, 0);
            strokeColor = ta.getColor(R.styleable.SuperTextView_stv_stroke_color, Color.BLACK);
            shaderEnable = ta.getBoolean(R.styleable.SuperTextView_stv_shaderEnable, false);
            shaderStartColor = ta.getColor(R.styleable.SuperTextView_stv_shaderStartColor, 0);
            shaderEndColor = ta.getColor(R.styleable.SuperTextView_stv_shaderEndColor, 0);
            shaderMode = ta.getInt(R.styleable.SuperTextView_stv_shaderMode, SHADER_MODE_TOP_TO_BOTTOM);
            if (ta.hasValue(R.styleable.SuperTextView_stv_pressBgColor)) {
                PressAdjuster pressAdjuster = new PressAdjuster(ta.getColor(R.styleable.SuperTextView_stv_pressBgColor, 0));
                if (ta.hasValue(R.styleable.SuperTextView_stv_pressTextColor)) {
                    pressAdjuster.pressTextColor = ta.getColor(R.styleable.SuperTextView_stv_pressTextColor, 0);
                }
                addAdjuster(pressAdjuster);
            }
            ta.recycle();
        }
    }

    public void setSolid(int solid) {
        this.solid = solid;
        postInvalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setShaderEnable(boolean shaderEnable) {
        this.shaderEnable = shaderEnable;
        postInvalidate();
    }

    public void setShaderStartColor(int shaderStartColor) {
        this.shaderStartColor = shaderStartColor;
        postInvalidate();
    }

    public void setShaderEndColor(int shaderEndColor) {
        this.shaderEndColor = shaderEndColor;
        postInvalidate();
    }

    /**
     * Radii for Path.addRoundRect, clockwise from the top-left corner; corners that are switched
     * off stay square.
     */
    public float[] getCorners() {
        float r = corner;
        float lt = leftTopCorner ? r : 0;
        float rt = rightTopCorner ? r : 0;
        float rb = rightBottomCorner ? r : 0;
        float lb = leftBottomCorner ? r : 0;
        corners[0] = lt;
        corners[1] = lt;
        corners[2] = rt;
        corners[3] = rt;
        corners[4] = rb;
        corners[5] = rb;
        corners[6] = lb;
        corners[7] = lb;
        return corners;
    }

    public void addAdjuster(Adjuster adjuster) {
        if (adjuster != null && !adjusterList.contains(adjuster)) {
            adjusterList.add(adjuster);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float[] radii = getCorners();

        // Fill, inset to the middle of the stroke so it does not show outside the border and no
        // seam shows between the two.
        float inset = strokeWidth / 2;
        solidRect.set(inset, inset, width - inset, height - inset);
        solidPath.reset();
        solidPath.addRoundRect(solidRect, radii, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        if (shaderEnable) {
            paint.setColor(Color.WHITE);
            paint.setShader(createShader(width, height));
            canvas.drawPath(solidPath, paint);
            paint.setShader(null);
        } else if (solid != Color.TRANSPARENT) {
            paint.setColor(solid);
            canvas.drawPath(solidPath, paint);
        }

        if (strokeWidth > 0) {
            float half = strokeWidth / 2;
            strokeRect.set(half, half, width - half, height - half);
            strokePath.reset();
            strokePath.addRoundRect(strokeRect, radii, Path.Direction.CW);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(strokePath, paint);
        }

        runAdjusters(canvas, Adjuster.Opportunity.BEFORE_DRAWABLE);
        runAdjusters(canvas, Adjuster.Opportunity.BEFORE_TEXT);
        super.onDraw(canvas);
        runAdjusters(canvas, Adjuster.Opportunity.AT_LAST);
    }

    public Shader createShader(int width, int height) {
        float x0 = 0;
        float y0 = 0;
        float x1 = 0;
        float y1 = 0;
        switch (shaderMode) {
            case SHADER_MODE_BOTTOM_TO_TOP:
                y0 = height;
                break;
            case SHADER_MODE_LEFT_TO_RIGHT:
                x1 = width;
                break;
            case SHADER_MODE_RIGHT_TO_LEFT:
                x0 = width;
                break;
            default:
                y1 = height;
                break;
        }
        return new LinearGradient(x0, y0, x1, y1, shaderStartColor, shaderEndColor, Shader.TileMode.CLAMP);
    }

    public void runAdjusters(Canvas canvas, Adjuster.Opportunity opportunity) {
        for (Adjuster adjuster : adjusterList) {
            if (adjuster.opportunity == opportunity) {
                adjuster.adjust(this, canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        for (Adjuster adjuster : adjusterList) {
            // Only a down event decides whether the adjusters keep the gesture.
            if (adjuster.onTouch(this, event) && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                consumed = true;
            }
        }
        boolean superResult = super.onTouchEvent(event);
        return consumed || superResult;
    }

    /**
     * A layer painted by SuperTextView at its opportunity, which can also follow touches.
     */
    public static abstract class Adjuster {

        /**
         * When the layer is painted: after the background, before the text, or last.
         */
        public enum Opportunity {
            BEFORE_DRAWABLE,
            BEFORE_TEXT,
            AT_LAST
        }

        public Opportunity opportunity = Opportunity.BEFORE_TEXT;

        public void setOpportunity(Opportunity opportunity) {
            this.opportunity = opportunity;
        }

        public abstract void adjust(SuperTextView superTextView, Canvas canvas);

        public boolean onTouch(SuperTextView superTextView, MotionEvent event) {
            return false;
        }
    }
}
