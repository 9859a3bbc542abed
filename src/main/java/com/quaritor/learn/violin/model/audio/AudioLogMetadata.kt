/*
 * AudioLogMetadata collects the facts about one recorded audio log, and toMap turns them into the
 * string map sent as request headers on upload. A few entries are always written: the ACL,
 * timestamp, duration, platform and completed flag. Every other entry is written only when its
 * field is non-null, and title and lesson name only when they still have text after filtering. The
 * uploader fills the fields through its setters and per attempt, then calls toMap when it builds
 * the request. toMap is not read-only: for a menu tuner origin it overwrites title before writing
 * it.
 */
package com.quaritor.learn.violin.model.audio

import app.conductor.PracticeSession.ExerciseMode
import java.util.Locale
import kotlin.properties.Delegates

class AudioLogMetadata constructor() {
    var title: String? = null
    var lessonName: String? = null
    var quaritorID: String? = null
    /**
     * Reading this before it is assigned throws IllegalStateException, and both toMap and toString
     * read it, so the uploader must stamp it first.
     */
    var timestamp:Long by Delegates.notNull()
    /**
     * Milliseconds, as read from the file by the uploader.
     */
    var duration:Long = 0
    /**
     * Sent under the experiment key rather than a side key.
     */
    var side: String? = null
    var version:String? = null
    var experience:String? = null
    var origin:RecordingOrigin? = null
    /**
     * Null for an attempt that did not complete, and toMap then leaves out the reps entry.
     */
    var reps:Int? = null
    var lifetimeReps:Int? = null
    var completed:Boolean = false

    var pitchScore:Int? = null
    var rhythmScore:Int? = null
    var overallScore:Int? = null
    var stars:Int? = null
    var bpm:Int? = null
    var activity: ExerciseMode? = null

    fun toMap(): Map<String, String> {
        val map = mutableMapOf<String,String>()


        map["x-amz-acl"] = "bucket-owner-full-control"
        map["x-amz-meta-timestamp"] = "$timestamp"
        map["x-amz-meta-duration"] = "$duration"
        map["x-amz-meta-platform"] = "android"
        map["x-amz-meta-completed"] = completed.toString()
        if (side != null) {
            map["x-amz-meta-experiment"] = side!!
        }
        if (experience != null) {
            map["x-amz-meta-experience"] = experience!!
        }
        if (version != null) {
            map["x-amz-meta-app-version"] = version!!
        }
        // The title rewrite inside this block persists on the object, so a later origin change
        // does not bring the old title back.
        if(origin != null) {
            map["x-amz-meta-origin"] = when (origin!!) {
                RecordingOrigin.SHEETMUSIC -> "sheet_music"
                RecordingOrigin.PLAYBOARD -> "playboard"
                RecordingOrigin.SONGPAGE -> "songs_page"
                RecordingOrigin.MENUTUNER -> "menu_tuner"
                RecordingOrigin.LESSONTUNER -> "inline_tuner"
            }

            // Recordings coming from the menu tuner get a fixed title
            title = if(origin == RecordingOrigin.MENUTUNER) "Menu Tuner" else title
        }

        if(reps != null) {
            map["x-amz-meta-reps"] = "$reps"
        }

        if(lifetimeReps != null) {
            map["x-amz-meta-lifetime-reps"] = "$lifetimeReps"
        }

        quaritorID?.let {
            map["x-amz-meta-quaritor-id"] = it
        }

        pitchScore?.let {
            map["x-amz-meta-pitch-score"] = "$it"
        }
        rhythmScore?.let {
            map["x-amz-meta-rhythm-score"] = "$it"
        }
        overallScore?.let {
            map["x-amz-meta-overall-score"] = "$it"
        }
        stars?.let {
            map["x-amz-meta-stars"] = "$it"
        }
        bpm?.let {
            map["x-amz-meta-bpm"] = "$it"
        }

        lessonName?.let {
            // Keeps only letters, digits and whitespace, so "Lesson 3: Bowing!" becomes "Lesson 3
            // Bowing"; a name of only punctuation filters to blank and is left out.
            val lessonNameFiltered = it.filter { ch -> ch.isLetterOrDigit() || ch.isWhitespace() }
            if(!lessonNameFiltered.isNullOrBlank()) {
                map["x-amz-meta-lesson-name"] = lessonNameFiltered
            }
        }

        title?.let {
            val titleFiltered = it.filter { ch -> ch.isLetterOrDigit() || ch.isWhitespace() }
            if(!titleFiltered.isNullOrBlank()) {
                map["x-amz-meta-title"] = titleFiltered
            }
        }

        // Only SHEETMUSIC and PLAYBOARD recordings carry an activity entry; for a tuner or song
        // page origin, activity is ignored even when set.
        if(origin != null && exerciseRecordingOrigin.contains(origin!!)) {
            activity?.let {
                map["x-amz-meta-activity"] = when (it) {
                    ExerciseMode.PRACTICE -> "practice"
                    ExerciseMode.PERFORM -> "perform"
                }.lowercase(Locale.US)
            }
        }

        return map
    }

    /**
     * Reads timestamp as well, so logging this object before the timestamp is set throws.
     */
    override fun toString(): String {
        return "AudioLogMetadata For: ${title}, lesson: ${lessonName}, " +
                "quaritorId: ${quaritorID}, at timestamp: $timestamp, duration: $duration, " +
                "side: $side, version: $version, experience: $experience, origin: $origin, " +
                "reps: $reps, lifetimeReps: $lifetimeReps," +
                "completed: $completed, pitchScore: $pitchScore, rhythmScore: $rhythmScore, " +
                "overallScore: $overallScore, stars: $stars, bpm: $bpm, activity: $activity, " +
                "platform: android"
    }
}
