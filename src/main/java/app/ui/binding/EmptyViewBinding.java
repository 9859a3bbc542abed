package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A binding with no views. Every caller of getRoot() must handle null.
 */
public final class EmptyViewBinding implements ViewBinding {

  // Holds no root view of its own.
  @Override
  public View getRoot() {
    return null;
  }
}
