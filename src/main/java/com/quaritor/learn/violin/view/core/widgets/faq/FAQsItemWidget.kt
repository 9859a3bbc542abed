/*
 * Shows one FAQ entry as a rounded card whose answer expands and collapses when the card is
 * tapped. openItem and closeItem are the only places that set the open state, and each also swaps
 * the icon and the answer's visibility. A tap flips the state and then reports the new value to
 * the listener, while updateItem sets the state from the model without reporting it. The listener
 * is also passed down to the answer view, and clearReferences drops it from both.
 */
package com.quaritor.learn.violin.view.core.widgets.faq

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FaqItemBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.visible
import faqmodel.FAQQuestionItem

class FAQsItemWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                               defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr,
                                                                                        defStyleRes) {
    private val binding: FaqItemBinding

    private var eventListener: AppEventListener? = null

    /**
     * Mirrors the answer's visibility; it starts false to match the answer hidden at the end of
     * init.
     */
    private var isQuestionOpen = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = FaqItemBinding.inflate(inflater, this)

        binding.root.run {
            setBackgroundResource(R.drawable.bg_rounded_8_no_outline)
            // 12dp of bottom padding only, converted to pixels for the current screen density.
            setPadding(0, 0, 0, context.pxFromDp(12f).toInt())
        }
        // The whole card is the tap target, not just the icon.
        binding.root.setOnClickListener { toggleOpenClose() }

        binding.faqAnswer.gone()
    }

    private fun closeItem() {
        binding.faqAnswer.gone()
        binding.openCloseIcon.setImageResource(R.drawable.ic_faq_closed)
        isQuestionOpen = false
    }

    private fun openItem() {
        binding.faqAnswer.visible()
        binding.openCloseIcon.setImageResource(R.drawable.ic_faq_open)
        isQuestionOpen = true
    }

    private fun toggleOpenClose() {
        if (isQuestionOpen) closeItem() else openItem()
        // Sent after the toggle, so the event carries the new state: tapping a closed item sends
        // isOpen = true.
        eventListener?.onEvent(FAQsItemOpennessChangedEvent(isQuestionOpen))
    }

    fun bindEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
        binding.faqAnswer.bindEventListener(eventListener)
    }

    fun clearReferences() {
        eventListener = null
        binding.faqAnswer.clearReferences()
    }

    fun updateItem(faq: FAQQuestionItem) {
        binding.faqQuestion.text = faq.question
        binding.faqAnswer.setSpannableText(faq.answer)
        // Applies the model's open flag directly, so binding data never sends an openness event.
        if (faq.isOpen) openItem() else closeItem()
    }
}
