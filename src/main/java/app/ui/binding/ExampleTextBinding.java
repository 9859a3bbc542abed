/*
 * Wraps a FrameLayout root and its example_text TextView in one immutable holder. bind is the only
 * way to build it, and it fails with a NullPointerException that names the missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class ExampleTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView exampleText;

    private ExampleTextBinding(@NonNull final FrameLayout rootView,
                               @NonNull final TextView exampleText) {
        this.rootView = rootView;
        this.exampleText = exampleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExampleTextBinding bind(@NonNull final View rootView) {
        // Breaks out if the view is missing; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.example_text;
            TextView exampleText = ViewBindings.findChildViewById(rootView, id);
            if (exampleText == null) {
                break missingId;
            }

            // The cast assumes the root passed to bind is a FrameLayout. Any other view type
            // throws ClassCastException here, after the child lookup has already succeeded.
            return new ExampleTextBinding((FrameLayout) rootView, exampleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
