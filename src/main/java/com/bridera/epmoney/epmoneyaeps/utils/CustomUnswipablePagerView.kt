/*
 * A ViewPager that ignores all touch input, so its page changes only through code, never by
 * swiping.
 */
package com.bridera.epmoney.epmoneyaeps.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomUnswipablePagerView(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    /**
     * Returning false never claims a gesture, so child views still receive their own touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false;
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false;
    }
}
