/*
 * Shows the screen for a cancelled lesson, with one button that hands control to the view model to
 * return to lessons and another that opens the contact screen through openIntercomHome. The base
 * class's hooks come in pairs: initViewBindings and clearViewBindings create and drop the binding,
 * and attachListeners and clearListeners add and remove the two click handlers.
 */
package com.quaritor.learn.violin.view.privatelessons.schedules

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.schedules.ScheduleCancelledViewModel
import app.ui.binding.LessonCancelBinding
import util.openIntercomHome
import javax.inject.Inject

class ScheduleCancelledFragment : BaseDaggerFragment<ScheduleCancelledViewModel>() {

    /**
     * This is set only while a view is bound, so every use goes through a safe call and does
     * nothing when it is null.
     */
    private var binding: LessonCancelBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    companion object {

        fun newInstance() = ScheduleCancelledFragment()


    }

    override fun clearReferences() {
        super.clearReferences()
    }


    override fun attachListeners() {
        super.attachListeners()
        binding?.returnToLessons?.setOnClickListener {
            viewModel.onReturnToLessons()
        }
        binding?.ctaContactUs?.setOnClickListener {
            openIntercomHome()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        // Removing the handlers releases the lambdas, which hold this fragment.
        binding?.returnToLessons?.setOnClickListener(null)
        binding?.ctaContactUs?.setOnClickListener(null)
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = LessonCancelBinding.bind(view)
    }

    /**
     * This provider is scoped to this fragment, so it returns the same view model for as long as
     * the fragment's ViewModelStore lives.
     */
    override fun viewModel(): ScheduleCancelledViewModel =
        ViewModelProvider(this, viewModelFactory).get(ScheduleCancelledViewModel::class.java)

    override fun fragmentLayoutId(): Int = R.layout.fragment_schedule_cancel

}
