/*
 * Butter Knife binding that fills MovetoBank's view fields from a view tree and clears them again
 * on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails with the quoted
 * field name when the id is missing or the view has another type. unbind may be called only once
 * per binding.
 */
package com.CyveZa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MovetoBank_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a second unbind is detected.
   */
  private MovetoBank target;

  @UiThread
  public MovetoBank_ViewBinding(MovetoBank target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovetoBank_ViewBinding(MovetoBank target, View source) {
    this.target = target;

    target.memberid = Utils.findRequiredViewAsType(source, R.id.memberid, "field 'memberid'", TextView.class);
    target.membername = Utils.findRequiredViewAsType(source, R.id.membername, "field 'membername'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.emailid = Utils.findRequiredViewAsType(source, R.id.emailid, "field 'emailid'", TextView.class);
    target.accounttype = Utils.findRequiredViewAsType(source, R.id.accounttype, "field 'accounttype'", TextView.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.accountholdername = Utils.findRequiredViewAsType(source, R.id.accountholdername, "field 'accountholdername'", TextView.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", TextView.class);
    // walletbal and withdrawamount are bound as EditText, the other fields as TextView and submit
    // as Button; changing a view's type in the layout breaks that field's type check here.
    target.walletbal = Utils.findRequiredViewAsType(source, R.id.walletbal, "field 'walletbal'", EditText.class);
    target.withdrawamount = Utils.findRequiredViewAsType(source, R.id.withdrawamount, "field 'withdrawamount'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovetoBank target = this.target;
    // A second call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views once the binding ends.
    target.memberid = null;
    target.membername = null;
    target.mobile = null;
    target.emailid = null;
    target.accounttype = null;
    target.bankname = null;
    target.accountno = null;
    target.accountholdername = null;
    target.ifsccode = null;
    target.walletbal = null;
    target.withdrawamount = null;
    target.submit = null;
  }
}
