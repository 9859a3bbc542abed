/*
 * Sealed base for header events, so when expressions over it can be exhaustive.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import com.quaritor.learn.violin.view.core.Event

sealed class PLHeaderEvent : Event
