/*
 * Renders a music file to SVG through the Verovio engine over JNI, preparing that engine when
 * first needed. Each loadSVG call checks that the zipped engine assets are unpacked into the app
 * cache directory and that the native side was initialised with that directory. It then points the
 * native side at the file and renders with a JSON option set built from the given Options. The
 * initialized flag records whether native initialisation succeeded, so a failed initialisation is
 * tried again on the next call, and every failure comes back as an errored Single rather than a
 * thrown exception.
 */
package com.quaritor.learn.violin.music.model

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import util.unzipAsset
import logging.AppLogger
import org.json.JSONObject
import io.reactivex.Single
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
class Verovio(
    private val context: Context,
) {

    // this context may leak if we don't throw this verovio renderer
    // away as soon as we are done with it (the material we are rendering)
    // better not to share this (expensive) to create instance around the app (multiple context leaks)

    private val initialized = AtomicBoolean(false)

    /**
     * Synchronized so that concurrent callers cannot interleave the setup and render native calls
     * on one instance. All the work, including the render, runs on the calling thread before the
     * Single is returned, so the Single only carries the finished SVG or the error.
     */
    @Synchronized
    fun loadSVG(
        options: Options,
        path: String
    ): Single<String> {
        AppLogger.log("jordan loadSVGWithOption")

        ensureReady()
        // Checked after ensureReady because asset caching and native initialisation report failure
        // only through this flag.
        if (!initialized.get()) {
            return Single.error(IllegalStateException("Verovio native init failed"))
        }

        // must setup for a file first - then call render
        if (!setupForFile(path)) {
            return Single.error(IllegalStateException("Verovio setup failed for $path"))
        }

        val totalPageHeight = 60_000
        // Verovio page sizes are given at 100% scale, so the pixel width is divided by the scale
        // percentage. For example, widthPx 1080 at scale 50 gives a page width of 2160.
        val totalPageWidth = (options.widthPx*100.0f) / options.scale.toFloat()

        val optionObj = JSONObject(
            mapOf(
                "pageHeight" to totalPageHeight,
                "pageWidth" to totalPageWidth,
                "scale" to options.scale,
                "adjustPageHeight" to true,
                "adjustPageWidth" to false,
                "svgViewBox" to true,
                "svgBoundingBoxes" to false,
                "svgHtml5" to false,
                "preserveAnalyticalMarkup" to true,
                "allPages" to true,

                "breaks" to "line",

                "breaksSmartSb" to 0.5f,
                "inputFrom" to "xml",
                "justifyVertically" to false,
                "evenNoteSpacing" to false,
                "spacingNonLinear" to 0.0f,

                "header" to "none",

                "systemDivider" to "none",

                //*** DIMENSIONS - left margin for clef and key signature
                "leftMarginKeySig" to 0.0f,

                "stemWidth" to 0.4f,
                "noJustification" to false,
                "minLastJustification" to 0.0f,

                "footer" to "none",

                "pageMarginTop" to 160,
                "pageMarginBottom" to 5,
                "pageMarginLeft" to 25,
                "pageMarginRight" to 15,
            )
        )

        val optionJson = optionObj.toString()
        // A null from the native render is the only render failure signal, and it becomes an
        // errored Single.
        val svg = loadSVGWithOptions_native(optionJson)
            ?: return Single.error(IllegalStateException("Verovio render failed"))
        return Single.just(svg)
    }

    private fun setupForFile(filePath: String): Boolean {
        return setupVerovioForFileAt_native(filePath)
    }

    data class Options(
        val heightPx: Int,
        val widthPx: Int,
        val scale: Int
    )

    companion object {
        /**
         * Runs once when the class is first initialised, so the library is loaded before any
         * external function below can be called.
         */
        init {
            System.loadLibrary("quaritor-android-native")
        }
    }

    private external fun init_native(verovioAssetsDirPath: String): Boolean
    private external fun loadSVGWithOptions_native(options: String): String?
    private external fun setupVerovioForFileAt_native(filePath: String): Boolean

    private fun cacheAssets() {
        try {
            // An IOException here is only logged; getCachePath then finds no directory and
            // initialisation reports false.
            context.unzipAsset("v3rovio.zip")
            AppLogger.log("Verovio assets zip pulled from assets and cached")
        } catch (exc: IOException) {
            AppLogger.logError(exc)
        }
    }

    /**
     * Builds a file URI for cacheDir/v3rovio and returns its canonical path only if that directory
     * exists, otherwise null.
     */
    private fun getCachePath(): String? {
        // verovio native needs a cache path
        val cachePathUri = Uri.Builder().run {
            scheme("file")
            appendPath(context.cacheDir.canonicalPath)
            appendPath("v3rovio")
            build()
        }

        val cacheDir = cachePathUri.toFile()
        return if (cacheDir.exists()) {
            cacheDir.canonicalPath
        } else {
            null
        }
    }

    private fun initCache(): Boolean {
        val cachePath = getCachePath()
        if (cachePath != null) {
            AppLogger.log("Verovio cache path inited at $cachePath")
            return init_native(cachePath)
        }
        return false
    }

    /**
     * Assets must be on disk before initCache looks up their directory. Native initialisation runs
     * only while the flag is false, so once it succeeds later calls skip it.
     */
    private fun ensureReady() {
        if (!hasCachedAssets()) {
            AppLogger.log("Verovio assets not cached")
            cacheAssets()
        }

        if (!initialized.get()) {
            val inited = initCache()
            initialized.set(inited)
        }
    }

    /**
     * Only checks that an entry named v3rovio exists in the cache directory, not what it contains;
     * a null listing or a SecurityException counts as not cached.
     */
    private fun hasCachedAssets(): Boolean = try {
        context.cacheDir.list()?.contains("v3rovio") ?: false
    } catch (e: SecurityException) {
        AppLogger.logError(e, "Can't check for verovio cache")
        false
    }

}
