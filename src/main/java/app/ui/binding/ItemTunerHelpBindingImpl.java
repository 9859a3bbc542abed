/*
 * Fills the tuner help item's button from a video and forwards its clicks to a listener, batching
 * changes in a dirty-flag mask. Each setter stores its variable, sets a bit (1 for the listener, 2
 * for the video) and requests a rebind, and invalidateAll sets bit 4 for a full bind.
 * executeBindings later reads and clears the mask and applies only what changed, while clicks
 * reach onCallbackClick through a ClickCallback.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickCallback;

import com.google.android.material.button.MaterialButton;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.model.content.TunerHelpVideo;
import com.quaritor.learn.violin.view.content.adapters.TunerHelpClickListener;

public class ItemTunerHelpBindingImpl extends ItemTunerHelpBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // count_num is found by id and stored in slot 2 of the three-slot array that mapBindings
        // fills.
        sViewsWithIds.put(R.id.count_num, 2);
    }


    public ItemTunerHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));

    }


    private ItemTunerHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (LinearLayout) bindings[0], (MaterialButton) bindings[1]);
        container.setTag(null);
        button.setTag(null);
        setRootTag(root);

        // Built once here; the first full bind attaches it to the button.
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Maps variable id 1 to the click listener and 2 to the video; any other id returns false, and
     * a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setClickListener((TunerHelpClickListener) variable);
        } else if (2 == variableId) {
            setVideo((TunerHelpVideo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVideo(@Nullable TunerHelpVideo video) {
        this.video = video;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable TunerHelpClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the mask under the lock means a setter running meanwhile sets its
        // bit afresh and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TunerHelpVideo video = this.video;
        int videoResId = 0;
        // Mask 6 covers the video and full-bind bits: after construction flags are 4, so both the
        // text and the listener are applied; after setVideo alone they are 2, so only the text
        // changes. A null video leaves the resource id at 0.
        long videoDirtyFlags = dirtyFlags & 6;
        if (videoDirtyFlags != 0) {
            if (video != null) {
                videoResId = video.getResourceId();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.button.setOnClickListener(mCallback1);
        }
        if (videoDirtyFlags != 0) {
            this.button.setText(videoResId);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, android.view.View view) {
        // Fields are read at click time, so a new listener works with no rebind and bit 1 drives
        // nothing in executeBindings; with no listener the click is dropped.
        TunerHelpClickListener clickListener = this.clickListener;
        TunerHelpVideo video = this.video;
        boolean hasClickListener = (clickListener != null);
        if (hasClickListener) {
            clickListener.onClick(video);
        }
    }

}
