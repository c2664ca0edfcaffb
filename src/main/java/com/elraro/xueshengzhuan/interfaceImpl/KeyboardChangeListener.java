/*
 * Detects the on-screen keyboard showing and hiding by watching the visible height of an
 * activity's content view on each global layout pass. The constructor registers the instance on
 * android.R.id.content. onGlobalLayout takes the first nonzero height as the baseline and,
 * whenever the height changes, reports the difference from that baseline to the listener set with
 * setKeyBoardListener. destroy unregisters it.
 */
package com.elraro.xueshengzhuan.interfaceImpl;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    private View mContentView;
    /**
     * mPreHeight is the last height seen, where 0 means nothing has been measured yet.
     * mOriginHeight is the first measured height, used as the keyboard-hidden baseline.
     */
    private int mPreHeight;
    private int mOriginHeight;
    private KeyBoardListener mKeyBoardListen;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean hasShow, int keyboardHeight);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListen) {
        mKeyBoardListen = keyBoardListen;
    }

    public KeyboardChangeListener(Activity contextObj) {
        // With a null activity, no content view is stored and nothing is registered, so
        // onGlobalLayout never runs and destroy does nothing.
        if (null == contextObj) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        mContentView = findContentView(contextObj);
        if (null != mContentView) {
            addContentTreeObserver();
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        int currHeight = computeUsableHeight();
        // A zero height is ignored, so it cannot be taken as the baseline.
        if (currHeight == 0) {
            Log.i(TAG, "currHeight is 0");
            return;
        }
        boolean hasChange = false;
        // The first nonzero layout only sets the baseline and reports nothing.
        if (mPreHeight == 0) {
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
        } else {
            if (mPreHeight != currHeight) {
                hasChange = true;
                mPreHeight = currHeight;
            } else {
                hasChange = false;
            }
        }


        if (hasChange) {
            //调用回调函数
            int keyboardHeight = mOriginHeight - currHeight;
            boolean hasShow = (mOriginHeight != currHeight);
            if (mKeyBoardListen != null) {
                mKeyBoardListen.onKeyboardChange(hasShow, keyboardHeight);
            }

        }

    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);//屏幕高度 - 内容顶部 = 内容高度
    }

    /**
     * Unregisters the listener only on API 16 and above; on older versions it stays attached.
     */
    public void destroy() {
        if (null != mContentView) {

            if (Build.VERSION.SDK_INT >= 16) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
