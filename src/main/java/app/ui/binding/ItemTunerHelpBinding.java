/*
 * Declares the typed views and bindable variables of the tuner help list item: three view
 * references fixed at construction, plus a video and a click listener that a concrete subclass
 * stores and renders. Callers get an instance through inflate, which hands the item_tuner_help
 * layout id to the data binding runtime, and then call setVideo and setClickListener.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.model.content.TunerHelpVideo;
import com.quaritor.learn.violin.view.content.adapters.TunerHelpClickListener;

public abstract class ItemTunerHelpBinding extends ViewDataBinding {
  @NonNull
  public final TextView countNum;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton button;

  /**
   * Protected so the subclass can read it both while rebinding and when a click arrives; the shown
   * code assigns it through setVideo.
   */
  @Bindable
  protected TunerHelpVideo video;

  @Bindable
  protected TunerHelpClickListener clickListener;

  protected ItemTunerHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countNum, LinearLayout container, MaterialButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countNum = countNum;
    this.container = container;
    this.button = button;
  }

  public abstract void setVideo(@Nullable TunerHelpVideo video);

  public abstract void setClickListener(@Nullable TunerHelpClickListener clickListener);

  @NonNull
  public static ItemTunerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTunerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_tuner_help, root, attachToRoot, component);
  }
}
