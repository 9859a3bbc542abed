/*
 * Binds a ConstraintLayout-rooted dialog layout, giving typed references to two AppCompatButtons,
 * four TextViews, an ImageView and a plain View. bind looks the ids up one by one in a fixed order
 * and, on the first absent one, throws a NullPointerException with that id's resource name;
 * otherwise it passes every found view to the private constructor. After that the public final
 * fields and getRoot() are the only access points.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class LeadsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton affirmativeCta;

  /**
   * Typed as TextView although a click target may be attached to it; any View can take a click
   * listener, so no button type is needed.
   */
  @NonNull
  public final TextView ctaFAQ;

  @NonNull
  public final TextView ctaRestorePurchases;

  /**
   * Typed only as View, so any view class under illustration_bg is accepted.
   */
  @NonNull
  public final View illustrationBg;

  /**
   * Typed as ImageView, so an image subclass such as AppCompatImageView under this id also fits.
   */
  @NonNull
  public final ImageView illustrationHeader;

  @NonNull
  public final TextView leadsHeader;

  @NonNull
  public final TextView leadsSubtext;

  @NonNull
  public final AppCompatButton negativeCta;

  /**
   * Private: instances come only from bind, which guarantees every argument is non-null and
   * matches the declared type.
   */
  private LeadsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton affirmativeCta, @NonNull TextView ctaFAQ,
      @NonNull TextView ctaRestorePurchases, @NonNull View illustrationBg,
      @NonNull ImageView illustrationHeader, @NonNull TextView leadsHeader,
      @NonNull TextView leadsSubtext, @NonNull AppCompatButton negativeCta) {
    this.rootView = rootView;
    this.affirmativeCta = affirmativeCta;
    this.ctaFAQ = ctaFAQ;
    this.ctaRestorePurchases = ctaRestorePurchases;
    this.illustrationBg = illustrationBg;
    this.illustrationHeader = illustrationHeader;
    this.leadsHeader = leadsHeader;
    this.leadsSubtext = leadsSubtext;
    this.negativeCta = negativeCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks eight ids in the order they are declared below; a layout missing several of them
   * reports only the first, e.g. with both leads_header and negative_cta absent, the message names
   * leads_header.
   */
  @NonNull
  public static LeadsDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.affirmative_cta;
      AppCompatButton affirmativeCta = ViewBindings.findChildViewById(rootView, id);
      if (affirmativeCta == null) {
        break missingId;
      }

      // This id and ctaRestorePurchases are camel case while the rest are snake case; the field
      // names come out the same either way, so only the R.id references show the difference.
      id = R.id.ctaFAQ;
      TextView ctaFAQ = ViewBindings.findChildViewById(rootView, id);
      if (ctaFAQ == null) {
        break missingId;
      }

      id = R.id.ctaRestorePurchases;
      TextView ctaRestorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (ctaRestorePurchases == null) {
        break missingId;
      }

      id = R.id.illustration_bg;
      View illustrationBg = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBg == null) {
        break missingId;
      }

      id = R.id.illustration_header;
      ImageView illustrationHeader = ViewBindings.findChildViewById(rootView, id);
      if (illustrationHeader == null) {
        break missingId;
      }

      id = R.id.leads_header;
      TextView leadsHeader = ViewBindings.findChildViewById(rootView, id);
      if (leadsHeader == null) {
        break missingId;
      }

      id = R.id.leads_subtext;
      TextView leadsSubtext = ViewBindings.findChildViewById(rootView, id);
      if (leadsSubtext == null) {
        break missingId;
      }

      // The final lookup; reaching the return below means all eight views were found.
      id = R.id.negative_cta;
      AppCompatButton negativeCta = ViewBindings.findChildViewById(rootView, id);
      if (negativeCta == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // lookups have succeeded.
      return new LeadsDialogBinding((ConstraintLayout) rootView, affirmativeCta, ctaFAQ,
          ctaRestorePurchases, illustrationBg, illustrationHeader, leadsHeader, leadsSubtext,
          negativeCta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
