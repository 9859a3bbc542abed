/*
 * Holds a navigation destination resource id together with its argument Bundle and NavOptions.
 * Commands compare and hash by these three values. The constructor is internal, so only code in
 * this module creates them, as defaultCommand does.
 */
package app.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions

class ComponentNavigationCommand internal constructor(
    val navigationResId: Int,
    val argumentBundle: Bundle = bundleOf(),
    val navOptions: NavOptions = NavOptions.Builder().build()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentNavigationCommand) return false

        if (navigationResId != other.navigationResId) return false
        if (argumentBundle != other.argumentBundle) return false
        if (navOptions != other.navOptions) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order that equals checks them, using the usual 31
        // multiplier, so equal commands get equal hashes.
        var result = navigationResId.hashCode()
        result = 31 * result + argumentBundle.hashCode()
        result = 31 * result + navOptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComponentNavigationCommand(navigationResId=$navigationResId, argumentBundle=$argumentBundle, navOptions=$navOptions)"
    }
}
