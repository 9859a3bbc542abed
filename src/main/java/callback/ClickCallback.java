package callback;

import android.view.View;

/**
 * The click listener the data binding compiler generates for a layout's onClick expression: it
 * hands the click to the binding with the expression's source id.
 */
public final class ClickCallback implements View.OnClickListener {
  final Listener mListener;
  final int mSourceId;

  public ClickCallback(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    mListener.onCallbackClick(mSourceId, callbackArg_0);
  }

  public interface Listener {
    void onCallbackClick(int sourceId, View callbackArg_0);
  }
}
