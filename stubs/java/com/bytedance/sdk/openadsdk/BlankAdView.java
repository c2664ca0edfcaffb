// Stand-in for the ByteDance ad SDK (not served by any registry): the blank view every ad shows,
// a grey panel with a label, plus a small corner button (skip / close).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class BlankAdView {

    static FrameLayout make(Context context, String label, String corner,
                            View.OnClickListener onBody, View.OnClickListener onCorner) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView body = new TextView(context);
        body.setText(label);
        body.setGravity(Gravity.CENTER);
        body.setTextColor(Color.DKGRAY);
        body.setOnClickListener(onBody);
        frame.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView cornerView = new TextView(context);
        cornerView.setText(corner);
        cornerView.setPadding(24, 12, 24, 12);
        cornerView.setTextColor(Color.WHITE);
        cornerView.setBackgroundColor(Color.GRAY);
        cornerView.setOnClickListener(onCorner);
        frame.addView(cornerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
