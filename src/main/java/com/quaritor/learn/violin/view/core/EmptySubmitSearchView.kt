/*
 * SearchView whose keyboard search action submits the trimmed query, even when it is empty. It
 * does this by hooking the inner text field whenever a listener is set.
 */
package com.quaritor.learn.violin.view.core

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import com.quaritor.learn.violin.R

class EmptySubmitSearchView : SearchView {
    var searchSrcTextView: SearchAutoComplete? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, default: Int) : super(
        context,
        set,
        default
    )


    override fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        super.setOnQueryTextListener(listener)
        // With a null listener, no editor hook is installed.
        listener ?: return
        searchSrcTextView = findViewById(R.id.search_src_text)
        searchSrcTextView?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) listener.onQueryTextSubmit(query.trim().toString())
            // Returns true for every editor action, so the field's own action handling never runs.
            true
        }
    }
}
