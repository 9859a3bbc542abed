/*
 * Answer choices for how a user heard of the app; sourceId holds display-style text with spaces,
 * not snake_case ids.
 */
package com.quaritor.learn.violin.model.onboarding

enum class AttributionSource (val sourceId: String) {
    PLAY_STORE("App Store search"),
    META("Facebook or Instagram"),
    GOOGLE("Google"),
    YOUTUBE("YouTube"),
    FRIENDS("Friends or family"),
    TIKTOK("TikTok"),
    OTHER("Other")
}
