/*
 * Plays a welcome celebration animation when the view model signals it, and reports the end of
 * playback back to the view model. `setup` starts the view model's celebration timer, the trigger
 * observer plays the animation on a true emission, and the animator listener calls
 * `onCelebrationEnd` once playback finishes. Every use of the nullable binding goes through safe
 * calls, so callbacks that arrive after `clearReferences` has nulled it do nothing.
 */
package com.quaritor.learn.violin.view.onboarding

import android.animation.Animator
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.WelcomeCelebrationBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.animation.AbstractAnimatorListener
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.onboarding.WelcomeViewModel
import javax.inject.Inject

class WelcomeFragment : BaseDaggerFragment<WelcomeViewModel>() {

    private var binding: WelcomeCelebrationBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun attachListeners() {
        super.attachListeners()

        // The listener reaches the view model only at the end of playback, so `onCelebrationEnd`
        // follows a `playAnimation` call made by the trigger observer.
        binding?.welcomeCelebration?.addAnimatorListener(object : AbstractAnimatorListener() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                viewModel.onCelebrationEnd()
            }
        })
    }

    override fun clearListeners() {
        super.clearListeners()

        // This removes every animator listener on the animation view, not only the one added in
        // `attachListeners`.
        binding?.welcomeCelebration?.removeAllAnimatorListeners()
    }

    override fun clearReferences() {
        super.clearReferences()

        binding = null
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_welcome

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)

        binding = WelcomeCelebrationBinding.bind(view)
    }

    override fun setup() {
        super.setup()

        viewModel.startCelebrationTimer()
    }

    override fun setupObservers() {
        super.setupObservers()

        // False emissions are ignored, and a true emission while the binding is null plays
        // nothing.
        viewModel.observeCelebrationTrigger().observe(viewLifecycleOwner) { shouldTrigger ->
            if (shouldTrigger) {
                binding?.welcomeCelebration?.playAnimation()
            }
        }
    }

    /**
     * A provider scoped to this fragment returns the same `WelcomeViewModel` instance for as long
     * as the fragment's view model store lives.
     */
    override fun viewModel(): WelcomeViewModel =
        ViewModelProvider(this, viewModelFactory).get(WelcomeViewModel::class.java)

    companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }
}
