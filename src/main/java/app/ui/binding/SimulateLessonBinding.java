/*
 * Binds the add or delete radio group with its two buttons and the course and level number inputs
 * of the dialog_simulate_lesson layout, whose root must be a ConstraintLayout. inflate builds the
 * layout without attaching it, adds it to the parent only on request, then hands the inflated root
 * to bind. bind finds the five children by id and casts rootView to ConstraintLayout only after
 * all of them are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class SimulateLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup addDeleteGroup;

  @NonNull
  public final RadioButton addLessonButton;

  @NonNull
  public final EditText courseNumberInput;

  @NonNull
  public final RadioButton deleteLessonButton;

  @NonNull
  public final EditText levelNumberInput;

  private SimulateLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup addDeleteGroup, @NonNull RadioButton addLessonButton,
      @NonNull EditText courseNumberInput, @NonNull RadioButton deleteLessonButton,
      @NonNull EditText levelNumberInput) {
    this.rootView = rootView;
    this.addDeleteGroup = addDeleteGroup;
    this.addLessonButton = addLessonButton;
    this.courseNumberInput = courseNumberInput;
    this.deleteLessonButton = deleteLessonButton;
    this.levelNumberInput = levelNumberInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimulateLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent for the root's
    // layout params while leaving the attach decision to the next step. parent may be null here.
    View root = inflater.inflate(R.layout.dialog_simulate_lesson, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root, not parent, is bound, so getRoot returns the layout's own top view
    // whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static SimulateLessonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addDeleteLesson;
      RadioGroup addDeleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (addDeleteGroup == null) {
        break missingId;
      }

      id = R.id.addLesson;
      RadioButton addLessonButton = ViewBindings.findChildViewById(rootView, id);
      if (addLessonButton == null) {
        break missingId;
      }

      id = R.id.courseNumber;
      EditText courseNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (courseNumberInput == null) {
        break missingId;
      }

      id = R.id.deleteLesson;
      RadioButton deleteLessonButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteLessonButton == null) {
        break missingId;
      }

      id = R.id.levelNumber;
      EditText levelNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (levelNumberInput == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // five children were found.
      return new SimulateLessonBinding((ConstraintLayout) rootView, addDeleteGroup, addLessonButton,
          courseNumberInput, deleteLessonButton, levelNumberInput);
    }
    // id holds the last id tried. For example, levelNumber is reported when the first four lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
