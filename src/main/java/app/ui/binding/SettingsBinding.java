/*
 * Binds an already inflated settings screen whose root is a RelativeLayout. It gathers two nested
 * bindings for an included dev menu and a buffering overlay, a scroll view, a swipe-refresh
 * layout, a LinearLayout and many text rows such as account, subscription, legal links, FAQ,
 * contact and version. Instances come only from bind, because the constructor is private and there
 * is no inflate method. bind walks the IDs in a fixed order, builds each nested binding as soon as
 * its view is found, and either returns an instance holding every reference or throws naming the
 * first ID that was not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed wrapper for the included dev menu, produced by DevMenuBinding.bind on the view found
   * under R.id.menu_settings_dev.
   */
  @NonNull
  public final DevMenuBinding devMenu;

  /**
   * Typed wrapper for the included buffering overlay, produced by BufferingOverlayBinding2.bind on
   * the view found under R.id.overlay_buffering.
   */
  @NonNull
  public final BufferingOverlayBinding2 overlayBuffering;

  @NonNull
  public final TextView aboutApp;

  @NonNull
  public final TextView accountCta;

  @NonNull
  public final TextView accountSubheader;

  @NonNull
  public final TextView calendar;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView deviceAudioId;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView faq;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView manageSubscription;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView renewalDate;

  /**
   * Refers to the same object as rootView; it is the root cast to RelativeLayout, not a separately
   * looked-up child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subscriptionPlan;

  @NonNull
  public final TextView subscriptionSubheader;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView upgradeSubscription;

  @NonNull
  public final TextView version;

  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull DevMenuBinding devMenu,
      @NonNull BufferingOverlayBinding2 overlayBuffering, @NonNull TextView aboutApp,
      @NonNull TextView accountCta, @NonNull TextView accountSubheader, @NonNull TextView calendar,
      @NonNull TextView contact, @NonNull TextView deviceAudioId, @NonNull TextView email,
      @NonNull TextView faq, @NonNull TextView header, @NonNull LinearLayout linear,
      @NonNull TextView manageSubscription, @NonNull TextView name,
      @NonNull TextView privacyPolicy, @NonNull TextView renewalDate,
      @NonNull RelativeLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull TextView subscriptionPlan, @NonNull TextView subscriptionSubheader,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView terms,
      @NonNull TextView upgradeSubscription, @NonNull TextView version) {
    this.rootView = rootView;
    this.devMenu = devMenu;
    this.overlayBuffering = overlayBuffering;
    this.aboutApp = aboutApp;
    this.accountCta = accountCta;
    this.accountSubheader = accountSubheader;
    this.calendar = calendar;
    this.contact = contact;
    this.deviceAudioId = deviceAudioId;
    this.email = email;
    this.faq = faq;
    this.header = header;
    this.linear = linear;
    this.manageSubscription = manageSubscription;
    this.name = name;
    this.privacyPolicy = privacyPolicy;
    this.renewalDate = renewalDate;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.subscriptionPlan = subscriptionPlan;
    this.subscriptionSubheader = subscriptionSubheader;
    this.swipeRefresh = swipeRefresh;
    this.terms = terms;
    this.upgradeSubscription = upgradeSubscription;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must already contain every listed ID among its descendants and must itself
   * be a RelativeLayout, otherwise an exception is thrown.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a break leaves id pointing at the missing view.
    // For example, if settings_faq is absent, the lookups up to settings_email succeed, the FAQ
    // lookup returns null, and the message carries the resource name of R.id.settings_faq.
    missingId: {
      id = R.id.menu_settings_dev;
      View devMenu = ViewBindings.findChildViewById(rootView, id);
      if (devMenu == null) {
        break missingId;
      }
      // The nested bind runs immediately after its view is found, before any later ID is checked.
      // Any exception it raises therefore surfaces ahead of a missing-ID error further down the
      // list.
      DevMenuBinding binding_devMenu = DevMenuBinding.bind(devMenu);

      id = R.id.overlay_buffering;
      View overlayBuffering = ViewBindings.findChildViewById(rootView, id);
      if (overlayBuffering == null) {
        break missingId;
      }
      // Same pattern as the dev menu: the overlay's own bind runs right away on the found view,
      // and its result, not the raw view, is stored.
      BufferingOverlayBinding2 binding_overlayBuffering = BufferingOverlayBinding2.bind(overlayBuffering);

      id = R.id.settings_about_quaritor;
      TextView aboutApp = ViewBindings.findChildViewById(rootView, id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.settings_account_cta;
      TextView accountCta = ViewBindings.findChildViewById(rootView, id);
      if (accountCta == null) {
        break missingId;
      }

      id = R.id.settings_account_subheader;
      TextView accountSubheader = ViewBindings.findChildViewById(rootView, id);
      if (accountSubheader == null) {
        break missingId;
      }

      id = R.id.settings_calendar;
      TextView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.settings_contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.settings_device_audio_Id;
      TextView deviceAudioId = ViewBindings.findChildViewById(rootView, id);
      if (deviceAudioId == null) {
        break missingId;
      }

      id = R.id.settings_email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.settings_faq;
      TextView faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.settings_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.settings_linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.settings_manage_subscription;
      TextView manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.settings_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.settings_privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_renewal_date;
      TextView renewalDate = ViewBindings.findChildViewById(rootView, id);
      if (renewalDate == null) {
        break missingId;
      }

      // This cast does not use an ID lookup, so id still holds R.id.settings_renewal_date. A root
      // that is not a RelativeLayout fails here with ClassCastException before the scroll view and
      // later IDs are searched.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.settings_scrollview_root;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_subscription_plan;
      TextView subscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlan == null) {
        break missingId;
      }

      id = R.id.settings_subscription_subheader;
      TextView subscriptionSubheader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSubheader == null) {
        break missingId;
      }

      // The swipe-refresh layout is matched by ID among rootView's descendants, like the plain
      // text views. It is stored as a child reference, separate from the root.
      id = R.id.settings_swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.settings_terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.settings_upgrade_subscription;
      TextView upgradeSubscription = ViewBindings.findChildViewById(rootView, id);
      if (upgradeSubscription == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // rootView is cast again for the first constructor argument. This succeeds because the same
      // cast already passed for rootLayout, so both fields hold one object.
      return new SettingsBinding((RelativeLayout) rootView, binding_devMenu,
          binding_overlayBuffering, aboutApp, accountCta, accountSubheader, calendar, contact,
          deviceAudioId, email, faq, header, linear, manageSubscription, name, privacyPolicy,
          renewalDate, rootLayout, scrollView, subscriptionPlan, subscriptionSubheader,
          swipeRefresh, terms, upgradeSubscription, version);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // turns that integer into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
