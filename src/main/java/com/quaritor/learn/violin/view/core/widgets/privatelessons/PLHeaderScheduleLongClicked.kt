/*
 * Event with no payload, sent when PLRecurringHeader's root view is long-pressed.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object PLHeaderScheduleLongClicked : PLHeaderEvent()
