/*
 * Shows the text of a recurring lesson schedule and turns taps on it into PLHeaderEvent instances
 * for the listener. updateSchedule caches the last PLHeaderSchedule it receives in scheduleInfo,
 * and the click handlers read that cache when they build events. The handlers are installed in
 * init, which also forces the lazy binding to inflate during construction. Taps that come before a
 * listener is set are dropped.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RecurringHeaderBinding
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSchedule

class PLRecurringHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: RecurringHeaderBinding by lazy {
        RecurringHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    private var eventListener: AppEventListener? = null
    /**
     * Stays null until updateSchedule gets data. Until then root clicks send a null scheduleId and
     * manage clicks send nothing.
     */
    private var scheduleInfo: PLHeaderSchedule? = null

    init {
        binding.root.setOnClickListener {
            eventListener?.onEvent(PLHeaderScheduleClicked(scheduleInfo?.scheduleId))
        }
        binding.root.setOnLongClickListener {
            eventListener?.onEvent(PLHeaderScheduleLongClicked)
            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }
        binding.manageSchedule.setOnClickListener {
            scheduleInfo?.let {
                eventListener?.onEvent(PLHeaderManageSchedule(it))
            }
        }
    }

    /**
     * Listeners are attached only in init, so after this call the views stay inert even if
     * setEventListener is called again.
     */
    fun clearListeners() {
        eventListener = null
        binding.root.setOnClickListener(null)
        binding.root.setOnLongClickListener(null)
        binding.manageSchedule.setOnClickListener(null)
    }

    fun setEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
    }

    fun updateSchedule(resource: Resource<PLHeaderSchedule>) {
        // A resource without data is ignored, so the previous text, button visibility and cached
        // schedule stay in place.
        resource.data?.let {
            scheduleInfo = it
            binding.scheduleDetails.setSpannableText(it.planDetails)
            binding.manageSchedule.setVisibility(it.scheduleDetails != null)
        }
    }
}
