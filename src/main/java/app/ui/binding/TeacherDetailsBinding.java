/*
 * Binds the teacher-details screen layout, rooted at a ConstraintLayout, to twenty-four typed
 * child views. These include a calendar widget, a navigation button, two guidelines, a Group, a
 * MaterialButtonToggleGroup, two MaterialButtons, four DrawableTextViews and a nested
 * ConstraintLayout. Only bind is offered, so the caller inflates the layout and passes its root.
 * bind checks each child ID in field order and stops at the first null, throwing with that ID's
 * resource name. Only when all twenty-four are present does it cast the root and call the private
 * constructor, which stores every view in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;
import com.quaritor.learn.violin.view.core.widgets.DrawableTextView;
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarWidget;
import com.quaritor.learn.violin.view.core.widgets.navigation.NavigationButtonWidget;

public final class TeacherDetailsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast only after every child lookup has
     * succeeded.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CalendarWidget calendarWidget;

    @NonNull
    public final AppCompatButton ctaBookNow;

    @NonNull
    public final TextView description;

    /**
     * A ConstraintLayout Guideline takes part in constraint solving and is not drawn, yet bind
     * still requires it to be present like any visible child.
     */
    @NonNull
    public final Guideline guideVerticalHalf;

    @NonNull
    public final MaterialButton halfHourLesson;

    @NonNull
    public final TextView headingLength;

    @NonNull
    public final TextView headingSchedule;

    @NonNull
    public final TextView headingSpecialties;

    @NonNull
    public final TextView headingStudentReview;

    @NonNull
    public final MaterialButton hourLongLesson;

    /**
     * MaterialButtonToggleGroup manages checked state among the MaterialButtons placed inside it;
     * which buttons those are is set by the layout, and this binding keeps halfHourLesson and
     * hourLongLesson as separate fields regardless.
     */
    @NonNull
    public final MaterialButtonToggleGroup lengthSelection;

    /**
     * A project widget class, looked up like any other child; bind checks only that a view with
     * this ID exists and has this type.
     */
    @NonNull
    public final NavigationButtonWidget navigationBack;

    /**
     * The fields specialties1 to specialties4 map to layout IDs specialties_1 to specialties_4, so
     * the field names are not the IDs to search for in the layout.
     */
    @NonNull
    public final DrawableTextView specialties1;

    @NonNull
    public final DrawableTextView specialties2;

    @NonNull
    public final DrawableTextView specialties3;

    @NonNull
    public final DrawableTextView specialties4;

    /**
     * This SwipeRefreshLayout and the NestedScrollView below are found through findViewById on the
     * root's children, so they may sit at any depth below the root, not only as direct children.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final NestedScrollView teacherDetailsLayout;

    /**
     * A ConstraintLayout Group whose visibility changes are passed on to the views it references
     * in the layout, letting several views be shown or hidden together.
     */
    @NonNull
    public final Group teacherDetailsSection;

    @NonNull
    public final AppCompatImageView teacherProfile;

    @NonNull
    public final Guideline titleGuideline;

    @NonNull
    public final SpannableTextView tvStudentReview;

    @NonNull
    public final TextView tvTitle;

    /**
     * A ConstraintLayout nested under the root, separate from rootLayout even though both share
     * the type.
     */
    @NonNull
    public final ConstraintLayout viewGroupSpecialties;

    private TeacherDetailsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull CalendarWidget calendarWidget, @NonNull AppCompatButton ctaBookNow,
            @NonNull TextView description, @NonNull Guideline guideVerticalHalf,
            @NonNull MaterialButton halfHourLesson, @NonNull TextView headingLength,
            @NonNull TextView headingSchedule, @NonNull TextView headingSpecialties,
            @NonNull TextView headingStudentReview, @NonNull MaterialButton hourLongLesson,
            @NonNull MaterialButtonToggleGroup lengthSelection,
            @NonNull NavigationButtonWidget navigationBack, @NonNull DrawableTextView specialties1,
            @NonNull DrawableTextView specialties2, @NonNull DrawableTextView specialties3,
            @NonNull DrawableTextView specialties4, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull NestedScrollView teacherDetailsLayout, @NonNull Group teacherDetailsSection,
            @NonNull AppCompatImageView teacherProfile, @NonNull Guideline titleGuideline,
            @NonNull SpannableTextView tvStudentReview, @NonNull TextView tvTitle,
            @NonNull ConstraintLayout viewGroupSpecialties) {
        // Fields are assigned in parameter order, and bind must pass arguments in that same order.
        // Several parameters share a type (six TextViews, four DrawableTextViews, two
        // MaterialButtons, two Guidelines), so a swap there would still compile.
        this.rootLayout = rootLayout;
        this.calendarWidget = calendarWidget;
        this.ctaBookNow = ctaBookNow;
        this.description = description;
        this.guideVerticalHalf = guideVerticalHalf;
        this.halfHourLesson = halfHourLesson;
        this.headingLength = headingLength;
        this.headingSchedule = headingSchedule;
        this.headingSpecialties = headingSpecialties;
        this.headingStudentReview = headingStudentReview;
        this.hourLongLesson = hourLongLesson;
        this.lengthSelection = lengthSelection;
        this.navigationBack = navigationBack;
        this.specialties1 = specialties1;
        this.specialties2 = specialties2;
        this.specialties3 = specialties3;
        this.specialties4 = specialties4;
        this.swipeRefresh = swipeRefresh;
        this.teacherDetailsLayout = teacherDetailsLayout;
        this.teacherDetailsSection = teacherDetailsSection;
        this.teacherProfile = teacherProfile;
        this.titleGuideline = titleGuideline;
        this.tvStudentReview = tvStudentReview;
        this.tvTitle = tvTitle;
        this.viewGroupSpecialties = viewGroupSpecialties;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TeacherDetailsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // id is assigned before each break, so it is definitely assigned when control leaves the
        // block; the label and the later String can share the name missingId because Java keeps
        // labels in a separate namespace.
        missingId: {
            id = R.id.calendarWidget;
            // findChildViewById returns null when rootView is not a ViewGroup, so passing a leaf
            // view fails here on the very first ID and reports calendarWidget.
            CalendarWidget calendarWidget = ViewBindings.findChildViewById(rootView, id);
            if (calendarWidget == null) {
                break missingId;
            }

            id = R.id.ctaBookNow;
            AppCompatButton ctaBookNow = ViewBindings.findChildViewById(rootView, id);
            if (ctaBookNow == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.guideVerticalHalf;
            // Guidelines are views with IDs, so they are found by the same call as visible widgets
            // and are reported the same way when missing.
            Guideline guideVerticalHalf = ViewBindings.findChildViewById(rootView, id);
            if (guideVerticalHalf == null) {
                break missingId;
            }

            id = R.id.halfHourLesson;
            MaterialButton halfHourLesson = ViewBindings.findChildViewById(rootView, id);
            if (halfHourLesson == null) {
                break missingId;
            }

            id = R.id.headingLength;
            TextView headingLength = ViewBindings.findChildViewById(rootView, id);
            if (headingLength == null) {
                break missingId;
            }

            id = R.id.headingSchedule;
            TextView headingSchedule = ViewBindings.findChildViewById(rootView, id);
            if (headingSchedule == null) {
                break missingId;
            }

            id = R.id.headingSpecialties;
            TextView headingSpecialties = ViewBindings.findChildViewById(rootView, id);
            if (headingSpecialties == null) {
                break missingId;
            }

            id = R.id.headingStudentReview;
            TextView headingStudentReview = ViewBindings.findChildViewById(rootView, id);
            if (headingStudentReview == null) {
                break missingId;
            }

            id = R.id.hourLongLesson;
            MaterialButton hourLongLesson = ViewBindings.findChildViewById(rootView, id);
            if (hourLongLesson == null) {
                break missingId;
            }

            id = R.id.lengthSelection;
            // The generic return is cast to the declared type at this assignment; a view with this
            // ID but of another class throws ClassCastException instead of reaching the
            // missing-view path.
            MaterialButtonToggleGroup lengthSelection = ViewBindings.findChildViewById(rootView, id);
            if (lengthSelection == null) {
                break missingId;
            }

            id = R.id.navigationBack;
            NavigationButtonWidget navigationBack = ViewBindings.findChildViewById(rootView, id);
            if (navigationBack == null) {
                break missingId;
            }

            // Lookup order follows field order, not position on screen, and that order decides
            // which ID is reported when several are missing.
            id = R.id.specialties_1;
            DrawableTextView specialties1 = ViewBindings.findChildViewById(rootView, id);
            if (specialties1 == null) {
                break missingId;
            }

            id = R.id.specialties_2;
            DrawableTextView specialties2 = ViewBindings.findChildViewById(rootView, id);
            if (specialties2 == null) {
                break missingId;
            }

            id = R.id.specialties_3;
            DrawableTextView specialties3 = ViewBindings.findChildViewById(rootView, id);
            if (specialties3 == null) {
                break missingId;
            }

            id = R.id.specialties_4;
            DrawableTextView specialties4 = ViewBindings.findChildViewById(rootView, id);
            if (specialties4 == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.teacherDetailsLayout;
            NestedScrollView teacherDetailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (teacherDetailsLayout == null) {
                break missingId;
            }

            id = R.id.teacherDetailsSection;
            Group teacherDetailsSection = ViewBindings.findChildViewById(rootView, id);
            if (teacherDetailsSection == null) {
                break missingId;
            }

            id = R.id.teacherProfile;
            AppCompatImageView teacherProfile = ViewBindings.findChildViewById(rootView, id);
            if (teacherProfile == null) {
                break missingId;
            }

            id = R.id.titleGuideline;
            Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (titleGuideline == null) {
                break missingId;
            }

            id = R.id.tvStudentReview;
            SpannableTextView tvStudentReview = ViewBindings.findChildViewById(rootView, id);
            if (tvStudentReview == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewGroupSpecialties;
            ConstraintLayout viewGroupSpecialties = ViewBindings.findChildViewById(rootView, id);
            if (viewGroupSpecialties == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups returned views. The arguments follow the
            // constructor's parameter order, and the root cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new TeacherDetailsBinding((ConstraintLayout) rootView, calendarWidget,
                    ctaBookNow, description, guideVerticalHalf, halfHourLesson, headingLength,
                    headingSchedule, headingSpecialties, headingStudentReview, hourLongLesson,
                    lengthSelection, navigationBack, specialties1, specialties2, specialties3,
                    specialties4, swipeRefresh, teacherDetailsLayout, teacherDetailsSection,
                    teacherProfile, titleGuideline, tvStudentReview, tvTitle, viewGroupSpecialties);
        }
        // Example: a layout missing both description and tvTitle breaks at the third lookup with
        // id = R.id.description, so only description is named and tvTitle is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
