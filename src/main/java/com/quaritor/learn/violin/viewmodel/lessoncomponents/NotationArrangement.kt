/*
 * Picks the notation an exercise is shown in and bundles the matching arrangement builder,
 * recording origin, fragment class name, logging suffix and toggle flag. Callers must go through
 * create, because the constructor is private. An explicitly requested notation wins; otherwise a
 * stored preference boolean is mapped through toDefaultVisual; otherwise the exercise's own
 * default is used. The chosen visual then selects one of two fixed configurations, one for the
 * playboard and one for sheet music.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.content.Context
import com.quaritor.learn.violin.model.audio.RecordingOrigin
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.ExerciseModel
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.containsKey
import com.quaritor.learn.violin.model.state.getBoolean
import app.music.Arrangement
import app.music.ArrangementFactory
import com.quaritor.learn.violin.view.lessoncomponents.playboard.PlayboardFragment
import com.quaritor.learn.violin.view.lessoncomponents.sheetmusic.SheetMusicFragment

class NotationArrangement private constructor(
    val arrangementFunction: (Context, ExerciseModel, String) -> Arrangement,
    val recordingOrigin: RecordingOrigin,
    val subFragmentNameToLoad: String?,
    val loggingSuffix: String,
    val shouldCheckToggle: Boolean,
) {
    companion object Factory {
        fun create(
            appContext: Context,
            exercise: ExerciseModel,
            requestedNotation: ExerciseDefaultVisual?,
        ): NotationArrangement {
            // The stored preference is read only if its key exists, so a null request with no
            // saved choice falls back to exercise.defaultVisual, while a null request with a
            // stored true yields SHEET_MUSIC.
            val defaultVisual =
                requestedNotation
                    ?: if (appContext.containsKey(QuaritorPersistenceKey.PREFERRED_MUSIC_NOTATION)) {
                        toDefaultVisual(
                            appContext.getBoolean(QuaritorPersistenceKey.PREFERRED_MUSIC_NOTATION),
                        )
                    } else {
                        exercise.defaultVisual
                    }

            // This when is used as an expression, so it must cover every ExerciseDefaultVisual
            // value, and a new visual will not compile without a branch here; only the sheet-music
            // configuration sets shouldCheckToggle.
            return when (defaultVisual) {
                ExerciseDefaultVisual.PLAYBOARD ->
                    NotationArrangement(
                        ArrangementFactory.Companion::buildPlayboardArrangement,
                        RecordingOrigin.PLAYBOARD,
                        PlayboardFragment::class.java.canonicalName,
                        "Playboard",
                        false,
                    )
                ExerciseDefaultVisual.SHEET_MUSIC ->
                    NotationArrangement(
                        ArrangementFactory.Companion::buildSheetMusicArrangement,
                        RecordingOrigin.SHEETMUSIC,
                        SheetMusicFragment::class.java.canonicalName,
                        "SheetMusic",
                        true,
                    )
            }
        }

        /**
         * A stored true means sheet music and false means playboard.
         */
        fun toDefaultVisual(forSheetMusic: Boolean): ExerciseDefaultVisual =
            if (forSheetMusic) {
                ExerciseDefaultVisual.SHEET_MUSIC
            } else {
                ExerciseDefaultVisual.PLAYBOARD
            }
    }
}
