package com.quaritor.learn.violin.model.content

/**
 * TrackType is the type of Track - Image, Video (HLS m3u8), or Audio (MP3)
 */
enum class TrackType(val extension: String) {
    IMAGE("png"),
    VIDEO("m3u8"),
    AUDIO("mp3");

    companion object {

        /**
         * Extensions must stay unique, or associateBy keeps only the last entry.
         */
        private val extensionMap = values().associateBy { it.extension }

        /**
         * Unknown extensions, including case variants like "MP3", fall back to VIDEO.
         */
        fun createTrackFromExtension(extension: String, url: String): Track =
                Track(url, fromExtension(extension))

        /**
         * Method to map String extensions (ex 'mp3') to their Enum representation
         */
        private fun fromExtension(extension: String): TrackType =
                extensionMap[extension] ?: VIDEO
    }
}
