/*
 * Shows a selectable calendar: a horizontal list of dates, three time-slot widgets (morning,
 * afternoon and evening), a loading overlay and a message area. The host supplies data through
 * setDates and setTimes, then calls updateVisibilities. User taps come back from the dates adapter
 * and the time widgets through onEvent. Each tap updates the local lists with copies, refreshes
 * only the changed positions, then passes the same event on to the host listener. Picking a date
 * starts the loading overlay, which stays up until setTimes or an error message arrives.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CalendarViewBinding
import com.airbnb.lottie.LottieAnimationView
import app.ui.binding.ErrorRetryBinding
import app.ui.binding.LoadingOverlayBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.calendar.calendardate.CalendarDatesAdapter
import com.quaritor.learn.violin.view.core.widgets.calendar.calendartime.CalendarTimeWidget
import kotlin.math.max
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime

/**
 * Acts as the listener for its own child views, so it receives their selection events before the
 * host does.
 */
class CalendarWidget @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), AppEventListener {

    /**
     * Inflated into this layout on first access, which happens in init.
     */
    private val binding: CalendarViewBinding by lazy {
        CalendarViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Bound against views already inflated by binding, and touched only from startLoading and
     * stopLoading, which run after init.
     */
    private val bufferingBinding: LoadingOverlayBinding by lazy {
        LoadingOverlayBinding.bind(this)
    }

    private val errorBinding: ErrorRetryBinding by lazy {
        ErrorRetryBinding.bind(this)
    }

    private val datesAdapter = CalendarDatesAdapter(this)

    /**
     * Local mirrors of what the adapter and time widgets show. Selection changes are applied here
     * first and then pushed to the views by position.
     */
    private val listDates: MutableList<CalendarDate> = mutableListOf()
    private val listTimesMorning: MutableList<CalendarTime> = mutableListOf()
    private val listTimesAfternoon: MutableList<CalendarTime> = mutableListOf()
    private val listTimesEvening: MutableList<CalendarTime> = mutableListOf()

    /**
     * Host listener, set by setEventListener and dropped by clearListeners.
     */
    private var eventListener: AppEventListener? = null

    init {
        binding.calendarDateListView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = datesAdapter
        }

        binding.morningCalendarTimeWidget.run { setEventListener(this@CalendarWidget) }
        binding.afternoonCalendarTimeWidget.run { setEventListener(this@CalendarWidget) }
        binding.eveningCalendarTimeWidget.run { setEventListener(this@CalendarWidget) }
    }

    /**
     * Moves the single selected flag. The old selected date, if any, is copied with isSelected
     * false and the tapped date with true, then both positions are refreshed.
     */
    private fun handleDateSelected(event: DateSelectedEvent) {
        val unSelectedDateIndex = listDates.indexOfFirst { item -> item.isSelected }
        val selectedDateIndex = listDates.indexOfFirst { item -> item.dateId == event.dateId }
        if (unSelectedDateIndex != -1)
            listDates[unSelectedDateIndex] = listDates[unSelectedDateIndex].copy(isSelected = false)

        listDates[selectedDateIndex] = listDates[selectedDateIndex].copy(isSelected = true)

        if (unSelectedDateIndex != -1) datesAdapter.updateDataAtPosition(
            unSelectedDateIndex,
            listDates[unSelectedDateIndex]
        )
        datesAdapter.updateDataAtPosition(selectedDateIndex, listDates[selectedDateIndex])

        (binding.calendarDateListView.layoutManager as LinearLayoutManager).run {
            // Scrolls only when the selection is not fully on screen. For example, with items 2 to
            // 5 fully visible, picking 7 scrolls and picking 4 does not.
            val isVisible = selectedDateIndex <= findLastCompletelyVisibleItemPosition() &&
                    findFirstCompletelyVisibleItemPosition() <= selectedDateIndex

            if (!isVisible) {
                scrollToPosition(selectedDateIndex)
            }
        }

        eventListener?.onEvent(event)

        // A new date means new times are awaited, so the overlay stays up until setTimes or
        // showError calls stopLoading.
        startLoading()
    }

    /**
     * Runs the same timeId through all three periods, so choosing an afternoon slot also clears a
     * selection left in the morning list.
     */
    private fun handleTimeSelected(event: TimeSelectedEvent) {

        updateTimeWidget(
            binding.morningCalendarTimeWidget,
            listTimesMorning,
            updateTimesList(event.timeId, listTimesMorning)
        )
        updateTimeWidget(
            binding.afternoonCalendarTimeWidget,
            listTimesAfternoon,
            updateTimesList(event.timeId, listTimesAfternoon)
        )
        updateTimeWidget(
            binding.eveningCalendarTimeWidget,
            listTimesEvening,
            updateTimesList(event.timeId, listTimesEvening)
        )

        eventListener?.onEvent(event)
    }

    private fun hideError() {
        binding.allBookedText.invisible()
        binding.allBookedSubText.invisible()
    }

    /**
     * Replaces the time widgets with an error title and the given message. Loading is stopped
     * first so the overlay does not cover the message.
     */
    private fun showError(message: String?) {
        binding.allBookedText.text = context.getString(R.string.calendar_error)
        binding.allBookedSubText.text = message
        binding.timeWidgetsContainer.invisible()

        stopLoading()

        binding.allBookedText.visible()
        binding.allBookedSubText.visible()
    }

    /**
     * Clears any error text so it does not show beside the overlay.
     */
    private fun startLoading() {
        hideError()
        bufferingBinding.bufferingView.startBuffering()
        bufferingBinding.bufferingGroup.visible()
    }

    private fun stopLoading() {
        bufferingBinding.bufferingView.stopBuffering()
        bufferingBinding.bufferingGroup.gone()
    }

    /**
     * Refreshes the old and new positions returned by updateTimesList, skipping either one that is
     * -1.
     */
    private fun updateTimeWidget(
        widget: CalendarTimeWidget,
        list: MutableList<CalendarTime>,
        indexes: Pair<Int, Int>
    ) {
        if (indexes.first != -1) widget.updateDataAtPosition(
            indexes.first, list[indexes.first]
        )
        if (indexes.second != -1) widget.updateDataAtPosition(
            indexes.second, list[indexes.second]
        )
    }

    /**
     * Returns the previously selected index and the newly selected index, with -1 for none. For
     * example, if morning had index 2 selected and the id sits at afternoon index 0, morning gives
     * (2, -1), afternoon gives (-1, 0) and evening gives (-1, -1).
     */
    private fun updateTimesList(
        timeId: String,
        listData: MutableList<CalendarTime>
    ): Pair<Int, Int> {
        val unSelectedTimeIndex = listData.indexOfFirst { item -> item.isSelected }
        val selectedTimeIndex = listData.indexOfFirst { item -> item.timeId == timeId }
        if (unSelectedTimeIndex != -1)
            listData[unSelectedTimeIndex] = listData[unSelectedTimeIndex].copy(isSelected = false)

        if (selectedTimeIndex != -1)
            listData[selectedTimeIndex] = listData[selectedTimeIndex].copy(isSelected = true)

        return Pair(unSelectedTimeIndex, selectedTimeIndex)
    }

    /**
     * Detaches the host and every child listener, so none of them calls back into this widget
     * afterwards.
     */
    fun clearListeners() {
        eventListener = null

        datesAdapter.setEventListener(null)

        binding.morningCalendarTimeWidget.setEventListener(null)
        binding.afternoonCalendarTimeWidget.setEventListener(null)
        binding.eveningCalendarTimeWidget.setEventListener(null)
    }

    /**
     * Events of any other type are ignored.
     */
    override fun onEvent(event: Event) {
        when (event) {
            is TimeSelectedEvent -> handleTimeSelected(event)
            is DateSelectedEvent -> handleDateSelected(event)
        }
    }

    /**
     * Replaces the dates wholesale and scrolls the selected date to the start of the list.
     */
    fun setDates(listDates: List<CalendarDate>) {
        this.listDates.run {
            clear()
            addAll(listDates)
        }

        datesAdapter.updateData(listDates)

        (binding.calendarDateListView.layoutManager as LinearLayoutManager).run {
            val selectedDateIndex = listDates.indexOfFirst { item -> item.isSelected }

            // With no selected date, indexOfFirst gives -1, so max turns it into 0 and the list
            // scrolls to its first item.
            this.scrollToPositionWithOffset(max(selectedDateIndex, 0), 0)
        }
    }

    /**
     * The parameters shadow the fields of the same names, hence the this@CalendarWidget
     * qualifiers. Here run only opens a scope.
     */
    fun setTimes(
        listTimesMorning: List<CalendarTime>,
        listTimesAfternoon: List<CalendarTime>,
        listTimesEvening: List<CalendarTime>
    ) {
        listTimesMorning.run {
            this@CalendarWidget.listTimesMorning.clear()
            this@CalendarWidget.listTimesAfternoon.clear()
            this@CalendarWidget.listTimesEvening.clear()

            this@CalendarWidget.listTimesMorning.addAll(listTimesMorning)
            this@CalendarWidget.listTimesAfternoon.addAll(listTimesAfternoon)
            this@CalendarWidget.listTimesEvening.addAll(listTimesEvening)

            binding.morningCalendarTimeWidget.setAvailableTimes(listTimesMorning)
            binding.afternoonCalendarTimeWidget.setAvailableTimes(listTimesAfternoon)
            binding.eveningCalendarTimeWidget.setAvailableTimes(listTimesEvening)
        }

        // Times have arrived, so the overlay started by a date selection or by
        // notifyRefreshingCalendar is hidden.
        stopLoading()
    }

    /**
     * A non-null message shows the error. Otherwise the time widgets are shown only if at least
     * one date has isBooked equal to false.
     */
    fun updateVisibilities(message: String? = null) {
        if (message != null) showError(message) else {
            val isSomeBookedAvailable = listDates.firstOrNull { false == it.isBooked }

            // This branch is also taken when listDates is empty, since firstOrNull then returns
            // null and the all-booked text is shown.
            if (null == isSomeBookedAvailable) {
                binding.timeWidgetsContainer.invisible()
                binding.allBookedText.text =
                    context.getString(R.string.you_booked_all_lessons)
                binding.allBookedText.visible()
                binding.allBookedSubText.invisible()
            } else {
                binding.timeWidgetsContainer.visible()

                binding.allBookedText.gone()
                binding.allBookedSubText.gone()
            }
        }
    }

    /**
     * Shows the overlay and hides any error text; setTimes or an error message ends it.
     */
    fun notifyRefreshingCalendar() {
        startLoading()
    }

    fun setEventListener(eventListener: AppEventListener?) {
        this.eventListener = eventListener
    }
}

/**
 * Playing the Lottie animation is how the overlay shows progress, and cancelAnimation stops it.
 */
private fun LottieAnimationView.startBuffering() = playAnimation()

private fun LottieAnimationView.stopBuffering() = cancelAnimation()
