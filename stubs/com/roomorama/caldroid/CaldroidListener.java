// Stand-in for Caldroid's CaldroidListener: callbacks of the month calendar fragment.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onLongClickDate(Date date, View view) {
    }

    /** month runs from 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }

    public void onCaldroidViewCreated() {
    }
}
