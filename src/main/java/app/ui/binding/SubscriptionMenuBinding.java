/*
 * Wraps the views of the menu_subscription_dev layout: mostly AppCompatTextView headers and
 * values, two spacer views and one button. inflate builds the tree under an optional parent and
 * passes it to bind, which finds each child by id in declaration order. The result is either a
 * fully populated instance or an exception naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class SubscriptionMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView activeEntitlements;
    @NonNull
    public final AppCompatTextView activeEntitlementsHeader;
    @NonNull
    public final AppCompatTextView futureLessons;
    /**
     * Typed as plain View, so the layout may use any view class under the header_spacer ids.
     */
    @NonNull
    public final View headerSpacer;
    @NonNull
    public final View headerSpacer2;
    @NonNull
    public final AppCompatTextView menuHeader;
    @NonNull
    public final AppCompatTextView menuSubheader;
    @NonNull
    public final AppCompatTextView paidLessons;
    @NonNull
    public final AppCompatTextView paidLessonsPostRenewal;
    @NonNull
    public final AppCompatTextView previousLessonCount;
    @NonNull
    public final AppCompatTextView renewHeader;
    @NonNull
    public final AppCompatTextView renewalDate;
    @NonNull
    public final AppCompatTextView renewalDateHeader;
    @NonNull
    public final AppCompatTextView renewalsReceived;
    /**
     * The only Button in this binding; all other named children except the spacers must be
     * AppCompatTextView or a subclass, or the lookup throws ClassCastException.
     */
    @NonNull
    public final Button updateTrigger;

    /**
     * Private; parameter order must match both the lookup order in bind and the argument list at
     * its return.
     */
    private SubscriptionMenuBinding(@NonNull ConstraintLayout root,
                                    @NonNull AppCompatTextView activeEntitlements,
                                    @NonNull AppCompatTextView activeEntitlementsHeader,
                                    @NonNull AppCompatTextView futureLessons,
                                    @NonNull View headerSpacer, @NonNull View headerSpacer2,
                                    @NonNull AppCompatTextView menuHeader,
                                    @NonNull AppCompatTextView menuSubheader,
                                    @NonNull AppCompatTextView paidLessons,
                                    @NonNull AppCompatTextView paidLessonsPostRenewal,
                                    @NonNull AppCompatTextView previousLessonCount,
                                    @NonNull AppCompatTextView renewHeader,
                                    @NonNull AppCompatTextView renewalDate,
                                    @NonNull AppCompatTextView renewalDateHeader,
                                    @NonNull AppCompatTextView renewalsReceived,
                                    @NonNull Button updateTrigger) {
        this.root = root;
        this.activeEntitlements = activeEntitlements;
        this.activeEntitlementsHeader = activeEntitlementsHeader;
        this.futureLessons = futureLessons;
        this.headerSpacer = headerSpacer;
        this.headerSpacer2 = headerSpacer2;
        this.menuHeader = menuHeader;
        this.menuSubheader = menuSubheader;
        this.paidLessons = paidLessons;
        this.paidLessonsPostRenewal = paidLessonsPostRenewal;
        this.previousLessonCount = previousLessonCount;
        this.renewHeader = renewHeader;
        this.renewalDate = renewalDate;
        this.renewalDateHeader = renewalDateHeader;
        this.renewalsReceived = renewalsReceived;
        this.updateTrigger = updateTrigger;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }


    @NonNull
    public static SubscriptionMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, with false, and the view is attached
        // afterwards only when attachToParent is true; bind then checks the tree whether or not it
        // was attached.
        View root = inflater.inflate(R.layout.menu_subscription_dev, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionMenuBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this block with id naming the view just searched for; for
        // example, if renewalDate is missing, renewalDateHeader and the lookups after it never
        // run.
        missingId: {
            id = R.id.activeEntitlements;
            // The generic return type of findChildViewById becomes a cast on assignment, so a view
            // with this id that is not an AppCompatTextView throws here instead of producing null.
            AppCompatTextView activeEntitlements = ViewBindings.findChildViewById(rootView, id);
            if (activeEntitlements == null) {
                break missingId;
            }

            id = R.id.activeEntitlementsHeader;
            AppCompatTextView activeEntitlementsHeader = ViewBindings.findChildViewById(rootView, id);
            if (activeEntitlementsHeader == null) {
                break missingId;
            }

            id = R.id.futureLessons;
            AppCompatTextView futureLessons = ViewBindings.findChildViewById(rootView, id);
            if (futureLessons == null) {
                break missingId;
            }

            // The layout ids use snake_case (header_spacer, header_spacer_2) while the fields use
            // camelCase (headerSpacer, headerSpacer2).
            id = R.id.header_spacer;
            View headerSpacer = ViewBindings.findChildViewById(rootView, id);
            if (headerSpacer == null) {
                break missingId;
            }

            id = R.id.header_spacer_2;
            View headerSpacer2 = ViewBindings.findChildViewById(rootView, id);
            if (headerSpacer2 == null) {
                break missingId;
            }

            id = R.id.menu_header;
            AppCompatTextView menuHeader = ViewBindings.findChildViewById(rootView, id);
            if (menuHeader == null) {
                break missingId;
            }

            id = R.id.menu_subheader;
            AppCompatTextView menuSubheader = ViewBindings.findChildViewById(rootView, id);
            if (menuSubheader == null) {
                break missingId;
            }

            id = R.id.paidLessons;
            AppCompatTextView paidLessons = ViewBindings.findChildViewById(rootView, id);
            if (paidLessons == null) {
                break missingId;
            }

            id = R.id.paidLessonsPostRenewal;
            AppCompatTextView paidLessonsPostRenewal = ViewBindings.findChildViewById(rootView, id);
            if (paidLessonsPostRenewal == null) {
                break missingId;
            }

            id = R.id.previousLessonCount;
            AppCompatTextView previousLessonCount = ViewBindings.findChildViewById(rootView, id);
            if (previousLessonCount == null) {
                break missingId;
            }

            id = R.id.renewHeader;
            AppCompatTextView renewHeader = ViewBindings.findChildViewById(rootView, id);
            if (renewHeader == null) {
                break missingId;
            }

            id = R.id.renewalDate;
            AppCompatTextView renewalDate = ViewBindings.findChildViewById(rootView, id);
            if (renewalDate == null) {
                break missingId;
            }

            id = R.id.renewalDateHeader;
            AppCompatTextView renewalDateHeader = ViewBindings.findChildViewById(rootView, id);
            if (renewalDateHeader == null) {
                break missingId;
            }

            id = R.id.renewalsReceived;
            AppCompatTextView renewalsReceived = ViewBindings.findChildViewById(rootView, id);
            if (renewalsReceived == null) {
                break missingId;
            }

            // The last lookup; once it succeeds, every field the constructor needs is non-null.
            id = R.id.updateTrigger;
            Button updateTrigger = ViewBindings.findChildViewById(rootView, id);
            if (updateTrigger == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a missing child is
            // reported before a wrong root type would be.
            return new SubscriptionMenuBinding((ConstraintLayout) rootView, activeEntitlements,
                    activeEntitlementsHeader, futureLessons, headerSpacer, headerSpacer2, menuHeader,
                    menuSubheader, paidLessons, paidLessonsPostRenewal, previousLessonCount,
                    renewHeader, renewalDate, renewalDateHeader, renewalsReceived, updateTrigger);
        }
        // Reached only through a break, so id always holds a real id from R.id and getResourceName
        // can return its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
