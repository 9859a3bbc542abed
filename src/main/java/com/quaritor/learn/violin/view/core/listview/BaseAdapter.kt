package com.quaritor.learn.violin.view.core.listview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.view.core.AppEventListener

/**
 * Base adapter
 *
 * @param T The type of the items shown.
 * @param U The type of the view holders.
 */
abstract class BaseAdapter<T, U : BaseAdapter.BaseHolder<T>> : RecyclerView.Adapter<U>() {

    /**
     * Update data
     *
     * @param items The new items.
     */
    abstract fun updateData(items: List<T>)

    /**
     * Clear references
     */
    abstract fun clearReferences()

    /**
     * Base holder
     *
     * @param T The type of the bound item.
     * @param view The item view.
     */
    abstract class BaseHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

        // Null until bindEventListener is called and again after clearReferences, so every use
        // must handle a missing listener.
        protected var eventListener: AppEventListener? = null

        abstract fun bindData(data: T)

        fun bindEventListener(eventListener: AppEventListener?) {
            this.eventListener = eventListener
        }

        // Subclasses that hold more references should override this and call super, so the
        // listener is dropped as well.
        open fun clearReferences() {
            this.eventListener = null
        }

        companion object {
            const val NO_ID = ""
        }
    }
}
