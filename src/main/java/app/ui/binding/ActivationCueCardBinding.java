/*
 * Gives typed, non-null access to the six named child views of the widget_pl_activation_cue_card
 * layout. inflate inflates that layout straight into the given parent and then passes the parent
 * to bind, so the parent itself becomes the binding's root. bind looks up each child by resource
 * ID in a fixed order. It builds an instance only when all six are found, and otherwise throws
 * with the name of the first ID that was absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class ActivationCueCardBinding implements ViewBinding {
    /**
     * This is the view the children were found under; after inflate it is the caller's parent, not
     * a separately inflated view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout bgView;

    @NonNull
    public final Guideline divider;

    @NonNull
    public final ShapeableImageView leftImage;

    @NonNull
    public final SpannableTextView text1;

    @NonNull
    public final SpannableTextView text2;

    @NonNull
    public final SpannableTextView text3;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private ActivationCueCardBinding(@NonNull final View rootView,
                                     @NonNull final ConstraintLayout bgView,
                                     @NonNull final Guideline divider,
                                     @NonNull final ShapeableImageView leftImage,
                                     @NonNull final SpannableTextView text1,
                                     @NonNull final SpannableTextView text2,
                                     @NonNull final SpannableTextView text3) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.divider = divider;
        this.leftImage = leftImage;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * rootView is stored as a plain View, so any view can serve as root. Lookups run bgView,
     * divider, leftImage, text1, text2, text3, and the first null ends the chain, so the later IDs
     * are never checked.
     */
    @NonNull
    public static ActivationCueCardBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.bgView;
            ConstraintLayout bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.divider;
            Guideline divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.leftImage;
            ShapeableImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.text1;
            SpannableTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = com.appsflyer.R.id.text2;
            SpannableTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            SpannableTextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            return new ActivationCueCardBinding(rootView, bgView, divider, leftImage, text1, text2,
                    text3);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message. It
        // throws Resources.NotFoundException instead if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivationCueCardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // The annotation is not enforced at runtime, so this check fails fast with the message
        // parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The return value is not needed here. With a non-null root and no attach flag, inflate
        // attaches the views to parent and returns parent.
        inflater.inflate(R.layout.widget_pl_activation_cue_card, parent);
        return bind(parent);
    }
}
