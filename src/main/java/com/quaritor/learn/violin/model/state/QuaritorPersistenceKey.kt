/*
 * Lists the keys of the values saved in the shared preferences file, one constant per stored
 * value, in alphabetical order. Each rawKey is its constant's name in lower case. Renaming a
 * constant leaves what is on disk untouched.
 */
package com.quaritor.learn.violin.model.state

/**
 * Keys of the values kept in the shared preferences file. rawKey is the name stored on disk.
 */
enum class QuaritorPersistenceKey(val rawKey: String) {
    /**
     * Changing a rawKey means values saved under the old string are no longer found under the new
     * one. A new key's rawKey must differ from all 27 present, or it would share their stored
     * value.
     */
    ACTIVATION_CUE_TEST("activation_cue_test"),
    ANALYTICS_ID("analytics_id"),
    ASK_FOR_REVIEW_SEEN("ask_for_review_seen"),
    CHECK_OUT_SONGS_PAGE("check_out_songs_page"),
    COMPLETED_COURSES("completed_courses"),
    COMPLETED_LEVELS("completed_levels"),
    CONTENT_ENVIRONMENT("content_environment"),
    EXERCISE_AUTO_PLAY("exercise_auto_play"),
    LAST_BOOKED_TEACHER("last_booked_teacher"),
    LOGIN_QUARITOR_TOKEN("login_quaritor_token"),
    MASTERED_COURSES("mastered_courses"),
    MASTERED_LEVELS("mastered_levels"),
    MEDAL_CTA_SEEN("medal_cta_seen"),
    ONBOARDING_SAVED_STATE("onboarding_saved_state"),
    PLACEMENT("placement"),
    PLAYER_SETTINGS_AUTO_REPEAT("player_settings_auto_repeat"),
    PRACTICE_REMINDER("practice_reminder"),
    PRACTICE_REMINDER_TIME("practice_reminder_time"),
    PREFERRED_MUSIC_NOTATION("preferred_music_notation"),
    QUARITOR_DEVICE_AUDIO_ID("quaritor_device_audio_id"),
    REMINDER_DAYS("reminder_days"),
    SHEET_MUSIC_MEASURES_PER_LINE("sheet_music_measures_per_line"),
    SHEET_MUSIC_SCALE("sheet_music_scale"),
    TIMESTAMP("timestamp"),
    TUNER_HELP_MENU_SEEN("tuner_help_menu_seen"),
    TUNER_INTRO_VID_SEEN("tuner_intro_vid_seen"),
    USER_TEST_BUCKET("user_test_bucket")
}
