/*
 * View binding for the playboard layout: bind looks up both surfaces under the given root and
 * returns a binding that holds them, or throws an error naming the first surface it could not
 * find.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

/**
 * Holds the playboard layout's two drawing surfaces.
 */
public final class FragmentPlayboardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SurfaceView playboardSurface;

  @NonNull
  public final SurfaceView shredboardSurface;

  private FragmentPlayboardBinding(@NonNull View rootView, @NonNull SurfaceView playboardSurface,
      @NonNull SurfaceView shredboardSurface) {
    this.rootView = rootView;
    this.playboardSurface = playboardSurface;
    this.shredboardSurface = shredboardSurface;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayboardBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, past the return, to the throw. For example, if
    // playboard_surface is found but shredboard_surface is not, id holds shredboard_surface and
    // the message names it.
    missingId: {
      id = R.id.playboard_surface;
      SurfaceView playboardSurface = ViewBindings.findChildViewById(rootView, id);
      if (playboardSurface == null) {
        break missingId;
      }

      id = R.id.shredboard_surface;
      SurfaceView shredboardSurface = ViewBindings.findChildViewById(rootView, id);
      if (shredboardSurface == null) {
        break missingId;
      }

      return new FragmentPlayboardBinding(rootView, playboardSurface, shredboardSurface);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
