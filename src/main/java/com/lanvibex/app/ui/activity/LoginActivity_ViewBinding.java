/*
 * Wires LoginActivity's fields to the views of its layout, sends taps on four of those views to
 * LoginActivity.onClick, and undoes all of it in unbind. The constructor runs once against a view
 * tree. It looks up each view by resource id and assigns it to the matching field of the target.
 * The four clickable views are also kept in this object's own fields so that unbind can detach
 * their listeners later. unbind must come after the constructor and may run only once, because it
 * clears target and rejects a second call.
 */
package com.lanvibex.app.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.customView.LoginCheckBox;
import com.lanvibex.app.ui.customView.LoginEditTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind. A null value here is how a repeated unbind
   * is detected.
   */
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view after the target's own
   * field has been cleared.
   */
  private View loginGetCheckcodeBtnView;
  private View loginMainBtnView;
  private View loginUserAgreementView;
  private View wechatLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root. setContentView must already have placed
    // these ids in the window, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // description names the field in that error message.
    target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'loginPhoneNumber'", LoginEditTextView.class);
    target.loginPhoneNumberError = Utils.findRequiredViewAsType(source, R.id.login_phone_number_error, "field 'loginPhoneNumberError'", TextView.class);
    target.loginCheckCode = Utils.findRequiredViewAsType(source, R.id.login_check_code, "field 'loginCheckCode'", LoginEditTextView.class);
    // The description names both the field and the handler because this one view serves both. It
    // is found once, cast for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.login_get_checkcode_btn, "field 'loginGetCheckcodeBtn' and method 'onClick'");
    target.loginGetCheckcodeBtn = Utils.castView(view, R.id.login_get_checkcode_btn, "field 'loginGetCheckcodeBtn'", TextView.class);
    loginGetCheckcodeBtnView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the main thread has handled the
    // previous one. All four listeners pass the tapped view to the same onClick, which must tell
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginCheckCodeError = Utils.findRequiredViewAsType(source, R.id.login_check_code_error, "field 'loginCheckCodeError'", TextView.class);
    target.loginCheckBox = Utils.findRequiredViewAsType(source, R.id.login_check_box, "field 'loginCheckBox'", LoginCheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_main_btn, "field 'loginMainBtn' and method 'onClick'");
    target.loginMainBtn = Utils.castView(view, R.id.login_main_btn, "field 'loginMainBtn'", TextView.class);
    loginMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", ViewGroup.class);
    target.mainLogo = Utils.findRequiredViewAsType(source, R.id.main_logo, "field 'mainLogo'", RelativeLayout.class);
    target.loginScrollView = Utils.findRequiredViewAsType(source, R.id.login_scroll_view, "field 'loginScrollView'", ScrollView.class);
    target.debugVersion = Utils.findRequiredViewAsType(source, R.id.debug_version, "field 'debugVersion'", TextView.class);
    target.loginAgreementCheckbox = Utils.findRequiredViewAsType(source, R.id.login_agreement_checkbox, "field 'loginAgreementCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_user_agreement, "field 'loginuserAgreement' and method 'onClick'");
    target.loginuserAgreement = Utils.castView(view, R.id.login_user_agreement, "field 'loginuserAgreement'", TextView.class);
    loginUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginUserAgreementLayout = Utils.findRequiredViewAsType(source, R.id.login_user_agreement_layout, "field 'loginUserAgreementLayout'", LinearLayout.class);
    target.hello = Utils.findRequiredViewAsType(source, R.id.hello, "field 'hello'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin' and method 'onClick'");
    target.wechatLogin = Utils.castView(view, R.id.wechat_login, "field 'wechatLogin'", ImageView.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wechatLayout = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'wechatLayout'", LinearLayout.class);

    // Resolved through the source view's context, so the string follows that context's resource
    // configuration, such as locale.
    Context context = source.getContext();
    target.wechatNoInstallText = context.getResources().getString(R.string.wechat_no_install_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneNumber = null;
    target.loginPhoneNumberError = null;
    target.loginCheckCode = null;
    target.loginGetCheckcodeBtn = null;
    target.loginCheckCodeError = null;
    target.loginCheckBox = null;
    target.loginMainBtn = null;
    target.activityLogin = null;
    target.mainLogo = null;
    target.loginScrollView = null;
    target.debugVersion = null;
    target.loginAgreementCheckbox = null;
    target.loginuserAgreement = null;
    target.loginUserAgreementLayout = null;
    target.hello = null;
    target.wechatLogin = null;
    target.wechatLayout = null;

    // The anonymous listeners captured the final target. Removing them drops that reference to the
    // activity and stops further onClick calls.
    loginGetCheckcodeBtnView.setOnClickListener(null);
    loginGetCheckcodeBtnView = null;
    loginMainBtnView.setOnClickListener(null);
    loginMainBtnView = null;
    loginUserAgreementView.setOnClickListener(null);
    loginUserAgreementView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}
