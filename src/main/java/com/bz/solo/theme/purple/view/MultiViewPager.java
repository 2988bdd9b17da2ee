/*
 * A ViewPager that behaves exactly like its parent and is created from layout XML through the
 * attribute-set constructor.
 */
package com.bz.solo.theme.purple.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
