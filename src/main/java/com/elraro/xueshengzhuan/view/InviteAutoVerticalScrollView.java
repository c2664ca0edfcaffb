package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.elraro.xueshengzhuan.R;

/**
 * 邀请页的竖直滚动播报：每页是头像（img_header）加一行文字（tv_text）。
 * 调用next()设置进出动画，填好getNextView()后showNext()从下往上滚入。
 */
public class InviteAutoVerticalScrollView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private static final long ANIM_DURATION = 500;

    private Animation mInUp;
    private Animation mOutUp;

    public InviteAutoVerticalScrollView(Context context) {
        this(context, null);
    }

    public InviteAutoVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        mInUp = createAnim(1.0f, 0f);
        mOutUp = createAnim(0f, -1.0f);
    }

    private Animation createAnim(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * 向上滚动到下一条
     */
    public void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_invite_marquee_item, this, false);
    }
}
