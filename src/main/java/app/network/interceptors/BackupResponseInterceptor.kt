/*
 * Gives methods marked BackupFiles a fallback when neither the network nor the HTTP cache can
 * answer. The request is first sent down the chain as usual. A successful response is returned
 * unchanged. Otherwise the failed response is closed and turned into a 200 whose body is a bundled
 * asset file. The build environment chooses between the production and staging asset named in the
 * annotation. Requests for unmarked methods pass through untouched.
 */
package app.network.interceptors

import android.content.Context
import app.di.BackupFiles
import logging.AppLogger
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Invocation
import javax.inject.Inject

class BackupResponseInterceptor @Inject constructor(private val context: Context): Interceptor {
    @Suppress("BlockingMethodInNonBlockingContext")
    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request = chain.request()

        val invocation = request.tag(Invocation::class.java)

        // Without an Invocation tag the request did not come from a Retrofit method, so no backup
        // applies.
        if (invocation != null) {
            invocation.method()?.getAnnotation(BackupFiles::class.java)?.let {

                AppLogger.log("robin backup response interceptor cache for ${request.url}")

                // The request goes down the chain first, so any cache rules set by later
                // interceptors still apply before falling back to the asset.
                val response = chain.proceed(request)

                AppLogger.log("robin attempt to get from network or cache for ${request.url}, \n network response available = ${response.networkResponse != null}, \n cache response available = ${response.cacheResponse != null}")

                // If it worked, send what was found in the network or the cache
                if (response.cacheResponse != null || response.networkResponse != null) {
                    if (response.isSuccessful) {
                        return response
                    }
                }

                AppLogger.log("robin no network or cache response for ${request.url}")
                // The failed body is closed before being replaced, so its stream is not left open.
                response.body?.close()

                val targetResourceFilename =
                        if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) {
                            it.productionBackupFile
                        } else {
                            it.stagingBackupFile
                        }

                AppLogger.log("robin BACKUP FILE PULLED = $targetResourceFilename")

                // Built from the failed response, so the original request and other headers are
                // kept while the code, message and body are overwritten.
                return response.newBuilder()
                        .message("Teachers loaded from application assets")
                        .code(200)
                        .removeHeader("Pragma")
                        .header("Cache-Control", "no-store, no-cache, max-stale=0, max-age=0")
                        .body(context.assets.open(targetResourceFilename).use {
                            // The whole asset is read into memory and use closes the stream; if
                            // the asset cannot be opened the exception reaches the caller.
                            it.readBytes()
                        }.toResponseBody("application/x-protobuf".toMediaType()))
                        .build()

            }
        }

        // Add the modified request to the chain.
        return chain.proceed(request)
    }
}
