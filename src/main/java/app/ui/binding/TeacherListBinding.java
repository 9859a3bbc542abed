/*
 * Binds a FrameLayout root to its navigationBack widget, RecyclerView and two title views. All
 * four are required, and a NullPointerException carries the resource name of the first one
 * missing. Only bind is provided, so the caller supplies an already inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;
import com.quaritor.learn.violin.view.core.widgets.navigation.NavigationButtonWidget;

public final class TeacherListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The binding only stores this reference and calls nothing on it.
     */
    @NonNull
    public final NavigationButtonWidget navigationBack;

    /**
     * Exposed unconfigured: nothing here sets an adapter or layout manager, so the caller must set
     * them before the list shows items.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SpannableTextView teacherListSubtitle;

    @NonNull
    public final TextView teacherListTitle;

    /**
     * Private, so instances come only from bind once all four children are found.
     */
    private TeacherListBinding(@NonNull final FrameLayout rootView,
                               @NonNull final NavigationButtonWidget navigationBack,
                               @NonNull final RecyclerView recyclerView,
                               @NonNull final SpannableTextView teacherListSubtitle,
                               @NonNull final TextView teacherListTitle) {
        this.rootView = rootView;
        this.navigationBack = navigationBack;
        this.recyclerView = recyclerView;
        this.teacherListSubtitle = teacherListSubtitle;
        this.teacherListTitle = teacherListTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run navigationBack, recyclerView, teacher_list_subtitle, teacher_list_title. For
     * example, with no RecyclerView present the error names recyclerView even if the titles are
     * missing too.
     */
    @NonNull
    public static TeacherListBinding bind(@NonNull final View rootView) {
        // Breaks out at the first missing view; id then holds its resource ID.
        int id;
        missingId:
        {
            id = R.id.navigationBack;
            NavigationButtonWidget navigationBack = ViewBindings.findChildViewById(rootView, id);
            if (navigationBack == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.teacher_list_subtitle;
            SpannableTextView teacherListSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (teacherListSubtitle == null) {
                break missingId;
            }

            id = R.id.teacher_list_title;
            TextView teacherListTitle = ViewBindings.findChildViewById(rootView, id);
            if (teacherListTitle == null) {
                break missingId;
            }

            // rootView must be a FrameLayout; the cast runs only after all four children are
            // found.
            return new TeacherListBinding((FrameLayout) rootView, navigationBack, recyclerView,
                    teacherListSubtitle, teacherListTitle);
        }
        // Each break leaves the labeled block before id is reassigned, so id still holds the ID
        // from the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
