/*
 * Binds an already inflated paywall screen whose root is a ConstraintLayout; there is no inflate
 * method, so callers supply the view. bind resolves 17 required child views, from the banner and
 * call-to-action texts to the offerings list, loading animation and load-error text. Lookups run
 * in declaration order, and the first one that returns null aborts binding with a
 * NullPointerException naming the missing id. On success every field is non-null and, being final,
 * stays fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.navigation.NavigationButtonWidget;
import com.quaritor.learn.violin.view.core.widgets.paywall.PaywallOfferingsListWidget;

public final class PaywallBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; getRoot returns it typed as ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bannerImage;

  /**
   * A ConstraintLayout helper used for positioning other views. It is still looked up and required
   * like the visible children.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView ctaFAQ;

  @NonNull
  public final TextView ctaPrivacyPolicy;

  @NonNull
  public final TextView ctaRestorePurchases;

  /**
   * ctaSubscribe is an AppCompatButton while the other cta fields are TextViews. The layout must
   * keep that widget class, or a subclass of it, for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatButton ctaSubscribe;

  @NonNull
  public final TextView ctaTAndC;

  /**
   * NavigationButtonWidget and PaywallOfferingsListWidget are custom widget types; the binding
   * only exposes them and does not configure them.
   */
  @NonNull
  public final NavigationButtonWidget navigationBack;

  @NonNull
  public final FrameLayout offeringsContainerView;

  @NonNull
  public final PaywallOfferingsListWidget offeringsList;

  @NonNull
  public final TextView selectSubscriptionTitle;

  /**
   * separator1 and separator2 are typed as plain View, so the layout may use any view class for
   * them without breaking the binding.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView subscriptionAccessDescription;

  @NonNull
  public final TextView subscriptionsLoadError;

  @NonNull
  public final LottieAnimationView subscriptionsLoadingAnimation;

  @NonNull
  public final TextView unusedLessonsDescription;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so a
   * PaywallBinding never exists with a null view field.
   */
  private PaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bannerImage, @NonNull Barrier bottomBarrier,
      @NonNull TextView ctaFAQ, @NonNull TextView ctaPrivacyPolicy,
      @NonNull TextView ctaRestorePurchases, @NonNull AppCompatButton ctaSubscribe,
      @NonNull TextView ctaTAndC, @NonNull NavigationButtonWidget navigationBack,
      @NonNull FrameLayout offeringsContainerView,
      @NonNull PaywallOfferingsListWidget offeringsList,
      @NonNull TextView selectSubscriptionTitle, @NonNull View separator1, @NonNull View separator2,
      @NonNull TextView subscriptionAccessDescription, @NonNull TextView subscriptionsLoadError,
      @NonNull LottieAnimationView subscriptionsLoadingAnimation,
      @NonNull TextView unusedLessonsDescription) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bottomBarrier = bottomBarrier;
    this.ctaFAQ = ctaFAQ;
    this.ctaPrivacyPolicy = ctaPrivacyPolicy;
    this.ctaRestorePurchases = ctaRestorePurchases;
    this.ctaSubscribe = ctaSubscribe;
    this.ctaTAndC = ctaTAndC;
    this.navigationBack = navigationBack;
    this.offeringsContainerView = offeringsContainerView;
    this.offeringsList = offeringsList;
    this.selectSubscriptionTitle = selectSubscriptionTitle;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.subscriptionAccessDescription = subscriptionAccessDescription;
    this.subscriptionsLoadError = subscriptionsLoadError;
    this.subscriptionsLoadingAnimation = subscriptionsLoadingAnimation;
    this.unusedLessonsDescription = unusedLessonsDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is set before each lookup, so when the block is left early it holds the id of the view
    // that was not found. For example, a layout lacking only ctaSubscribe passes the first five
    // checks and exits on the sixth with id equal to R.id.ctaSubscribe.
    missingId: {
      id = R.id.bannerImage;
      // findChildViewById searches the views under rootView and returns null when none carries
      // this id.
      AppCompatImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.ctaFAQ;
      TextView ctaFAQ = ViewBindings.findChildViewById(rootView, id);
      if (ctaFAQ == null) {
        break missingId;
      }

      id = R.id.ctaPrivacyPolicy;
      TextView ctaPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ctaPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ctaRestorePurchases;
      TextView ctaRestorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (ctaRestorePurchases == null) {
        break missingId;
      }

      id = R.id.ctaSubscribe;
      AppCompatButton ctaSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (ctaSubscribe == null) {
        break missingId;
      }

      id = R.id.ctaTAndC;
      TextView ctaTAndC = ViewBindings.findChildViewById(rootView, id);
      if (ctaTAndC == null) {
        break missingId;
      }

      id = R.id.navigationBack;
      NavigationButtonWidget navigationBack = ViewBindings.findChildViewById(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.offeringsContainerView;
      FrameLayout offeringsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (offeringsContainerView == null) {
        break missingId;
      }

      id = R.id.offeringsList;
      PaywallOfferingsListWidget offeringsList = ViewBindings.findChildViewById(rootView, id);
      if (offeringsList == null) {
        break missingId;
      }

      id = R.id.selectSubscriptionTitle;
      TextView selectSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectSubscriptionTitle == null) {
        break missingId;
      }

      // The resource id is separator_1 with an underscore, while the field name drops it, so
      // renaming the layout id means editing this lookup.
      id = R.id.separator_1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.subscriptionAccessDescription;
      TextView subscriptionAccessDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionAccessDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionsLoadError;
      TextView subscriptionsLoadError = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsLoadError == null) {
        break missingId;
      }

      id = R.id.subscriptionsLoadingAnimation;
      LottieAnimationView subscriptionsLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.unusedLessonsDescription;
      TextView unusedLessonsDescription = ViewBindings.findChildViewById(rootView, id);
      if (unusedLessonsDescription == null) {
        break missingId;
      }

      // The root is cast only after all 17 lookups succeed, so a root that is not a
      // ConstraintLayout surfaces here as a ClassCastException rather than as a missing-view
      // error.
      return new PaywallBinding((ConstraintLayout) rootView, bannerImage, bottomBarrier, ctaFAQ,
          ctaPrivacyPolicy, ctaRestorePurchases, ctaSubscribe, ctaTAndC, navigationBack,
          offeringsContainerView, offeringsList, selectSubscriptionTitle, separator1, separator2,
          subscriptionAccessDescription, subscriptionsLoadError, subscriptionsLoadingAnimation,
          unusedLessonsDescription);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
