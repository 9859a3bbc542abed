/*
 * Root-tap event whose scheduleId is null until a schedule has arrived.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

class PLHeaderScheduleClicked(val scheduleId: String?) : PLHeaderEvent()
