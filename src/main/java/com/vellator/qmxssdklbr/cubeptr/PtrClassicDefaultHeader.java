package com.vellator.qmxssdklbr.cubeptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.qmxssdklbr.cubeptr.indicator.PtrIndicator;

/**
 * Header of the classic pull-to-refresh: an arrow that turns when the pull is far enough, a
 * spinner while refreshing, the state text and the time of the last refresh.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    public static final String PREFS_NAME = "cube_ptr_classic_last_update";

    public ArrowView arrowView;
    public ProgressBar progressBar;
    public TextView titleTextView;
    public TextView lastUpdateTextView;
    public String lastUpdateTimeKey;
    public long lastUpdateTime = -1;
    public boolean arrowUp = false;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int vertical = (int) (15 * density);
        setPadding(0, vertical, 0, vertical);

        int iconSize = (int) (24 * density);
        arrowView = new ArrowView(getContext());
        addView(arrowView, new LayoutParams(iconSize, iconSize));
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(iconSize, iconSize));

        LinearLayout textBlock = new LinearLayout(getContext());
        textBlock.setOrientation(VERTICAL);
        textBlock.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView = new TextView(getContext());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTextView.setTextColor(0xff666666);
        lastUpdateTextView = new TextView(getContext());
        lastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastUpdateTextView.setTextColor(0xff999999);
        lastUpdateTextView.setVisibility(GONE);
        textBlock.addView(titleTextView);
        textBlock.addView(lastUpdateTextView);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = (int) (12 * density);
        addView(textBlock, textLp);

        resetView();
    }

    /**
     * Key under which the time of the last refresh is saved; pages with their own key show their
     * own time.
     */
    public void setLastUpdateTimeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateTimeKey = key;
    }

    /**
     * Uses the class name of the object as the key.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    public void resetView() {
        progressBar.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
        arrowView.setRotation(0);
        arrowUp = false;
        titleTextView.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        resetView();
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        titleTextView.setText("正在刷新...");
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        arrowView.setVisibility(INVISIBLE);
        titleTextView.setText("刷新完成");
        // The finished refresh becomes the new "last update".
        lastUpdateTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            SharedPreferences sp = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(lastUpdateTimeKey, lastUpdateTime).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = ptrIndicator.getOffsetToLoad();
        int currentPos = ptrIndicator.currentPos;
        int lastPos = ptrIndicator.lastPos;
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            titleTextView.setText("下拉刷新");
            if (arrowUp) {
                arrowView.animate().rotation(0).setDuration(150).start();
                arrowUp = false;
            }
        } else if (currentPos >= offsetToRefresh && lastPos < offsetToRefresh) {
            if (!frame.pullToRefresh) {
                titleTextView.setText("释放立即刷新");
            }
            if (!arrowUp) {
                arrowView.animate().rotation(180).setDuration(150).start();
                arrowUp = true;
            }
        }
    }

    public void showLastUpdateTime() {
        if (!TextUtils.isEmpty(lastUpdateTimeKey)) {
            lastUpdateTime = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getLong(lastUpdateTimeKey, -1);
        }
        if (lastUpdateTime <= 0) {
            lastUpdateTextView.setVisibility(GONE);
            return;
        }
        long diffSeconds = (System.currentTimeMillis() - lastUpdateTime) / 1000;
        String ago;
        if (diffSeconds < 60) {
            ago = diffSeconds + "秒前";
        } else if (diffSeconds < 3600) {
            ago = diffSeconds / 60 + "分钟前";
        } else if (diffSeconds < 86400) {
            ago = diffSeconds / 3600 + "小时前";
        } else {
            ago = diffSeconds / 86400 + "天前";
        }
        lastUpdateTextView.setText("上次更新: " + ago);
        lastUpdateTextView.setVisibility(VISIBLE);
    }

    /**
     * Downward arrow: a shaft with a head, drawn in grey.
     */
    public static class ArrowView extends View {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Path path = new Path();

        public ArrowView(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            paint.setStrokeWidth(Math.max(2f, w / 12f));
            path.reset();
            path.moveTo(w / 2, h * 0.15f);
            path.lineTo(w / 2, h * 0.85f);
            path.moveTo(w * 0.25f, h * 0.6f);
            path.lineTo(w / 2, h * 0.85f);
            path.lineTo(w * 0.75f, h * 0.6f);
            canvas.drawPath(path, paint);
        }
    }
}
