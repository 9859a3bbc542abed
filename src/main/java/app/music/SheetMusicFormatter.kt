/*
 * Rewrites MusicXML system breaks so a score shows a fixed number of measures per line, then saves
 * the result in the app cache. formatFile opens the source and unwraps an .mxl zip to its score
 * entry. formatStream edits the DOM, and writeFormattedXml serialises it and returns the output
 * path.
 */
package app.music

import android.content.Context
import androidx.core.net.toFile
import androidx.core.net.toUri
import util.createFileIfMissing
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Node

class SheetMusicFormatter(private val context: Context) {
    data class FormatOptions(
        val measurePerLine: Int,
        val xmlFilePath: String
    )

    /**
     * Loads the print node from the new system break asset,
     * to be inserted at the start of every few measures
     */
    private fun loadPrintTemplate(): Node {
        val factory = DocumentBuilderFactory.newInstance()
        val builder = factory.newDocumentBuilder()
        val input = context.assets.open("js/new_system_break.xml")
        val doc = input.use { builder.parse(it) }

        /**
         * This is the first print element in the asset, parsed again on every call.
         */
        return doc.getElementsByTagName("print").item(0)
    }

    private fun formatStream(fileName: String, measurePerLine: Int, inputStream: InputStream?): String {
        inputStream.use {
            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            val builder = documentBuilderFactory.newDocumentBuilder()
            val doc = builder.parse(inputStream)
            // The template must be imported into this document before it can be inserted into its
            // measures.
            val printTemplate = doc.importNode(loadPrintTemplate(), true)
            // This lists every measure element in document order, across all parts.
            val measures = doc.getElementsByTagName("measure")

            // Index 0 is skipped, so the first measure keeps its own print elements and never
            // receives a template.
            for (i in 1 until measures.length) {
                val measure = measures.item(i)
                val children = measure.childNodes

                // Strip extra print statements, backwards since the child list is live
                for (j in children.length - 1 downTo 0) {
                    val node = children.item(j)

                    if (node.nodeName == "print") {
                        measure.removeChild(node)
                    }
                }

                // Insert new print statement at beginning of measure
                if (i % measurePerLine == 0) {
                    measure.insertBefore(printTemplate.cloneNode(true), measure.firstChild)
                }
            }

            // The output is named after the source file, so formatting the same file again
            // overwrites the earlier result.
            return writeFormattedXml(
                "$fileName.xml",
                DOMSource(doc)
            )
        }
    }

    private fun writeFormattedXml(fileName: String, domSource: DOMSource): String {
        val transformer = TransformerFactory.newInstance().newTransformer()
        val documentDir = context.cacheDir.toUri()
        val xmlUri = documentDir
            .buildUpon()
            .appendPath("sheetmusic")
            .appendPath("formatted")
            .appendPath(fileName)
            .build()
            .toFile()
            .run { this.canonicalFile }

        // The directories and file are created before the stream opens. FileOutputStream truncates
        // any existing content.
        xmlUri.parentFile?.mkdirs()
        xmlUri.createFileIfMissing()

        FileOutputStream(xmlUri).use {
            transformer.transform(domSource, StreamResult(it))
        }
        // The caller gets the canonical absolute path of the written XML.
        return xmlUri.canonicalPath
    }

    fun formatFile(
        formatOptions: FormatOptions
    ): String? {
        val sourceFile = File(formatOptions.xmlFilePath)
        val fileName = sourceFile.nameWithoutExtension
        val inputStream = sourceFile.inputStream()

        // Every branch closes the source stream: through use in formatStream, in the zip wrapper,
        // or directly in the else branch.
        return when (sourceFile.extension) {
            "xml" -> formatStream(fileName, formatOptions.measurePerLine, inputStream)
            "mxl" -> ZipInputStream(inputStream).use { entry ->
                val xmlEntry = generateSequence { entry.nextEntry }.find { zipEntry ->
                    zipEntry.name.endsWith(".musicxml") ||
                            (!zipEntry.name.startsWith("META-INF/container.xml")
                                    && zipEntry.name.endsWith(".xml"))
                }

                // The zip stream is now positioned at the found entry, so formatStream reads only
                // that entry. If no entry matches, the result is null.
                xmlEntry?.let {
                    formatStream(fileName, formatOptions.measurePerLine, entry)
                }
            }
            else -> inputStream.use { null }
        }
    }
}
