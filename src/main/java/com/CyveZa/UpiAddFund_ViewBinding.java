/*
 * Links UpiAddFund's four view fields to the views with matching ids, and clears them again. The
 * one-argument constructor searches the activity's decor view. Each lookup throws, naming the
 * field, if its id is missing or the view has another type.
 */
package com.CyveZa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpiAddFund_ViewBinding implements Unbinder {
  private UpiAddFund target;

  @UiThread
  public UpiAddFund_ViewBinding(UpiAddFund target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpiAddFund_ViewBinding(UpiAddFund target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
    target.txnNote = Utils.findRequiredViewAsType(source, R.id.txnNote, "field 'txnNote'", EditText.class);
    target.proceed = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'proceed'", Button.class);
    target.upisendername = Utils.findRequiredViewAsType(source, R.id.upisendername, "field 'upisendername'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpiAddFund target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.txnNote = null;
    target.proceed = null;
    target.upisendername = null;
  }
}
