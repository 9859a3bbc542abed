/*
 * A cancelable dialog that tells the user whether a medal is mastered. The constructor sets all
 * content up front: it chooses the header and detail text by isMastered, enables the medal image
 * only when mastered, and marks the medal prompt as seen. The CTA button only dismisses the
 * dialog.
 */
package com.quaritor.learn.violin.view.content

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.MedalDialogBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean

class MedalSelectionDialog : Dialog {
    private val binding: MedalDialogBinding
    /**
     * Fixed at construction, and it decides every text and image state set below.
     */
    val isMastered: Boolean

    private val detailsTextView: TextView
        get() = binding.dialogDetails
    private val headerTextView: TextView
        get() = binding.mainText
    /**
     * Each string getter resolves its resource again on every access, through the dialog's
     * context.
     */
    private val masteredHeader: String
        get() = context.getString(R.string.medal_selection_mastered)
    private val masteredSubHeader: String
        get() = context.getString(R.string.medal_selection_mastered_details)
    private val medalImageView: AppCompatImageView
        get() = binding.dialogMedal
    private val notMasteredHeader: String
        get() = context.getString(R.string.medal_selection_not_mastered)
    private val notMasteredSubHeader: String
        get() = context.getString(R.string.medal_selection_not_mastered_details)

    /**
     * Uses QuaritorDialogTheme when no theme is given.
     */
    constructor(context: Context, isMastered: Boolean) :
            this(context, R.style.QuaritorDialogTheme, isMastered)

    constructor(context: Context, themeResourceId: Int, isMastered: Boolean) : super(
        context,
        themeResourceId,
    ) {
        this.isMastered = isMastered
        // Inflated with the context passed in, not the dialog's themed context
        binding = MedalDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(true)
        // Back press and a tap outside both close the dialog, as well as the CTA.
        setCanceledOnTouchOutside(true)
        // The image's enabled state mirrors mastery, so any state-dependent drawable shows the
        // mastered look only when mastered.
        medalImageView.isEnabled = isMastered
        if (isMastered) {
            headerTextView.text = masteredHeader
            detailsTextView.text = masteredSubHeader
        } else {
            headerTextView.text = notMasteredHeader
            val subHeader =
                String.format(notMasteredSubHeader, "90")
            detailsTextView.text = subHeader
        }
        // Written during construction rather than on show, so building the dialog marks the prompt
        // as seen even if it is never displayed.
        context.setBoolean(QuaritorPersistenceKey.MEDAL_CTA_SEEN, true)
        binding.dialogCta.setOnClickListener { ctaClicked() }
    }

    /**
     * Only dismisses the dialog; nothing else is persisted or reported here.
     */
    fun ctaClicked() {
        dismiss()
    }
}
