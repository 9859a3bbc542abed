/*
 * Singleton event with no payload in the PLHeaderEvent family.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object PLHeaderClicked : PLHeaderEvent()
