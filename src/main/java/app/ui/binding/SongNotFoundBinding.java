/*
 * Wraps the ConstraintLayout root of the item_song_not_found layout and its three row views, the
 * last being a SpannableTextView, in an immutable binding. inflate creates the tree without
 * attaching it, optionally adds it to parent, and binds the created root. bind fails on the first
 * of firstRow, secondRow and thirdRow that is absent.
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
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class SongNotFoundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstRow;

    @NonNull
    public final TextView secondRow;

    /**
     * Declared as SpannableTextView, so the view with this ID must be that class or a subclass.
     * Otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final SpannableTextView thirdRow;

    private SongNotFoundBinding(@NonNull final ConstraintLayout rootView,
                                @NonNull final TextView firstRow,
                                @NonNull final TextView secondRow,
                                @NonNull final SpannableTextView thirdRow) {
        this.rootView = rootView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SongNotFoundBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        // id starts each step as the ID about to be looked up, so whichever check breaks out
        // leaves id naming that view.
        missingId:
        {
            id = R.id.firstRow;
            TextView firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = R.id.secondRow;
            TextView secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.thirdRow;
            SpannableTextView thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            // The cast comes after the lookups, so a root that contains all three rows but is not
            // a ConstraintLayout still fails, with ClassCastException.
            return new SongNotFoundBinding((ConstraintLayout) rootView, firstRow, secondRow, thirdRow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null when attachToParent is true. When it is false, inflate only consults
     * parent for layout params, and parent may be null.
     */
    @NonNull
    public static SongNotFoundBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_song_not_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
