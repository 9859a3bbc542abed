/*
 * A DialogFragment that shows a title, a message and up to three buttons, and reports button
 * presses, dismissal and cancellation to an AppEventListener as DialogEvent values. onCreateView
 * inflates the binding once. onViewCreated then runs setUpDialog, which fills the views from
 * constructor properties or from navigation arguments, takes DialogEvents from the arguments,
 * wires the buttons and sets the width. setListener may be called before or after the view exists,
 * because the click handlers read the listener field only when a button is pressed. onDestroyView
 * drops the click handlers and the listener.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogFullScreenOverlayBinding
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.SpannableTextView
import com.quaritor.learn.violin.view.core.gone

/**
 * When dialogProperties is non-null it takes precedence over any presentation properties in the
 * arguments.
 */
class FullScreenOverlayDialog(
    private val dialogProperties: DialogPresentationProperties? = null
) : DialogFragment() {

    private var binding: DialogFullScreenOverlayBinding? = null
    /**
     * Starts as a default DialogEvents. Events passed to setListener replace it, and events found
     * in the arguments replace those again in onViewCreated.
     */
    private var dialogEvents = DialogEvents()
    private var listener: AppEventListener? = null

    companion object {
        const val PERMISSION_DENIED_TAG = "PermissionsDeniedDialog"
        const val PERMISSION_RATIONALE_TAG = "PermissionsRationaleDialog"
        const val BOOK_NOW_TAG = "BookNowConfirmationDialog"
    }

    /**
     * If this runs before onCreateView, binding is still null, so setupEventListeners wires
     * nothing. checkArgsForEvents wires the buttons later with the stored events.
     */
    fun setListener(listener: AppEventListener?, dialogEvents: DialogEvents? = null) {
        this.listener = listener
        if (dialogEvents != null) {
            this.dialogEvents = dialogEvents
            setupEventListeners()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent for every dismissal, including the one that follows a button press.
        listener?.onEvent(dialogEvents.dismissedEvent)
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        listener?.onEvent(dialogEvents.cancelledEvent)
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuse the existing view if it has already been created
        view?.let {
            return it
        }
        // This is the only place binding is assigned, so every binding?. access before this line
        // does nothing.
        binding = DialogFullScreenOverlayBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Removing the click handlers keeps them from calling a listener that is cleared on the
        // next line.
        clearListener(this.binding?.dialogButtonPrimary)
        clearListener(this.binding?.dialogButtonSecondary)
        clearListener(this.binding?.dialogButtonTertiary)
        listener = null
        super.onDestroyView()
    }

    private fun setUpDialog() {
        // Texts are set first so that a button with null text is already passed to gone() before
        // any click handler is attached to it.
        setupDialogPresentation()
        checkArgsForEvents()
        setWidthPercent(90)
    }

    private fun checkArgsForEvents() {
        getArgs()?.apply {
            // A null dialogEvents in the arguments leaves the current events, default or from
            // setListener, unchanged.
            dialogEvents?.let {
                this@FullScreenOverlayDialog.dialogEvents = it
            }
        }
        setupEventListeners()
    }

    private fun setupEventListeners() {
        setUpListener(this.binding?.dialogButtonPrimary, this@FullScreenOverlayDialog.dialogEvents.primaryButtonEvent)
        setUpListener(this.binding?.dialogButtonSecondary, this@FullScreenOverlayDialog.dialogEvents.secondaryButtonEvent)
        setUpListener(this.binding?.dialogButtonTertiary, this@FullScreenOverlayDialog.dialogEvents.tertiaryButtonEvent)
    }

    private fun getArgs(): FullScreenOverlayDialogArgs? {
        // Returns null when the fragment has no arguments Bundle; otherwise fromBundle may throw
        // as described there.
        return arguments?.let {
            return FullScreenOverlayDialogArgs.fromBundle(it)
        }
    }

    private fun setupDialogPresentation() {
        val dialogProps = dialogProperties ?: getArgs()?.dialogPresentationProps
        // Each null field calls gone() on its view. For example, null secondaryButtonText and
        // tertiaryButtonText leave only the primary button showing.
        dialogProps?.run {
            setupViewWithData(title, binding?.dialogTitle)
            setupViewWithData(message, binding?.dialogMessage)
            setupViewWithData(primaryButtonText, binding?.dialogButtonPrimary)
            setupViewWithData(secondaryButtonText, binding?.dialogButtonSecondary)
            setupViewWithData(tertiaryButtonText, binding?.dialogButtonTertiary)
        } ?: run {
            setupViewWithData(null, binding?.dialogTitle)
            setupViewWithData(null, binding?.dialogMessage)
            setupViewWithData(null, binding?.dialogButtonPrimary)
            setupViewWithData(null, binding?.dialogButtonSecondary)
            setupViewWithData(null, binding?.dialogButtonTertiary)
        }
    }

    private fun clearListener(view: TextView?) {
        view?.setOnClickListener(null)
    }

    private fun setUpListener(
        view: TextView?,
        event: DialogEvent
    ) {
        // A press sends the button's event and then dismisses, so the listener also receives
        // dismissedEvent through onDismiss.
        view?.setOnClickListener {
            listener?.onEvent(event)
            dismiss()
        }
    }

    private fun setupViewWithData(
        text: String?,
        view: TextView?
    ) {
        // A null view makes both branches do nothing.
        text?.let {
            view?.text = it
        } ?: view?.gone()
    }

    /**
     * This overload is chosen at compile time whenever the binding field's type is
     * SpannableTextView.
     */
    private fun setupViewWithData(
        text: String?,
        view: SpannableTextView?
    ) {
        text?.let {
            view?.setSpannableText(it)
        } ?: view?.gone()
    }
}
