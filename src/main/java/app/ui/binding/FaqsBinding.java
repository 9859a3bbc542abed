/*
 * Binds an FAQ screen layout with a ConstraintLayout root, exposing its RecyclerView list, a back
 * navigation widget and a title text view. bind looks up the three by id in that order and returns
 * a binding only when all are present; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.navigation.NavigationButtonWidget;

public final class FaqsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView faqsList;

  @NonNull
  public final NavigationButtonWidget navigationBack;

  @NonNull
  public final TextView title;

  private FaqsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView faqsList,
      @NonNull NavigationButtonWidget navigationBack, @NonNull TextView title) {
    this.rootView = rootView;
    this.faqsList = faqsList;
    this.navigationBack = navigationBack;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.faqsList;
      RecyclerView faqsList = ViewBindings.findChildViewById(rootView, id);
      if (faqsList == null) {
        break missingId;
      }

      id = R.id.navigationBack;
      NavigationButtonWidget navigationBack = ViewBindings.findChildViewById(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      // The title id is taken from a different package's R class than the other two ids, so the
      // layout must use that exact id for this lookup to find the view.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three lookups succeed; a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new FaqsBinding((ConstraintLayout) rootView, faqsList, navigationBack, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
