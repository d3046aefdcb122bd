/*
 * Fills six of LoginSignup's @BindView fields from a view tree and later clears them. The
 * one-argument constructor uses the activity's decor view as the source. Each lookup goes by id
 * and expected type, and the field's name appears in the failure message. unbind nulls those same
 * fields and forgets the target. sirname is not handled here and stays set.
 */
package com.CyveZa.Idmr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.CyveZa.R;

public class LoginSignup_ViewBinding implements Unbinder {
  private LoginSignup target;

  @UiThread
  public LoginSignup_ViewBinding(LoginSignup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSignup_ViewBinding(LoginSignup target, View source) {
    this.target = target;

    target.mobileNo = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobileNo'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", EditText.class);
    target.pinCode = Utils.findRequiredViewAsType(source, R.id.pin_code, "field 'pinCode'", EditText.class);
    target.backlogin = Utils.findRequiredViewAsType(source, R.id.backlogin, "field 'backlogin'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSignup target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNo = null;
    target.loginBtn = null;
    target.senderName = null;
    target.pinCode = null;
    target.backlogin = null;
    target.register = null;
  }
}
