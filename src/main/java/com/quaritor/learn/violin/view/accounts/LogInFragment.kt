/*
 * Drives the log-in screen along two paths: an email and password form that is checked locally
 * before going to LogInViewModel, and a Google One Tap flow that starts a sign-in request,
 * launches the returned pending intent and parses the credential out of the result. Both paths
 * pass on the sign-in source from the navigation arguments. The view binding only exists between
 * initViewBindings and clearViewBindings, so every use goes through a null check. The view model's
 * buffering and message streams drive the login button state and the error text.
 */
package com.quaritor.learn.violin.view.accounts

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import signin.OneTapClientFactory
import com.google.android.gms.common.api.ApiException
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.closeKeyBoard
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.validator.BaseValidator
import com.quaritor.learn.violin.view.core.validator.EmailValidator
import com.quaritor.learn.violin.view.core.validator.EmptyValidator
import com.quaritor.learn.violin.view.core.validator.PasswordLengthValidator
import com.quaritor.learn.violin.viewmodel.accounts.LogInViewModel
import util.showLauncher
import timber.log.Timber
import app.ui.binding.SignInBinding
import javax.inject.Inject
import javax.inject.Named

class LogInFragment: BaseDaggerFragment<LogInViewModel>() {
    companion object {
        fun newInstance() = LogInFragment()
    }

    /**
     * Null whenever no view exists; set in initViewBindings and cleared in clearViewBindings.
     */
    private var binding: SignInBinding? = null
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject @field:Named("signInRequest") lateinit var signInRequest: BeginSignInRequest

    override fun fragmentLayoutId(): Int = R.layout.fragment_login

    private val args: LogInFragmentArgs by navArgs()
    /**
     * Built on first use from the host activity; it is null if no activity is attached at that
     * moment, and every caller then skips the One Tap call.
     */
    private val oneTapClient by lazy { activity?.let { OneTapClientFactory.getClient(it) }}

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started; only RESULT_OK results are parsed.
     */
    private val oneTapActivityLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                parseOutSignInCredentials(it.data)
            }
        }


    /**
     * Launching the One Tap pending intent can throw, so any failure is handed to the view model
     * instead of propagating.
     */
    internal fun routeResult(intent: PendingIntent) {
        try {
            oneTapActivityLauncher.launch(IntentSenderRequest.Builder(intent).build())
        } catch (exception: Exception) {
            viewModel.googleOneTapFailedToLaunch(exception)
        }
    }

    /**
     * The client throws ApiException when the intent holds no usable credential, and that goes to
     * the view model; a retrieved credential is passed on together with the sign-in source.
     */
    private fun parseOutSignInCredentials(intentData: Intent?) {
        try {
            oneTapClient?.let { signInClient ->
                val credential = signInClient.getSignInCredentialFromIntent(intentData)
                credential?.let { viewModel.signInCredentialRetrieved(it, args.signinSource) }
            }
        } catch (exception: ApiException) {
            viewModel.googleOneTapFailedWithException(exception)
        }
    }

    private fun setupEmailLogInListener() {
        binding?.ctaLogin?.setOnClickListener {
            // Shadows the nullable property so the rest of the click works on one non-null
            // binding.
            val binding  = binding ?: return@setOnClickListener
            // Clears messages from the previous attempt before validating again.
            binding.loginErrorMessage.text = ""
            binding.emailInputLayout.error = null
            binding.passwordInputLayout.error = null

            // Only the email is trimmed; the password is checked exactly as typed.
            val emailAddressText = binding.emailInput.text
                .toString()
                .trim()

            val emailValidationResult = BaseValidator.validate(
                EmptyValidator(emailAddressText),
                EmailValidator(emailAddressText),
            )

            // Both fields are validated and flagged before anything is decided, so an empty email
            // and a too-short password show two messages at once.
            binding.emailInputLayout.error = if (!emailValidationResult.isSuccess) {
                getString(emailValidationResult.messageResource)
            } else {
                null
            }

            val passwordText = binding.passwordInput.text
                .toString()

            val passwordValidationResult = BaseValidator.validate(
                EmptyValidator(passwordText),
                PasswordLengthValidator(passwordText)
            )

            binding.passwordInputLayout.error = if (!passwordValidationResult.isSuccess) {
                getString(passwordValidationResult.messageResource)
            } else {
                null
            }

            // The view model is called only when both checks pass.
            if (emailValidationResult.isSuccess && passwordValidationResult.isSuccess) {
                viewModel.attemptLogin(emailAddressText, passwordText, args.signinSource)
            }
        }
    }
    override fun viewModel(): LogInViewModel {
        return ViewModelProvider(this, viewModelFactory)[LogInViewModel::class.java]
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = SignInBinding.bind(view)
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun attachListeners() {
        super.attachListeners()

        setupEmailLogInListener()
        setupGoogleSignInListener()
    }

    override fun clearListeners() {
        super.clearListeners()
        binding?.ctaLogin?.setOnClickListener(null)
        // Also wipes the typed password so it does not stay in the field once listeners are
        // removed.
        binding?.passwordInput?.setText(null)
    }

    private fun setupGoogleSignInListener() {
        binding?.signinGoogleCta?.setOnClickListener {
            binding?.loginErrorMessage?.text = ""
            binding?.emailInputLayout?.error = null
            binding?.passwordInputLayout?.error = null

            val activity = activity ?: return@setOnClickListener
            // The listeners are bound to the activity, so Play Services drops them when that
            // activity stops; success forwards the pending intent to routeResult, and failure is
            // logged and reported.
            oneTapClient?.beginSignIn(signInRequest)
                ?.addOnSuccessListener(activity) {
                    routeResult(it.pendingIntent)
                }
                ?.addOnFailureListener(activity) {
                    Timber.d(it)
                    viewModel.googleOneTapUIFailed(it)
                }
        }
    }

    override fun setup() {
        super.setup()
        showLauncher()
    }

    override fun setupObservers() {
        super.setupObservers()
        setupLoginMessages()
        setupBuffering()
    }

    private fun setupBuffering() {
        // Disables the email login button while the view model reports buffering, which blocks
        // repeat submits; observing with viewLifecycleOwner ends this when the view is destroyed.
        viewModel.observeBufferingState()
            .observe(viewLifecycleOwner) { isBuffering ->
                binding?.ctaLogin?.isEnabled =  !isBuffering
            }
    }

    private fun setupLoginMessages() {
        viewModel.observeLoginMessage().observe(viewLifecycleOwner) {
            binding?.loginErrorMessage?.text = it
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the screen is left.
        binding?.passwordInput?.closeKeyBoard()
    }
}
