// Stand-in for expandable-layout's ExpandableRelativeLayout: a RelativeLayout that folds to zero height and back.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private boolean expanded = true;
    private int expandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the height to zero at once, unlike the library, whose collapse animates the height over
     * its set duration.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            expandedHeight = params.height;
            params.height = 0;
            setLayoutParams(params);
        }
        expanded = false;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = expandedHeight;
            setLayoutParams(params);
        }
        expanded = true;
    }
}
