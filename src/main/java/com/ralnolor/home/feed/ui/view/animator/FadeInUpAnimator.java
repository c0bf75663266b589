/*
 * Fades a view in from fully transparent while sliding it up from 20 dp below its resting place;
 * both property animations start together through the base animator's agent.
 */
package com.ralnolor.home.feed.ui.view.animator;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.ralnolor.home.util.CommonUtil;

public class FadeInUpAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", CommonUtil.dpToPx(target.getContext(), 20), 0)
        );
    }
}
