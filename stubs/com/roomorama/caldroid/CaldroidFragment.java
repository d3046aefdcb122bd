// Stand-in for Caldroid's CaldroidFragment (the served one needs the old support library): an AndroidX month grid fragment.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends DialogFragment {

    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

    private static final int DAYS_IN_WEEK = 7;

    private final Map<String, Drawable> backgroundForDate = new HashMap<>();
    private final Map<String, Integer> textColorResForDate = new HashMap<>();
    private CaldroidListener caldroidListener;

    /** month runs from 1 to 12. */
    private int month;
    private int year;
    private boolean enableSwipe = true;
    private boolean sixWeeks = true;

    private Button leftArrowButton;
    private Button rightArrowButton;
    private TextView monthTitle;
    private LinearLayout weeks;

    public void setCaldroidListener(CaldroidListener listener) {
        this.caldroidListener = listener;
    }

    public Button getLeftArrowButton() {
        return leftArrowButton;
    }

    /** Takes the arguments kept under key in a saved state, when there are any. */
    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            setArguments(savedInstanceState.getBundle(key));
        }
    }

    /**
     * Redraws the grid at once, unlike Caldroid, where a new date background shows only after
     * refreshView() is called.
     */
    public void setBackgroundDrawableForDate(Drawable drawable, Date date) {
        backgroundForDate.put(dayKey(date), drawable);
        refreshView();
    }

    /**
     * The new text colour also shows at once, where Caldroid waits for refreshView().
     */
    public void setTextColorForDate(int textColorRes, Date date) {
        textColorResForDate.put(dayKey(date), textColorRes);
        refreshView();
    }

    private static String dayKey(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private void readArguments() {
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt(MONTH, month);
            year = args.getInt(YEAR, year);
            enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
            sixWeeks = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        Context context = inflater.getContext();

        SwipeLayout root = new SwipeLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        leftArrowButton = new Button(context);
        leftArrowButton.setText("<");
        rightArrowButton = new Button(context);
        rightArrowButton.setText(">");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(leftArrowButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrowButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(LinearLayout.HORIZONTAL);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(dayName.format(day.getTime()).toUpperCase(Locale.getDefault()));
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DATE, 1);
        }
        root.addView(weekdays);

        weeks = new LinearLayout(context);
        weeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(weeks);

        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
    }

    private void moveMonth(int by) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.MONTH, by);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
        // Kept in the arguments so a view made again shows the same month.
        Bundle args = getArguments();
        if (args != null) {
            args.putInt(MONTH, month);
            args.putInt(YEAR, year);
        }
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    /** Rebuilds the grid: weeks start on Sunday; days of the months around are shown grey. */
    private void refreshView() {
        if (weeks == null) {
            return;
        }
        Context context = weeks.getContext();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));

        // No start-day argument is read, so weeks always start on Sunday, unlike Caldroid, which
        // can start them on any day.
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = sixWeeks ? 6 : (leading + daysInMonth + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;

        Calendar cell = (Calendar) first.clone();
        cell.add(Calendar.DATE, -leading);
        String today = dayKey(new Date());

        weeks.removeAllViews();
        for (int row = 0; row < rows; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < DAYS_IN_WEEK; col++) {
                final Date date = cell.getTime();
                String key = dayKey(date);
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                dayView.setPadding(0, pad, 0, pad);
                dayView.setText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)));
                boolean inMonth = cell.get(Calendar.MONTH) == month - 1;
                dayView.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
                if (key.equals(today)) {
                    dayView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                Drawable background = backgroundForDate.get(key);
                if (background != null) {
                    dayView.setBackground(background.getConstantState() != null
                            ? background.getConstantState().newDrawable() : background);
                }
                Integer colorRes = textColorResForDate.get(key);
                if (colorRes != null) {
                    dayView.setTextColor(ContextCompat.getColor(context, colorRes));
                }
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (caldroidListener != null) {
                            caldroidListener.onSelectDate(date, v);
                        }
                    }
                });
                dayView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (caldroidListener != null) {
                            caldroidListener.onLongClickDate(date, v);
                        }
                        return true;
                    }
                });
                week.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                cell.add(Calendar.DATE, 1);
            }
            weeks.addView(week);
        }
    }

    /** Passes every touch to a fling detector first, so a sideways swipe anywhere turns the month. */
    private class SwipeLayout extends LinearLayout {

        private final GestureDetector detector;

        SwipeLayout(Context context) {
            super(context);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                    if (!enableSwipe || down == null) {
                        return false;
                    }
                    float dx = up.getX() - down.getX();
                    if (Math.abs(dx) > Math.abs(up.getY() - down.getY()) && Math.abs(dx) > 100) {
                        // Turns the month at once, with no sliding page as in Caldroid's pager.
                        moveMonth(dx < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }
}
