/*
 * Song components of the backend replacement (see BackendServer.kt): GET /songs/lc/{songId}.lc.bin,
 * the lessonComponentUrl the search stand-in (SearchRoutes.kt) gives each song. A song's component
 * is a playboard exercise of the song's opening notes from the songs data file (its title, tempo,
 * time signature, notes as quarter notes), carrying the bytes of its backing track and sheet music;
 * those are the app's bundled sample files the data file names (in src/main/assets), standing in
 * for each song's own.
 */
package backend

import com.google.protobuf.ByteString
import com.quaritor.learn.violin.model.proto.sob.ExerciseOuterClass.Exercise
import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass.Identification
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.LocalizedStringOuterClass.LocalizedString
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

fun BackendServer.installSongRoutes() {
    route("GET", "/songs/lc/([^/]+)\\.lc\\.bin") { request ->
        val song = songsSearch.song(request.params[0])
            ?: return@route apiError(404, "not_found", "No song ${request.params[0]}")
        val notes = song.getValue("notes").jsonArray.map { it.jsonPrimitive.int }
        val exercise = Exercise.newBuilder()
            .setTitle(LocalizedString.newBuilder().putStrings("en", song.string("title")))
            .setDefaultVisual(Exercise.DefaultVisual.PLAYBOARD)
            .setTempo(song.getValue("tempo").jsonPrimitive.double)
            .setTimeSignature(song.string("timeSignature"))
            .addAllFrequencies(notes)
            .addAllRhythms(notes.map { 1f })
            .addAllBackgrounds(notes.map { 1 })
        content.asset(songsSearch.setting("backingTrack"))?.let { exercise.backingTrackBytes = ByteString.copyFrom(it) }
        content.asset(songsSearch.setting("sheetMusic"))?.let { exercise.musicxmlBytes = ByteString.copyFrom(it) }
        ok(
            LessonComponent.newBuilder()
                .setIdentification(Identification.newBuilder().setId(song.string("id") + "-lc").setSeriesId(song.string("id") + "-lc").setName(song.string("title")))
                .setExercise(exercise)
                .build()
        )
    }
}
