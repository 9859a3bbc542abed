/*
 * Singleton event sent when PLSelfServeHeader's subscription placeholder is tapped.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object PLHeaderReloadSubscription : PLHeaderEvent()
