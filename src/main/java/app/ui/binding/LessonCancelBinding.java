/*
 * Binds the lesson cancellation layout. Given an already inflated root, bind finds six named
 * children and stores them with the root in final fields. The class offers only bind, so the
 * caller must inflate the layout itself, and bind is the only way to get an instance because the
 * constructor is private. A missing child makes bind throw a NullPointerException that names the
 * child's resource.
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

/**
 * The type Lesson cancel binding.
 */
public final class LessonCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelSubtext;

  @NonNull
  public final TextView cancelText;

  /**
   * Typed as TextView, so any view with this id whose class extends TextView satisfies the lookup.
   */
  @NonNull
  public final TextView ctaContactUs;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final AppCompatButton returnToLessons;

  private LessonCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelSubtext, @NonNull TextView cancelText,
      @NonNull TextView ctaContactUs, @NonNull TextView header,
      @NonNull ImageView illustration, @NonNull AppCompatButton returnToLessons) {
    this.rootView = rootView;
    this.cancelSubtext = cancelSubtext;
    this.cancelText = cancelText;
    this.ctaContactUs = ctaContactUs;
    this.header = header;
    this.illustration = illustration;
    this.returnToLessons = returnToLessons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Bind lesson cancel binding.
   *
   * @param rootView the root view
   * @return the lesson cancel binding
   */
  @NonNull
  public static LessonCancelBinding bind(@NonNull View rootView) {
    // Order: cancel_subtext, cancel_text, ctaContactUs, header, illustration, returnToLessons. If
    // header is missing, the three before it are found, the break leaves id at R.id.header, and
    // the message names header while illustration and returnToLessons are never searched.
    int id;
    missingId: {
      id = R.id.cancel_subtext;
      TextView cancelSubtext = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubtext == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.ctaContactUs;
      TextView ctaContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ctaContactUs == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.returnToLessons;
      AppCompatButton returnToLessons = ViewBindings.findChildViewById(rootView, id);
      if (returnToLessons == null) {
        break missingId;
      }

      // Built only after all six lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new LessonCancelBinding((ConstraintLayout) rootView, cancelSubtext, cancelText,
          ctaContactUs, header, illustration, returnToLessons);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
