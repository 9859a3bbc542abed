/*
 * Binds the search-suggestion item layout, a FrameLayout root with one SpannableTextView child, to
 * typed fields. inflate creates the layout detached, optionally adds it to parent, and passes the
 * root to bind, which finds the single child or throws naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class SearchSuggestionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final SpannableTextView suggestion;

    private SearchSuggestionBinding(@NonNull FrameLayout rootLayout,
            @NonNull SpannableTextView suggestion) {
        this.rootLayout = rootLayout;
        this.suggestion = suggestion;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding by hand means a null parent is accepted as
        // long as attachToParent is false.
        View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSuggestionBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // With a single lookup, R.id.suggestion is the only ID that can reach the throw below.
        missingId: {
            id = R.id.suggestion;
            SpannableTextView suggestion = ViewBindings.findChildViewById(rootView, id);
            if (suggestion == null) {
                break missingId;
            }

            // The root given to bind must be a FrameLayout, or this cast throws
            // ClassCastException.
            return new SearchSuggestionBinding((FrameLayout) rootView, suggestion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
