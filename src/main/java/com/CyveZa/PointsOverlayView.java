package com.CyveZa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a yellow filled circle of radius 10 pixels at each point passed to setPoints, on top of
 * the view's normal drawing.
 */
public class   PointsOverlayView extends View {

    PointF[] points;
    private Paint paint;

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Keeps the given array reference and schedules a redraw; passing null clears the circles on
     * the next draw.
     */
    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate(); // Redraw the view
    }

    @Override
    public void draw(Canvas canvas) {
        // Runs after super.draw, so the circles appear over the background and any content.
        super.draw(canvas);

        if (points != null) {
            // Draw each point as a filled circle
            for (PointF point : points) {
                // Coordinates are in this view's own pixel space; each array element is assumed
                // non-null.
                canvas.drawCircle(point.x, point.y, 10, paint);
            }
        }
    }
}
