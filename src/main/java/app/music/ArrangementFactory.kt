/*
 * Turns an ExerciseModel into an Arrangement laid out on a 64th-note grid. Both public builders
 * follow the same sequence: metronome countdown events from position 0, a countdown marker over
 * them, an optional backing-track marker, the exercise notes, an end marker over the notes, a rest
 * to the next measure boundary, one full measure rest, and count-in events of about three seconds.
 * A running completeLength carries the current end position, so each helper starts where the
 * previous one stopped. Backing-track and MusicXML bytes are written to the cache and passed on as
 * file URIs.
 */
package app.music

import android.content.Context
import logging.AppLogger
import app.misc.getEnglishString
import util.writeBytesToCache
import com.quaritor.learn.violin.model.sob.ExerciseModel
import app.music.ArrangementType.*

class ArrangementFactory {
    companion object {
        /**
         * Always adds exactly one measure rest, a full measure long, starting at startIndex.
         */
        private fun createTrailingRest(timeSignature: TimeSignature, startIndex: Int): List<ArrangementEvent> {
            val measureLength64ths = timeSignature.sixtyFourthsPerMeasure
            return buildList {
                add(
                    ArrangementEvent(
                        startIndex,
                        measureLength64ths,
                        MeasureArrangement()
                    )
                )
            }
        }

        private fun createCountInBeats(
            defaultBpm: Double,
            timeSignature: TimeSignature,
            startIndex: Int
        ): List<ArrangementEvent> {
            // bpm / 60 is beats per second, so this is the number of whole beats in three seconds:
            // 120 bpm gives 6, and 50 bpm gives 2 after truncation.
            val countdownBeats = (defaultBpm / 60.0 * 3).toInt()
            val countdownDuration = countdownBeats * timeSignature.sixtyFourthsPerBeat
            val measureLength64ths = timeSignature.sixtyFourthsPerMeasure
            // Extends the count-in so it ends on a measure boundary, and the outer modulo adds
            // nothing when it already does. With 16 per beat, 64 per measure, 6 beats and
            // startIndex 128: 96 + 128 = 224, 224 % 64 = 32 and 64 - 32 = 32, so the span is 128
            // and ends at 256.
            val countdownWithTrailingRest64ths =
                countdownDuration + (measureLength64ths - ((countdownDuration + startIndex) % measureLength64ths)) % measureLength64ths

            return buildList {
                add(
                    ArrangementEvent(
                        startIndex,
                        countdownWithTrailingRest64ths,
                        GapArrangement
                    )
                )
                // measure rests covering the same span
                add(
                    ArrangementEvent(
                        startIndex,
                        countdownWithTrailingRest64ths,
                        MeasureArrangement()
                    )
                )
        }
        }

        private fun createPaddingRest(timeSignature: TimeSignature, startIndex: Int): List<ArrangementEvent> {
            val measureLength64ths = timeSignature.sixtyFourthsPerMeasure
            val measurePosition = startIndex % measureLength64ths
            // Distance to the next measure boundary. A startIndex of 200 with 64 per measure is 8
            // into its measure, which gives 56. An already aligned startIndex gives 0, and the
            // list stays empty.
            val leadoutDuration =
                (measureLength64ths - measurePosition) % measureLength64ths

            return buildList {
                if (leadoutDuration > 0) {
                    add(
                        ArrangementEvent(
                            startIndex,
                            leadoutDuration,
                            MeasureArrangement()
                        )
                    )
                }
            }
        }

        private fun createPlaybackNoteEvents(startIndex: Int, exercise: ExerciseModel): Pair<List<ArrangementEvent>, Int> {
            val list = mutableListOf<ArrangementEvent>()

            // rhythm values are doubled to get the event lengths
            val rhythms = exercise.rhythms.map { it.toFloat() * 2 }
            var index = startIndex
            // Each rhythm is paired with the frequency and background at the same position. A
            // missing frequency, or one equal to -1, yields silence, and a missing background
            // counts as 1.
            rhythms.forEachIndexed { i, rhythm ->
                val frequency = if (i < exercise.frequencies.size) exercise.frequencies[i].toInt() else -1
                val type = if (frequency != -1) {
                    val background = if (i < exercise.backgrounds.size) exercise.backgrounds[i].toInt() else 1
                    // Background 1 makes a PitchedArrangement that also records the position i,
                    // and any other value makes a PitchArrangement without it.
                    if (background == 1) {
                        PitchedArrangement(Pitch.fromFrequency(frequency), i)
                    } else {
                        PitchArrangement(Pitch.fromFrequency(frequency))
                    }
                } else {
                    SilenceArrangement
                }
                // Doubled rhythms are truncated here. Rhythms 4 and 2 from startIndex 100 give
                // events at 100 (length 8) and 108 (length 4), and 112 is returned as the end.
                val length = rhythm.toInt()
                list.add(ArrangementEvent(index, length, type))

                // move to the next note
                index += length
            }

            return Pair(list, index)
        }

        private fun createSheetMusicNoteEvents(startIndex: Int, exercise: ExerciseModel): Pair<List<ArrangementEvent>, Int> {
            val list = mutableListOf<ArrangementEvent>()

            // rhythm values are doubled to get the event lengths
            val rhythms = exercise.rhythms.map { it.toFloat() * 2 }
            var index = startIndex
            // Same walk as createPlaybackNoteEvents, with two differences. Every pitched entry
            // becomes a PitchedArrangement whatever its background. An entry without a frequency
            // becomes a MeasureArrangement carrying its position, not silence.
            rhythms.forEachIndexed { i, rhythm ->
                val frequency = if (i < exercise.frequencies.size) exercise.frequencies[i].toInt() else -1
                val type = if (frequency != -1) {
                    PitchedArrangement(Pitch.fromFrequency(frequency), i)
                } else {
                    MeasureArrangement(i)
                }
                val length = rhythm.toInt()
                list.add(ArrangementEvent(index, length, type))

                // move to the next note
                index += length
            }

            return Pair(list, index)
        }

        private fun createCountdownEvent(countdownLength64ths: Int): ArrangementEvent {
            // Starts at 0, so when given the metronome length it covers everything placed before
            // the notes.
            val countdownEvent = ArrangementEvent(0, countdownLength64ths, StartArrangement)
            return countdownEvent
        }

        private fun createBacktrackEvent(
            startIndex: Int,
            backtrackFile: String
        ): ArrangementEvent {
            // A length of 1 puts the marker only on the offset where the notes begin, so
            // getNotesAt finds it there alone.
            return ArrangementEvent(
                startIndex,
                1,
                TrackNameArrangement(backtrackFile)
            )
        }

        private fun createEndEvent(sixtyFourthsIndex: Int, startIndex: Int): ArrangementEvent {
            // Covers the range from sixtyFourthsIndex up to startIndex. The builders pass the
            // countdown length and the note end, so the event spans the notes: 128 and 400 give an
            // event at 128 of length 272.
            return ArrangementEvent(
                sixtyFourthsIndex,
                startIndex - sixtyFourthsIndex,
                RestArrangement
            )
        }

        private fun createMetronomeTrack(timeSignature: TimeSignature): Pair<List<ArrangementEvent>, Int> {
            // Callers use the pair's second value as the countdown length in 64ths and the first
            // as its events.
            val countdownData = CountdownBuilder(timeSignature).countdown
            return countdownData
        }

        /**
         * Falls back to common time whenever TimeSignature.parse returns null.
         */
        private fun parseTimeSignature(exercise: ExerciseModel): TimeSignature = TimeSignature.parse(exercise.timeSignature) ?: TimeSignature.commonTime

        private fun getTempo(exercise: ExerciseModel): Double {
            return exercise.tempo
        }

        /**
         * A null, empty or whitespace-only path counts as no backing track.
         */
        private fun hasBacktrack(backtrackFile: String?) = !backtrackFile.isNullOrBlank()

        private fun saveBacktrackFile(
            context: Context,
            exerciseModel: ExerciseModel,
            componentId: String
        ): String? {
            // Nothing is written when there are no bytes, and the null result then means no
            // backing track.
            return if (exerciseModel.backingTrackBytes.isNotEmpty()) {
                saveToFileUri(
                    context,
                    exerciseModel.backingTrackBytes,
                    "backtracks",
                    "mp3",
                    componentId
                )
            }
            else {
                null
            }
        }

        private fun saveMusicXmlFile(
            context: Context,
            exerciseModel: ExerciseModel,
            componentId: String
        ): String? {
            return if (exerciseModel.musicxmlBytes.isNotEmpty()) {
                saveToFileUri(context, exerciseModel.musicxmlBytes, "sheetmusic", "mxl", componentId)
            }
            else {
                null
            }
        }

        private fun saveToFileUri(
            context: Context,
            bytes: ByteArray,
            folderName: String,
            extension: String,
            fileId:String
        ): String? {
            // The file name is the component id with hyphens removed plus the extension, so one id
            // always yields the same name within a folder.
            val cacheFile = context.writeBytesToCache(
                bytes,
                "${fileId.replace("-", "")}.${extension}",
                folderName
            )

            if (cacheFile != null) {
                return "file://$cacheFile"
            } else {
                return null
            }
        }

        fun buildSheetMusicArrangement(context: Context, sheetMusicComponent: ExerciseModel, componentId: String): Arrangement {
            val timeSignature = parseTimeSignature(sheetMusicComponent)
            val bpm = getTempo(sheetMusicComponent)

            val notes = mutableListOf<ArrangementEvent>()
            // The metronome events come first, and their length becomes the starting value of
            // completeLength.
            var countDownBeats = createMetronomeTrack(timeSignature)
            notes.addAll(countDownBeats.first)

            var completeLength = 0 + countDownBeats.second

            val countdownEvent = createCountdownEvent(completeLength)
            notes.add(countdownEvent)

            // place backtrack in a track name event
            var sheetMusicBacktrackFile = saveBacktrackFile(context, sheetMusicComponent, componentId)
            if (hasBacktrack(sheetMusicBacktrackFile)) {
                // The non-null assertion holds because hasBacktrack has just ruled out null.
                val trackNameEvent = createBacktrackEvent(completeLength, sheetMusicBacktrackFile!!)
                notes.add(trackNameEvent)
            } else {
                // Turns a blank path into null so the Arrangement records no backing track.
                sheetMusicBacktrackFile = null
            }

            val startIndex = completeLength

            // Notes start right after the countdown, at the same offset as the backing-track
            // marker.
            val createdPair = createSheetMusicNoteEvents(startIndex, sheetMusicComponent)

            completeLength = createdPair.second
            val sheetMusicNotes = createdPair.first

            notes.addAll(sheetMusicNotes)

            val sheetMusicXmlFile = saveMusicXmlFile(context, sheetMusicComponent, componentId)
            AppLogger.log("Sheetmusic xml file " + sheetMusicXmlFile)

            // Must be added before the padding grows completeLength, so that the end event stops
            // at the last note.
            notes.add(createEndEvent(countdownEvent.length, completeLength))

            val paddingRestNotes = createPaddingRest(timeSignature, completeLength)
            notes.addAll(paddingRestNotes)

            // Padding and trailing rest are added in turn so the count-in starts after both. With
            // a note end of 200 and 64 per measure, that gives 256, then 320.
            completeLength += paddingRestNotes.sumOf { it.length }

            val trailingRest = createTrailingRest(timeSignature, completeLength)
            notes.addAll(trailingRest)

            completeLength += trailingRest.sumOf { it.length }

            val decoyBeats = createCountInBeats(bpm, timeSignature, completeLength)
            notes.addAll(decoyBeats)

            val trackNameEvents = decoyBeats.filter { it.type == GapArrangement }
            trackNameEvents.map { it.length }

            // The MusicXML file is attached only here, and a title without an English string
            // becomes empty.
            val arrangement = Arrangement(
                title = sheetMusicComponent.title.getEnglishString() ?: "",
                backtrackFilename = sheetMusicBacktrackFile,
                timeSignature = timeSignature,
                bpm = bpm,
                notes = notes,
                musicXmlFilename = sheetMusicXmlFile
            )

            AppLogger.log("dana Sheetmusic arrangement $arrangement")

            return arrangement
        }

        /**
         * Mirrors buildSheetMusicArrangement step for step, but builds notes with
         * createPlaybackNoteEvents and saves no MusicXML, so musicXmlFilename stays null.
         */
        fun buildPlayboardArrangement(
            context: Context,
            playboardComponent: ExerciseModel,
            componentId: String
        ): Arrangement {
            val timeSignature = parseTimeSignature(playboardComponent)
            val bpm = getTempo(playboardComponent)

            val notes = ArrayList<ArrangementEvent>()
            val countDownBeats = createMetronomeTrack(timeSignature)
            notes.addAll(countDownBeats.first)

            var completeLength = 0 + countDownBeats.second

            val countdownEvent = createCountdownEvent(completeLength)
            notes.add(countdownEvent)

            // place backtrack in a track name event
            var playboardBacktrackFile = saveBacktrackFile(context, playboardComponent, componentId)
            if (hasBacktrack(playboardBacktrackFile)) {
                val trackNameEvent = createBacktrackEvent(completeLength, playboardBacktrackFile!!)
                notes.add(trackNameEvent)
            } else {
                playboardBacktrackFile = null
            }

            val startIndex = completeLength

            val createdPair = createPlaybackNoteEvents(startIndex, playboardComponent)

            completeLength = createdPair.second
            val playboardNotes = createdPair.first

            notes.addAll(playboardNotes)

            notes.add(createEndEvent(countdownEvent.length, completeLength))

            val paddingRestNotes = createPaddingRest(timeSignature, completeLength)
            notes.addAll(paddingRestNotes)

            completeLength += paddingRestNotes.sumOf { it.length }

            val trailingRest = createTrailingRest(timeSignature, completeLength)
            notes.addAll(trailingRest)

            completeLength += trailingRest.sumOf { it.length }

            val decoyBeats = createCountInBeats(bpm, timeSignature, completeLength)
            notes.addAll(decoyBeats)

            val trackNameEvents = decoyBeats.filter { it.type == GapArrangement }
            trackNameEvents.map { it.length }

            val arrangement = Arrangement(
                title = playboardComponent.title.getEnglishString() ?: "",
                backtrackFilename = playboardBacktrackFile,
                timeSignature = timeSignature,
                bpm = bpm,
                notes = notes
            )

            AppLogger.log("dana playboard arrangement $arrangement")

            return arrangement
        }
    }
}
