/*
 * Binds the views of a lessons layout: a PLHeader, a TabLayout with a ViewPager2, two schedule
 * buttons, a contact text and a plain reference view, all under a ConstraintLayout root. Only bind
 * is offered, so the caller must supply a view that is already built. bind looks up each of the
 * seven children by id in a fixed order and builds the binding only if all are present. Otherwise
 * it throws a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeader;

public final class PrivateLessonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ctaContactUs;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View ctaScheduleOrGetMoreReference;

  @NonNull
  public final AppCompatButton ctaScheduleRecurring;

  @NonNull
  public final AppCompatButton ctaScheduleSingle;

  @NonNull
  public final TabLayout lessonsTabLayout;

  @NonNull
  public final ViewPager2 lessonsViewPager;

  @NonNull
  public final PLHeader plHeaderView;

  private PrivateLessonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ctaContactUs, @NonNull View ctaScheduleOrGetMoreReference,
      @NonNull AppCompatButton ctaScheduleRecurring, @NonNull AppCompatButton ctaScheduleSingle,
      @NonNull TabLayout lessonsTabLayout, @NonNull ViewPager2 lessonsViewPager,
      @NonNull PLHeader plHeaderView) {
    this.rootView = rootView;
    this.ctaContactUs = ctaContactUs;
    this.ctaScheduleOrGetMoreReference = ctaScheduleOrGetMoreReference;
    this.ctaScheduleRecurring = ctaScheduleRecurring;
    this.ctaScheduleSingle = ctaScheduleSingle;
    this.lessonsTabLayout = lessonsTabLayout;
    this.lessonsViewPager = lessonsViewPager;
    this.plHeaderView = plHeaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateLessonsBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its search, so the error path after the block always sees
    // the id of the lookup that failed.
    missingId: {
      id = R.id.ctaContactUs;
      TextView ctaContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ctaContactUs == null) {
        break missingId;
      }

      id = R.id.ctaScheduleOrGetMoreReference;
      View ctaScheduleOrGetMoreReference = ViewBindings.findChildViewById(rootView, id);
      if (ctaScheduleOrGetMoreReference == null) {
        break missingId;
      }

      id = R.id.ctaScheduleRecurring;
      AppCompatButton ctaScheduleRecurring = ViewBindings.findChildViewById(rootView, id);
      if (ctaScheduleRecurring == null) {
        break missingId;
      }

      id = R.id.ctaScheduleSingle;
      AppCompatButton ctaScheduleSingle = ViewBindings.findChildViewById(rootView, id);
      if (ctaScheduleSingle == null) {
        break missingId;
      }

      id = R.id.lessonsTabLayout;
      TabLayout lessonsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (lessonsTabLayout == null) {
        break missingId;
      }

      id = R.id.lessonsViewPager;
      // A child of the wrong type for its id would throw ClassCastException at its assignment,
      // because the lookup's result type is inferred from the variable.
      ViewPager2 lessonsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (lessonsViewPager == null) {
        break missingId;
      }

      id = R.id.plHeaderView;
      PLHeader plHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (plHeaderView == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // then raises ClassCastException instead of the missing-view error.
      return new PrivateLessonsBinding((ConstraintLayout) rootView, ctaContactUs,
          ctaScheduleOrGetMoreReference, ctaScheduleRecurring, ctaScheduleSingle, lessonsTabLayout,
          lessonsViewPager, plHeaderView);
    }
    // The message uses the resource name rather than the raw integer, so the failing id can be
    // read straight from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
