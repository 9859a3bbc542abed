/*
 * Callback for a clicked list item, receiving its view, position and data; T is contravariant.
 */
package com.quaritor.learn.violin.view.core

import android.view.View

interface RecyclerViewClickListener<in T : Any> {
    fun onRecyclerViewItemClicked(v: View, position: Int, itemData: T)
}
