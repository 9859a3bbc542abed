/*
 * Reads and writes one named file in the app's cache directory. A new File is built on each call,
 * so no handle is kept open between calls.
 */
package com.quaritor.learn.violin.model.persistence

import android.content.Context

import util.createFileIfMissing

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class CacheFileStream private constructor(
    private val fileName: String,
    private val context: Context
) : IOStream {

    companion object {
        fun createForFilenameWithContext(fileName: String, context: Context): CacheFileStream {
            return CacheFileStream(fileName, context)
        }
    }

    override fun getInputStream(): InputStream? {
        val file = File(context.cacheDir, fileName)
        // File.length() is 0 both for a missing file and an empty one, so either case yields null
        // and the message parsers fall back to a default message.
        return if(file.length() != 0L) FileInputStream(file) else null
    }

    override fun getOutputStream(): OutputStream {
        val file = File(context.cacheDir, fileName)
        file.createFileIfMissing()

        // Append is false, so each write truncates and replaces the whole file;
        // createFileIfMissing runs first so the path exists before opening.
        return FileOutputStream(file, false)
    }

    fun clearFile(): Boolean {
        return File(context.cacheDir, fileName).delete()
    }
}
