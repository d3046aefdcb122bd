/*
 * Looks up the six views of the FinoConfirmationMiniState screen and stores them in that
 * activity's fields, then clears them on request. A binding holds its target from construction
 * until unbind, which nulls every bound field and drops the target, so a second unbind throws.
 */
package com.CyveZa.FinoMiniStatement;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class FinoConfirmationMiniState_ViewBinding implements Unbinder {
  private FinoConfirmationMiniState target;

  @UiThread
  public FinoConfirmationMiniState_ViewBinding(FinoConfirmationMiniState target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinoConfirmationMiniState_ViewBinding(FinoConfirmationMiniState target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if no view has that id or it is not
    // the given type, so the layout must contain all six.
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
    FinoConfirmationMiniState target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated call stop at the null check above.
    this.target = null;

    target.adharno = null;
    target.bankname = null;
    target.name = null;
    target.mobileno = null;
    target.amount = null;
    target.confirm = null;
  }
}
