/*
 * Reads and writes files under the app cache directory. It can unpack a zipped asset, delete a
 * subfolder, or write bytes, a stream or text to a file in the cache or in one named subfolder.
 * getCacheFile resolves the target file for the byte and text writers and creates the subfolder if
 * it is missing. The writers log failures and return null instead of throwing.
 */
package util

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import logging.AppLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Extracts a zipped asset into the cache directory.
 */
fun Context.unzipAsset(zippedAssetFile: String) {
    val assetManager: AssetManager = assets
    val inputStream: InputStream = assetManager.open(zippedAssetFile)
    val bufferedInputStream: BufferedInputStream = BufferedInputStream(inputStream)
    val zipInputStream: ZipInputStream = ZipInputStream(bufferedInputStream)
    val buffer = ByteArray(1024 * 8)
    var entry: ZipEntry?
    try {
        // Each pass moves to the next zip entry; reads from zipInputStream then return only that
        // entry's bytes, until -1 marks its end.
        while (zipInputStream.nextEntry.also { entry = it } != null) {
            val currentEntry = entry?.name
            // The file-scheme URI is built only to join the canonical cache path and the entry
            // name; its path is the target location.
            val path = Uri.Builder().run {
                scheme(ContentResolver.SCHEME_FILE)
                appendPath(cacheDir.canonicalPath)
                appendPath(currentEntry)
                build()
            }.path
            if (entry?.isDirectory == true && path != null) {
                val file = File(path)
                file.mkdirs()
            } else {
                // File entries are copied in 8 KB chunks, and use closes the output stream even if
                // a read fails.
                FileOutputStream(path).use { outputStream ->
                    var count: Int
                    while ((zipInputStream.read(buffer).also { count = it }) != -1) {
                        outputStream.write(buffer, 0, count)
                    }
                }
                zipInputStream.closeEntry()
            }
        }
    } finally {
        zipInputStream.close()
    }
}

fun Context.deleteCacheDirectory(directoryName: String): Boolean {
    val file = File(cacheDir, directoryName)
    return try {
        // Returns true whenever no exception is thrown, including when the folder did not exist.
        if (file.exists()) file.deleteRecursively()
        true
    } catch (e: Exception) {
        AppLogger.logError(e)
        false
    }
}

fun File.createFileIfMissing() {
    if (!exists()) {
        createNewFile()
    }
}

fun Context.getCacheFile(fileName: String, folderName: String?): File {
    return if (folderName != null) {
        val folder = File(cacheDir, folderName)
        if (!folder.exists()) {
            // mkdir creates only this single level under cacheDir.
            folder.mkdir()
        }
        File(folder, fileName)
    } else {
        File(cacheDir, fileName)
    }
}

fun Context.writeBytesToCache(
    byteArray: ByteArray,
    fileName: String,
    folderName: String?
): String? {
    return try {
        val file =getCacheFile(fileName, folderName)

        // An existing non-empty file is left unchanged, and its path is still returned.
        if (file.length() == 0L)
            file.writeBytes(byteArray)
        file.canonicalPath
    } catch (e: Exception) {
        e.printStackTrace()
        AppLogger.error("Fail to write to cache")
        null
    }
}

fun Context.writeStreamToCache(
    inputStream: InputStream,
    folder: String,
    fileName: String
): File? {
    var fileOut: File? = null
    try {
        val myCacheFileDirectory = File(cacheDir, folder)
        if (!myCacheFileDirectory.exists()) myCacheFileDirectory.mkdir()

        fileOut = File(myCacheFileDirectory, fileName)

        fileOut.createFileIfMissing()
        // Reads the whole stream into memory, then overwrites any earlier content of the file.
        fileOut.writeBytes(inputStream.readBytes())

    } catch (e: Exception) {
        AppLogger.logError(e)
        fileOut = null
    }
    // Null when any step of the write failed.
    return fileOut
}

fun Context.writeStringToCache(
    content: String,
    fileName: String,
    folderName: String? = null
): String? {
    return try {
        val file =getCacheFile(fileName, folderName)
        // writeText replaces any existing content, unlike writeBytesToCache.
        file.writeText(content)

        file.canonicalPath
    } catch (e: Exception) {
        e.printStackTrace()
        AppLogger.error("Fail to write to cache")
        null
    }
}
