/*
 * Wraps the no-matches item layout: a ConstraintLayout root with a contact button, an image and
 * four text rows, exposed as final public fields. inflate creates the tree from
 * R.layout.item_no_matches_found, optionally attaches it, and passes the root to bind. bind
 * resolves all six children by id and either constructs the binding or throws, naming the id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

/**
 * The type Item no matches found binding.
 */
public final class ItemNoMatchesFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ctaContactUs;

  @NonNull
  public final TextView firstRow;

  @NonNull
  public final TextView fourthRow;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView secondRow;

  @NonNull
  public final TextView thirdRow;

  private ItemNoMatchesFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ctaContactUs, @NonNull TextView firstRow,
      @NonNull TextView fourthRow, @NonNull AppCompatImageView imageView,
      @NonNull TextView secondRow, @NonNull TextView thirdRow) {
    this.rootView = rootView;
    this.ctaContactUs = ctaContactUs;
    this.firstRow = firstRow;
    this.fourthRow = fourthRow;
    this.imageView = imageView;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Bind item no matches found binding.
   *
   * @param rootView the root view
   * @return the item no matches found binding
   */
  @NonNull
  public static ItemNoMatchesFoundBinding bind(@NonNull View rootView) {
    // Lookups run in the order ctaContactUs, firstRow, fourthRow, imageView, secondRow, thirdRow.
    // The first null result stops the sequence and leaves its id in id for the message. If only
    // thirdRow is absent, five lookups succeed and the message names thirdRow.
    int id;
    missingId: {
      id = R.id.ctaContactUs;
      // findChildViewById infers its return type from this local variable, so a view with this id
      // whose class is not an AppCompatButton fails with ClassCastException here, not with the
      // missing-id message.
      AppCompatButton ctaContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ctaContactUs == null) {
        break missingId;
      }

      id = R.id.firstRow;
      TextView firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.fourthRow;
      TextView fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.secondRow;
      TextView secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      TextView thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // All six references are non-null at this point; the root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new ItemNoMatchesFoundBinding((ConstraintLayout) rootView, ctaContactUs, firstRow,
          fourthRow, imageView, secondRow, thirdRow);
    }
    // Reached only through a break; getResourceName converts the failed id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate item no matches found binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   attach when inflating
   * @return the item no matches found binding
   */
  @NonNull
  public static ItemNoMatchesFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so the returned view is the layout root and not parent; parent only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_no_matches_found, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }
}
