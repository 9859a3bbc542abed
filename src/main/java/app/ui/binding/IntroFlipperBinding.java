/*
 * Binds a ConstraintLayout-rooted screen and gives typed references to its buttons, images, texts,
 * flipper pages, guidelines and radio buttons, plus a nested BufferingOverlayBinding2. The private
 * constructor is reached only through bind, which looks up every id in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it. The overlay is not
 * stored as a raw view: bind hands it to BufferingOverlayBinding2.bind, so that class's own checks
 * run as part of this one. Callers reach everything through the public final fields and getRoot().
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class IntroFlipperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class placed under this id is accepted, but only View methods
   * are available without a cast.
   */
  @NonNull
  public final View clickCaptureLeft;

  @NonNull
  public final View clickCaptureRight;

  /**
   * image1 to image5, text1 to text5, viewflipperChild1 to viewflipperChild5,
   * viewflipperGuideline1 to viewflipperGuideline5 and welcomeButton1 to welcomeButton5 form sets
   * of five; the trailing digit is the only link this class makes between members of different
   * sets.
   */
  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final AppCompatImageView image4;

  @NonNull
  public final AppCompatImageView image5;

  /**
   * The field's name is camel case while the id it is filled from is intro_flipper; field names
   * are derived from ids, so renaming the id renames this field.
   */
  @NonNull
  public final ViewFlipper introFlipper;

  @NonNull
  public final ImageButton leftFlip;

  @NonNull
  public final View leftFlipBg;

  @NonNull
  public final Button loginCta;

  /**
   * Holds a whole binding rather than a view: the overlay's views are reached through it, e.g.
   * overlayLogin.bufferingAnimation, and overlayLogin.getRoot() returns the overlay's FrameLayout.
   */
  @NonNull
  public final BufferingOverlayBinding2 overlayLogin;

  @NonNull
  public final ImageButton rightFlip;

  @NonNull
  public final View rightFlipBg;

  @NonNull
  public final Button signupGoogleCta;

  @NonNull
  public final AppCompatImageView swoosh;

  @NonNull
  public final TextView termsConditions;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final ConstraintLayout viewflipperChild1;

  @NonNull
  public final ConstraintLayout viewflipperChild2;

  @NonNull
  public final ConstraintLayout viewflipperChild3;

  @NonNull
  public final ConstraintLayout viewflipperChild4;

  @NonNull
  public final ConstraintLayout viewflipperChild5;

  /**
   * Filled from the id viewflipper_guideline, which has no digit, while the other four guideline
   * fields use ids ending in 2 to 5.
   */
  @NonNull
  public final Guideline viewflipperGuideline1;

  @NonNull
  public final Guideline viewflipperGuideline2;

  @NonNull
  public final Guideline viewflipperGuideline3;

  @NonNull
  public final Guideline viewflipperGuideline4;

  @NonNull
  public final Guideline viewflipperGuideline5;

  @NonNull
  public final RadioButton welcomeButton1;

  @NonNull
  public final RadioButton welcomeButton2;

  @NonNull
  public final RadioButton welcomeButton3;

  @NonNull
  public final RadioButton welcomeButton4;

  @NonNull
  public final RadioButton welcomeButton5;

  /**
   * Typed as RadioGroup; the five welcomeButton fields are separate lookups and nothing here
   * checks that they sit inside this group.
   */
  @NonNull
  public final RadioGroup welcomeRadioGroup;

  /**
   * Parameters follow the field order, and bind passes them by position; runs of same-typed
   * neighbours, such as the five TextViews, mean two swapped arguments would still compile.
   */
  private IntroFlipperBinding(@NonNull ConstraintLayout rootView, @NonNull View clickCaptureLeft,
      @NonNull View clickCaptureRight, @NonNull AppCompatImageView image1,
      @NonNull AppCompatImageView image2, @NonNull AppCompatImageView image3,
      @NonNull AppCompatImageView image4, @NonNull AppCompatImageView image5,
      @NonNull ViewFlipper introFlipper, @NonNull ImageButton leftFlip, @NonNull View leftFlipBg,
      @NonNull Button loginCta, @NonNull BufferingOverlayBinding2 overlayLogin,
      @NonNull ImageButton rightFlip, @NonNull View rightFlipBg, @NonNull Button signupGoogleCta,
      @NonNull AppCompatImageView swoosh, @NonNull TextView termsConditions,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull ConstraintLayout viewflipperChild1,
      @NonNull ConstraintLayout viewflipperChild2, @NonNull ConstraintLayout viewflipperChild3,
      @NonNull ConstraintLayout viewflipperChild4, @NonNull ConstraintLayout viewflipperChild5,
      @NonNull Guideline viewflipperGuideline1, @NonNull Guideline viewflipperGuideline2,
      @NonNull Guideline viewflipperGuideline3, @NonNull Guideline viewflipperGuideline4,
      @NonNull Guideline viewflipperGuideline5, @NonNull RadioButton welcomeButton1,
      @NonNull RadioButton welcomeButton2, @NonNull RadioButton welcomeButton3,
      @NonNull RadioButton welcomeButton4, @NonNull RadioButton welcomeButton5,
      @NonNull RadioGroup welcomeRadioGroup) {
    this.rootView = rootView;
    this.clickCaptureLeft = clickCaptureLeft;
    this.clickCaptureRight = clickCaptureRight;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.introFlipper = introFlipper;
    this.leftFlip = leftFlip;
    this.leftFlipBg = leftFlipBg;
    this.loginCta = loginCta;
    this.overlayLogin = overlayLogin;
    this.rightFlip = rightFlip;
    this.rightFlipBg = rightFlipBg;
    this.signupGoogleCta = signupGoogleCta;
    this.swoosh = swoosh;
    this.termsConditions = termsConditions;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.viewflipperChild1 = viewflipperChild1;
    this.viewflipperChild2 = viewflipperChild2;
    this.viewflipperChild3 = viewflipperChild3;
    this.viewflipperChild4 = viewflipperChild4;
    this.viewflipperChild5 = viewflipperChild5;
    this.viewflipperGuideline1 = viewflipperGuideline1;
    this.viewflipperGuideline2 = viewflipperGuideline2;
    this.viewflipperGuideline3 = viewflipperGuideline3;
    this.viewflipperGuideline4 = viewflipperGuideline4;
    this.viewflipperGuideline5 = viewflipperGuideline5;
    this.welcomeButton1 = welcomeButton1;
    this.welcomeButton2 = welcomeButton2;
    this.welcomeButton3 = welcomeButton3;
    this.welcomeButton4 = welcomeButton4;
    this.welcomeButton5 = welcomeButton5;
    this.welcomeRadioGroup = welcomeRadioGroup;
  }

  /**
   * Returns the view that was passed to bind, cast to ConstraintLayout, not a new one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in declaration order, so only the first absent view is reported. Example: if
   * image1 and image2 are found but image3 is not, the loop of checks breaks at image3, id still
   * holds R.id.image3, and the message ends with that id's resource name, in the form
   * package:id/image3; later views are never looked up.
   */
  @NonNull
  public static IntroFlipperBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Reaching the end of this block is impossible on success because its last statement returns;
    // only a break from a failed lookup gets past it.
    missingId: {
      id = R.id.clickCaptureLeft;
      View clickCaptureLeft = ViewBindings.findChildViewById(rootView, id);
      if (clickCaptureLeft == null) {
        break missingId;
      }

      id = R.id.clickCaptureRight;
      View clickCaptureRight = ViewBindings.findChildViewById(rootView, id);
      if (clickCaptureRight == null) {
        break missingId;
      }

      id = R.id.image1;
      AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      AppCompatImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      AppCompatImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      AppCompatImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.intro_flipper;
      ViewFlipper introFlipper = ViewBindings.findChildViewById(rootView, id);
      if (introFlipper == null) {
        break missingId;
      }

      id = R.id.leftFlip;
      ImageButton leftFlip = ViewBindings.findChildViewById(rootView, id);
      if (leftFlip == null) {
        break missingId;
      }

      id = R.id.leftFlipBg;
      View leftFlipBg = ViewBindings.findChildViewById(rootView, id);
      if (leftFlipBg == null) {
        break missingId;
      }

      // Typed as Button, so a view under this id that is not a Button fails with a
      // ClassCastException instead of the NullPointerException used for a missing id.
      id = R.id.login_cta;
      Button loginCta = ViewBindings.findChildViewById(rootView, id);
      if (loginCta == null) {
        break missingId;
      }

      // Only the presence of the overlay's root is checked here, as a plain View; its type is
      // checked by the cast inside BufferingOverlayBinding2.bind.
      id = R.id.overlay_login;
      View overlayLogin = ViewBindings.findChildViewById(rootView, id);
      if (overlayLogin == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException if buffering_animation is absent
      // inside the overlay, so that message names the inner id rather than overlay_login, and the
      // remaining lookups in this method are skipped.
      BufferingOverlayBinding2 binding__overlayLogin = BufferingOverlayBinding2.bind(overlayLogin);

      id = R.id.rightFlip;
      ImageButton rightFlip = ViewBindings.findChildViewById(rootView, id);
      if (rightFlip == null) {
        break missingId;
      }

      id = R.id.rightFlipBg;
      View rightFlipBg = ViewBindings.findChildViewById(rootView, id);
      if (rightFlipBg == null) {
        break missingId;
      }

      id = R.id.signup_google_cta;
      Button signupGoogleCta = ViewBindings.findChildViewById(rootView, id);
      if (signupGoogleCta == null) {
        break missingId;
      }

      id = R.id.swoosh;
      AppCompatImageView swoosh = ViewBindings.findChildViewById(rootView, id);
      if (swoosh == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = com.appsflyer.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.viewflipper_child1;
      ConstraintLayout viewflipperChild1 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperChild1 == null) {
        break missingId;
      }

      id = R.id.viewflipper_child2;
      ConstraintLayout viewflipperChild2 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperChild2 == null) {
        break missingId;
      }

      id = R.id.viewflipper_child3;
      ConstraintLayout viewflipperChild3 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperChild3 == null) {
        break missingId;
      }

      id = R.id.viewflipper_child4;
      ConstraintLayout viewflipperChild4 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperChild4 == null) {
        break missingId;
      }

      id = R.id.viewflipper_child5;
      ConstraintLayout viewflipperChild5 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperChild5 == null) {
        break missingId;
      }

      // The id lacks the digit 1 that the field name carries; renaming either one needs the other
      // checked.
      id = R.id.viewflipper_guideline;
      Guideline viewflipperGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperGuideline1 == null) {
        break missingId;
      }

      id = R.id.viewflipper_guideline2;
      Guideline viewflipperGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperGuideline2 == null) {
        break missingId;
      }

      id = R.id.viewflipper_guideline3;
      Guideline viewflipperGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperGuideline3 == null) {
        break missingId;
      }

      id = R.id.viewflipper_guideline4;
      Guideline viewflipperGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperGuideline4 == null) {
        break missingId;
      }

      id = R.id.viewflipper_guideline5;
      Guideline viewflipperGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (viewflipperGuideline5 == null) {
        break missingId;
      }

      id = R.id.welcome_button1;
      RadioButton welcomeButton1 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButton1 == null) {
        break missingId;
      }

      id = R.id.welcome_button2;
      RadioButton welcomeButton2 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButton2 == null) {
        break missingId;
      }

      id = R.id.welcome_button3;
      RadioButton welcomeButton3 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButton3 == null) {
        break missingId;
      }

      id = R.id.welcome_button4;
      RadioButton welcomeButton4 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButton4 == null) {
        break missingId;
      }

      id = R.id.welcome_button5;
      RadioButton welcomeButton5 = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButton5 == null) {
        break missingId;
      }

      // The last lookup; once it succeeds every reference is non-null, which is what lets all
      // fields carry NonNull.
      id = R.id.welcome_radio_group;
      RadioGroup welcomeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRadioGroup == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type still goes through every lookup before failing with ClassCastException.
      return new IntroFlipperBinding((ConstraintLayout) rootView, clickCaptureLeft,
          clickCaptureRight, image1, image2, image3, image4, image5, introFlipper, leftFlip,
          leftFlipBg, loginCta, binding__overlayLogin, rightFlip, rightFlipBg, signupGoogleCta,
          swoosh, termsConditions, text1, text2, text3, text4, text5, viewflipperChild1,
          viewflipperChild2, viewflipperChild3, viewflipperChild4, viewflipperChild5,
          viewflipperGuideline1, viewflipperGuideline2, viewflipperGuideline3, viewflipperGuideline4,
          viewflipperGuideline5, welcomeButton1, welcomeButton2, welcomeButton3, welcomeButton4,
          welcomeButton5, welcomeRadioGroup);
    }
    // getResourceName yields the full package:type/entry form, which makes the message identify
    // the exact layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
