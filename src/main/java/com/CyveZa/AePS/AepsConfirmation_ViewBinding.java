/*
 * Looks up each required widget of an AepsConfirmation screen by resource id and stores it in the
 * matching field of that screen, then on unbind nulls those fields again. The stored target shows
 * whether the binding is still live, so unbind can run only once after construction.
 */
package com.CyveZa.AePS;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class AepsConfirmation_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private AepsConfirmation target;

    @UiThread
    public AepsConfirmation_ViewBinding(AepsConfirmation aepsConfirmation) {
        // Uses the window's decor view as root, so every id is searched across the whole activity
        // window.
        this(aepsConfirmation, aepsConfirmation.getWindow().getDecorView());
    }

    @UiThread
    public AepsConfirmation_ViewBinding(AepsConfirmation aepsConfirmation, View view) {
        this.target = aepsConfirmation;
        // Throws IllegalStateException naming the field if the id is missing or is not a TextView,
        // so a layout without it fails here instead of at first use.
        aepsConfirmation.adharno = Utils.findRequiredViewAsType(view, R.id.adharno, "field 'adharno'", TextView.class);
        aepsConfirmation.bankname = Utils.findRequiredViewAsType(view, R.id.bankname, "field 'bankname'", TextView.class);
        aepsConfirmation.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        aepsConfirmation.mobileno = Utils.findRequiredViewAsType(view, R.id.mobileno, "field 'mobileno'", TextView.class);
        aepsConfirmation.amount = Utils.findRequiredViewAsType(view, R.id.amount, "field 'amount'", TextView.class);
        aepsConfirmation.confirm = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AepsConfirmation aepsConfirmation = this.target;
        // Calling unbind twice lands here and throws.
        if (aepsConfirmation == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        aepsConfirmation.adharno = null;
        aepsConfirmation.bankname = null;
        aepsConfirmation.name = null;
        aepsConfirmation.mobileno = null;
        aepsConfirmation.amount = null;
        aepsConfirmation.confirm = null;
    }
}
