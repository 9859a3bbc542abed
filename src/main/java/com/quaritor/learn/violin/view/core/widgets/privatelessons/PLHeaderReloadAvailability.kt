/*
 * Singleton event sent when PLSelfServeHeader's availability placeholder is tapped.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object PLHeaderReloadAvailability : PLHeaderEvent()
