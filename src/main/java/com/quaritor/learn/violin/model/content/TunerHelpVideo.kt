package com.quaritor.learn.violin.model.content

/**
 * Model class representing a help video resource
 *
 * [resourceId] is the String resource id from R.string
 * [videoName] will be the filename of video
 * [isStoredInAssets]: if the video is stored in assets
 */
data class TunerHelpVideo(val resourceId: Int, val videoName: String, val isStoredInAssets: Boolean = false)
