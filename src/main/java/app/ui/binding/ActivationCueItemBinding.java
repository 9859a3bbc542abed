/*
 * Holds typed references to the item_activation_cue layout: a FrameLayout root and its one
 * ActivationCueCard child. inflate builds the view tree and hands it to bind, which looks up the
 * card by id and either returns a binding or throws an error naming the missing id.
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
import com.quaritor.learn.violin.view.core.widgets.privatelessons.ActivationCueCard;

public final class ActivationCueItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActivationCueCard activationCueCard;

  private ActivationCueItemBinding(@NonNull FrameLayout rootView,
      @NonNull ActivationCueCard activationCueCard) {
    this.rootView = rootView;
    this.activationCueCard = activationCueCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationCueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout's own top view rather than the parent, and that
    // view is what bind casts to FrameLayout. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_activation_cue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationCueItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.activationCueCard;
      ActivationCueCard activationCueCard = ViewBindings.findChildViewById(rootView, id);
      if (activationCueCard == null) {
        break missingId;
      }

      return new ActivationCueItemBinding((FrameLayout) rootView, activationCueCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
