/*
 * Binds the practice-schedule time dialog layout to typed fields for its button, time picker and
 * text view, with a ConstraintLayout as root. inflate creates the view tree detached, adds it to
 * parent only when asked, and passes the root to bind. bind requires all three children to exist
 * under the root and checks them in a fixed order. If one is absent, it throws with that ID's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class PracticeScheduleDialogBinding implements ViewBinding {
    /**
     * This is the object that getRoot returns: the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button practiceDialogButtonContinue;

    @NonNull
    public final TimePicker practiceTimePicker;

    @NonNull
    public final TextView selectTimeText;

    private PracticeScheduleDialogBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull Button practiceDialogButtonContinue, @NonNull TimePicker practiceTimePicker,
            @NonNull TextView selectTimeText) {
        this.rootLayout = rootLayout;
        this.practiceDialogButtonContinue = practiceDialogButtonContinue;
        this.practiceTimePicker = practiceTimePicker;
        this.selectTimeText = selectTimeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PracticeScheduleDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching, so the root is added at most once,
        // by the branch below, and only if attachToParent is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_practice_schedule_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PracticeScheduleDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // Three lookups run in order (button, time picker, text); a break from any of them skips
        // the constructor and lands on the throw.
        missingId: {
            id = R.id.practice_dialog_button_continue;
            Button practiceDialogButtonContinue = ViewBindings.findChildViewById(rootView, id);
            if (practiceDialogButtonContinue == null) {
                break missingId;
            }

            id = R.id.practice_time_picker;
            TimePicker practiceTimePicker = ViewBindings.findChildViewById(rootView, id);
            if (practiceTimePicker == null) {
                break missingId;
            }

            id = R.id.select_time_text;
            TextView selectTimeText = ViewBindings.findChildViewById(rootView, id);
            if (selectTimeText == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null views; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PracticeScheduleDialogBinding((ConstraintLayout) rootView,
                    practiceDialogButtonContinue, practiceTimePicker, selectTimeText);
        }
        // Example: if only select_time_text is missing, id is R.id.select_time_text at the break,
        // and getResourceName turns it into the readable name appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
