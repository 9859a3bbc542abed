/*
 * Holds typed references to the views of one inflated layout: a header text, a source radio group,
 * a free-text field and continue and skip buttons inside a ScrollView root. The only entry point
 * is bind, which takes a root that is already inflated, checks that every required child exists
 * and then calls the private constructor. getRoot hands back that same root as a ScrollView.
 * Instances keep no state beyond these final references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class AttributionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView attributionHeader;

  @NonNull
  public final LinearLayout attributionRoot;

  /**
   * Refers to the same object as the private root, because bind fills it by casting rootView
   * instead of doing a child lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button continueAttribution;

  @NonNull
  public final EditText inputOtherExplain;

  @NonNull
  public final Button skipAttribution;

  @NonNull
  public final RadioGroup sourcesGroup;

  private AttributionBinding(@NonNull ScrollView rootView, @NonNull TextView attributionHeader,
      @NonNull LinearLayout attributionRoot, @NonNull ScrollView scrollView,
      @NonNull Button continueAttribution, @NonNull EditText inputOtherExplain,
      @NonNull Button skipAttribution, @NonNull RadioGroup sourcesGroup) {
    this.rootView = rootView;
    this.attributionHeader = attributionHeader;
    this.attributionRoot = attributionRoot;
    this.scrollView = scrollView;
    this.continueAttribution = continueAttribution;
    this.inputOtherExplain = inputOtherExplain;
    this.skipAttribution = skipAttribution;
    this.sourcesGroup = sourcesGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttributionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID just tried; reaching the return means every view was found.
    missingId: {
      id = R.id.attribution_header;
      TextView attributionHeader = ViewBindings.findChildViewById(rootView, id);
      if (attributionHeader == null) {
        break missingId;
      }

      id = R.id.attribution_root;
      LinearLayout attributionRoot = ViewBindings.findChildViewById(rootView, id);
      if (attributionRoot == null) {
        break missingId;
      }

      // Runs only after the header and root-layout lookups succeed, so a missing one of those is
      // reported by ID before a root that is not a ScrollView fails here with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.continue_attribution;
      Button continueAttribution = ViewBindings.findChildViewById(rootView, id);
      if (continueAttribution == null) {
        break missingId;
      }

      id = R.id.input_other_explain;
      EditText inputOtherExplain = ViewBindings.findChildViewById(rootView, id);
      if (inputOtherExplain == null) {
        break missingId;
      }

      id = R.id.skip_attribution;
      Button skipAttribution = ViewBindings.findChildViewById(rootView, id);
      if (skipAttribution == null) {
        break missingId;
      }

      id = R.id.sources_group;
      RadioGroup sourcesGroup = ViewBindings.findChildViewById(rootView, id);
      if (sourcesGroup == null) {
        break missingId;
      }

      return new AttributionBinding((ScrollView) rootView, attributionHeader, attributionRoot,
          scrollView, continueAttribution, inputOtherExplain, skipAttribution, sourcesGroup);
    }
    // Only reached through a break, so id is the first required ID not found; for example, a
    // layout holding five of the views but lacking sources_group yields a message ending in that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
