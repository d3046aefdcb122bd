/*
 * Binds the five views of the FinoMinistateLIst screen, the three header texts, the statement list
 * and the empty-state layout, into that activity's fields. Construction performs every lookup;
 * unbind nulls those fields and the stored target, and a second unbind throws.
 */
package com.CyveZa.FinoMiniStatement;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class FinoMinistateLIst_ViewBinding implements Unbinder {
  private FinoMinistateLIst target;

  @UiThread
  public FinoMinistateLIst_ViewBinding(FinoMinistateLIst target) {
    // The decor view is the search root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinoMinistateLIst_ViewBinding(FinoMinistateLIst target, View source) {
    this.target = target;

    target.availablebal = Utils.findRequiredViewAsType(source, R.id.availablebal, "field 'availablebal'", TextView.class);
    target.aadharno = Utils.findRequiredViewAsType(source, R.id.aadharno, "field 'aadharno'", TextView.class);
    target.printdate = Utils.findRequiredViewAsType(source, R.id.printdate, "field 'printdate'", TextView.class);
    // The field listBeneficiary is bound to the id list_beneficiary; the quoted name is used only
    // in the error raised when the view is missing or not a ListView.
    target.listBeneficiary = Utils.findRequiredViewAsType(source, R.id.list_beneficiary, "field 'listBeneficiary'", ListView.class);
    target.norecord = Utils.findRequiredViewAsType(source, R.id.norecord, "field 'norecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinoMinistateLIst target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind fail at the null check.
    this.target = null;

    target.availablebal = null;
    target.aadharno = null;
    target.printdate = null;
    target.listBeneficiary = null;
    target.norecord = null;
  }
}
