/*
 * A dialog that holds a TimePicker from an inflated layout. It is preset to the given hour and
 * minute, and the 24-hour mode comes from the argument or the system setting. A click on the
 * continue button passes the picker's current time to the listener, then dismisses the dialog.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import app.ui.binding.PracticeScheduleDialogBinding
import com.quaritor.learn.violin.R

class CustomTimePickerDialog @JvmOverloads constructor(
    context: Context,
    themeResourceId: Int = R.style.QuaritorDialogTheme,
    val listener: TimePickerDialog.OnTimeSetListener,
    val hourOfDay: Int,
    val minute: Int,
    var is24HourView: Boolean? = null
) : Dialog(context, themeResourceId), View.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * This is declared before the init block, so it is set to null first and then filled by
     * inflate. Moving it below init would wipe out the binding.
     */
    private var binding: PracticeScheduleDialogBinding? = null

    init {
        // The constructor properties are already assigned here, so inflate can read hourOfDay,
        // minute and is24HourView.
        inflate()
    }

    /**
     * Calling this again replaces the content view and resets the picker to the constructor's time
     * and format. is24HourView is read only here.
     */
    fun inflate() {
        binding = PracticeScheduleDialogBinding.inflate(LayoutInflater.from(context), null, false)
        binding?.root?.let {
            setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        picker?.hour = hourOfDay
        picker?.minute = minute
        // Falls back to the system setting when no format was given
        picker?.setIs24HourView(is24HourView ?: DateFormat.is24HourFormat(context))
        picker?.setOnTimeChangedListener(this)
        pickerContinueButton?.setOnClickListener(this)
    }

    /**
     * The time is read from the picker only on click, so changes need no handling here.
     */
    override fun onTimeChanged(timePicker: TimePicker?, hour: Int, minuteOfHour: Int) {
    }

    override fun onClick(view: View?) {
        picker?.let {
            // The picker is passed as the view argument, along with its current hour and minute.
            listener.onTimeSet(it, it.hour, it.minute)
        }
        dismiss()
    }

    /**
     * This moves the picker only; the listener hears of it only when the button is clicked.
     */
    fun updateTime(hour: Int, minuteValue: Int) {
        picker?.setHour(hour)
        picker?.setMinute(minuteValue)
    }

    private val picker: TimePicker? get() = binding?.practiceTimePicker

    private val pickerContinueButton: Button? get() = binding?.practiceDialogButtonContinue
}
