/*
 * Translates between layout resource ids, root-view tags and binding-variable ids so the data
 * binding runtime can build the right binding class. Three static tables, each filled once in a
 * static initializer, hold these mappings: layoutIds goes from resource id to a local index,
 * LayoutIdLookup from tag to resource id, and BrIdLookup from variable id to name. getDataBinder
 * checks the local index and the root's tag before it constructs ItemTunerHelpBindingImpl, and
 * getLayoutId does the reverse lookup from a tag.
 */
package com.quaritor.learn.violin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.ItemTunerHelpBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ITEM_TUNER_HELP = 1;

  // Maps the layout resource id to the mapper's local index
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.item_tuner_help, LAYOUT_ITEM_TUNER_HELP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root,
                                                            int layoutId) {
    // SparseIntArray.get yields 0 for an unmapped id, so any layout other than item_tuner_help
    // gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = root.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEM_TUNER_HELP: {
          // The tag must match this exact string; any other tag on a root for this layout throws
          // instead of binding.
          if ("layout/item_tuner_help_0".equals(tag)) {
            return new ItemTunerHelpBindingImpl(bindingComponent, root);
          }
          throw new IllegalArgumentException("The tag for item_tuner_help is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gets null from the map and is returned as 0, the same result as a null tag.
    Integer tmpVal = LayoutIdLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and for every layout id this overload ends by
    // returning null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 2 gives "helpVideo" and 3 gives
    // null.
    return BrIdLookup.idToName.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdLookup {
    static final SparseArray<String> idToName = new SparseArray<String>(3);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "clickListener");
      idToName.put(2, "helpVideo");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
    static {
      tagToLayoutId.put("layout/item_tuner_help_0", com.quaritor.learn.violin.R.layout.item_tuner_help);
    }
  }
}
