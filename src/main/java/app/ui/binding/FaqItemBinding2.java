/*
 * Binds a row layout whose FrameLayout root wraps a FAQsItemWidget. inflate creates the row
 * without attaching it, adds it to parent only when attachToParent is true, and then calls bind.
 * bind locates the widget among the root's descendants and throws a NullPointerException carrying
 * the resource name if it is absent.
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
import com.quaritor.learn.violin.view.core.widgets.faq.FAQsItemWidget;

public final class FaqItemBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FAQsItemWidget faqItem;

  private FaqItemBinding2(@NonNull FrameLayout rootView, @NonNull FAQsItemWidget faqItem) {
    this.rootView = rootView;
    this.faqItem = faqItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faq_list, parent, false);
    // parent is nullable in the signature but is dereferenced here, so callers that pass
    // attachToParent as true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqItemBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.faqItem;
      // If a view with this id exists but is not a FAQsItemWidget, the assignment throws
      // ClassCastException before the null check is reached.
      FAQsItemWidget faqItem = ViewBindings.findChildViewById(rootView, id);
      if (faqItem == null) {
        break missingId;
      }

      return new FaqItemBinding2((FrameLayout) rootView, faqItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
