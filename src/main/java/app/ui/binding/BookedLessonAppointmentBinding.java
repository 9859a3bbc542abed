/*
 * Wraps the views of the item_booked_lesson_appointment layout so callers reach its four text
 * views and two image views through typed fields instead of repeated id lookups. inflate builds
 * the view tree and passes it to bind, and bind can also be called on a tree that already exists.
 * bind looks up each child by id in a fixed order and either returns a fully filled instance or
 * throws, so no field of a returned object is ever null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quaritor.learn.violin.R;

public final class BookedLessonAppointmentBinding implements ViewBinding {
    /**
     * bind casts the given view to ConstraintLayout, so the top view of the layout must be one;
     * getRoot is the only way to reach it.
     */
    @NonNull private final ConstraintLayout root;
    @NonNull public final TextView appointmentDate;
    @NonNull public final TextView appointmentTime;
    @NonNull public final TextView appointmentWith;
    @NonNull public final TextView editBooking;
    @NonNull public final ShapeableImageView recurringSymbol;
    @NonNull public final ShapeableImageView teacherImage;

    /**
     * Private, so the only way to get an instance is through bind, after all six child views have
     * been found.
     */
    private BookedLessonAppointmentBinding(@NonNull ConstraintLayout root,
                                           @NonNull TextView appointmentDate,
                                           @NonNull TextView appointmentTime,
                                           @NonNull TextView appointmentWith,
                                           @NonNull TextView editBooking,
                                           @NonNull ShapeableImageView recurringSymbol,
                                           @NonNull ShapeableImageView teacherImage) {
        this.root = root;
        this.appointmentDate = appointmentDate;
        this.appointmentTime = appointmentTime;
        this.appointmentWith = appointmentWith;
        this.editBooking = editBooking;
        this.recurringSymbol = recurringSymbol;
        this.teacherImage = teacherImage;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }


    @NonNull
    public static BookedLessonAppointmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent to create matching layout params without
        // attaching the view. The view is then added by hand only when attachToParent is true, and
        // bind runs in both cases.
        View root = inflater.inflate(R.layout.item_booked_lesson_appointment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookedLessonAppointmentBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this labeled block while id still holds the id that failed,
        // so the code after the block reports the first missing view in lookup order. For example,
        // if appointmentTime is absent, the search stops there and the four later ids are never
        // looked up.
        missingId: {
            id = R.id.appointmentDate;
            TextView appointmentDate = ViewBindings.findChildViewById(rootView, id);
            if (appointmentDate == null) {
                break missingId;
            }

            id = R.id.appointmentTime;
            TextView appointmentTime = ViewBindings.findChildViewById(rootView, id);
            if (appointmentTime == null) {
                break missingId;
            }

            id = R.id.appointmentWith;
            TextView appointmentWith = ViewBindings.findChildViewById(rootView, id);
            if (appointmentWith == null) {
                break missingId;
            }

            id = R.id.editBooking;
            TextView editBooking = ViewBindings.findChildViewById(rootView, id);
            if (editBooking == null) {
                break missingId;
            }

            id = R.id.recurringSymbol;
            ShapeableImageView recurringSymbol = ViewBindings.findChildViewById(rootView, id);
            if (recurringSymbol == null) {
                break missingId;
            }

            id = R.id.teacherImage;
            ShapeableImageView teacherImage = ViewBindings.findChildViewById(rootView, id);
            if (teacherImage == null) {
                break missingId;
            }

            return new BookedLessonAppointmentBinding((ConstraintLayout) rootView, appointmentDate,
                    appointmentTime, appointmentWith, editBooking, recurringSymbol, teacherImage);
        }
        // getResourceName turns the failing id into its full package:type/entry name, and that
        // name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
