/*
 * Shows two independent sections, lesson availability and subscription details, each as a
 * placeholder text view and a content view, with only one of the two visible at a time.
 * updateAvailableLessons and updateSubscriptionDetails turn a Resource's state into loading, error
 * or content for their section. Tapping a placeholder switches it to loading text at once and
 * sends a reload event. A later Resource passed to the matching update method then replaces that
 * text.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PlHeaderSelfServeBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderAvailability
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSubscription
import java.text.DecimalFormat

class PLSelfServeHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read in init, so inflation happens during construction rather than on first use.
     */
    private val binding: PlHeaderSelfServeBinding by lazy {
        PlHeaderSelfServeBinding.inflate(LayoutInflater.from(context), this)
    }

    private var eventListener: AppEventListener? = null

    init {
        // A tap in either the loading or the error state shows loading text before the reload
        // event goes out. Repeated taps while loading therefore send further reload events.
        binding.plAvailabilityLoadingOrError.setOnClickListener {
            loadLessons()
            eventListener?.onEvent(PLHeaderReloadAvailability)
        }
        binding.plSubscriptionPlanDetailsLoadingOrError.setOnClickListener {
            loadSubscription()
            eventListener?.onEvent(PLHeaderReloadSubscription)
        }
    }

    private fun errorLessons() {
        prepareAvailabilityForLoadingOrError()
        binding.plAvailabilityLoadingOrError.setSpannableText(resources.getString(R.string.pl_subscription_available_lessons_loading_error))
    }

    private fun errorSubscription() {
        prepareSubscriptionForLoadingOrError()
        binding.plSubscriptionPlanDetailsLoadingOrError.setSpannableText(resources.getString(R.string.pl_subscription_details_loading_error))
    }

    private fun loadLessons() {
        prepareAvailabilityForLoadingOrError()
        binding.plAvailabilityLoadingOrError.setSpannableText(resources.getString(R.string.pl_subscription_details_loading))
    }

    private fun loadSubscription() {
        prepareSubscriptionForLoadingOrError()
        binding.plSubscriptionPlanDetailsLoadingOrError.setSpannableText(resources.getString(R.string.pl_subscription_details_loading))
    }

    /**
     * Each prepare pair keeps a section's placeholder and content view mutually exclusive: one is
     * visible and the other is gone.
     */
    private fun prepareAvailabilityForLoadingOrError() {
        binding.plAvailabilityLoadingOrError.visible()
        binding.plAvailability.gone()
    }

    private fun prepareAvailabilityForSuccess() {
        binding.plAvailabilityLoadingOrError.gone()
        binding.plAvailability.visible()
    }

    private fun prepareSubscriptionForLoadingOrError() {
        binding.plSubscriptionPlanDetailsLoadingOrError.visible()
        binding.plSubscriptionPlanDetails.gone()
    }

    private fun prepareSubscriptionForSuccess() {
        binding.plSubscriptionPlanDetailsLoadingOrError.gone()
        binding.plSubscriptionPlanDetails.visible()
    }

    private fun showAvailability(availability: PLHeaderAvailability) {
        prepareAvailabilityForSuccess()
        val text = when {
            // Zero lessons with book-ahead allowed shows the book-ahead message. Zero without it
            // falls through to the count branch and shows 0.
            availability.availableLessonCount == 0.0 && availability.canBookAhead -> resources.getString(
                R.string.pl_availability_book_ahead
            )
            else -> {
                // The pattern 0.# keeps at most one decimal and drops a zero fraction, so 2.0
                // prints as 2 and 1.5 as 1.5. The separator follows the default locale.
                val formatter = DecimalFormat("0.#")

                val lessonType = if (availability.hourLessonsLength) {
                    R.string.pl_full_hour
                } else {
                    R.string.pl_half_hour
                }
                resources.getString(
                    R.string.pl_available_lessons,
                    formatter.format(availability.availableLessonCount),
                    resources.getString(lessonType)
                )
            }
        }
        binding.plAvailability.setSpannableText(text)
    }

    private fun showSubscriptionDetails(subscription: PLHeaderSubscription) {
        prepareSubscriptionForSuccess()

        // Without lessons access only the not-subscribed message appears, and the plan count and
        // renewal info are not read.
        if (!subscription.hasLessonsAccess) {
            binding.plSubscriptionPlanDetails.setSpannableText(resources.getString(R.string.pl_subscription_details_plan_not_subscribed))
        } else {
            // The count selects only the plural form of the word, for example 1 versus 4 in
            // English. The number itself is passed separately as a string.
            val plurals = resources.getQuantityString(
                R.plurals.pl_subscription_details_plan_details_plural,
                subscription.planLessonsPerCycles
            )
            val text = resources.getString(
                R.string.pl_subscription_details_plan_details,
                subscription.planLessonsPerCycles.toString(),
                plurals,
                subscription.renewalInfo.renewalDatePresentation
            )
            binding.plSubscriptionPlanDetails.setSpannableText(text)
        }
    }

    /**
     * Listeners are attached only in init, so after this call placeholder taps do nothing even if
     * setEventListener is called again.
     */
    fun clearListeners() {
        eventListener = null
        binding.plAvailabilityLoadingOrError.setOnClickListener(null)
        binding.plSubscriptionPlanDetailsLoadingOrError.setOnClickListener(null)
    }

    fun setEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
    }

    fun updateAvailableLessons(resource: Resource<PLHeaderAvailability>) {
        // Success is checked first. A successful resource with null data is shown as an error, as
        // is any state that is neither success nor loading.
        if (resource.isSuccessful()) {
            resource.data?.let(::showAvailability) ?: errorLessons()
        } else if (resource.isLoading()) {
            loadLessons()
        } else {
            errorLessons()
        }
    }

    fun updateSubscriptionDetails(resource: Resource<PLHeaderSubscription>) {
        // Uses the same mapping as updateAvailableLessons: success with data shows the details,
        // loading shows loading text, and everything else shows the error text.
        if (resource.isSuccessful()) {
            resource.data?.let(::showSubscriptionDetails) ?: errorSubscription()
        } else if (resource.isLoading()) {
            loadSubscription()
        } else {
            errorSubscription()
        }
    }
}
