/*
 * Runs an onboarding screen where the user picks reminder weekdays and a practice time, then
 * answers a reminder permission dialog. User input flows into PracticeScheduleViewModel: checkbox
 * changes, the picked time and the dialog choice. LiveData observers flow the other way, setting
 * the checkboxes and formatting the time label through setTime. initListeners and initViewBindings
 * fill the listener fields and the binding, and attachListeners reads them, so attaching has an
 * effect only after both have run. clearListeners and clearViewBindings null them again.
 */
package com.quaritor.learn.violin.view.onboarding

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.nav.NavigationHolder
import app.ui.binding.ReminderDaysBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.widgets.CustomTimePickerDialog
import com.quaritor.learn.violin.viewmodel.onboarding.PracticeScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject

class PracticeScheduleFragment : BaseDaggerFragment<PracticeScheduleViewModel>() {
    private var continueListener: View.OnClickListener? = null
    private var selectTimeListener: View.OnClickListener? = null
    private var dialogInterfaceListener: DialogInterface.OnClickListener? = null

    /**
     * Null before initViewBindings and after clearViewBindings, which is why every view access
     * goes through a null-safe call.
     */
    private var binding: ReminderDaysBinding? = null
    /**
     * Last time shown by setTime, used to seed the picker; it starts at 17:00 until an observed
     * practice time arrives.
     */
    private var hourOfDay: Int = 17
    private var minute: Int = 0

    @Suppress("LongMethod") override fun attachListeners() {
        super.attachListeners()
        continueButton?.setOnClickListener(continueListener)
        selectTimeButton?.setOnClickListener(selectTimeListener)
        // Checking or unchecking a day sets it in the view model, Monday to Sunday.
        binding?.checkbox1?.setOnCheckedChangeListener { _, checked -> getViewModel().setMondayReminder(checked) }
        binding?.checkbox2?.setOnCheckedChangeListener { _, checked -> getViewModel().setTuesdayReminder(checked) }
        binding?.checkbox3?.setOnCheckedChangeListener { _, checked -> getViewModel().setWednesdayReminder(checked) }
        binding?.checkbox4?.setOnCheckedChangeListener { _, checked -> getViewModel().setThursdayReminder(checked) }
        binding?.checkbox5?.setOnCheckedChangeListener { _, checked -> getViewModel().setFridayReminder(checked) }
        binding?.checkbox6?.setOnCheckedChangeListener { _, checked -> getViewModel().setSaturdayReminder(checked) }
        binding?.checkbox7?.setOnCheckedChangeListener { _, checked -> getViewModel().setSundayReminder(checked) }
    }

    /**
     * Detaches the two button listeners and drops the lambdas, which capture this fragment.
     */
    override fun clearListeners() {
        super.clearListeners()
        continueButton?.setOnClickListener(null)
        selectTimeButton?.setOnClickListener(null)
        continueListener = null
        selectTimeListener = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    @Suppress("LongMethod") override fun initListeners() {
        super.initListeners()
        selectTimeListener = View.OnClickListener {
            // No picker opens while the fragment has no context. The picked time goes only to
            // setPracticeTime; the label changes when the getPracticeTime observer calls setTime.
            context?.let {
                CustomTimePickerDialog(
                    it,
                    listener = { _, hour, min ->
                        getViewModel().setPracticeTime(hour, min)
                    },
                    hourOfDay = hourOfDay,
                    minute = minute
                ).show()
            }
        }

        // Positive enables reminders and then saves the chosen days; negative only disables them,
        // without saving. Any other button just dismisses.
        dialogInterfaceListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    getViewModel().setReminderStatus(true)
                    getViewModel().saveReminderDays()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    getViewModel().setReminderStatus(false)
                }
            }
            dialog.dismiss()
        }

        // A fresh dialog is built on each tap, and requireActivity throws if the fragment is
        // detached at that moment.
        continueListener = View.OnClickListener {
            AlertDialog.Builder(requireActivity()).apply {
                setPositiveButton(R.string.permission_positive, dialogInterfaceListener)
                setNegativeButton(R.string.permission_negative, dialogInterfaceListener)
                setTitle(R.string.schedule_reminder_permission_title)
                setMessage(R.string.schedule_reminder_permission_message)
            }.create().show()
        }
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = ReminderDaysBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on each view creation, and skipped when no shared navigator is set.
        NavigationHolder.sharedNavigator?.logNamedEvent("viewPracticeSchedule")
    }

    override fun setupObservers() {
        super.setupObservers()
        // The pair holds hour then minute, in the order setTime expects.
        getViewModel().getPracticeTime().observe(viewLifecycleOwner) {
            setTime(it.first, it.second)
        }

        // Setting isChecked to a new value fires the checkbox listener from attachListeners, so
        // the view model receives the value it just published.
        getViewModel().remindMonday().observe(viewLifecycleOwner) {
            binding?.checkbox1?.isChecked = it
        }

        getViewModel().remindTuesday().observe(viewLifecycleOwner) {
            binding?.checkbox2?.isChecked = it
        }

        getViewModel().remindWednesday().observe(viewLifecycleOwner) {
            binding?.checkbox3?.isChecked = it
        }

        getViewModel().remindThursday().observe(viewLifecycleOwner) {
            binding?.checkbox4?.isChecked = it
        }

        getViewModel().remindFriday().observe(viewLifecycleOwner) {
            binding?.checkbox5?.isChecked = it
        }

        getViewModel().remindSaturday().observe(viewLifecycleOwner) {
            binding?.checkbox6?.isChecked = it
        }

        getViewModel().remindSunday().observe(viewLifecycleOwner) {
            binding?.checkbox7?.isChecked = it
        }
    }

    /**
     * Scoped to this fragment through the injected factory, so viewModelFactory must be set before
     * this runs.
     */
    override fun viewModel(): PracticeScheduleViewModel {
        return ViewModelProvider(this, viewModelFactory).get(PracticeScheduleViewModel::class.java)
    }

    private val continueButton: AppCompatButton?
        get() = binding?.buttonContinue
    private val selectTimeButton: FrameLayout?
        get() = binding?.practiceTimeButton
    private val selectedTimeText: TextView?
        get() = binding?.selectedTimeText
    private val timeString24Hour: String?
        get() = context?.getString(R.string.permission_positive)
    private val timeString12Hour: String?
        get() = context?.getString(R.string.permission_negative)

    private fun setTime(hour: Int, minute: Int) {
        // Without a context the method returns before updating hourOfDay and minute, so the picker
        // keeps its previous seed.
        val currentContext: Context = context ?: return
        val pattern = when (DateFormat.is24HourFormat(currentContext)) {
            true -> "H:mm"
            false -> "h:mm a"
        }
        hourOfDay = hour
        this.minute = minute
        // Only hour and minute are set on today's calendar; seconds and date remain, but the
        // patterns ignore them. For 17 and 5 this shows "17:05" in 24-hour mode and "5:05 PM" in
        // 12-hour mode, with the marker following the default locale.
        val cal: Calendar = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = hour
        cal[Calendar.MINUTE] = minute
        val sdf: SimpleDateFormat = SimpleDateFormat()
        sdf.applyPattern(pattern)
        selectedTimeText?.text = sdf.format(cal.time)
    }

    companion object {
        /**
         * Returns a fragment with no arguments bundle.
         */
        fun newInstance(): PracticeScheduleFragment {
            return PracticeScheduleFragment()
        }
    }

    /**
     * initViewBindings binds this layout with ReminderDaysBinding, so the layout must hold the
     * views that binding reads.
     */
    override fun fragmentLayoutId(): Int = R.layout.fragment_practice_schedule

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
