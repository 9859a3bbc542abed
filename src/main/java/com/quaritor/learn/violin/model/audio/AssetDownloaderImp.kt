package com.quaritor.learn.violin.model.audio

import android.content.Context
import hd.e0_2
import java.io.File
import je.a_2
import app.network.AudioService
import p8.o_2
import retrofit2.Call
import retrofit2.Callback
import schedulers.SchedulerProvider
import storage.writeStreamToCache

class AssetDownloaderImp(private val assetDownloadService: AudioService, private val schedulerProvider: SchedulerProvider, private val context : Context) : AssetDownloader {

    /**
     * Name wins over URL when both are set; null means neither was set.
     */
    private fun downloadAsset(downloadRequest: AssetDownloader.Request): Call<e0_2>? {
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

    override fun downloadAssetForRequest(downloadRequest: AssetDownloader.Request): o_2<AssetDownloader.Response> {
        return o_2.c { emitter ->
            a_2.a.a("DownloadRequest $downloadRequest")
            schedulerProvider.io().c {
                // The cache file name is assetName or the last URL path segment ("a/b/song.mp3"
                // gives "song.mp3"), not uniqueFileName.
                val assetName = getAssetName(downloadRequest)
                if (assetName == null) {
                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                    return@c
                }
                downloadAsset(downloadRequest)?.enqueue(object : Callback<e0_2> {
                    override fun onFailure(call: Call<e0_2>, t: Throwable) {
                        a_2.a.d(t)
                        // The transport failure is kept as the cause of the reported exception.
                        emitter.onError(onDownloadFailResponse(downloadRequest.requestId).apply {
                            cause = t
                        })
                    }

                    override fun onResponse(call: Call<e0_2>, response: retrofit2.Response<e0_2>) {
                        if (response.isSuccessful) {
                            // Each path signals the emitter once: success returns early, and a
                            // missing body, stream or written file falls through to an error.
                            response.body()?.let { responseBody ->
                                responseBody.a()?.let { stream ->
                                    writeStreamToCache(context, stream, downloadRequest.downloadFolder, assetName)
                                            ?.let { file ->
                                                emitter.onSuccess(onDownloadSuccessResponse(downloadRequest.requestId, file))
                                                return
                                            }
                                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                                    return
                                }
                            }
                            emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                        } else {
                            response.body()?.close()
                            emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                        }
                    }

                }) ?: let {
                    // Reached when downloadAsset returns null, so the emitter still gets an error.
                    emitter.onError(onDownloadFailResponse(downloadRequest.requestId))
                }
            }
        }
    }

    private fun getAssetName(downloadRequest: AssetDownloader.Request): String? = (downloadRequest.assetName ?: downloadRequest.fullUrl?.substringAfterLast("/"))

    private fun onDownloadFailResponse(requestId: String): AssetDownloader.AssetException = AssetDownloader.AssetException("Error Downloading Content for request Id $requestId")

    /**
     * Reports the canonical path of the written file.
     */
    private fun onDownloadSuccessResponse(requestId: String, file: File): AssetDownloader.Response = AssetDownloader.Response.Success(requestId, file.canonicalPath)

}
