package com.quaritor.learn.violin.model.content

/**
 * Track of type TrackType located at URL
 */
open class Track(val url: String, val type: TrackType)
