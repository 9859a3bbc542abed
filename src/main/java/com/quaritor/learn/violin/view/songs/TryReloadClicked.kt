/*
 * Single event sent when the refresh button on the full-page load error is clicked.
 */
package com.quaritor.learn.violin.view.songs

object TryReloadClicked : SongsPageEvents()
