/*
 * Level list event carrying a clicked level's position and string id.
 */
package com.quaritor.learn.violin.view.content.adapters

data class LevelClicked(
        val position: Int,
        val id: String
        ) : LevelsListEvents()
