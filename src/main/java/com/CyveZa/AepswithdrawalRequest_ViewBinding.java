/*
 * Connects the activity's @BindView fields to views in its layout and later clears them. The
 * one-argument constructor uses the activity window's decor view as the root, and the two-argument
 * one looks up each id under that root with the expected type. unbind then sets every field back
 * to null. Binding must happen after setContentView, since the views are found in the inflated
 * layout.
 */
package com.CyveZa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class AepswithdrawalRequest_ViewBinding implements Unbinder {
  private AepswithdrawalRequest target;

  @UiThread
  public AepswithdrawalRequest_ViewBinding(AepswithdrawalRequest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AepswithdrawalRequest_ViewBinding(AepswithdrawalRequest target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and to be of the given class; the quoted
    // field name labels the error raised when it is not.
    target.memberid = Utils.findRequiredViewAsType(source, R.id.memberid, "field 'memberid'", TextView.class);
    target.membername = Utils.findRequiredViewAsType(source, R.id.membername, "field 'membername'", TextView.class);
    target.walletbal = Utils.findRequiredViewAsType(source, R.id.walletbal, "field 'walletbal'", EditText.class);
    target.withdrawamount = Utils.findRequiredViewAsType(source, R.id.withdrawamount, "field 'withdrawamount'", EditText.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", EditText.class);
    target.inputbankedit = Utils.findRequiredViewAsType(source, R.id.inputbankedit, "field 'inputbankedit'", TextInputLayout.class);
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", SearchableSpinnerBank.class);
    target.accountname = Utils.findRequiredViewAsType(source, R.id.accountname, "field 'accountname'", EditText.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", EditText.class);
    target.reenteraccount = Utils.findRequiredViewAsType(source, R.id.reenteraccount, "field 'reenteraccount'", EditText.class);
    target.accounttype = Utils.findRequiredViewAsType(source, R.id.accounttype, "field 'accounttype'", Spinner.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AepswithdrawalRequest target = this.target;
    // A second unbind call fails here because the first one cleared target; clearing target before
    // the fields means a repeated call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberid = null;
    target.membername = null;
    target.walletbal = null;
    target.withdrawamount = null;
    target.bankname = null;
    target.inputbankedit = null;
    target.bankspinner = null;
    target.accountname = null;
    target.accountno = null;
    target.reenteraccount = null;
    target.accounttype = null;
    target.ifsccode = null;
    target.submit = null;
  }
}
