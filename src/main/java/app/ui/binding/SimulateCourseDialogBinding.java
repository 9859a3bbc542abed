/*
 * Binds two RadioButtons, their RadioGroup and an EditText from the dialog_simulate_course layout
 * under a ConstraintLayout root. inflate builds the tree detached and adds it to parent only when
 * asked. It then hands the new root to bind, which requires all four IDs and throws with the
 * resource name of the first one missing.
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

public final class SimulateCourseDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton addCourse;

    /**
     * The RadioGroup is looked up separately from its buttons; bind does not check that addCourse
     * and deleteCourse sit inside it.
     */
    @NonNull
    public final RadioGroup addDeleteCourse;

    @NonNull
    public final RadioButton deleteCourse;

    /**
     * Exposed as a raw EditText. bind places no constraint on its content, so any parsing of its
     * text is left to the caller.
     */
    @NonNull
    public final EditText levelNumber;

    private SimulateCourseDialogBinding(@NonNull final ConstraintLayout rootView,
                                        @NonNull final RadioButton addCourse,
                                        @NonNull final RadioGroup addDeleteCourse,
                                        @NonNull final RadioButton deleteCourse,
                                        @NonNull final EditText levelNumber) {
        this.rootView = rootView;
        this.addCourse = addCourse;
        this.addDeleteCourse = addDeleteCourse;
        this.deleteCourse = deleteCourse;
        this.levelNumber = levelNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookup order is addCourse, addDeleteCourse, deleteCourse, levelNumber. For example, with
     * both buttons missing the error names addCourse.
     */
    @NonNull
    public static SimulateCourseDialogBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.addCourse;
            RadioButton addCourse = ViewBindings.findChildViewById(rootView, id);
            if (addCourse == null) {
                break missingId;
            }

            id = R.id.addDeleteCourse;
            RadioGroup addDeleteCourse = ViewBindings.findChildViewById(rootView, id);
            if (addDeleteCourse == null) {
                break missingId;
            }

            id = R.id.deleteCourse;
            RadioButton deleteCourse = ViewBindings.findChildViewById(rootView, id);
            if (deleteCourse == null) {
                break missingId;
            }

            id = R.id.levelNumber;
            EditText levelNumber = ViewBindings.findChildViewById(rootView, id);
            if (levelNumber == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs last, after all four children have resolved.
            return new SimulateCourseDialogBinding((ConstraintLayout) rootView, addCourse,
                    addDeleteCourse, deleteCourse, levelNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * attachToParent set to true needs a non-null parent, because the addView call below
     * dereferences it.
     */
    @NonNull
    public static SimulateCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, 
                                                      boolean attachToParent) {
        // Passing false makes inflate return the inflated root itself rather than parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.dialog_simulate_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
