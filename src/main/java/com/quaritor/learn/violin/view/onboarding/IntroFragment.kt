/*
 * Shows an auto-flipping intro carousel with left and right tap zones and a radio-group page
 * indicator, and offers a login button and Google one-tap sign-up. Listeners are built in
 * initListeners and only registered by attachListeners, and clearListeners and clearViewBindings
 * release them. When the flipper lays out, it reports its current child id to IntroViewModel,
 * whose LiveData then drives the radio selection, arrow visibility, a stop-flipping trigger and
 * the loading overlay. Sign-up calls beginSignIn, launches the returned PendingIntent through an
 * activity-result launcher, and passes the parsed credential or any failure back to the view
 * model.
 */
package com.quaritor.learn.violin.view.onboarding

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.ViewFlipper
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.gms.common.api.ApiException
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.viewmodel.onboarding.IntroViewModel
import app.ui.binding.BufferingOverlayBinding2
import app.ui.binding.IntroFlipperBinding
import app.misc.IdlingResourceHelper
import javax.inject.Inject
import javax.inject.Named
import app.nav.NavigationHolder
import com.google.android.gms.auth.api.identity.SignInClient as OneTapClient
import signin.OneTapClientFactory
import com.google.android.gms.auth.api.identity.BeginSignInRequest as SignUpRequest
import util.showLauncher

class IntroFragment: BaseDaggerFragment<IntroViewModel>() {

    /**
     * Bindings are nullable so clearViewBindings can drop them; every access uses safe calls, so
     * callbacks that arrive after teardown do nothing.
     */
    private var binding: IntroFlipperBinding? = null
    private var overlayBinding: BufferingOverlayBinding2? = null
    /**
     * Kept in a field so that clearListeners removes the exact instance that was added; it stays
     * null until initLayoutChangeListener runs.
     */
    private var viewFlipperChangeListener: View.OnLayoutChangeListener? = null

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject @field:Named("signUpRequest") lateinit var signUpRequest: SignUpRequest
    /**
     * Lazy and tied to the activity: if first read while the fragment has no activity, null is
     * cached for the fragment's life and sign-in clicks do nothing.
     */
    private val oneTapClient: OneTapClient? by lazy { activity?.let {
        OneTapClientFactory.getClient(it)
    } }

    private val viewFlipper: ViewFlipper? get() { return binding?.introFlipper }
    private val welcomeRadioGroup: RadioGroup? get() { return binding?.welcomeRadioGroup }

    private val args: IntroFragmentArgs by navArgs()

    companion object {
        fun newInstance(): IntroFragment {
            return IntroFragment()
        }
    }

    /**
     * Registered in a property initializer, so it exists from construction. Only RESULT_OK is
     * handled, so a cancelled or failed one-tap sheet is silently ignored.
     */
    private val oneTapActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                parseOutSignInCredentials(result.data)
            }
        }

    override fun attachListeners() {
        attachLayoutListenerToViewFlipper()
        attachLeftClickListener()
        attachRightClickListener()
        attachGoogleSignUpListener()
        attachSignInListener()
    }

    override fun clearListeners() {
        super.clearListeners()
        view?.setOnClickListener(null)
        // Clearing the field means a later attachListeners registers nothing until initListeners
        // builds a new listener.
        viewFlipper?.removeOnLayoutChangeListener(viewFlipperChangeListener)
        viewFlipperChangeListener = null
        binding?.clickCaptureRight?.setOnClickListener(null)
        binding?.clickCaptureLeft?.setOnClickListener(null)
        binding?.loginCta?.setOnClickListener(null)
        binding?.signupGoogleCta?.setOnClickListener(null)
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
        overlayBinding = null
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_intro
    }

    override fun initListeners() {
        initLayoutChangeListener()
    }

    override fun initViewBindings(view: View) {
        binding = IntroFlipperBinding.bind(view)
        // The overlay is bound from its own included root, and the non-null assertion throws if
        // the inflated layout has no R.id.overlay_login.
        overlayBinding = BufferingOverlayBinding2.bind(view.findViewById<View>(R.id.overlay_login)!!)
    }

    override fun onBackPressed(): Boolean {
        return args.skippable.not()
    }

    override fun onPause() {
        super.onPause()
        viewFlipper?.stopFlipping()
    }

    override fun onResume() {
        super.onResume()
        // The forward slide pair is reset first, because a left tap may have left the reversed
        // animations in place.
        restoreAnimations()
        viewFlipper?.startFlipping()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logWelcomeFromOnboarding()
    }

    override fun setup() {
        super.setup()
        showLauncher()
    }

    override fun setupObservers() {
        observeRadioSubscriptions()
        observeLeftVisibility()
        observeRightVisibility()
        observeEndViewFlip()
        setupLoadingScreenVisibilitySubscription()
        // Called once all observers are registered, so IdlingResourceHelper is only released after
        // the view can react to view-model state.
        IdlingResourceHelper.decrementIdling()
    }

    override fun viewModel(): IntroViewModel {
        // Scoped to this fragment with the injected factory, so repeated calls return the same
        // IntroViewModel while the fragment lives.
        return ViewModelProvider(this, viewModelFactory).get(IntroViewModel::class.java)
    }

    private fun attachGoogleSignUpListener() {
        binding?.signupGoogleCta?.setOnClickListener {
            signInClicked()
        }
    }

    private fun attachLeftClickListener() {
        binding?.clickCaptureLeft?.setOnClickListener {
            // The reversed pair makes the previous page slide in from the left; stopping the
            // flipper keeps the manually chosen page in place. The right listener restores the
            // forward pair.
            reverseAnimations()
            viewFlipper?.stopFlipping()
            viewFlipper?.showPrevious()
        }
    }

    private fun attachRightClickListener() {
        binding?.clickCaptureRight?.setOnClickListener {
            restoreAnimations()
            viewFlipper?.stopFlipping()
            viewFlipper?.showNext()
        }
    }

    private fun attachSignInListener() {
        binding?.loginCta?.setOnClickListener {
            viewModel.loginClicked(args.signinSource)
        }
    }

    private fun attachLayoutListenerToViewFlipper() {
        // Does nothing if initLayoutChangeListener has not run yet, because the field is still
        // null.
        viewFlipperChangeListener?.let { viewFlipper?.addOnLayoutChangeListener(it) }
    }

    private fun initLayoutChangeListener() {
        // Every relayout of the flipper reports the visible child, including after showNext,
        // showPrevious or an automatic flip.
        viewFlipperChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            updateCurrentChild(v)
        }
    }


    private fun logWelcomeFromOnboarding() {
        // The event is logged only for the onboarding source, and only if a shared navigator is
        // set.
        if (args.signinSource == SignInSource.ONBOARDING) {
            NavigationHolder.sharedNavigator?.logNamedEvent("viewWelcome")
        }
    }

    private fun parseOutSignInCredentials(intent: Intent?) {
        try {
            // A null client or a null credential results in no call. An ApiException raised while
            // reading the intent goes to the view model instead of propagating.
            oneTapClient?.getSignInCredentialFromIntent(intent)
                ?.let { viewModel.signInCredentialRetrieved(it, args.signinSource) }
        } catch (e: ApiException) {
            viewModel.googleOneTapFailedWithException(e)
        }
    }

    private fun restoreAnimations() {
        viewFlipper?.setInAnimation(context, R.anim.intro_slide_in_right)
        viewFlipper?.setOutAnimation(context, R.anim.intro_slide_out_left)
    }

    private fun reverseAnimations() {
        viewFlipper?.setInAnimation(context, R.anim.intro_slide_in_left)
        viewFlipper?.setOutAnimation(context, R.anim.intro_slide_out_right)
    }

    private fun routeResult(intent: PendingIntent) {
        try {
            // Any exception thrown while launching, not only ApiException, is handed to
            // googleOneTapFailedToLaunch.
            oneTapActivityLauncher.launch(IntentSenderRequest.Builder(intent).build())
        } catch (it: Exception) { viewModel.googleOneTapFailedToLaunch(it) }
    }

    private fun signInClicked() {
        // Both listeners are bound to the activity. If the activity or the client is null, the
        // click is ignored.
        activity?.let { activity ->
            oneTapClient?.beginSignIn(signUpRequest)
                ?.addOnSuccessListener(activity) { result ->
                    routeResult(result.pendingIntent)
                }
                ?.addOnFailureListener(activity) { e -> viewModel.googleOneTapUIFailed(e) }
        }
    }

    private fun updateCurrentChild(v: View?) {
        (v as? ViewFlipper)?.let {
            // The early return skips the update when the flipper has no current child or that
            // child has no id.
            viewModel.setCurrentChildId(it.currentView?.id ?: return)
        }
    }

//  OBSERVE SUBSCRIPTIONS ------------------------------------------------------------------------

    private fun observeEndViewFlip() {
        // Each emission halts automatic flipping and leaves the current page showing.
        viewModel.endViewFlipperTrigger.observe(viewLifecycleOwner){
            viewFlipper?.stopFlipping()
        }
    }

    private fun observeLeftVisibility() {
        // INVISIBLE keeps the arrow's layout space. The tap zone is hidden together with the arrow
        // and its background.
        viewModel.leftArrowVisibility.observe(viewLifecycleOwner){ visible ->
            binding?.leftFlip?.setVisibility(visible, InvisibilityMode.INVISIBLE)
            binding?.leftFlipBg?.setVisibility(visible, InvisibilityMode.INVISIBLE)
            binding?.clickCaptureLeft?.setVisibility(visible, InvisibilityMode.INVISIBLE)
        }
    }

    private fun observeRadioSubscriptions() {
        viewModel.currentRadioButtonId.observe(viewLifecycleOwner){ checkedId ->
            checkedId?.let{ welcomeRadioGroup?.check(it) }
        }
    }

    private fun observeRightVisibility() {
        viewModel.rightArrowVisibility.observe(viewLifecycleOwner){ visible ->
            binding?.rightFlip?.setVisibility(visible, InvisibilityMode.INVISIBLE)
            binding?.rightFlipBg?.setVisibility(visible, InvisibilityMode.INVISIBLE)
            binding?.clickCaptureRight?.setVisibility(visible, InvisibilityMode.INVISIBLE)
        }
    }

    private fun setupLoadingScreenVisibilitySubscription() {
        viewModel.observeLoadingScreenVisibility().observe(viewLifecycleOwner) { shouldShow ->
                overlayBinding?.container?.setVisibility(shouldShow, InvisibilityMode.INVISIBLE)
                if (shouldShow) overlayBinding?.bufferingAnimation?.playAnimation()
                else overlayBinding?.bufferingAnimation?.pauseAnimation()
            }
    }
}
