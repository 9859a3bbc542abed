/*
 * Binds the fifteen TextViews of the dialog_schedules_dev layout under a ConstraintLayout root and
 * exposes them as final fields. inflate creates a detached view tree, optionally adds it to a
 * parent, and then runs bind on the new root. bind can also be called directly on a tree inflated
 * elsewhere. It resolves the children in alphabetical order of their resource names and stops at
 * the first missing ID, throwing with that ID's resource name.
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

import com.quaritor.learn.violin.R;

public final class ScheduleDialogBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts its argument to that class, and getRoot returns
     * this narrower type through a covariant override.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView frequency;

    @NonNull
    public final TextView frequencyHeader;

    @NonNull
    public final TextView initialAppointmentDate;

    @NonNull
    public final TextView initialAppointmentHeader;

    @NonNull
    public final TextView instructor;

    @NonNull
    public final TextView instructorHeader;

    @NonNull
    public final TextView scheduleId;

    @NonNull
    public final TextView scheduleIdHeader;

    @NonNull
    public final TextView scheduleSlotDay;

    @NonNull
    public final TextView scheduleSlotTime;

    @NonNull
    public final TextView slotHeader;

    @NonNull
    public final TextView timezone;

    @NonNull
    public final TextView timezoneHeader;

    @NonNull
    public final TextView waterMark;

    @NonNull
    public final TextView waterMarkHeader;

    /**
     * Private, with one parameter per field in the same order. bind calls it only after every
     * lookup has succeeded.
     */
    private ScheduleDialogBinding(@NonNull final ConstraintLayout rootView,
                                  @NonNull final TextView frequency,
                                  @NonNull final TextView frequencyHeader,
                                  @NonNull final TextView initialAppointmentDate,
                                  @NonNull final TextView initialAppointmentHeader,
                                  @NonNull final TextView instructor,
                                  @NonNull final TextView instructorHeader,
                                  @NonNull final TextView scheduleId,
                                  @NonNull final TextView scheduleIdHeader,
                                  @NonNull final TextView scheduleSlotDay,
                                  @NonNull final TextView scheduleSlotTime,
                                  @NonNull final TextView slotHeader, @NonNull final TextView timezone,
                                  @NonNull final TextView timezoneHeader, @NonNull final TextView waterMark,
                                  @NonNull final TextView waterMarkHeader) {
        this.rootView = rootView;
        this.frequency = frequency;
        this.frequencyHeader = frequencyHeader;
        this.initialAppointmentDate = initialAppointmentDate;
        this.initialAppointmentHeader = initialAppointmentHeader;
        this.instructor = instructor;
        this.instructorHeader = instructorHeader;
        this.scheduleId = scheduleId;
        this.scheduleIdHeader = scheduleIdHeader;
        this.scheduleSlotDay = scheduleSlotDay;
        this.scheduleSlotTime = scheduleSlotTime;
        this.slotHeader = slotHeader;
        this.timezone = timezone;
        this.timezoneHeader = timezoneHeader;
        this.waterMark = waterMark;
        this.waterMarkHeader = waterMarkHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Runs fifteen lookups against rootView. For example, a tree missing only timezone passes the
     * first eleven checks and throws on the twelfth, with a message ending in id/timezone.
     */
    @NonNull
    public static ScheduleDialogBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.frequency;
            TextView frequency = ViewBindings.findChildViewById(rootView, id);
            if (frequency == null) {
                break missingId;
            }

            id = R.id.frequency_header;
            TextView frequencyHeader = ViewBindings.findChildViewById(rootView, id);
            if (frequencyHeader == null) {
                break missingId;
            }

            id = R.id.initial_appointment_date;
            TextView initialAppointmentDate = ViewBindings.findChildViewById(rootView, id);
            if (initialAppointmentDate == null) {
                break missingId;
            }

            id = R.id.initial_appointment_header;
            TextView initialAppointmentHeader = ViewBindings.findChildViewById(rootView, id);
            if (initialAppointmentHeader == null) {
                break missingId;
            }

            id = R.id.instructor;
            TextView instructor = ViewBindings.findChildViewById(rootView, id);
            if (instructor == null) {
                break missingId;
            }

            id = R.id.instructor_header;
            TextView instructorHeader = ViewBindings.findChildViewById(rootView, id);
            if (instructorHeader == null) {
                break missingId;
            }

            id = R.id.schedule_id;
            TextView scheduleId = ViewBindings.findChildViewById(rootView, id);
            if (scheduleId == null) {
                break missingId;
            }

            id = R.id.schedule_id_header;
            TextView scheduleIdHeader = ViewBindings.findChildViewById(rootView, id);
            if (scheduleIdHeader == null) {
                break missingId;
            }

            id = R.id.schedule_slot_day;
            TextView scheduleSlotDay = ViewBindings.findChildViewById(rootView, id);
            if (scheduleSlotDay == null) {
                break missingId;
            }

            id = R.id.schedule_slot_time;
            TextView scheduleSlotTime = ViewBindings.findChildViewById(rootView, id);
            if (scheduleSlotTime == null) {
                break missingId;
            }

            id = R.id.slot_header;
            TextView slotHeader = ViewBindings.findChildViewById(rootView, id);
            if (slotHeader == null) {
                break missingId;
            }

            id = R.id.timezone;
            TextView timezone = ViewBindings.findChildViewById(rootView, id);
            if (timezone == null) {
                break missingId;
            }

            id = R.id.timezone_header;
            TextView timezoneHeader = ViewBindings.findChildViewById(rootView, id);
            if (timezoneHeader == null) {
                break missingId;
            }

            id = R.id.water_mark;
            TextView waterMark = ViewBindings.findChildViewById(rootView, id);
            if (waterMark == null) {
                break missingId;
            }

            id = R.id.water_mark_header;
            TextView waterMarkHeader = ViewBindings.findChildViewById(rootView, id);
            if (waterMarkHeader == null) {
                break missingId;
            }

            // The root cast runs only after every child is found. A root that is not a
            // ConstraintLayout therefore throws ClassCastException rather than the missing-view
            // error.
            return new ScheduleDialogBinding((ConstraintLayout) rootView, frequency, frequencyHeader,
                    initialAppointmentDate, initialAppointmentHeader, instructor, instructorHeader,
                    scheduleId, scheduleIdHeader, scheduleSlotDay, scheduleSlotTime, slotHeader, timezone,
                    timezoneHeader, waterMark, waterMarkHeader);
        }
        // Reached only through a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false. If it is true and parent is null, the
     * addView call throws a NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static ScheduleDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the new root itself. A non-null parent is
        // still used to build that root's layout params.
        View root = inflater.inflate(R.layout.dialog_schedules_dev, parent, false);
        if (attachToParent) {
            // Attaching here instead of inside inflate keeps root pointing at the inflated view,
            // so bind receives the ConstraintLayout and not the parent.
            parent.addView(root);
        }
        // bind runs on root whether or not it was attached, so the returned binding never refers
        // to parent.
        return bind(root);
    }
}
