/*
 * Songs-page event with no payload, held as a single shared instance.
 */
package com.quaritor.learn.violin.view.songs

object SongNotFoundContactUsClicked : SongsPageEvents()
