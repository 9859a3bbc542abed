/*
 * Content hosts of the backend replacement (see BackendServer.kt): the content CDN (presentation
 * deploy/levels/{env}-{side}.pres.bin, heavy lesson components lc/exercise/{id}.lc.bin), the asset
 * CDN (backing tracks and sheet music under /violin-musicapp/en/{env}/{group}/) and the audio-log
 * bucket (PUT /{environment}/{time}/{file}). The content is the app's bundled sample in
 * src/main/assets: its presentation is served for every environment and side, and a heavy
 * component is the presentation's component carrying the bytes of the files it names.
 */
package backend

import com.google.protobuf.ByteString
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass.Presentation
import java.io.File
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Content(private val dir: File) {

    class AudioLog(val path: String, val headers: Map<String, String>, val body: ByteArray)

    /** While false the content CDN answers 503, as when it can't be reached. */
    @Volatile
    var available = true

    /** Served instead of the bundled presentation when set. */
    @Volatile
    var presentation: Presentation? = null

    /** Audio logs received by the bucket, in arrival order. */
    val audioLogs = CopyOnWriteArrayList<AudioLog>()

    fun presentation(): Presentation = presentation ?: Presentation.parseFrom(File(dir, PRESENTATION_FILE).readBytes())

    /** Component ids are matched whatever their case: the app asks for them in upper case. */
    fun heavyComponent(id: String): LessonComponent? {
        val component = presentation().levels.levelsList
            .flatMap { it.coursesList }
            .flatMap { it.lessonsList }
            .flatMap { it.lesson.assignmentsList }
            .map { it.component }
            .firstOrNull { it.identification.id.equals(id, ignoreCase = true) }
            ?: return null
        if (!component.hasExercise()) return component
        val exercise = component.exercise.toBuilder()
        asset(exercise.musicxmlUrl)?.let { exercise.musicxmlBytes = ByteString.copyFrom(it) }
        asset(exercise.backingTrackUrl)?.let { exercise.backingTrackBytes = ByteString.copyFrom(it) }
        return component.toBuilder().setExercise(exercise).build()
    }

    /** Only plain file names of the content folder are served. */
    fun asset(name: String): ByteArray? =
        File(dir, name).takeIf { name.isNotEmpty() && it.name == name && it.isFile }?.readBytes()

    companion object {
        const val PRESENTATION_FILE = "prod-c.pres.bin"
    }
}

private val contents: MutableMap<BackendServer, Content> = Collections.synchronizedMap(WeakHashMap())

val BackendServer.content: Content
    get() = contents.getOrPut(this) { Content(File("src/main/assets")) }

fun BackendServer.installContentRoutes() {
    route("GET", "/deploy/levels/([^/]+)-([^/]+)\\.pres\\.bin") {
        if (!content.available) apiError(503, "unavailable", "Content can't be reached") else ok(content.presentation())
    }

    route("GET", "/lc/exercise/([^/]+)\\.lc\\.bin") { request ->
        when {
            !content.available -> apiError(503, "unavailable", "Content can't be reached")
            else -> content.heavyComponent(request.params[0])?.let { ok(it) }
                ?: apiError(404, "not_found", "No lesson component ${request.params[0]}")
        }
    }

    route("GET", "/violin-musicapp/en/[^/]+/[^/]+/([^/]+)") { request ->
        content.asset(request.params[0])?.let { BackendServer.Reply(200, it, "application/octet-stream") }
            ?: apiError(404, "not_found", "No asset ${request.params[0]}")
    }

    route("PUT", "/[^/]+/[0-9]+/([^/]+)") { request ->
        content.audioLogs += Content.AudioLog(request.path, request.headers, request.body)
        BackendServer.Reply(200, ByteArray(0))
    }
}
