/*
 * Declares URL building for asset, static, content and audio-upload locations.
 */
package app.network

import android.net.Uri

interface UrlProvider {
    fun getAudioUploadUrl(timeStampSeconds: Long, fileName: String): String
    fun getBaseAssetUrl(): String

    fun getBaseStaticAssetUrl(): String
    fun getBaseContentAssetUrl(): String
    fun buildAssetUri(assetUrlString: String): Uri

    companion object TrailingSlashHelper {
        /**
         * Adds "/" only when it is missing: "a" becomes "a/", "a/" is unchanged, and "" becomes
         * "/".
         */
        fun withTrailingSlash(uriString: String): String {
            return if (!uriString.endsWith("/")) "$uriString/" else uriString
        }
    }
}
