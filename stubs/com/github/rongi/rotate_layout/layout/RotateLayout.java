// Stand-in for rotate-layout's RotateLayout: a ViewGroup that lays out and draws its one child turned by a multiple of 90 degrees (app:angle).
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup {

    private int angle;

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("angle", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            angle = normalise(a.getInt(0, 0));
            a.recycle();
        }
    }

    private static int normalise(int degrees) {
        int quarter = Math.round(degrees / 90f);
        return ((quarter % 4) + 4) % 4 * 90;
    }

    private boolean sideways() {
        return angle == 90 || angle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null || child.getVisibility() == GONE) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        if (sideways()) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child == null) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // The child is centred, then turned about its centre; touches follow the same turn.
        int left = (width - childWidth) / 2;
        int top = (height - childHeight) / 2;
        child.layout(left, top, left + childWidth, top + childHeight);
        child.setPivotX(childWidth / 2f);
        child.setPivotY(childHeight / 2f);
        child.setRotation(angle);
    }
}
