/*
 * Binds an AepsMain screen to its widgets. A spinner, four text inputs, a checkbox, a button and
 * two radio buttons are looked up by id and written into the screen's fields, and unbind later
 * sets all nine back to null. The stored target decides whether unbind is still allowed.
 */
package com.CyveZa.AePS;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class AepsMain_ViewBinding implements Unbinder {
    private AepsMain target;

    @UiThread
    public AepsMain_ViewBinding(AepsMain aepsMain) {
        // Defaults the search root to the window's decor view, covering every view the activity
        // shows.
        this(aepsMain, aepsMain.getWindow().getDecorView());
    }

    @UiThread
    public AepsMain_ViewBinding(AepsMain aepsMain, View view) {
        this.target = aepsMain;
        // Each lookup throws IllegalStateException quoting the field name when the id is absent
        // from the root or the view has another type, so binding stops at the first bad entry and
        // later fields stay unset.
        aepsMain.bankspinner = Utils.findRequiredViewAsType(view, R.id.bankspinner, "field 'bankspinner'", Spinner.class);
        aepsMain.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", EditText.class);
        aepsMain.mobile = Utils.findRequiredViewAsType(view, R.id.mobile, "field 'mobile'", EditText.class);
        aepsMain.amount = Utils.findRequiredViewAsType(view, R.id.amount, "field 'amount'", EditText.class);
        aepsMain.terms = Utils.findRequiredViewAsType(view, R.id.terms, "field 'terms'", CheckBox.class);
        aepsMain.proceed = Utils.findRequiredViewAsType(view, R.id.proceed, "field 'proceed'", Button.class);
        // The two radio buttons are bound as separate fields; nothing here groups them or sets
        // which one is checked.
        aepsMain.withdrawaeps = Utils.findRequiredViewAsType(view, R.id.withdrawaeps, "field 'withdrawaeps'", RadioButton.class);
        aepsMain.balancecheck = Utils.findRequiredViewAsType(view, R.id.balancecheck, "field 'balancecheck'", RadioButton.class);
        aepsMain.result = Utils.findRequiredViewAsType(view, R.id.result, "field 'result'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AepsMain aepsMain = this.target;
        // A second unbind finds target already null and throws rather than clearing again.
        if (aepsMain == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent before the view fields are released.
        this.target = null;
        aepsMain.bankspinner = null;
        aepsMain.name = null;
        aepsMain.mobile = null;
        aepsMain.amount = null;
        aepsMain.terms = null;
        aepsMain.proceed = null;
        aepsMain.withdrawaeps = null;
        aepsMain.balancecheck = null;
        aepsMain.result = null;
    }
}
