/*
 * Offers three property animations on views through a lazily created shared instance. The first is
 * a 400 ms scale pulse, the second a 300 ms press shrink, and the third a one-second slide that
 * hides a second view when it ends or is cancelled.
 */
package com.elraro.xueshengzhuan.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {
    private static AnimationUtil animationUtil;
    /**
     * Created on first call; it holds no state, so every caller gets the same behaviour.
     */
    public static AnimationUtil getInitialization()
    {
        if (animationUtil == null)
            animationUtil = new AnimationUtil();
        return animationUtil;
    }
    public void viewLater(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes run together with the same keyframes: shrink to 0.9, overshoot to 1.1, dip to
        // 0.9, then settle at 1.0, so the view ends at normal size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"scaleY",new float[]{0.9f, 1.1f,0.9f, 1.0f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view,"scaleX",new float[]{0.9f, 1.1f,0.9f, 1.0f});

        animatorSet.setDuration(400);
        animatorSet.play(animator2).with(animator);
        animatorSet.start();
    }

    public void viewLater(View view, final View gone){
        float y = view.getTranslationY();
        // Slides from the current translationY to twice that value; y=50 ends at 100, while y=0
        // does not move, although gone is still hidden at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY",new float[]{y, y + y});
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                gone.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // gone is hidden when the animation is cancelled as well as when it ends
                // normally.
                gone.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    public void viewPress(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        // Ends at 0.9 on both axes and stays there until another animation, such as
        // viewLater(View), sets the scale back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"scaleY",new float[]{1.0f, 0.9f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view,"scaleX",new float[]{1.0f, 0.9f});

        animatorSet.setDuration(300);
        animatorSet.play(animator2).with(animator);
        animatorSet.start();


    }
}
