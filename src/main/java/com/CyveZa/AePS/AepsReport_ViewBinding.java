/*
 * Binds an AepsReport screen to the thirteen widgets it reads from its layout: two linear layouts,
 * an image view, a button and nine text views are looked up by id and stored into the screen's
 * fields. Unbind reverses this by nulling the same fields, and the held target reference guards
 * against clearing twice.
 */
package com.CyveZa.AePS;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class AepsReport_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private AepsReport target;

    @UiThread
    public AepsReport_ViewBinding(AepsReport aepsReport) {
        // Searches the window's decor view, so ids anywhere in the activity window are found.
        this(aepsReport, aepsReport.getWindow().getDecorView());
    }

    @UiThread
    public AepsReport_ViewBinding(AepsReport aepsReport, View view) {
        this.target = aepsReport;
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing or the view is not of the given class, so a mismatched layout fails during
        // binding instead of on first use.
        aepsReport.ll = Utils.findRequiredViewAsType(view, R.id.ll, "field 'll'", LinearLayout.class);
        aepsReport.datetime = Utils.findRequiredViewAsType(view, R.id.datetime, "field 'datetime'", TextView.class);
        aepsReport.imageresponse = Utils.findRequiredViewAsType(view, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
        aepsReport.accountno = Utils.findRequiredViewAsType(view, R.id.accountno, "field 'accountno'", TextView.class);
        aepsReport.amount = Utils.findRequiredViewAsType(view, R.id.amount, "field 'amount'", TextView.class);
        aepsReport.amountlay = Utils.findRequiredViewAsType(view, R.id.amountlay, "field 'amountlay'", LinearLayout.class);
        aepsReport.aadharno = Utils.findRequiredViewAsType(view, R.id.aadharno, "field 'aadharno'", TextView.class);
        aepsReport.bankname = Utils.findRequiredViewAsType(view, R.id.bankname, "field 'bankname'", TextView.class);
        aepsReport.bankrrn = Utils.findRequiredViewAsType(view, R.id.bankrrn, "field 'bankrrn'", TextView.class);
        aepsReport.balance = Utils.findRequiredViewAsType(view, R.id.balance, "field 'balance'", TextView.class);
        aepsReport.typesel = Utils.findRequiredViewAsType(view, R.id.typesel, "field 'typesel'", TextView.class);
        aepsReport.status = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'", TextView.class);
        // The done button is bound here, but its click listener is attached by the screen itself,
        // not by this binding.
        aepsReport.done = Utils.findRequiredViewAsType(view, R.id.done, "field 'done'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AepsReport aepsReport = this.target;
        // Reached when unbind is called a second time, since the first call left target null.
        if (aepsReport == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target before the fields means a repeated call fails at the check above instead
        // of touching the screen again.
        this.target = null;
        aepsReport.ll = null;
        aepsReport.datetime = null;
        aepsReport.imageresponse = null;
        aepsReport.accountno = null;
        aepsReport.amount = null;
        aepsReport.amountlay = null;
        aepsReport.aadharno = null;
        aepsReport.bankname = null;
        aepsReport.bankrrn = null;
        aepsReport.balance = null;
        aepsReport.typesel = null;
        aepsReport.status = null;
        aepsReport.done = null;
    }
}
