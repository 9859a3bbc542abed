/*
 * Binds a FrameLayout root to typed references for its two required children: an AnimatedImageView
 * with id levels_buffering and a RecyclerView with id levels_recycler. bind checks them in that
 * order and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView;

public final class LevelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnimatedImageView levelsBuffering;

  @NonNull
  public final RecyclerView levelsRecycler;

  private LevelsBinding(@NonNull FrameLayout rootView,
      @NonNull AnimatedImageView levelsBuffering, @NonNull RecyclerView levelsRecycler) {
    this.rootView = rootView;
    this.levelsBuffering = levelsBuffering;
    this.levelsRecycler = levelsRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelsBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.levels_buffering;
      AnimatedImageView levelsBuffering = ViewBindings.findChildViewById(rootView, id);
      if (levelsBuffering == null) {
        break missingId;
      }

      id = R.id.levels_recycler;
      RecyclerView levelsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (levelsRecycler == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both children are found, so if the root has the wrong
      // type and a child is also missing, the missing id is reported first.
      return new LevelsBinding((FrameLayout) rootView, levelsBuffering, levelsRecycler);
    }
    // id still holds the lookup that failed; when only the list is absent, the name ends in
    // id/levels_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
