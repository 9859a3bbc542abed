/*
 * Singleton event sent when the activation cue card is clicked.
 */
package com.quaritor.learn.violin.view.content.adapters

object ActivationCueClicked: LevelsListEvents()
