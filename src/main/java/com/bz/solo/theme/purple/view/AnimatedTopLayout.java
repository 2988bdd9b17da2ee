package com.bz.solo.theme.purple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/** The top of the success screen: its content slides in once, when it is attached. */
public class AnimatedTopLayout extends LinearLayout {

    public AnimatedTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
    }
}
