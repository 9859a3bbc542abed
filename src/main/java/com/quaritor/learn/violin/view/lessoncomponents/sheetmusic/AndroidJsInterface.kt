/*
 * Relays callbacks from the sheet-music page to a SheetMusicViewModel. The fragment attaches the
 * view model in setupObservers and detaches it before the WebView is destroyed. While it is
 * detached, each call finds a null view model and does nothing.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

import android.webkit.JavascriptInterface

import com.quaritor.learn.violin.viewmodel.lessoncomponents.SheetMusicViewModel

/**
 * The purpose of this class is to proxy all the javascript interface calls to the sheet music view model
 */
internal class AndroidJsInterface : SheetMusicJSInterface {

    /**
     * Null while detached, so every bridge method reads it with a safe call.
     */
    private var innerSheetMusicViewModel: SheetMusicViewModel? = null

    @JavascriptInterface
    override fun onPrintOutAllIds(allNoteAndRestIds: String) {
        innerSheetMusicViewModel?.setNoteIds(allNoteAndRestIds)
    }

    @JavascriptInterface
    override fun onPrintOutNoteTopsAndBottoms(noteTops: String, noteBottoms: String) {
        innerSheetMusicViewModel?.setTopAndBottomDims(noteTops, noteBottoms)
    }

    fun setSheetMusicViewModel(sheetMusicViewModel: SheetMusicViewModel) {
        innerSheetMusicViewModel = sheetMusicViewModel
    }

    @JavascriptInterface
    override fun onScroll() {
        innerSheetMusicViewModel?.onScroll()
    }

    fun removeSheetMusicViewModel() {
        innerSheetMusicViewModel = null
    }
}
