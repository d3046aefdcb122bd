/*
 * Binds AepsMainFino's proceed button, the radio buttons withdrawaeps and balancecheck, and the
 * result field by id, then nulls them in unbind. The one-argument constructor searches from the
 * activity's decor view. Each lookup is required, so a missing id fails at bind time.
 */
package com.CyveZa.FinoAePS;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class AepsMainFino_ViewBinding implements Unbinder {
    private AepsMainFino target;


    @UiThread
    public AepsMainFino_ViewBinding(AepsMainFino target, View source) {
        this.target = target;

        target.proceed = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'proceed'", Button.class);
        target.withdrawaeps = Utils.findRequiredViewAsType(source, R.id.withdrawaeps, "field 'withdrawaeps'", RadioButton.class);
        target.balancecheck = Utils.findRequiredViewAsType(source, R.id.balancecheck, "field 'balancecheck'", RadioButton.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", EditText.class);
    }

    @UiThread
    public AepsMainFino_ViewBinding(AepsMainFino fino) {
        this(fino, fino.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        AepsMainFino target = this.target;
        // Only one unbind is allowed; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proceed = null;
        target.withdrawaeps = null;
        target.balancecheck = null;
        target.result = null;
    }
} // AepsMainFino_ViewBinding class
