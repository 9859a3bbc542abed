/*
 * Implements AssetDownloader on top of AudioService. It fetches by asset name or by URL, enqueues
 * the call, writes the response body into the app cache and completes the Single with the file's
 * canonical path. Work begins on the io scheduler when the Single is subscribed. The callback then
 * completes the emitter on whatever thread the HTTP client calls back on. Every failure path emits
 * an AssetException that names the request id.
 */
package com.quaritor.learn.violin.model.audio

import android.content.Context
import okhttp3.ResponseBody
import java.io.File
import logging.AppLogger
import app.network.AudioService
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Callback
import schedulers.SchedulerProvider
import util.writeStreamToCache
import javax.inject.Inject

class AssetDownloaderImp @Inject constructor(private val assetDownloadService: AudioService, private val schedulerProvider: SchedulerProvider, private val context : Context) : AssetDownloader {

    private fun downloadAsset(downloadRequest: AssetDownloader.Request): Call<ResponseBody>? {
        // assetName wins when both are set. With neither, this returns null, which the caller
        // turns into an error.
        return when {
            // Name is sent, then fetch by Name
            downloadRequest.assetName != null -> assetDownloadService.fetchAssetByName(downloadRequest.assetName)

            // Url is sent, then fetch by Url
            downloadRequest.fullUrl != null -> assetDownloadService.fetchByUrl(downloadRequest.fullUrl)
            else -> {
                // shouldn't be happening
                null
            }
        }
    }

    override fun downloadAssetForRequest(downloadRequest: AssetDownloader.Request): Single<AssetDownloader.Response> {
        return Single.create { emitter ->
            AppLogger.log("DownloadRequest $downloadRequest")
            // Subscribing returns at once; the name check and the enqueue run later on the io
            // scheduler.
            schedulerProvider.io().scheduleDirect {
                // The request needs assetName or a URL path segment ("a/b/song.mp3"
                // gives "song.mp3"); the cache file is named by uniqueFileName.
                val assetName = getAssetName(downloadRequest)
                // There is no asset name or URL, so the request fails before any network call is
                // made.
                if (assetName == null) {
                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                    return@scheduleDirect
                }
                downloadAsset(downloadRequest)?.enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        AppLogger.logError(t)
                        // The transport error is attached as the exception's cause so subscribers
                        // can inspect it.
                        emitter.onError(onDownloadFailResponse(downloadRequest.requestId).apply {
                            cause = t
                        })
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: retrofit2.Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // A null body, a null stream or a failed cache write all fall through
                            // to an error; only a written file produces Success.
                            response.body()?.let { responseBody ->
                                responseBody.byteStream()?.let { stream ->
                                    context.writeStreamToCache(stream, downloadRequest.downloadFolder, downloadRequest.uniqueFileName)
                                            ?.let { file ->
                                                emitter.onSuccess(onDownloadSuccessResponse(downloadRequest.requestId, file))
                                                // Returning here skips the error emissions below, so
                                                // the emitter receives only onSuccess.
                                                return
                                            }
                                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                                    return
                                }
                            }
                            emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                        } else {
                            // The body is closed before the non-2xx response is reported as a
                            // failure.
                            response.body()?.close()
                            emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                        }
                    }

                }) ?: let {
                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                }
            }
        }
    }

    /**
     * The fallback is the last URL path segment; a URL with no slash yields the whole URL.
     */
    private fun getAssetName(downloadRequest: AssetDownloader.Request): String? = (downloadRequest.assetName ?: downloadRequest.fullUrl?.substringAfterLast("/"))

    private fun onDownloadFailResponse(requestId: String): AssetDownloader.AssetException = AssetDownloader.AssetException("Error Downloading Content for request Id $requestId")

    /**
     * The canonical path is absolute, with relative segments resolved.
     */
    private fun onDownloadSuccessResponse(requestId: String, file: File): AssetDownloader.Response = AssetDownloader.Response.Success(requestId, file.canonicalPath)

}
