/*
 * Holds the six child views of the item_songs_list layout, five TextViews and one
 * AppCompatImageView, under a ConstraintLayout root. inflate produces a detached tree, attaches it
 * to parent only when told to, and then binds that new root. bind resolves composer,
 * difficultyNumber, difficultyStrip, difficultyText, genres and title in that order. It throws
 * with the first absent ID instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class SongsListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView composer;

    @NonNull
    public final TextView difficultyNumber;

    /**
     * The only child that is not a TextView. The layout must declare AppCompatImageView or a
     * subclass for this ID, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView difficultyStrip;

    @NonNull
    public final TextView difficultyText;

    @NonNull
    public final TextView genres;

    @NonNull
    public final TextView title;

    private SongsListItemBinding(@NonNull final ConstraintLayout rootView,
                                 @NonNull final TextView composer,
                                 @NonNull final TextView difficultyNumber,
                                 @NonNull final AppCompatImageView difficultyStrip,
                                 @NonNull final TextView difficultyText, @NonNull final TextView genres,
                                 @NonNull final TextView title) {
        this.rootView = rootView;
        this.composer = composer;
        this.difficultyNumber = difficultyNumber;
        this.difficultyStrip = difficultyStrip;
        this.difficultyText = difficultyText;
        this.genres = genres;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * All six lookups share one id variable. For example, a tree lacking both genres and title
     * throws after the fifth lookup, naming genres.
     */
    @NonNull
    public static SongsListItemBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.composer;
            TextView composer = ViewBindings.findChildViewById(rootView, id);
            if (composer == null) {
                break missingId;
            }

            id = R.id.difficultyNumber;
            TextView difficultyNumber = ViewBindings.findChildViewById(rootView, id);
            if (difficultyNumber == null) {
                break missingId;
            }

            id = R.id.difficultyStrip;
            AppCompatImageView difficultyStrip = ViewBindings.findChildViewById(rootView, id);
            if (difficultyStrip == null) {
                break missingId;
            }

            id = R.id.difficultyText;
            TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
            if (difficultyText == null) {
                break missingId;
            }

            id = R.id.genres;
            TextView genres = ViewBindings.findChildViewById(rootView, id);
            if (genres == null) {
                break missingId;
            }

            id = com.appsflyer.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Only a complete set of six children reaches this line. The root cast follows the
            // lookups, so a wrong root type surfaces as ClassCastException rather than as a
            // missing-view error.
            return new SongsListItemBinding((ConstraintLayout) rootView, composer, difficultyNumber,
                    difficultyStrip, difficultyText, genres, title);
        }
        // getResourceName yields the package:type/name form of id, so the message shows the ID's
        // name rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With attachToParent false, parent can be null, and inflate then returns a root without
     * parent-derived layout params. With true, parent must be non-null for addView.
     */
    @NonNull
    public static SongsListItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned here because attach is false, and it is this view, not
        // parent, that bind casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.item_songs_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
