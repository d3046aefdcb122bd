/*
 * Connects each view-typed field of YBTxnReport to the view with the matching id, and sets those
 * fields back to null on unbind. The one-argument constructor searches the activity's decor view,
 * so it has to run after the content view is set.
 */
package com.CyveZa.YesBankAePS;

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

public class YBTxnReport_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private YBTxnReport target;

  @UiThread
  public YBTxnReport_ViewBinding(YBTxnReport target) {
    // The window's decor view is the top of the hierarchy, so every id in the activity's layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBTxnReport_ViewBinding(YBTxnReport target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name is used in that error message.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.resstatus = Utils.findRequiredViewAsType(source, R.id.resstatus, "field 'resstatus'", TextView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.imageresponse = Utils.findRequiredViewAsType(source, R.id.imageresponse, "field 'imageresponse'", ImageView.class);
    target.transstatus = Utils.findRequiredViewAsType(source, R.id.transstatus, "field 'transstatus'", TextView.class);
    target.transid = Utils.findRequiredViewAsType(source, R.id.transid, "field 'transid'", TextView.class);
    target.accoradharno = Utils.findRequiredViewAsType(source, R.id.accoradharno, "field 'accoradharno'", TextView.class);
    target.accountno = Utils.findRequiredViewAsType(source, R.id.accountno, "field 'accountno'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.availbal = Utils.findRequiredViewAsType(source, R.id.availbal, "field 'availbal'", TextView.class);
    target.rrnno = Utils.findRequiredViewAsType(source, R.id.rrnno, "field 'rrnno'", TextView.class);
    target.agentcode = Utils.findRequiredViewAsType(source, R.id.agentcode, "field 'agentcode'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
    target.bankname = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'bankname'", TextView.class);
    target.linearbank = Utils.findRequiredViewAsType(source, R.id.linearbank, "field 'linearbank'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YBTxnReport target = this.target;
    // A second unbind call reaches this check and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.share = null;
    target.resstatus = null;
    target.datetime = null;
    target.imageresponse = null;
    target.transstatus = null;
    target.transid = null;
    target.accoradharno = null;
    target.accountno = null;
    target.amount = null;
    target.availbal = null;
    target.rrnno = null;
    target.agentcode = null;
    target.done = null;
    target.bankname = null;
    target.linearbank = null;
  }
}
