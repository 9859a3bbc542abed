package app.ui.binding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no view fields and no bind or inflate factory.
 */
public final class PlaceholderBinding implements ViewBinding {
}
