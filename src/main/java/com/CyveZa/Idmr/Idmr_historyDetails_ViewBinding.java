/*
 * Fills the fourteen view fields of Idmr_historyDetails from its layout and nulls them again on
 * unbind. With only the activity given, lookups start at the window's decor view. Each lookup
 * throws if the id is missing or holds a view of another type.
 */
package com.CyveZa.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class Idmr_historyDetails_ViewBinding implements Unbinder {
  private Idmr_historyDetails target;

  @UiThread
  public Idmr_historyDetails_ViewBinding(Idmr_historyDetails target) {
    // The decor view spans the whole window, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Idmr_historyDetails_ViewBinding(Idmr_historyDetails target, View source) {
    // A non-null target marks the bindings as live until unbind clears it.
    this.target = target;

    // The quoted text names the field in the exception thrown when this lookup fails.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.serviceprovider = Utils.findRequiredViewAsType(source, R.id.serviceprovider, "field 'serviceprovider'", TextView.class);
    target.sendername = Utils.findRequiredViewAsType(source, R.id.sendername, "field 'sendername'", TextView.class);
    target.sendermobile = Utils.findRequiredViewAsType(source, R.id.sendermobile, "field 'sendermobile'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.txnid = Utils.findRequiredViewAsType(source, R.id.txnid, "field 'txnid'", TextView.class);
    target.impsrefno = Utils.findRequiredViewAsType(source, R.id.impsrefno, "field 'impsrefno'", TextView.class);
    target.typesel = Utils.findRequiredViewAsType(source, R.id.typesel, "field 'typesel'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Idmr_historyDetails target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields bound above are cleared, so none keep references to the old layout's
    // views.
    target.share = null;
    target.resstatus = null;
    target.datetime = null;
    target.imageresponse = null;
    target.serviceprovider = null;
    target.sendername = null;
    target.sendermobile = null;
    target.accountno = null;
    target.amount = null;
    target.txnid = null;
    target.impsrefno = null;
    target.typesel = null;
    target.status = null;
    target.done = null;
  }
}
