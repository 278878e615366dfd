/*
 * Looks up the login screen's views in a given view tree, stores them in the fields of a
 * CustomerLoginActivity, and routes clicks on its buttons to that activity's handler methods. The
 * constructor does all the wiring in one pass, and unbind() reverses it. Between the two calls,
 * the binding keeps the activity and every view that got a click listener. unbind() may run only
 * once, after construction, and the second call throws. Lookups and listener setup happen inside
 * the constructor, so the layout must already contain every id used here before a binding is
 * created.
 */
package com.valbetia.shopifysampleapp.customer;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbetia.shopifysampleapp.R;

public final class CustomerLoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the activity's fields. Setting it to null in unbind() is what marks
   * the bindings as cleared and makes a repeat call fail.
   */
  private CustomerLoginActivity target;

  /**
   * Each view field below holds one view that received a click listener in the constructor, so
   * unbind() can detach that listener later. Views bound only to activity fields are not kept
   * here.
   */
  private View view2131165343;

  private View view2131165317;

  private View view2131165261;

  private View view2131165307;

  private View view2131165232;

  private View view2131165289;

  private View view2131165231;

  private View view2131165239;

  private View view2131165318;

  private View view2131165212;

  private View view2131165314;

  private View view2131165312;

  /**
   * Binds against the activity window's decor view, so the activity's content view must already be
   * set. Otherwise the required lookups find nothing and throw.
   */
  @UiThread
  public CustomerLoginActivity_ViewBinding(CustomerLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source, or the view is not the requested
   * class, the Utils call throws. The quoted description names the field or method in that error
   * message.
   */
  @UiThread
  public CustomerLoginActivity_ViewBinding(final CustomerLoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so that a view can be both cast into a field and given a
    // listener before it is stored in its own field.
    View view;
    target.loginLayoutView = Utils.findRequiredView(source, R.id.login_layout, "field 'loginLayoutView'");
    target.loginEmailInputLayoutView = Utils.findRequiredViewAsType(source, R.id.login_email_input_layout, "field 'loginEmailInputLayoutView'", TextInputLayout.class);
    target.loginEmailInputView = Utils.findRequiredViewAsType(source, R.id.login_email_input, "field 'loginEmailInputView'", AppCompatEditText.class);
    target.loginPasswordInputLayoutView = Utils.findRequiredViewAsType(source, R.id.login_password_input_layout, "field 'loginPasswordInputLayoutView'", TextInputLayout.class);
    target.loginPasswordInputView = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'loginPasswordInputView'", AppCompatEditText.class);
    target.registerLayoutView = Utils.findRequiredView(source, R.id.registration_layout, "field 'registerLayoutView'");
    target.registrationEmailInputLayoutView = Utils.findRequiredViewAsType(source, R.id.registration_email_input_layout, "field 'registrationEmailInputLayoutView'", TextInputLayout.class);
    target.registrationEmailInputView = Utils.findRequiredViewAsType(source, R.id.registration_email_input, "field 'registrationEmailInputView'", AppCompatEditText.class);
    target.registrationPasswordInputLayoutView = Utils.findRequiredViewAsType(source, R.id.registration_password_input_layout, "field 'registrationPasswordInputLayoutView'", TextInputLayout.class);
    target.registrationPasswordInputView = Utils.findRequiredViewAsType(source, R.id.registration_password_input, "field 'registrationPasswordInputView'", AppCompatEditText.class);
    target.registrationFirstNameInputLayoutView = Utils.findRequiredViewAsType(source, R.id.registration_first_name_input_layout, "field 'registrationFirstNameInputLayoutView'", TextInputLayout.class);
    target.registrationFirstNameInputView = Utils.findRequiredViewAsType(source, R.id.registration_first_name_input, "field 'registrationFirstNameInputView'", AppCompatEditText.class);
    target.registrationLastNameInputLayoutView = Utils.findRequiredViewAsType(source, R.id.registration_last_name_input_layout, "field 'registrationLastNameInputLayoutView'", TextInputLayout.class);
    target.registrationLastNameInputView = Utils.findRequiredViewAsType(source, R.id.registration_last_name_input, "field 'registrationLastNameInputView'", AppCompatEditText.class);
    target.guestButtonLayoutView = Utils.findRequiredView(source, R.id.guest_button_layout, "field 'guestButtonLayoutView'");
    target.guestLayoutView = Utils.findRequiredView(source, R.id.guest_layout, "field 'guestLayoutView'");
    target.guestEmailInputLayoutView = Utils.findRequiredViewAsType(source, R.id.guest_email_input_layout, "field 'guestEmailInputLayoutView'", TextInputLayout.class);
    target.guestEmailInputView = Utils.findRequiredViewAsType(source, R.id.guest_email_input, "field 'guestEmailInputView'", AppCompatEditText.class);
    // The guest button is the only view here that is both stored on the activity and given a click
    // handler. It is found once, then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.guest_button, "field 'guestButton' and method 'onGuestButtonClick'");
    target.guestButton = Utils.castView(view, R.id.guest_button, "field 'guestButton'", Button.class);
    view2131165317 = view;
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click is
    // still pending. This keeps a rapid double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuestButtonClick();
      }
    });
    target.forgotLayoutView = Utils.findRequiredView(source, R.id.forgot_password_layout, "field 'forgotLayoutView'");
    target.forgotEmailInputLayoutView = Utils.findRequiredViewAsType(source, R.id.forgot_email_input_layout, "field 'forgotEmailInputLayoutView'", TextInputLayout.class);
    target.forgotEmailInputView = Utils.findRequiredViewAsType(source, R.id.forgot_email_input, "field 'forgotEmailInputView'", AppCompatEditText.class);
    // From here on, views are looked up only to attach click handlers, with no activity field set.
    // The view reference survives only in the matching view field, for unbind().
    target.customerLoginLayout = Utils.findRequiredView(source, R.id.customer_login_layout, "field 'customerLoginLayout'");
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLogInClick'");
    view2131165261 = view;
    // The listener captures the final target parameter, so the view holds a path back to the
    // activity until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpBtnClick'");
    view2131165343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'onForgotPasswordBtnClick'");
    view2131165289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_sign_up_button, "method 'onRegistrationSignUpClick'");
    view2131165318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_layout_login, "method 'onLoginRegistrationClick'");
    view2131165312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginRegistrationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_proceed_button, "method 'onGuestProceedButtonClick'");
    view2131165307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuestProceedButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_layout_login_button, "method 'onLoginGuestClick'");
    view2131165314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginGuestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_layout_sign_up_button, "method 'onSignUpGuestClick'");
    view2131165212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpGuestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_submit_button, "method 'onForgotSubmitButtonClick'");
    view2131165239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotSubmitButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_layout_login_button, "method 'onLoginForgotClick'");
    view2131165232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginForgotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_layout_sign_up_button, "method 'onSignUpForgotClick'");
    view2131165231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpForgotClick();
      }
    });
  }

  /**
   * Clears everything the constructor set up. The target field is read and nulled first, so the
   * rest of the method works on a local copy, and a later call sees null and throws.
   */
  @Override
  public void unbind() {
    CustomerLoginActivity target = this.target;
    // A second unbind(), or an unbind() after the target was already cleared, fails here instead
    // of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even while the activity
    // object stays reachable.
    target.loginLayoutView = null;
    target.loginEmailInputLayoutView = null;
    target.loginEmailInputView = null;
    target.loginPasswordInputLayoutView = null;
    target.loginPasswordInputView = null;
    target.registerLayoutView = null;
    target.registrationEmailInputLayoutView = null;
    target.registrationEmailInputView = null;
    target.registrationPasswordInputLayoutView = null;
    target.registrationPasswordInputView = null;
    target.registrationFirstNameInputLayoutView = null;
    target.registrationFirstNameInputView = null;
    target.registrationLastNameInputLayoutView = null;
    target.registrationLastNameInputView = null;
    target.guestButtonLayoutView = null;
    target.guestLayoutView = null;
    target.guestEmailInputLayoutView = null;
    target.guestEmailInputView = null;
    target.guestButton = null;
    target.forgotLayoutView = null;
    target.forgotEmailInputLayoutView = null;
    target.forgotEmailInputView = null;
    target.customerLoginLayout = null;

    // Each anonymous listener holds the activity, so removing it from the view cuts that
    // reference. Nulling the field then drops the binding's own hold on the view. This assumes the
    // constructor completed, because an early throw there leaves later view fields null.
    view2131165317.setOnClickListener(null);
    view2131165317 = null;
    view2131165261.setOnClickListener(null);
    view2131165261 = null;
    view2131165343.setOnClickListener(null);
    view2131165343 = null;
    view2131165289.setOnClickListener(null);
    view2131165289 = null;
    view2131165318.setOnClickListener(null);
    view2131165318 = null;
    view2131165312.setOnClickListener(null);
    view2131165312 = null;
    view2131165307.setOnClickListener(null);
    view2131165307 = null;
    view2131165314.setOnClickListener(null);
    view2131165314 = null;
    view2131165212.setOnClickListener(null);
    view2131165212 = null;
    view2131165239.setOnClickListener(null);
    view2131165239 = null;
    view2131165232.setOnClickListener(null);
    view2131165232 = null;
    view2131165231.setOnClickListener(null);
    view2131165231 = null;
  }
}
