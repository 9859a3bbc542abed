/*
 * Holds typed references to the answer text, question text and open/close icon of one FAQ item
 * layout. inflate adds the layout's views directly into the caller's parent and then binds against
 * that parent, so the parent itself becomes the root. bind looks the views up in a fixed order and
 * either returns a complete instance or throws, naming the first ID it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class FaqItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SpannableTextView faqAnswer;

  @NonNull
  public final TextView faqQuestion;

  @NonNull
  public final AppCompatImageView openCloseIcon;

  private FaqItemBinding(@NonNull View rootView, @NonNull SpannableTextView faqAnswer,
      @NonNull TextView faqQuestion, @NonNull AppCompatImageView openCloseIcon) {
    this.rootView = rootView;
    this.faqAnswer = faqAnswer;
    this.faqQuestion = faqQuestion;
    this.openCloseIcon = openCloseIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails with the message "parent" before any inflation, despite the non-null annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the new views to parent. Its return
    // value is not used because the lookups run on parent.
    inflater.inflate(R.layout.widget_faqs_item, parent);
    return bind(parent);
  }

  @NonNull
  public static FaqItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the block is left, id
    // still holds the failing ID. For example, an absent question view yields the resource name of
    // R.id.faqQuestion in the exception.
    missingId: {
      id = R.id.faqAnswer;
      SpannableTextView faqAnswer = ViewBindings.findChildViewById(rootView, id);
      if (faqAnswer == null) {
        break missingId;
      }

      id = R.id.faqQuestion;
      TextView faqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestion == null) {
        break missingId;
      }

      id = R.id.openCloseIcon;
      AppCompatImageView openCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (openCloseIcon == null) {
        break missingId;
      }

      return new FaqItemBinding(rootView, faqAnswer, faqQuestion, openCloseIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
