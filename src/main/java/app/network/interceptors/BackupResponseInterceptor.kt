package app.network.interceptors

import android.content.Context
import app.di.BackupFiles
import app.logging.AppLogger
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import hd.b0_2
import hd.d0_2
import hd.e0_2
import hd.w_2
import hd.x_2
import retrofit2.Invocation

/**
 * Substitutes a bundled asset file when a BackupFiles-annotated call fails over both network and
 * cache.
 */
internal class BackupResponseInterceptor(private val context: Context): w_2 {
    @Suppress("BlockingMethodInNonBlockingContext")
    override fun intercept(chain: w_2.a_2): d0_2 {

        var request: b0_2 = chain.request()

        val invocation = request.j(Invocation::class.java)

        // Calls without the annotation pass through unchanged.
        if (invocation != null) {
            invocation.method()?.getAnnotation(BackupFiles::class.java)?.let {

                AppLogger.log("robin backup response interceptor cache for ${request.k()}")

                // The real network or cache attempt always runs first. The backup is only a
                // fallback.
                val response = chain.b(request)

                AppLogger.log("robin attempt to get from network or cache for ${request.k()}, \n network response available = ${response.E() != null}, \n cache response available = ${response.e() != null}")

                // If it worked, send what was found in the network or the cache
                if (response.e() != null || response.E() != null) {
                    // A response with a non-2xx status still falls through to the asset copy.
                    if (response.isSuccessful) {
                        return response
                    }
                }

                AppLogger.log("robin no network or cache response for ${request.k()}")

                // Only the production environment uses productionBackupFile. Every other
                // environment reads stagingBackupFile.
                val targetResourceFilename =
                        if (EnvironmentProvider.currentEnvironment() == BuildEnvironment.production) {
                            it.productionBackupFile
                        } else {
                            it.stagingBackupFile
                        }

                AppLogger.log("robin BACKUP FILE PULLED = $targetResourceFilename")

                // The fabricated response always reports status 200. The no-store headers keep
                // this bundled copy out of the HTTP cache.
                return response.G()
                        .n("Teachers loaded from application assets")
                        .g(200)
                        .s("Pragma")
                        .k("Cache-Control", "no-store, no-cache, max-stale=0, max-age=0")
                        .b(e0_2.h.e(context.assets.open(targetResourceFilename).use {
                            // The whole asset is read into memory. A missing asset file makes the
                            // open call throw an IOException.
                            it.readBytes()
                        }, x_2.e.b("application/x-protobuf")))
                        .c()

            }
        }

        // Add the modified request to the chain.
        return chain.b(request)
    }
}
