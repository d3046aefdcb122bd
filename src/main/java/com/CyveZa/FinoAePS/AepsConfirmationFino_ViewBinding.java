/*
 * Binds the five detail text views and the confirm button of AepsConfirmationFino by id, and
 * clears them again. The one-argument constructor searches under the activity's decor view. Each
 * lookup is required, so a layout lacking one of these ids fails at bind time. unbind nulls every
 * bound field and may run only once.
 */
package com.CyveZa.FinoAePS;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class AepsConfirmationFino_ViewBinding implements Unbinder {
    private AepsConfirmationFino target;

    @UiThread
    public AepsConfirmationFino_ViewBinding(AepsConfirmationFino fino) {
        // Using the decor view as the root lets ids anywhere in the activity's layout resolve.
        this(fino, fino.getWindow().getDecorView());
    }

    @UiThread
    public AepsConfirmationFino_ViewBinding(AepsConfirmationFino target, View source) {
        this.target = target;

        target.adharno = Utils.findRequiredViewAsType(source, R.id.adharno, "field 'adharno'", TextView.class);
        target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.mobileno = Utils.findRequiredViewAsType(source, R.id.mobileno, "field 'mobileno'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AepsConfirmationFino target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adharno = null;
        target.bankname = null;
        target.name = null;
        target.mobileno = null;
        target.amount = null;
        target.confirm = null;
    }
} // AepsConfirmationFino_ViewBinding class
