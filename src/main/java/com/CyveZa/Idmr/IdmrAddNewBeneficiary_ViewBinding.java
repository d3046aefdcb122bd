/*
 * Binds six views from the IdmrAddNewBeneficiary screen into fields of the activity and clears
 * them again. The one-argument constructor looks the views up under the window's decor view, while
 * the two-argument one accepts any root view. Each lookup throws if the id is missing or the view
 * found has another type. unbind works only once, since a second call throws.
 */
package com.CyveZa.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class IdmrAddNewBeneficiary_ViewBinding implements Unbinder {
  private IdmrAddNewBeneficiary target;

  @UiThread
  public IdmrAddNewBeneficiary_ViewBinding(IdmrAddNewBeneficiary target) {
    // Delegates with the decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdmrAddNewBeneficiary_ViewBinding(IdmrAddNewBeneficiary target, View source) {
    this.target = target;

    // The quoted description names the field in the exception thrown when this lookup fails.
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", EditText.class);
    target.bankspinner = Utils.findRequiredViewAsType(source, R.id.bankspinner, "field 'bankspinner'", Spinner.class);
    target.ifsccode = Utils.findRequiredViewAsType(source, R.id.ifsccode, "field 'ifsccode'", EditText.class);
    target.beneficiaryName = Utils.findRequiredViewAsType(source, R.id.beneficiary_name, "field 'beneficiaryName'", EditText.class);
    target.getname = Utils.findRequiredViewAsType(source, R.id.getname, "field 'getname'", LinearLayout.class);
    target.buttonAddbene = Utils.findRequiredViewAsType(source, R.id.button_addbene, "field 'buttonAddbene'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdmrAddNewBeneficiary target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast instead of silently
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field removes the activity's references to the views of the old layout.
    target.accountNumber = null;
    target.bankspinner = null;
    target.ifsccode = null;
    target.beneficiaryName = null;
    target.getname = null;
    target.buttonAddbene = null;
  }
}
