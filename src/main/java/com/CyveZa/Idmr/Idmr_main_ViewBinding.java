/*
 * Fills the nine view fields of Idmr_main from its layout and nulls them on unbind. Without an
 * explicit root, lookups start at the window's decor view. Each lookup throws if the id is absent
 * or the view has a different type. unbind may run only once.
 */
package com.CyveZa.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class Idmr_main_ViewBinding implements Unbinder {
  private Idmr_main target;

  @UiThread
  public Idmr_main_ViewBinding(Idmr_main target) {
    // Delegates with the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Idmr_main_ViewBinding(Idmr_main target, View source) {
    this.target = target;

    // The quoted description names the field in the exception raised when this lookup fails.
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileMobno = Utils.findRequiredViewAsType(source, R.id.profile_mobno, "field 'profileMobno'", TextView.class);
    target.logoutIdmr = Utils.findRequiredViewAsType(source, R.id.logout_idmr, "field 'logoutIdmr'", Button.class);
    target.totalLimit = Utils.findRequiredViewAsType(source, R.id.total_limit, "field 'totalLimit'", TextView.class);
    target.remainLimit = Utils.findRequiredViewAsType(source, R.id.remain_limit, "field 'remainLimit'", TextView.class);
    target.fundTransfer = Utils.findRequiredViewAsType(source, R.id.fund_transfer, "field 'fundTransfer'", Button.class);
    target.addBeneficiary = Utils.findRequiredViewAsType(source, R.id.add_beneficiary, "field 'addBeneficiary'", Button.class);
    target.listBeneficiary = Utils.findRequiredViewAsType(source, R.id.list_beneficiary, "field 'listBeneficiary'", ListView.class);
    target.idmrTranshistory = Utils.findRequiredViewAsType(source, R.id.idmr_transhistory, "field 'idmrTranshistory'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Idmr_main target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields bound in the constructor are nulled here, matching the bound set one for
    // one.
    target.profileName = null;
    target.profileMobno = null;
    target.logoutIdmr = null;
    target.totalLimit = null;
    target.remainLimit = null;
    target.fundTransfer = null;
    target.addBeneficiary = null;
    target.listBeneficiary = null;
    target.idmrTranshistory = null;
  }
}
