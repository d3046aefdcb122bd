/*
 * Connects CouponPurchase's @BindView fields to views in its layout; ButterKnife.bind applies it
 * by the Target_ViewBinding naming convention. The constructors look up each view by id, cast it
 * to the field's type and assign it to the activity. unbind clears all those fields once and
 * refuses a second call, so the activity stops holding its views. The field list here must match
 * the activity's @BindView fields and their ids.
 */
package com.CyveZa.PanCard;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class CouponPurchase_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private CouponPurchase target;

  @UiThread
  public CouponPurchase_ViewBinding(CouponPurchase target) {
    // Searches the window's decor view, which contains the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponPurchase_ViewBinding(CouponPurchase target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent or
    // the view is not of the given class.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.pan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'pan'", TextView.class);
    // The list_beneficiary id feeds the listBeneficiary field; each pairing must match the
    // activity's annotation.
    target.listBeneficiary = Utils.findRequiredViewAsType(source, R.id.list_beneficiary, "field 'listBeneficiary'", ListView.class);
    target.norecord = Utils.findRequiredViewAsType(source, R.id.norecord, "field 'norecord'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.purchasecoupon = Utils.findRequiredViewAsType(source, R.id.purchasecoupon, "field 'purchasecoupon'", Button.class);
    target.psamsg = Utils.findRequiredViewAsType(source, R.id.psamsg, "field 'psamsg'", TextView.class);
    target.memberid = Utils.findRequiredViewAsType(source, R.id.memberid, "field 'memberid'", TextView.class);
    target.membername = Utils.findRequiredViewAsType(source, R.id.membername, "field 'membername'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPurchase target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.name = null;
    target.email = null;
    target.mobile = null;
    target.pan = null;
    target.listBeneficiary = null;
    target.norecord = null;
    target.address = null;
    target.city = null;
    target.purchasecoupon = null;
    target.psamsg = null;
    target.memberid = null;
    target.membername = null;
  }
}
