/*
 * Builds HTTPS URIs for assets, static assets, content assets and audio-log uploads. Each call
 * starts from a fresh Uri.Builder whose scheme and authority come from LocalBackend, which is
 * given a default. Path segments are added one at a time through appendPath, so each configured
 * value becomes a single encoded segment. Construction also sends the user test group,
 * upper-cased, as a user property through the shared navigator. The getters and buildAssetUri
 * rebuild their base on every call, so nothing is cached and the constructor values fix every URL.
 */
package app.network

import android.net.Uri
import app.nav.NavigationHolder
import java.util.Locale

/**
 *  - Scheme and authority are explicitly set, never parsed from strings
 *  - Path segments use appendPath()
 */

class AppUrlProvider(
    private val userTestGroup: String,
    private val environment: String,
    private val audioEnvironment: String
) : UrlProvider {

    /**
     * appendAppPath joins appName and organization with a hyphen into one segment,
     * "violin-musicapp".
     */
    private val appName = "violin"
    private val organization = "musicapp"
    /**
     * Appended only to asset URIs, right after the app segment.
     */
    private val language = "en"

    /**
     * Runs once per instance, before any URL can be requested.
     */
    init {
        reportExperimentSide()
        baseAssetUri()
    }

    /**
     * The segment order gives /violin-musicapp/en/{environment}/{userTestGroup}, so environment
     * "prod" with group "b" yields the path /violin-musicapp/en/prod/b.
     */
    private fun baseAssetUri(): Uri = run {
        val builder = Uri.Builder()
        applyHttpsScheme(builder)
        applyAssetsAuthority(builder)
        appendAppPath(builder)
        appendLanguage(builder)
        appendEnvironment(builder)
        appendUserTestGroup(builder)
        builder.build()
    }

    /**
     * Has only one path segment, audioEnvironment; buildAudioUploadUri adds the timestamp and file
     * name after it.
     */
    private fun baseAudioLogUploadUri(): Uri = run {
        val builder = Uri.Builder()
        applyHttpsScheme(builder)
        applyAudioLogsAuthority(builder)
        builder.appendPath(audioEnvironment)
        builder.build()
    }

    /**
     * Gives /android-static/{environment}, with no language or test-group segment.
     */
    private fun baseStaticAssetUri(): Uri = run {
        val builder = Uri.Builder()
        applyHttpsScheme(builder)
        applyAssetsAuthority(builder)
        builder.appendPath("android-static")
        appendEnvironment(builder)
        builder.build()
    }

    /**
     * No path segment is added, so the string form ends at the authority.
     */
    private fun baseContentAssetUri(): Uri = run {
        val builder = Uri.Builder()
        applyHttpsScheme(builder)
        applyContentAuthority(builder)
        builder.build()
    }

    /**
     * appendPath encodes its argument, so "img/a.png" becomes the single segment img%2Fa.png and
     * not two segments.
     */
    override fun buildAssetUri(assetUrlString: String): Uri =
        baseAssetUri()
            .buildUpon()
            .appendPath(assetUrlString)
            .build()

    private fun buildAudioUploadUri(timeStampSeconds: Long, fileName: String): Uri {
        // Long division truncates: 1_700_000_000 gives "1700", and any value from 0 to 999_999
        // gives "0".
        val timestamp = (timeStampSeconds / 1_000_000).toString()

        return baseAudioLogUploadUri()
            .buildUpon()
            .appendPath(timestamp)
            .appendPath(fileName)
            .build()
    }

    private fun applyHttpsScheme(builder: Uri.Builder): Uri.Builder =
        builder.scheme(LocalBackend.schemeOr("https"))

    /**
     * encodedAuthority uses the host string without re-encoding it, so the value must already be
     * in URI form.
     */
    private fun applyAssetsAuthority(builder: Uri.Builder): Uri.Builder =
        builder.encodedAuthority(LocalBackend.authorityOr("assets.musicapp.example"))

    private fun applyContentAuthority(builder: Uri.Builder): Uri.Builder =
        builder.encodedAuthority(LocalBackend.authorityOr("content.musicapp.example"))

    private fun applyAudioLogsAuthority(builder: Uri.Builder): Uri.Builder =
        builder.encodedAuthority(LocalBackend.authorityOr("musicapp-audio-logs.example"))

    private fun appendAppPath(builder: Uri.Builder): Uri.Builder =
        builder.appendPath("$appName-$organization")

    private fun appendLanguage(builder: Uri.Builder): Uri.Builder =
        builder.appendPath(language)

    private fun appendEnvironment(builder: Uri.Builder): Uri.Builder =
        builder.appendPath(environment)

    private fun appendUserTestGroup(builder: Uri.Builder): Uri.Builder =
        builder.appendPath(userTestGroup)

    private fun reportExperimentSide() {
        // Skipped when NavigationHolder.sharedNavigator returns null. Locale.US keeps the upper-cased value
        // the same on every device locale.
        NavigationHolder.sharedNavigator?.setUserProperty(
            "experimentSide",
            userTestGroup.uppercase(Locale.US)
        )
    }

    override fun getAudioUploadUrl(timeStampSeconds: Long, fileName: String): String =
        buildAudioUploadUri(timeStampSeconds, fileName).toString()

    override fun getBaseAssetUrl(): String =
        baseAssetUri().toString()

    override fun getBaseContentAssetUrl(): String =
        baseContentAssetUri().toString()

    override fun getBaseStaticAssetUrl(): String =
        baseStaticAssetUri().toString()
}
