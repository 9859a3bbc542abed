/*
 * A debug dialog shows the fields of one schedule. The schedule id given to the constructor is
 * stored in the arguments. When a new view is inflated, the view model is started with that id and
 * its presentation LiveData is observed. A successful resource fills eight text fields. A failed
 * one puts its message in the id field and clears the other seven. After the view is created, the
 * dialog is sized by calling setDimensionPercentages with 90 and 70.
 */
package com.quaritor.learn.violin.view.privatelessons.schedules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.view.core.dialogs.setDimensionPercentages
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerDialog
import com.quaritor.learn.violin.viewmodel.schedules.SchedulesDevMenuViewModel
import app.ui.binding.ScheduleDialogBinding
import javax.inject.Inject

/**
 * With the default null id, no arguments are set, and the view model later gets an empty string.
 */
class SchedulesDevMenuDialog(scheduleId: String? = null) : BaseDaggerDialog() {

    init {
        // Kept in the arguments, which the system hands back to a dialog it recreates.
        scheduleId?.let { arguments = bundleOf(SCHEDULE_ID to it) }
    }

    private var binding: ScheduleDialogBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This is first read in initViewModel, so viewModelFactory must be injected before
     * onCreateView, or the lateinit read throws.
     */
    private val viewModel: SchedulesDevMenuViewModel by lazy { viewModel() }

    companion object {
        const val TAG = "SchedulesDevMenuDialog"
        private const val SCHEDULE_ID = "scheduleId"

        /**
         * The eight string fields match, in order, the eight text fields filled in updateViews.
         */
        data class SchedulePresentation(
            val scheduleId: String,
            val slotDay: String,
            val slotTime: String,
            val frequency: String,
            val highWaterMark: String,
            val instructorId: String,
            val initialAppointment: String,
            val scheduleTimeZone: String
        )
    }

    private fun showErrors(message: String) {
        // If the view has already been destroyed, the binding is null and the error is dropped
        // without any effect.
        val safeBinding = binding ?: return
        safeBinding.apply {
            scheduleId.setText(message)
            scheduleSlotDay.setText("")
            scheduleSlotTime.setText("")
            frequency.setText("")
            waterMark.setText("")
            instructor.setText("")
            initialAppointmentDate.setText("")
            timezone.setText("")
        }
    }

    private fun updateViews(data: SchedulePresentation) {
        val safeBinding = binding ?: return
        safeBinding.apply {
            scheduleId.setText(data.scheduleId)
            scheduleSlotDay.setText(data.slotDay)
            scheduleSlotTime.setText(data.slotTime)
            frequency.setText(data.frequency)
            waterMark.setText(data.highWaterMark)
            instructor.setText(data.instructorId)
            initialAppointmentDate.setText(data.initialAppointment)
            timezone.setText(data.scheduleTimeZone)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the already created view instead of inflating a new one
        val view = view
        // When a view already exists, it is returned as is, so the view model setup and the
        // observer are not run a second time.
        if (view != null) {
            return view
        } else {
            binding = ScheduleDialogBinding.inflate(inflater, container, false)
            initViewModel()
            setupObservers()
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes any later updateViews or showErrors call do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpDialog()
    }

    /**
     * If no id was passed, the arguments are null and the call gets an empty string.
     */
    private fun initViewModel() = viewModel.initViewModelWithUniqueId(arguments?.getString(SCHEDULE_ID).orEmpty())

    private fun setUpDialog() = setDimensionPercentages(this, 90, 70)

    private fun setupObservers() {
        // The observer is bound to viewLifecycleOwner, so emissions stop reaching it once the view
        // is destroyed.
        viewModel.subscribeToSchedulePresentation()
            .observe(viewLifecycleOwner) { resource ->
                if (resource.isSuccessful()) updateViews(resource.data!!)
                else {
                    // On failure, the message goes into the schedule id field so it is visible,
                    // and the other fields are cleared.
                    showErrors(resource.message!!)
                }
            }
    }

    /**
     * This lookup is scoped to this dialog and is used only through the lazy property above.
     */
    private fun viewModel(): SchedulesDevMenuViewModel =
        ViewModelProvider(this, viewModelFactory).get(SchedulesDevMenuViewModel::class.java)


}
