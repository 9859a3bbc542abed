/*
 * Holds typed references to the four views of the navigation-button layout, found under a parent
 * that the layout is inflated into. inflate adds the layout's views straight to the given parent
 * and then runs bind on that parent, so the parent itself becomes the root that getRoot returns.
 * bind looks up each required child by ID in a fixed order and builds the binding only when all
 * four are present; otherwise it throws with the resource name of the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quaritor.learn.violin.R;

public final class NavigationButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final ShapeableImageView navigationButtonBackground;

    @NonNull
    public final Guideline topGuideline;

    private NavigationButtonBinding(@NonNull View rootView, @NonNull AppCompatImageView iconImage,
            @NonNull Guideline leftGuideline, @NonNull ShapeableImageView navigationButtonBackground,
            @NonNull Guideline topGuideline) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.leftGuideline = leftGuideline;
        this.navigationButtonBackground = navigationButtonBackground;
        this.topGuideline = topGuideline;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation does not stop a null at run time, so this check rejects a null parent
        // before any inflation, since both the inflate call and bind below depend on it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent; its return value is ignored
        // because the lookups below search under parent itself.
        inflater.inflate(R.layout.widget_navigation_button_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static NavigationButtonBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // id lives outside the labeled block so the code after it can read whichever ID was set
        // last before a break; every assignment comes before its break, so id is always assigned
        // there.
        missingId: {
            id = R.id.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.leftGuideline;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.navigationButtonBackground;
            ShapeableImageView navigationButtonBackground = ViewBindings.findChildViewById(rootView, id);
            if (navigationButtonBackground == null) {
                break missingId;
            }

            id = R.id.topGuideline;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            return new NavigationButtonBinding(rootView, iconImage, leftGuideline,
                    navigationButtonBackground, topGuideline);
        }
        // Example: if only topGuideline is absent, the first three lookups succeed, id still holds
        // R.id.topGuideline when the break fires, and the message ends with its name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
