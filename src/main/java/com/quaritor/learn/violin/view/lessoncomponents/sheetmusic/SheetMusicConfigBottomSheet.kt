/*
 * Shows the sheet-music configuration panel as a Material bottom sheet dialog fragment. It
 * inflates its layout through a view binding kept in a nullable field. Once the view exists, it
 * sets the dialog's behavior to dismiss with animation, allow hiding and dragging, save all
 * behavior state, and start collapsed. Callers can then expand it with open().
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.ui.binding.ConfigSheetMusicBinding

class SheetMusicConfigBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): SheetMusicConfigBottomSheet = SheetMusicConfigBottomSheet()
        /**
         * Tag for adding or finding this fragment through a fragment manager.
         */
        const val TAG = "SheetMusicConfig"
    }

    private var binding: ConfigSheetMusicBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ConfigSheetMusicBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.setDismissWithAnimation(true)
        bottomSheetDialog?.behavior?.apply {
            isHideable = true
            isDraggable = true
            saveFlags = BottomSheetBehavior.SAVE_ALL
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Expands the sheet from its collapsed start state. It does nothing if the dialog is absent or
     * is not a BottomSheetDialog.
     */
    fun open() {
        (dialog as? BottomSheetDialog)?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun setupInitialState() {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.setDismissWithAnimation(true)
        bottomSheetDialog?.behavior?.apply {
            peekHeight = 30
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
