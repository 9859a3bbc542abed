/*
 * Source of input and output streams for one stored file; either may be null when unavailable.
 */
package com.quaritor.learn.violin.model.persistence

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface IOStream {
    @Throws(IOException::class)
    fun getInputStream(): InputStream?
    @Throws(IOException::class)
    fun getOutputStream(): OutputStream?
}
