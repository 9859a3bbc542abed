/*
 * Binds the sign-in form's two text inputs and their Material layouts, two action buttons, a
 * header and an error text, all under a ConstraintLayout root. bind finds the eight children in a
 * fixed order and builds the binding only when every one is present. The first absent id ends
 * binding with a NullPointerException carrying its resource name. The class holds no state beyond
 * these final references; input and error content live in the bound views themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaritor.learn.violin.R;

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ctaLogin;

  /**
   * The edit text holds the typed value, and its TextInputLayout is bound separately as the
   * Material container that shows hint and error decoration around it.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * A standalone error view, separate from the error display that each TextInputLayout can show on
   * its own.
   */
  @NonNull
  public final AppCompatTextView loginErrorMessage;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button signinGoogleCta;

  @NonNull
  public final TextView signinHeader;

  private SignInBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton ctaLogin,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull AppCompatTextView loginErrorMessage, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout, @NonNull Button signinGoogleCta,
      @NonNull TextView signinHeader) {
    this.rootView = rootView;
    this.ctaLogin = ctaLogin;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.loginErrorMessage = loginErrorMessage;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.signinGoogleCta = signinGoogleCta;
    this.signinHeader = signinHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      // ctaLogin is looked up first. A layout missing several of these views therefore reports
      // ctaLogin, even if the others are gone too.
      id = R.id.ctaLogin;
      AppCompatButton ctaLogin = ViewBindings.findChildViewById(rootView, id);
      if (ctaLogin == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.loginErrorMessage;
      AppCompatTextView loginErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorMessage == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.signin_google_cta;
      Button signinGoogleCta = ViewBindings.findChildViewById(rootView, id);
      if (signinGoogleCta == null) {
        break missingId;
      }

      id = R.id.signin_header;
      TextView signinHeader = ViewBindings.findChildViewById(rootView, id);
      if (signinHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new SignInBinding((ConstraintLayout) rootView, ctaLogin, emailInput, emailInputLayout,
          loginErrorMessage, passwordInput, passwordInputLayout, signinGoogleCta, signinHeader);
    }
    // Reached only when a lookup broke out of the block, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
