/*
 * Connects the annotated view fields of AEPSHistoryDetails to the views of its layout, and
 * disconnects them again, using the TargetClass_ViewBinding naming that ButterKnife.bind looks
 * for. The constructors assign every view field in one pass. unbind sets those same fields back to
 * null, so the activity no longer holds its views.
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

public class AEPSHistoryDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private AEPSHistoryDetails target;

  @UiThread
  public AEPSHistoryDetails_ViewBinding(AEPSHistoryDetails target) {
    // The search starts at the window's decor view, which contains the content view, so
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AEPSHistoryDetails_ViewBinding(AEPSHistoryDetails target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing from source or the view is of a
    // different class, and names the field in its message; the order of these lookups does not
    // matter.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.amountlay = Utils.findRequiredViewAsType(source, R.id.amountlay, "field 'amountlay'", LinearLayout.class);
    target.aadharno = Utils.findRequiredViewAsType(source, R.id.aadharno, "field 'aadharno'", TextView.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
    target.bankrrn = Utils.findRequiredViewAsType(source, R.id.bankrrn, "field 'bankrrn'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.typesel = Utils.findRequiredViewAsType(source, R.id.typesel, "field 'typesel'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AEPSHistoryDetails target = this.target;
    // Calling unbind a second time throws IllegalStateException, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the activity's string fields and imagePath keep their
    // values.
    target.share = null;
    target.resstatus = null;
    target.ll = null;
    target.datetime = null;
    target.imageresponse = null;
    target.accountno = null;
    target.amount = null;
    target.amountlay = null;
    target.aadharno = null;
    target.bankname = null;
    target.bankrrn = null;
    target.balance = null;
    target.typesel = null;
    target.status = null;
    target.done = null;
  }
}
