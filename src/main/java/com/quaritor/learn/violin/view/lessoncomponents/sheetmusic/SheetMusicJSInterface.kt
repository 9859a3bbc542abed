/*
 * Declares the callbacks the sheet-music page can invoke on the bridge object. Each default body
 * only logs its arguments, so any implementor still accepts calls it does not override.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

import android.webkit.JavascriptInterface

import logging.AppLogger

interface SheetMusicJSInterface {
    @JavascriptInterface
    fun onPrintOutAllIds(allNoteAndRestIds: String) {
        AppLogger.log("onPrintOutAllIds $allNoteAndRestIds")
    }

    @JavascriptInterface
    fun onPrintOutNoteTopsAndBottoms(noteTops: String, noteBottoms: String) {
        AppLogger.log(
            "onPrintOutNoteTopsAndBottoms " + noteTops
                    + ", note bottoms "
                    + noteBottoms
        )
    }

    @JavascriptInterface
    fun onScroll() {
        AppLogger.log("onScroll")
    }
}
