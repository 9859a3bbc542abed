/*
 * Event carrying the cached schedule, sent when PLRecurringHeader's manage button is tapped.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSchedule

class PLHeaderManageSchedule(val schedule: PLHeaderSchedule) : PLHeaderEvent()
