package com.quaritor.learn.violin.model.content

/**
 * Holds the data for a level's pair of images.
 *
 * @param levelId The level id that the content is in relation to
 * @param leftImageUrl The url of the left image
 * @param rightImageUrl The url of the right image
 * @param reverseImages Used to switch the order of the images.
 */
data class CatWomanModel(
    var levelId: String,
    var leftImageUrl: String = "",
    var rightImageUrl: String = "",
    var reverseImages: Boolean = false
)
