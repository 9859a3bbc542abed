/*
 * Shows the sign-in layout as a bottom sheet that opens fully expanded and dismisses itself once
 * the user drags it down to the half-expanded stop. onCreateDialog registers a state callback and
 * turns fit-to-contents off, which places the half-expanded stop at 0.6 of the parent height.
 * onStart then requests the expanded state. The callback compares each half-expanded report with
 * the tracked internalState to choose between dismissing and expanding, and onDismiss unregisters
 * it.
 */
package com.quaritor.learn.violin.view.accounts

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaritor.learn.violin.R

class SignInBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Mirrors the last state passed to updateInternalState. It starts collapsed and becomes
     * expanded once onStart runs.
     */
    private var internalState = BottomSheetBehavior.STATE_COLLAPSED

    private val behaviorStateChangedCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            when (newState) {
                // Only the half-expanded stop is acted on. Reached while the field says expanded,
                // the sheet dismisses; reached while it says collapsed, the sheet is pushed on to
                // fully expanded.
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    if (closing()) {
                        collapseSelf()
                    } else if (opening()) {
                        updateInternalState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }
            }

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * Sets the behavior's state only when the dialog is a BottomSheetDialog, but records the value
     * in the field either way.
     */
    private fun updateInternalState(internalState: Int) {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = internalState
        }
        this.internalState = internalState
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            behavior.addBottomSheetCallback(behaviorStateChangedCallback)
            behavior.isFitToContents = false
            behavior.halfExpandedRatio = 0.6F
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings_login_bottomsheet_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as BottomSheetDialog).behavior.removeBottomSheetCallback(behaviorStateChangedCallback)
    }

    override fun onStart() {
        super.onStart()
        updateInternalState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun closing(): Boolean {
        return internalState == BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseSelf() {
        dismiss()
    }

    private fun opening(): Boolean {
        return internalState == BottomSheetBehavior.STATE_COLLAPSED
    }


    companion object {
        const val TAG = "SignInBottomSheet"


        fun newInstance() = SignInBottomSheetDialogFragment()
    }

}
