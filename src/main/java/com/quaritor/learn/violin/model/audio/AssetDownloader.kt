/*
 * Defines how assets are downloaded into a per-type cache folder and how the outcome is reported
 * by request id. A Request works out its own cache file name and folder from its other fields. The
 * implementation returns a Single carrying a Response, and errors travel as AssetException.
 */
package com.quaritor.learn.violin.model.audio

import io.reactivex.Single

interface AssetDownloader {
    sealed class Response(val requestId: String) {
        class Success(requestId: String, val downloadedFilePath: String) :
            Response(requestId)

        class Failure(requestId: String) : Response(requestId)
    }

    data class Request(
            val type: Type,
            val assetName: String?,
            val requestId: String,
            val fullUrl: String? = null,
            private val extension: String = (assetName ?: fullUrl)?.substringAfterLast(".") ?: "",
            val uniqueFileName: String = "$requestId.$extension",
            val downloadFolder: String = requestTypeToFolderName[type] ?: ""
    )

    class AssetException(message: String, override var cause: Throwable? = null) : Exception(message, cause)

    @Throws
    fun downloadAssetForRequest(downloadRequest: Request): Single<Response>

    companion object {
        val requestTypeToFolderName = mapOf(
                Type.BACKTRACK to BACKTRACK_FOLDER,
                Type.SHEET_MUSIC to SHEETMUSIC_FOLDER
        )
        const val BACKTRACK_FOLDER = "backtracks"
        const val SHEETMUSIC_FOLDER = "sheetmusic"
    }

    enum class Type {
        BACKTRACK, SHEET_MUSIC
    }
}
