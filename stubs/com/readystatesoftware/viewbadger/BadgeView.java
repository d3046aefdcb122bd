// Stand-in for the android-viewbadger BadgeView: a small TextView badge laid over a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private static final String CONTAINER_TAG = "badge_container";

    private final View target;
    private int position = 2;
    private boolean shown;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dip(8));
        background.setColor(Color.parseColor("#CCFF0000"));
        setBackground(background);
        setVisibility(View.GONE);
        if (target != null) {
            wrapTarget();
        }
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
    public void setBadgePosition(int position) {
        this.position = position;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravityFor(position);
            requestLayout();
        }
    }

    public void show() {
        shown = true;
        setVisibility(View.VISIBLE);
    }

    public void toggle() {
        shown = !shown;
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    // The target keeps its place in its parent; a FrameLayout takes that place and holds the
    // target with the badge over it. A badge made again for the same target replaces the old one.
    private void wrapTarget() {
        ViewParent parent = target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravityFor(position));
        if (parent instanceof FrameLayout && CONTAINER_TAG.equals(((FrameLayout) parent).getTag())) {
            FrameLayout container = (FrameLayout) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(this, badgeParams);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            FrameLayout container = new FrameLayout(getContext());
            container.setTag(CONTAINER_TAG);
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, badgeParams);
        } else {
            setLayoutParams(badgeParams);
        }
    }

    private static int gravityFor(int position) {
        switch (position) {
            case 1: return Gravity.TOP | Gravity.START;
            case 3: return Gravity.BOTTOM | Gravity.START;
            case 4: return Gravity.BOTTOM | Gravity.END;
            case 5: return Gravity.CENTER;
            default: return Gravity.TOP | Gravity.END;
        }
    }

    private int dip(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
