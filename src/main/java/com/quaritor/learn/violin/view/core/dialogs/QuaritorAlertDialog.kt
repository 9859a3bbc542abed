/*
 * Shows an AlertDialog whose title, message and three buttons come from navigation arguments, and
 * reports what the user does as events. onCreateDialog builds the dialog with its title and
 * message. onCreateView then takes the event values from the arguments and attaches the button
 * handlers. Each button click, and a cancel, goes both to an optional listener and to an
 * activity-scoped UIEventViewModel, along with the dialog tag; a dismissal goes only to the
 * listener.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.events.UIEventViewModel

import dagger.android.support.DaggerDialogFragment

import javax.inject.Inject

class QuaritorAlertDialog : DaggerDialogFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This is scoped to the activity, so other screens of the same activity share this instance.
     * It is created on first use, in a click or cancel handler, which comes after injection has
     * set viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(UIEventViewModel::class.java)
    }

    private var listener: AppEventListener? = null

    /**
     * Starts as a default DialogEvents and is replaced by the arguments' events in onCreateView or
     * by setListener. Handlers read this field when they fire, not when they are attached.
     */
    private var dialogEvents: DialogEvents = DialogEvents()

    companion object {
        const val TAG = "QuaritorAlertDialog"

        fun newInstance(): QuaritorAlertDialog {
            return QuaritorAlertDialog()
        }
    }

    private fun setUpDialog() {
        checkArgsForEvents()
        setupInternalDialog()
    }

    /**
     * Each call goes through an as? cast, so if the dialog does not exist yet, this method sets
     * nothing. Each handler tells the listener first, then the view model, and then dismisses.
     */
    private fun setupInternalDialog() {
        val dp = args?.dialogPresentationProps
        (dialog as? AlertDialog)?.setTitle(dp?.title)
        (dialog as? AlertDialog)?.setMessage(dp?.message)
        (dialog as? AlertDialog)?.setButton(
            DialogInterface.BUTTON_POSITIVE,
            dp?.primaryButtonText
        ) { _, _ ->
            listener?.onEvent(dialogEvents.primaryButtonEvent)

            viewModel.onAlertEvent(
                dialogEvents.primaryButtonEvent,
                args?.dialogTag
            )

            dismiss()
        }

        (dialog as? AlertDialog)?.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            dp?.secondaryButtonText
        ) { _, _ ->
            listener?.onEvent(dialogEvents.secondaryButtonEvent)

            viewModel.onAlertEvent(
                dialogEvents.secondaryButtonEvent,
                args?.dialogTag
            )

            dismiss()
        }

        (dialog as? AlertDialog)?.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            dp?.tertiaryButtonText
        ) { _, _ ->
            listener?.onEvent(dialogEvents.tertiaryButtonEvent)

            viewModel.onAlertEvent(
                dialogEvents.tertiaryButtonEvent,
                args?.dialogTag
            )

            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        listener?.onEvent(dialogEvents.cancelledEvent)

        viewModel.onAlertEvent(
            dialogEvents.cancelledEvent,
            args?.dialogTag
        )

        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dp = args?.dialogPresentationProps

        return AlertDialog.Builder(requireContext())
            .setTitle(dp?.title)
            .setMessage(dp?.message)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog fragment calls onCreateDialog before this, so the AlertDialog already exists
        // for the buttons to attach to.
        setUpDialog()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        clearListener((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE))
        clearListener((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE))
        clearListener((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEUTRAL))

        listener = null
        super.onDestroyView()
    }

    /**
     * Only the listener hears of a dismissal; the view model is not told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onEvent(dialogEvents.dismissedEvent)
        super.onDismiss(dialog)
    }

    /**
     * When events are given, the handlers are attached again. If this runs before onCreateView,
     * events found in the arguments later overwrite the ones given here.
     */
    fun setListener(
        listener: AppEventListener?,
        dialogEvents: DialogEvents? = null
    ) {
        this.listener = listener
        if (dialogEvents != null) {
            this.dialogEvents = dialogEvents

            setupInternalDialog()
        }
    }

    private fun checkArgsForEvents() {
        args?.dialogEvents?.let {
            dialogEvents = it
        }
    }

    private fun clearListener(button: TextView?) {
        button?.setOnClickListener(null)
    }

    /**
     * Parsed again from the fragment arguments on every read; null when no arguments were set.
     */
    private val args: QuaritorAlertDialogArgs?
        get() {
            var quaritorAlertDialogArgs: QuaritorAlertDialogArgs? = null
            this.arguments?.let {
                quaritorAlertDialogArgs = QuaritorAlertDialogArgs.fromBundle(it)
            }

            return quaritorAlertDialogArgs
        }
}
