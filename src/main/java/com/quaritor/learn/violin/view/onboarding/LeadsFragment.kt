/*
 * Shows a screen offering to speak with the user and records an analytics view event during setup.
 * Each button press is forwarded to LeadsFragmentViewModel with closeOnRedirect from the
 * navigation arguments, and leadSource is also passed for the affirmative and dev buttons. The
 * base class's hooks set the order: initViewBindings binds the view before setup and
 * attachListeners use it, and clearListeners and clearViewBindings undo this. setupDevComponents
 * adds an extra button that leads to the production survey.
 */
package com.quaritor.learn.violin.view.onboarding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import analytics.OnboardingAnalytics
import app.ui.binding.LeadsDialogBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.onboarding.LeadsFragmentViewModel
import javax.inject.Inject

class LeadsFragment : BaseDaggerFragment<LeadsFragmentViewModel>() {
    /**
     * This is null outside the bind/clear window, so the view hierarchy is not held after
     * clearViewBindings. That is why every use goes through safe calls.
     */
    private var binding: LeadsDialogBinding? = null

    /**
     * Resolved lazily from the fragment's arguments, so it is first read when a click handler uses
     * it.
     */
    private val args: LeadsFragmentArgs by navArgs()

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun viewModel(): LeadsFragmentViewModel {
        return ViewModelProvider(this, viewModelFactory)[LeadsFragmentViewModel::class.java]
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_leads
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = LeadsDialogBinding.bind(view)
    }

    override fun setup() {
        super.setup()
        logView()
    }

    override fun attachListeners() {
        super.attachListeners()
        binding?.affirmativeCta?.setOnClickListener {
            viewModel.onSpeakWithUsClicked(args.closeOnRedirect, args.leadSource)
        }

        binding?.negativeCta?.setOnClickListener {
            viewModel.onNoThanksClicked(args.closeOnRedirect)
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        binding?.affirmativeCta?.setOnClickListener(null)
        binding?.negativeCta?.setOnClickListener(null)
    }

    /**
     * The dev button is added to the binding's root with wrap_content size and no constraints. Its
     * id lets cleanUpDevListener find it later.
     */
    override fun setupDevComponents() {
        super.setupDevComponents()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)

        binding?.root?.apply {

            this.addView(Button(requireContext()).apply {
                id = R.id.leads_dev_prod_survey
                text = "Production \nSurvey"
                setOnClickListener {
                    viewModel.goToProductionSurvey(args.closeOnRedirect, args.leadSource)
                    // Removes only this button's listener after the first tap, so later taps do
                    // nothing. clearListeners never detaches this button.
                    cleanUpDevListener()
                }
            }, params)

        }
    }

    private fun cleanUpDevListener() {
        binding?.root?.apply {
            findViewById<Button>(R.id.leads_dev_prod_survey)?.setOnClickListener(null)
        }
    }

    private fun logView() {
        OnboardingAnalytics.trackWantsHelpPresented()
    }

    companion object {
        fun newInstance() = LeadsFragment()
    }
}
