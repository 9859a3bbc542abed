/*
 * Binds a lesson row's title, lock, background, star progress widget and guideline under a
 * ConstraintLayout root. inflate inflates the lesson row layout and passes it straight to bind;
 * bind can also be called alone on a view that is already inflated. Missing children stop binding
 * at the first absent id in lookup order, raising a NullPointerException that carries its resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.ThreeStarProgress;

public final class LessonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper used only to anchor constraints. It is required here
   * like the visible views, so the layout must keep it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View lessonBackground;

  @NonNull
  public final View lessonLock;

  @NonNull
  public final TextView lessonTitle;

  @NonNull
  public final ThreeStarProgress progressStars;

  private LessonItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull View lessonBackground, @NonNull View lessonLock, @NonNull TextView lessonTitle,
      @NonNull ThreeStarProgress progressStars) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.lessonBackground = lessonBackground;
    this.lessonLock = lessonLock;
    this.lessonTitle = lessonTitle;
    this.progressStars = progressStars;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false regardless of the argument. parent only
    // shapes the layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_default_lesson, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonItemBinding bind(@NonNull View rootView) {
    // Carries the id under lookup into the error path below the block.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lesson_background;
      View lessonBackground = ViewBindings.findChildViewById(rootView, id);
      if (lessonBackground == null) {
        break missingId;
      }

      id = R.id.lesson_lock;
      View lessonLock = ViewBindings.findChildViewById(rootView, id);
      if (lessonLock == null) {
        break missingId;
      }

      id = R.id.lesson_title;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.progress_stars;
      ThreeStarProgress progressStars = ViewBindings.findChildViewById(rootView, id);
      if (progressStars == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new LessonItemBinding((ConstraintLayout) rootView, guideline, lessonBackground,
          lessonLock, lessonTitle, progressStars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
