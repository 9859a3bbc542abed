/*
 * Binds the play-lesson item layout, whose root must be a ConstraintLayout, to typed fields for
 * four child views. inflate builds the layout without attaching it, optionally adds it to the
 * parent, and then hands the new root to bind. bind looks up the four children in a fixed order
 * and either returns a binding or throws, naming the first missing ID.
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
import com.quaritor.learn.violin.view.core.widgets.ThreeStarProgress;

public final class PlayLessonItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final View playLessonBackground;

    @NonNull
    public final View playLessonLock;

    @NonNull
    public final TextView playLessonTitle;

    @NonNull
    public final ThreeStarProgress playProgressStars;

    private PlayLessonItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View playLessonBackground, @NonNull View playLessonLock,
            @NonNull TextView playLessonTitle, @NonNull ThreeStarProgress playProgressStars) {
        this.rootLayout = rootLayout;
        this.playLessonBackground = playLessonBackground;
        this.playLessonLock = playLessonLock;
        this.playLessonTitle = playLessonTitle;
        this.playProgressStars = playProgressStars;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayLessonItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from parent while leaving the add to the step below; parent may be null here, and
        // then no such params are made.
        View root = inflater.inflate(R.layout.item_play_lesson, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayLessonItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // Lookups run in field order and stop at the first null, so later IDs go unchecked once
        // one is missing.
        missingId: {
            id = R.id.play_lesson_background;
            View playLessonBackground = ViewBindings.findChildViewById(rootView, id);
            if (playLessonBackground == null) {
                break missingId;
            }

            id = R.id.play_lesson_lock;
            View playLessonLock = ViewBindings.findChildViewById(rootView, id);
            if (playLessonLock == null) {
                break missingId;
            }

            id = R.id.play_lesson_title;
            // findChildViewById is generic, so a child with this ID that is not a TextView fails
            // with a ClassCastException at this assignment rather than with the missing-view
            // message.
            TextView playLessonTitle = ViewBindings.findChildViewById(rootView, id);
            if (playLessonTitle == null) {
                break missingId;
            }

            id = R.id.play_progress_stars;
            ThreeStarProgress playProgressStars = ViewBindings.findChildViewById(rootView, id);
            if (playProgressStars == null) {
                break missingId;
            }

            // The cast needs the root given to bind to be a ConstraintLayout; any other root type
            // throws ClassCastException even after all four children were found.
            return new PlayLessonItemBinding((ConstraintLayout) rootView, playLessonBackground,
                    playLessonLock, playLessonTitle, playProgressStars);
        }
        // Example: a root lacking play_lesson_lock gets past the background lookup, breaks with id
        // set to R.id.play_lesson_lock, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
