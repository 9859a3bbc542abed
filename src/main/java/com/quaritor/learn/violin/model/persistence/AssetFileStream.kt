/*
 * Read-only IOStream over a file bundled in the app's assets, opened by name on each
 * getInputStream call. It has no output stream and its clearFile always reports false, so the
 * message parsers' updateMessage returns false for it.
 */
package com.quaritor.learn.violin.model.persistence

import android.content.Context

import java.io.InputStream
import java.io.OutputStream

class AssetFileStream private constructor(
    private val fileName: String,
    private val context: Context
) : IOStream {
    companion object {
        fun createForFilenameWithContext(fileName: String, context: Context): AssetFileStream {
            return AssetFileStream(fileName, context)
        }
    }

    override fun getInputStream(): InputStream {
        return context.assets.open(fileName)
    }

    override fun getOutputStream(): OutputStream? {
        return null
    }

    fun clearFile(): Boolean {
        return false
    }
}
