/*
 * Binds the song-search screen layout, rooted at a ConstraintLayout, to typed fields for nine
 * child views, among them two RecyclerViews, a ConstraintLayout Group and a custom search view.
 * Only bind is offered, so the caller inflates the layout itself and passes the resulting root in.
 * bind looks up the nine children by ID in field order and stops at the first one that is absent,
 * throwing with that ID's resource name. When all are found, it casts the root and builds the
 * binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.EmptySubmitSearchView;

public final class SongSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView allSongsCount;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final LinearLayout backToTop;

    /**
     * A ConstraintLayout Group passes visibility changes on to the views it references in the
     * layout, so one call can show or hide several views together.
     */
    @NonNull
    public final Group clearSearch;

    @NonNull
    public final TextView searchResultsCount;

    @NonNull
    public final EmptySubmitSearchView searchView;

    /**
     * songsList and suggestionsList share a type, so if their IDs were swapped in the layout bind
     * would still succeed with the fields pointing at the other list.
     */
    @NonNull
    public final RecyclerView songsList;

    @NonNull
    public final RecyclerView suggestionsList;

    /**
     * Typed as plain View, so any view class with this ID passes the lookup.
     */
    @NonNull
    public final View touchInterceptorOnSearch;

    private SongSearchBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView allSongsCount, @NonNull AppCompatImageView backButton,
            @NonNull LinearLayout backToTop, @NonNull Group clearSearch,
            @NonNull TextView searchResultsCount, @NonNull EmptySubmitSearchView searchView,
            @NonNull RecyclerView songsList, @NonNull RecyclerView suggestionsList,
            @NonNull View touchInterceptorOnSearch) {
        this.rootLayout = rootLayout;
        this.allSongsCount = allSongsCount;
        this.backButton = backButton;
        this.backToTop = backToTop;
        this.clearSearch = clearSearch;
        this.searchResultsCount = searchResultsCount;
        this.searchView = searchView;
        this.songsList = songsList;
        this.suggestionsList = suggestionsList;
        this.touchInterceptorOnSearch = touchInterceptorOnSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SongSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID, which is reported below.
        int id;
        // Nine lookups run in field order, and the first null ends the block, so a layout missing
        // several views reports only the earliest one in this sequence.
        missingId: {
            id = R.id.allSongsCount;
            // findChildViewById returns null when rootView is not a ViewGroup and searches only
            // below rootView, so the root's own ID never matches any of these lookups.
            TextView allSongsCount = ViewBindings.findChildViewById(rootView, id);
            if (allSongsCount == null) {
                break missingId;
            }

            id = R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.backToTop;
            LinearLayout backToTop = ViewBindings.findChildViewById(rootView, id);
            if (backToTop == null) {
                break missingId;
            }

            id = R.id.clearSearch;
            Group clearSearch = ViewBindings.findChildViewById(rootView, id);
            if (clearSearch == null) {
                break missingId;
            }

            id = R.id.searchResultsCount;
            TextView searchResultsCount = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsCount == null) {
                break missingId;
            }

            id = R.id.searchView;
            EmptySubmitSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.songsList;
            RecyclerView songsList = ViewBindings.findChildViewById(rootView, id);
            if (songsList == null) {
                break missingId;
            }

            id = R.id.suggestionsList;
            RecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
            if (suggestionsList == null) {
                break missingId;
            }

            id = R.id.touchInterceptorOnSearch;
            View touchInterceptorOnSearch = ViewBindings.findChildViewById(rootView, id);
            if (touchInterceptorOnSearch == null) {
                break missingId;
            }

            // Reached only after all nine views were found; the cast then requires the root to be
            // a ConstraintLayout, or it throws ClassCastException.
            return new SongSearchBinding((ConstraintLayout) rootView, allSongsCount, backButton,
                    backToTop, clearSearch, searchResultsCount, searchView, songsList,
                    suggestionsList, touchInterceptorOnSearch);
        }
        // Example: a layout that has the first five views but no searchView breaks with id =
        // R.id.searchView, so the message names searchView even if songsList is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
