package com.quaritor.learn.violin.model.audio

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.misc.EnvironmentProvider
import app.misc.BuildEnvironment

class AudioLogStorageManager {
    companion object {

        /**
         * MediaStore audio collection used for the current build environment.
         */
        fun getAudioStorageUri(): Uri {
            // The environment is read on every call, so the result follows the current
            // environment.
            return when(EnvironmentProvider.getEnvironment()) {
                BuildEnvironment.production -> {
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                }
                // Every other environment, staging included, points to external storage
                else -> {
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
            }
        }

        /**
         * Uri built from the canonical path of the app's internal files directory.
         */
        fun getRealAudioStorageUri(context:Context):Uri? {
            return Uri.parse(context.filesDir.canonicalPath)
        }

        /**
         * Only staging and production delete local logs; other environments keep them on the
         * device.
         */
        fun shouldAutoDeleteLog():Boolean {
            return when(EnvironmentProvider.getEnvironment()) {
                BuildEnvironment.staging, BuildEnvironment.production -> {true}
                else -> {
                    false
                }
            }
        }

        /**
         * Uploads run on staging and production builds, and in the mock environment against this machine.
         */
        fun shouldUploadLogs():Boolean {
            return when(EnvironmentProvider.getEnvironment()) {
                BuildEnvironment.staging, BuildEnvironment.production, BuildEnvironment.mock -> {true}
                else -> {
                    false
                }
            }
        }
    }
}
