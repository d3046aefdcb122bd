/*
 * Binds the registration activity's view fields from a root view and clears them again. The
 * constructor looks up each id under the root and casts it to its field's type, and unbind nulls
 * those fields and the target, so a second unbind fails.
 */
package com.CyveZa;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewRegistartion_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as released.
   */
  private NewRegistartion target;

  @UiThread
  public NewRegistartion_ViewBinding(NewRegistartion target) {
    // With no root given, the lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRegistartion_ViewBinding(NewRegistartion target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing or has
    // another view type.
    target.firstname = Utils.findRequiredViewAsType(source, R.id.firstname, "field 'firstname'", EditText.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'lastname'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.countryspinner = Utils.findRequiredViewAsType(source, R.id.countryspinner, "field 'countryspinner'", Spinner.class);
    target.statespinner = Utils.findRequiredViewAsType(source, R.id.statespinner, "field 'statespinner'", Spinner.class);
    target.cityspinner = Utils.findRequiredViewAsType(source, R.id.cityspinner, "field 'cityspinner'", Spinner.class);
    target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcode'", EditText.class);
    target.memberemail = Utils.findRequiredViewAsType(source, R.id.memberemail, "field 'memberemail'", EditText.class);
    target.mermerContactno = Utils.findRequiredViewAsType(source, R.id.mermerContactno, "field 'mermerContactno'", EditText.class);
    target.designationfor = Utils.findRequiredViewAsType(source, R.id.designationfor, "field 'designationfor'", Spinner.class);
    target.ckecouttext = Utils.findRequiredViewAsType(source, R.id.ckecouttext, "field 'ckecouttext'", TextView.class);
    target.finalcheckout = Utils.findRequiredViewAsType(source, R.id.finalcheckout, "field 'finalcheckout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRegistartion target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbinding.
    target.firstname = null;
    target.lastname = null;
    target.address = null;
    target.countryspinner = null;
    target.statespinner = null;
    target.cityspinner = null;
    target.zipcode = null;
    target.memberemail = null;
    target.mermerContactno = null;
    target.designationfor = null;
    target.ckecouttext = null;
    target.finalcheckout = null;
  }
}
