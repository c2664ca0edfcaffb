// Stand-in for the ByteDance ad SDK (not served by any registry): a blank template ad. render()
// answers onRenderSuccess with the blank view (sized as the slot asked, in dp); onAdShow follows
// when the view is attached to a window; a tap reports onAdClicked; the "×" corner reports the
// dislike choice (onSelected) and removes the view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;
    private View mView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mView == null) {
                mView = buildView();
            }
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mSlot.getExpressViewAcceptedWidth(),
                        mSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    private View buildView() {
        final View view = BlankAdView.make(mContext, "广告 " + mSlot.getCodeId(), "×",
                v -> {
                    if (mListener != null) {
                        mListener.onAdClicked(v, 1);
                    }
                },
                v -> {
                    if (v.getParent() != null && v.getParent().getParent() instanceof ViewGroup) {
                        View frame = (View) v.getParent();
                        ((ViewGroup) frame.getParent()).removeView(frame);
                    }
                    if (mDislike != null) {
                        mDislike.onSelected(0, "不感兴趣");
                    }
                });
        int w = mSlot.getExpressViewAcceptedWidth() > 0
                ? BlankAdView.dpToPx(mContext, mSlot.getExpressViewAcceptedWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = mSlot.getExpressViewAcceptedHeight() > 0
                ? BlankAdView.dpToPx(mContext, mSlot.getExpressViewAcceptedHeight()) : BlankAdView.dpToPx(mContext, 60);
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, 1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
