/*
 * Clears practice caches by deleting the "sheetmusic" cache directory and then the "backtracks"
 * one, using the deleteCacheDirectory Context extension.
 */
package app.misc

import android.content.Context
import util.deleteCacheDirectory
import schedulers.SchedulerProvider
import javax.inject.Inject

class CacheCleaner @Inject constructor(
    appContext: Context,
    private val schedulerProvider: SchedulerProvider
) {

    private val context = appContext

    /**
     * Sheet music is deleted first, then backtracks.
     */
    fun clearPracticeCaches() {
        clearSheetMusicCache()
        clearBacktracksCache()
    }

    private fun clearBacktracksCache() {
        context.deleteCacheDirectory("backtracks")
    }

    private fun clearSheetMusicCache() {
        context.deleteCacheDirectory("sheetmusic")
    }

}
