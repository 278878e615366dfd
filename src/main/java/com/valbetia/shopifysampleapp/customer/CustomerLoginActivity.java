package com.valbetia.shopifysampleapp.customer;

// PLACEHOLDER: written for real under its issue
public class CustomerLoginActivity extends android.support.v7.app.AppCompatActivity {
    android.view.View loginLayoutView;
    android.support.design.widget.TextInputLayout loginEmailInputLayoutView;
    android.support.v7.widget.AppCompatEditText loginEmailInputView;
    android.support.design.widget.TextInputLayout loginPasswordInputLayoutView;
    android.support.v7.widget.AppCompatEditText loginPasswordInputView;
    android.view.View registerLayoutView;
    android.support.design.widget.TextInputLayout registrationEmailInputLayoutView;
    android.support.v7.widget.AppCompatEditText registrationEmailInputView;
    android.support.design.widget.TextInputLayout registrationPasswordInputLayoutView;
    android.support.v7.widget.AppCompatEditText registrationPasswordInputView;
    android.support.design.widget.TextInputLayout registrationFirstNameInputLayoutView;
    android.support.v7.widget.AppCompatEditText registrationFirstNameInputView;
    android.support.design.widget.TextInputLayout registrationLastNameInputLayoutView;
    android.support.v7.widget.AppCompatEditText registrationLastNameInputView;
    android.view.View guestButtonLayoutView;
    android.view.View guestLayoutView;
    android.support.design.widget.TextInputLayout guestEmailInputLayoutView;
    android.support.v7.widget.AppCompatEditText guestEmailInputView;
    android.widget.Button guestButton;
    android.view.View forgotLayoutView;
    android.support.design.widget.TextInputLayout forgotEmailInputLayoutView;
    android.support.v7.widget.AppCompatEditText forgotEmailInputView;
    android.view.View customerLoginLayout;
    void onForgotPasswordBtnClick() { }
    void onForgotSubmitButtonClick() { }
    void onGuestButtonClick() { }
    void onGuestProceedButtonClick() { }
    void onLogInClick() { }
    void onLoginForgotClick() { }
    void onLoginGuestClick() { }
    void onLoginRegistrationClick() { }
    void onRegistrationSignUpClick() { }
    void onSignUpBtnClick() { }
    void onSignUpForgotClick() { }
    void onSignUpGuestClick() { }
}
