/*
 * Collects the ten named child views of the widget_paywall_offering layout into final, typed
 * fields. inflate adds the layout's views directly to the given parent and binds that parent, so
 * getRoot returns the caller's own ViewGroup rather than a new view. bind checks each child in
 * field order and constructs the binding only when all ten resolve; otherwise it throws with the
 * resource name of the first that did not. Each lookup result is assigned to its declared type, so
 * a view of a different class under one of these IDs fails with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class PaywallOfferingBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind accepts any root, including the parent ViewGroup that inflate
     * passes in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout bgView;

    /**
     * A ConstraintLayout Barrier, so its position follows the views it references in the layout
     * rather than a fixed offset.
     */
    @NonNull
    public final Barrier dividerGuideline;

    @NonNull
    public final TextView doubleLength;

    @NonNull
    public final AppCompatTextView firstMonthPricing;

    @NonNull
    public final TextView lessonsCount;

    @NonNull
    public final TextView lessonsPerMonth;

    @NonNull
    public final AppCompatTextView pricePerMonth;

    /**
     * Looked up as a plain View, so a view of any class with this ID satisfies bind.
     */
    @NonNull
    public final View pricingDivider;

    @NonNull
    public final TextView recommended;

    @NonNull
    public final AppCompatImageView recommendedStar;

    /**
     * bind supplies the arguments only after each has passed its null check, so every public field
     * stays non-null for the instance's lifetime.
     */
    private PaywallOfferingBinding(@NonNull final View rootView,
                                   @NonNull final ConstraintLayout bgView, @NonNull final Barrier dividerGuideline,
                                   @NonNull final TextView doubleLength,
                                   @NonNull final AppCompatTextView firstMonthPricing,
                                   @NonNull final TextView lessonsCount,
                                   @NonNull final TextView lessonsPerMonth,
                                   @NonNull final AppCompatTextView pricePerMonth, @NonNull final View pricingDivider,
                                   @NonNull final TextView recommended,
                                   @NonNull final AppCompatImageView recommendedStar) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.dividerGuideline = dividerGuideline;
        this.doubleLength = doubleLength;
        this.firstMonthPricing = firstMonthPricing;
        this.lessonsCount = lessonsCount;
        this.lessonsPerMonth = lessonsPerMonth;
        this.pricePerMonth = pricePerMonth;
        this.pricingDivider = pricingDivider;
        this.recommended = recommended;
        this.recommendedStar = recommendedStar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The error reports only the first absent view in lookup order. For example, if lessonsCount
     * and recommended are both missing, the message names lessonsCount and the lookups after it
     * never run.
     */
    @NonNull
    public static PaywallOfferingBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.bgView;
            ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.dividerGuideline;
            Barrier dividerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (dividerGuideline == null) {
                break missingId;
            }

            id = R.id.doubleLength;
            TextView doubleLength = ViewBindings.findChildViewById(rootView, id);
            if (doubleLength == null) {
                break missingId;
            }

            id = R.id.firstMonthPricing;
            AppCompatTextView firstMonthPricing = ViewBindings.findChildViewById(rootView, id);
            if (firstMonthPricing == null) {
                break missingId;
            }

            id = R.id.lessonsCount;
            TextView lessonsCount = ViewBindings.findChildViewById(rootView, id);
            if (lessonsCount == null) {
                break missingId;
            }

            id = R.id.lessonsPerMonth;
            TextView lessonsPerMonth = ViewBindings.findChildViewById(rootView, id);
            if (lessonsPerMonth == null) {
                break missingId;
            }

            id = R.id.pricePerMonth;
            AppCompatTextView pricePerMonth = ViewBindings.findChildViewById(rootView, id);
            if (pricePerMonth == null) {
                break missingId;
            }

            id = R.id.pricingDivider;
            View pricingDivider = ViewBindings.findChildViewById(rootView, id);
            if (pricingDivider == null) {
                break missingId;
            }

            id = R.id.recommended;
            TextView recommended = ViewBindings.findChildViewById(rootView, id);
            if (recommended == null) {
                break missingId;
            }

            id = R.id.recommendedStar;
            AppCompatImageView recommendedStar = ViewBindings.findChildViewById(rootView, id);
            if (recommendedStar == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null. The argument order must match
            // the constructor's parameter list, which follows the field order.
            return new PaywallOfferingBinding(rootView, bgView, dividerGuideline, doubleLength,
                    firstMonthPricing, lessonsCount, lessonsPerMonth, pricePerMonth, pricingDivider,
                    recommended, recommendedStar);
        }
        // Only the break paths reach this point, so id holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must end up containing every required ID, because the layout's views are attached to
     * it and then searched from it. If parent already held children with the same IDs, the lookup
     * may return those instead.
     */
    @NonNull
    public static PaywallOfferingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        // The non-null contract is enforced here at runtime, with an exception whose message is
        // just parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.widget_paywall_offering, parent);
        return bind(parent);
    }
}
