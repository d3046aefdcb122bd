/*
 * Finds the nine input and control views of the FinoMiniStateMain screen (bank spinner, text
 * fields, terms checkbox, proceed button, two radio buttons and a result field) and assigns them
 * to the activity's fields. Construction binds everything at once; unbind nulls the same fields
 * and the stored target, and only one unbind is allowed per binding.
 */
package com.CyveZa.FinoMiniStatement;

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

public class FinoMiniStateMain_ViewBinding implements Unbinder {
  private FinoMiniStateMain target;

  @UiThread
  public FinoMiniStateMain_ViewBinding(FinoMiniStateMain target) {
    // Uses the decor view of the activity's window as the search root, which requires
    // setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinoMiniStateMain_ViewBinding(FinoMiniStateMain target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another class stops binding with an error
    // that quotes the field name, so renaming a layout id means updating it here.
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", CheckBox.class);
    target.proceed = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'proceed'", Button.class);
    target.withdrawaeps = Utils.findRequiredViewAsType(source, R.id.withdrawaeps, "field 'withdrawaeps'", RadioButton.class);
    target.balancecheck = Utils.findRequiredViewAsType(source, R.id.balancecheck, "field 'balancecheck'", RadioButton.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinoMiniStateMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target already null, any later unbind call hits the check above and throws instead
    // of silently doing nothing.
    this.target = null;

    target.bankspinner = null;
    target.name = null;
    target.mobile = null;
    target.amount = null;
    target.terms = null;
    target.proceed = null;
    target.withdrawaeps = null;
    target.balancecheck = null;
    target.result = null;
  }
}
