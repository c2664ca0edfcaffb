/*
 * Scrolls short message rows across this layout in a rotating cycle; each row shows an avatar, a
 * nickname, a yellow amount and a fixed suffix. Up to mMaxShowNum views are created into
 * mChildList slots, and each starts shifted right by the screen width. start() posts one handler
 * message per slot, staggered by mDelayDuration, and MyHandler animates that slot across the
 * screen. When a slot's animation ends, its view is replaced by one built from the next item, with
 * index wrapping to 0, and the slot is rescheduled while mIsWorking is true. stop() cancels
 * animations, pending messages and views, and resets isFirst so that reStart() can rebuild
 * everything.
 */
package com.elraro.xueshengzhuan.nineonecpl;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.NineoneDanmuItem;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XCDanmuView extends RelativeLayout {
    private Context mContext;
    /**
     * 是否正在工作中
     */
    private boolean mIsWorking = false;
    /**
     * The position in this list is the slot number, which is also the what value of that slot's
     * handler messages.
     */
    private List<View> mChildList;//承载子View的集合
    private int mScreenWidth;//屏幕宽度
    private int mWidth;
    /**
     * 可显示的最大数量
     */
    private int mMaxShowNum = 4;
    /**
     * 显示的行数
     */
    private int mRowNum = 2;
    /**
     * 弹幕的运行时长
     */
    private int[] mSpeeds = new int[]{6000};
    /**
     * 各弹幕间的延迟时间
     */
    private int mDelayDuration = 1500;
    /**
     * initDanmuItemViews replaces this with the caller's list object, so addItem then appends to
     * that same list.
     */
    private List<NineoneDanmuItem> mStrContents = new ArrayList<>(); //弹幕内容集合
    private Random mRandom;
    /**
     * Next item to show; it wraps to 0 and is shared by initDanmuItemViews, reStart and the
     * handler.
     */
    private int index = 0;
    private XCDirection mDirection = XCDirection.FROM_RIGHT_TO_LEFT; //当前弹幕的方向
    /**
     * Starts at 0, so with two rows the first created view goes to row 1, and rows then strictly
     * alternate 1, 0, 1, 0.
     */
    private int lastRow;
    /**
     * Posts one message per slot; msg.what is the slot number.
     */
    MyHandler mHandler;

    public XCDanmuView(Context context) {
        this(context, null);
    }

    public XCDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        // The screen width is captured once; every view starts at this offset and travels relative
        // to it.
        mScreenWidth = DisplayUtil.getScreenWidth(mContext);
        mChildList = new ArrayList<>();
        mRandom = new Random();
        mHandler = new MyHandler(XCDanmuView.this);
    }

    /**
     * 预先创建几条item，并初始化
     */
    public void initDanmuItemViews(List<NineoneDanmuItem> list) {
        // A null or empty list leaves the current content and views untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        index = 0;
        mStrContents = list;
        // Fills up to mMaxShowNum slots, reusing items when there are fewer: with 3 items and 4
        // slots, the slots get items 0, 1, 2, 0 and index ends at 1.
        for (int i = 0; i < mMaxShowNum; i++) {
            if (index < mStrContents.size()) {
                createDanmuView(i, mStrContents.get(index), false);
                index++;
                if (index >= mStrContents.size()) {
                    index = 0;
                }
            }
        }
    }

    /**
     * New items are shown when the rotation reaches them.
     */
    public void addItem(NineoneDanmuItem item){
        // A null item is ignored.
        if (item != null){
            mStrContents.add(item);
        }
    }

    /**
     * 生成一条item
     *
     * @param i         position
     * @param text      弹幕内容
     * @param isreplace 是否替换该位置上已有的view
     */
    public void createDanmuView(int i, NineoneDanmuItem text, boolean isreplace) {
        // The parent is passed only so the layout params resolve; the view is attached later by
        // addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danmu, XCDanmuView.this, false);
        ImageView imageView = view.findViewById(R.id.ivAppIcon);
        ImageUtil.loadImgToRound(mContext, text.icon, imageView, R.mipmap.guanzhu_default_head, R.mipmap.guanzhu_default_head, 30);
        TextView textView = view.findViewById(R.id.tv_msg);
        textView.setText(text.nickname + " 领到");
        // The amount text from Tool.getJifen gets a yellow span over its full length and sits
        // between the nickname text and the fixed suffix.
        SpannableString jifenSS = new SpannableString(Tool.getJifen(text.point, 2, true));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFEEF60A);
        jifenSS.setSpan(foregroundColorSpan, 0, jifenSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(jifenSS);
        textView.append("微信红包");
        // 给view添加属性，高度，以及在父容器的位置
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(24));
        //设定当前元素在高度上，不与上一个view 重复
        int row = mRandom.nextInt(100) % mRowNum;
        // Re-rolls until the row differs from the previous view's row, so two consecutive messages
        // never share a row.
        while (row == lastRow) {
            row = mRandom.nextInt(100) % mRowNum;
        }
        // Row 0 sits at the top and row 1 is 50dp lower, which leaves a gap below each 24dp-high
        // row.
        params.topMargin = row * DisplayUtil.dp2px(50);
        lastRow = row;
        view.setLayoutParams(params);
        // The view starts shifted right by the screen width, so it enters from the right edge when
        // it is first animated.
        view.setTranslationX(mScreenWidth);
        addView(view);
        // Replacement (the handler path) overwrites slot i; creation inserts at i and shifts later
        // entries.
        if (isreplace) {
            mChildList.set(i, view);
        } else {
            mChildList.add(i, view);
        }
    }

    public void start(){
        // With no slots, nothing is scheduled and mIsWorking stays false.
        if (mChildList.size() == 0){
            return;
        }
        // Later calls fade the view in and reschedule only the slots that finished while hidden.
        switchAnimation(XCAction.SHOW);
        // A null tag means the slot's current view has never been animated, for example a
        // replacement made while hidden. The hasMessages check stops it being posted twice. Slot 2
        // in that state is reposted 3000 ms later (2 × 1500).
        if (!isFirst){
            for (int i = 0; i < mChildList.size(); i++){
                if (mChildList.get(i).getTag() == null && !mHandler.hasMessages(i)){
                    mHandler.sendEmptyMessageDelayed(i, i * mDelayDuration);
                }
            }
        }
        // On the first run every slot is posted: with four slots, at 0, 1500, 3000 and 4500 ms.
        if (isFirst){
            for (int i = 0; i < mChildList.size(); i++){
                mHandler.sendEmptyMessageDelayed(i, i * mDelayDuration);
            }
            isFirst = false;
        }
        mIsWorking = true;
    }

    /**
     * Pending messages and running animations continue; clearing mIsWorking only stops slots from
     * being rescheduled after they finish.
     */
    public void hide(){
        switchAnimation(XCAction.HIDE);
        mIsWorking = false;
    }
    /**
     * Stays true until start() schedules the slots, and stop() sets it back, so reStart() acts
     * only after stop() or before the first start.
     */
    boolean isFirst = true;
    public void reStart() {
        if (!isFirst){
            return;
        }
        // Continues from the current index, so after a stop the rotation resumes where it left off
        // rather than at item 0.
        for (int i = 0; i < mMaxShowNum; i++) {
            if (index < mStrContents.size()) {
                createDanmuView(i, mStrContents.get(index), false);
                index++;
                if (index >= mStrContents.size()) {
                    index = 0;
                }
            }
        }

        start();
    }

    public void stop() {
        // The listener is cleared before cancel, so the cancelled animation does not run the end
        // callback that would replace the view and repost the slot.
        for (int i = 0; i < mChildList.size(); i++) {
            Object tag = mChildList.get(i).getTag();
            if (tag != null && tag instanceof ViewPropertyAnimator) {
                ((ViewPropertyAnimator) tag).setListener(null).cancel();
            }
            mHandler.removeMessages(i);
        }
        // Resetting the flag lets the next start() post every slot again from scratch.
        isFirst = true;
        mChildList.clear();
        removeAllViews();
        mIsWorking = false;
    }

    /**
     * SHOW is a 1 ms fade-in and HIDE a 400 ms fade-out; visibility changes only when the
     * animation ends, so a hidden view becomes GONE 400 ms after hide().
     */
    private void switchAnimation(XCAction action) {
        Animation hideAlphaAnimation = null;
        if (action == XCAction.HIDE) {
            hideAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            hideAlphaAnimation.setDuration(400);
        }else {
            hideAlphaAnimation = new AlphaAnimation(0, 1.0f);
            hideAlphaAnimation.setDuration(1);
        }
        startAnimation(hideAlphaAnimation);
        hideAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (action == XCAction.HIDE){
                    XCDanmuView.this.setVisibility(View.GONE);
                }else {
                    XCDanmuView.this.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public enum XCAction {
        SHOW,
        HIDE
    }


    /**
     * MyHandler reads this to choose the sign of the horizontal move.
     */
    public enum XCDirection {
        FROM_RIGHT_TO_LEFT, //从右往左
        FORM_LEFT_TO_RIGHT; //从左往右
    }

    /**
     * 内部静态类
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep the view alive after it is
         * discarded.
         */
        WeakReference<XCDanmuView> xcDanmuViewWeakReference;

        /**
         * Handler's no-argument constructor binds to the looper of the thread that built the view,
         * so all animation work runs there.
         */
        MyHandler(XCDanmuView xcDanmuView) {
            xcDanmuViewWeakReference = new WeakReference<>(xcDanmuView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, the message is dropped.
            if (xcDanmuViewWeakReference.get() == null) {
                return;
            }
            final int pos = msg.what;//取出pos,以便使用
            //执行动画
            ViewPropertyAnimator viewPropertyAnimator;
            //根据方向的不同，设定坐标为负数或整数值
            if (xcDanmuViewWeakReference.get().mDirection == XCDirection.FROM_RIGHT_TO_LEFT) {
                // The move covers the screen width plus the view width, so the view fully leaves
                // the left edge: on a 1080 px screen a 300 px view goes from 1080 to -300.
                viewPropertyAnimator = xcDanmuViewWeakReference.get().mChildList.get(pos).animate()
                        .translationXBy(-(xcDanmuViewWeakReference.get().mScreenWidth
                                + xcDanmuViewWeakReference.get().mChildList.get(pos).getWidth()));
            } else {
                viewPropertyAnimator = xcDanmuViewWeakReference.get().mChildList.get(pos).animate()
                        .translationXBy(xcDanmuViewWeakReference.get().mScreenWidth
                                + xcDanmuViewWeakReference.get().mChildList.get(pos).getWidth());
            }
            // The motion is linear over mSpeeds[0] (6000 ms): the 1380 px move above runs at 230
            // px per second.
            viewPropertyAnimator
                    .setDuration(xcDanmuViewWeakReference.get().mSpeeds[0])//设置动画的持续时间
                    .setInterpolator(new LinearInterpolator())//设置节奏为线性
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (xcDanmuViewWeakReference.get() == null) {
                                return;
                            }
                            // While hidden, the finished slot is replaced but not rescheduled;
                            // start() reschedules it. Removes the finished view from the layout, then builds its
                            // replacement in the same slot.
                            xcDanmuViewWeakReference.get().removeView(xcDanmuViewWeakReference.get().mChildList.get(pos));
                            // If the content list is empty, or shorter than index, no replacement
                            // is built and the slot is not rescheduled.
                            if (xcDanmuViewWeakReference.get().index < xcDanmuViewWeakReference.get().mStrContents.size()) {
                                //生成新的view
                                xcDanmuViewWeakReference.get().createDanmuView(pos, xcDanmuViewWeakReference.get().mStrContents.get(xcDanmuViewWeakReference.get().index), true);
                                xcDanmuViewWeakReference.get().index++;
                                if (xcDanmuViewWeakReference.get().index >= xcDanmuViewWeakReference.get().mStrContents.size()) {
                                    xcDanmuViewWeakReference.get().index = 0;
                                }
                                //每条弹幕间都延迟一定的时间执行
                                if (xcDanmuViewWeakReference.get().mIsWorking) {
                                    // The slot waits mDelayDuration (1500 ms) before its new view
                                    // starts moving.
                                    sendEmptyMessageDelayed(pos, xcDanmuViewWeakReference.get().mDelayDuration);
                                }

                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            viewPropertyAnimator.start();
            // The tag is set after start so that stop() can cancel this animation and start() can
            // tell the slot is active.
            xcDanmuViewWeakReference.get().mChildList.get(pos).setTag(viewPropertyAnimator);
        }
    }

}
