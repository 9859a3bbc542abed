/*
 * Composite header that holds the selfServe and recurringSchedule child views plus a flipper, and
 * passes data and the event listener on to them. Availability and subscription resources go
 * straight to selfServe. Schedule resources choose which flipper child is shown and, unless they
 * carry errors, also reach recurringSchedule. Nothing here reads the lazy binding before a public
 * method runs, so the layout is inflated on the first call.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PlHeaderBinding
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderAvailability
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSchedule
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSubscription

class PLHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: PlHeaderBinding by lazy {
        PlHeaderBinding.inflate(LayoutInflater.from(context), this)
    }

    private var eventListener: AppEventListener? = null

    /**
     * Drops the listener here and in both children, so none of them keeps a reference to it.
     */
    fun clearListeners() {
        eventListener = null
        binding.selfServe.clearListeners()
        binding.recurringSchedule.clearListeners()
    }

    fun setEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
        binding.selfServe.setEventListener(eventListener)
        binding.recurringSchedule.setEventListener(eventListener)
    }

    fun updateAvailableLessons(resource: Resource<PLHeaderAvailability>) {
        binding.selfServe.updateAvailableLessons(resource)
    }

    /**
     * Any schedule result, even an error, replaces the loadingOrErrorText placeholder with the
     * flipper. On error recurringSchedule is not updated, so it keeps the schedule it last
     * received while child 1 is displayed.
     */
    fun updateSchedule(resource: Resource<PLHeaderSchedule>) {
        binding.loadingOrErrorText.gone()

        binding.flipper.visible()
        if (resource.hasErrors()) {
            binding.flipper.displayedChild = 1
        } else {
            binding.recurringSchedule.updateSchedule(resource)
            binding.flipper.displayedChild = 0
        }
    }

    fun updateSubscriptionDetails(resource: Resource<PLHeaderSubscription>) {
        binding.selfServe.updateSubscriptionDetails(resource)
    }

    /**
     * Turns the flipper's automatic cycling off if it is running and on otherwise.
     */
    fun toggleFlipping() {
        if (binding.flipper.isFlipping) {
            binding.flipper.stopFlipping()
        } else {
            binding.flipper.startFlipping()
        }
    }
}
