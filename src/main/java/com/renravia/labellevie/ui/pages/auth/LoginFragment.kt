/*
 * Drives one form screen that switches between signing in and signing up, checks the input and
 * passes valid data to an account ViewModel scoped to the activity. onCreate takes the starting
 * mode from the navigation arguments, and onViewCreated wires the listeners, which also apply that
 * mode, before it starts observing the ViewModel. A submit runs attemptLogin, then login or
 * signUp, then an error event: a message shows a dialog and restores the form, while no message
 * plus an authenticated session calls fetchMe, whose completion event navigates home. The
 * isSignUpMode flag is shared by applyMode, attemptLogin and the toolbar title.
 */
package com.renravia.labellevie.ui.pages.auth

import alert.dialog.ToolbarMode
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import app.account.ReferralStore
import app.databinding.FormScreenBinding
import app.resources.NavigationActions
import com.renravia.labellevie.R
import app.util2.NavExtensions
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.AppDialogs
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.components.NeutralSwitch
import com.renravia.labellevie.ui.fragments.BaseFragment3
import androidx.navigation.NavArgsLazy
import tracking2.AnalyticsTracker
import timber.log.Timber

class LoginFragment : BaseFragment3<FormScreenBinding>() {

    private lateinit var authViewModel: AccountViewModel
    /**
     * Current form mode; applyMode is the only method that changes it after onCreate, so it keeps
     * the layout and the toolbar in line with the flag.
     */
    private var isSignUpMode = false

    // Read from the fragment's arguments bundle
    private val referralStore: ReferralStore by NavArgsLazy(ReferralStore::class) {
        // Resolved lazily on first access, so reading it in onCreate needs navigation arguments to
        // be set; without them the first access throws.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    // ── Validation ────────────────────────────────────────────────────────────

    fun isValidEmail(email: String) = email.contains("@")
    /**
     * Needs at least six characters, matching the "Minimum 6 caractères" hint: "abcde" fails and
     * "abcdef" passes.
     */
    private fun isValidPassword(password: String) = password.length > 5

    /**
     * Clears earlier error texts, validates the fields, and only when every check passes hides the
     * keyboard, shows the spinner and calls the ViewModel.
     */
    private fun attemptLogin() {
        Timber.d("===> attemptLogin")
        binding.valueLabel.text    = ""
        binding.firstTitle.text    = ""
        binding.headerText.text = ""
        binding.leftLabel.text     = ""
        binding.errorText.visibility   = View.GONE

        val email    = binding.nameInput.text.toString()
        val password = binding.secondInput.text.toString()
        // The referrer from the navigation arguments wins over the typed field; in sign-in mode it
        // is "", which a non-empty email can never equal, so the referrer check only matters for
        // sign-up.
        val referrer = if (isSignUpMode)
            referralStore.referrerEmail() ?: binding.thirdInput.text.toString()
        else ""

        var error        = false
        var focusView: View? = null
        val birthdate    = binding.birthdateInput.getValueAsString()

        // The password is checked first, but a failing email check below overwrites focusView, so
        // when both fail the email field gets focus while both errors stay shown.
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            binding.firstTitle.text = getString(R.string.error_invalid_password)
            // Blanks the password hint so it does not sit beside the error.
            binding.secondTitle.text = ""
            focusView = binding.secondInput; error = true
        }
        if (TextUtils.isEmpty(email)) {
            binding.valueLabel.text = getString(R.string.error_field_required)
            focusView = binding.nameInput; error = true
        } else if (!isValidEmail(email)) {
            binding.valueLabel.text = getString(R.string.error_invalid_email)
            focusView = binding.nameInput; error = true
        } else if (email == referrer) {
            binding.leftLabel.text = "L'email du parrain ne peut pas être votre email"
            binding.rightLabel.text = ""
            focusView = binding.thirdInput; error = true
        } else if (isSignUpMode && binding.neutralSwitch.state == NeutralSwitch.State.NEUTRAL) {
            binding.errorText.visibility = View.VISIBLE
            focusView = null; error = true
        }

        // Returns before setLoading, so the form stays editable for corrections.
        if (error) { focusView?.requestFocus(); return }

        (activity as BaseActivity).hideKeyboard()
        setLoading(true)

        // The boolean sent to signUp is true only when the switch is ON, since NEUTRAL was already
        // rejected above.
        if (isSignUpMode) {
            authViewModel.signUp(email, password, birthdate, referrer,
                binding.neutralSwitch.state == NeutralSwitch.State.ON)
        } else {
            authViewModel.login(email, password)
        }
    }

    // ── UI ────────────────────────────────────────────────────────────────────

    private fun applyMode(signUp: Boolean) {
        // Updated before updateToolbarTitle, which reads the flag.
        isSignUpMode = signUp
        updateToolbarTitle()

        binding.valueLabel.text   = ""
        binding.firstTitle.text   = ""
        binding.headerText.text= ""
        binding.leftLabel.text    = ""

        binding.detailText.visibility  = if (signUp) View.VISIBLE else View.GONE
        binding.footnoteText.visibility = if (signUp) View.VISIBLE else View.GONE
        binding.firstGroup.visibility = if (signUp) View.VISIBLE else View.GONE
        // thirdGroup is hidden in both modes; secondGroup starts hidden and is shown further down
        // only for a sign-up with no referrer.
        binding.thirdGroup.visibility = View.GONE
        binding.secondGroup.visibility  = View.GONE
        binding.secondTitle.text = "Minimum 6 caractères"

        if (signUp) {
            binding.primaryButton.setText(R.string.action_sign_up)
            binding.secondaryButton.setText(R.string.action_switch_to_sign_in)
            binding.bottomText.visibility = View.GONE
            binding.firstGroup.visibility = View.VISIBLE
            // A referrer from the arguments swaps the manual sponsor fields for a caption showing
            // the discount from ConfigRepository.sponsor's godson value.
            if (referralStore.referrerEmail() != null) {
                binding.captionText.visibility = View.VISIBLE
                val rem = ConfigRepository.sponsor
                binding.captionText.text = String.format(
                    "Vous avez été parrainé, vous bénéficiez de %s€ de réduction sur votre première commande.",
                    rem?.godson
                )
            } else {
                binding.captionText.visibility = View.GONE
                binding.secondGroup.visibility = View.VISIBLE
            }
        } else {
            binding.primaryButton.setText(R.string.action_sign_in)
            binding.secondaryButton.setText(R.string.action_switch_to_sign_up)
            binding.captionText.visibility = View.GONE
            binding.bottomText.visibility = View.VISIBLE
            binding.firstGroup.visibility = View.GONE
        }

        // Checked last so that it overrides the sign-up branch and hides the sponsor fields
        // whenever sponsoring is disabled.
        if (!ConfigRepository.isSponsorEnabled) {
            binding.secondGroup.visibility = View.GONE
        }
    }

    /**
     * Spinner and form are never visible together; every error path calls this with false to bring
     * the form back.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility  = if (loading) View.VISIBLE else View.GONE
        binding.contentScroll.visibility = if (loading) View.GONE else View.VISIBLE
    }

    // ── Listeners ─────────────────────────────────────────────────────────────

    private fun setupListeners() {
        // Holds the time when the sponsor field was last seen empty just before a change; 0 means
        // it never was.
        var emailBeforeEmptyTime = 0L

        // Clears the sponsor field when the user's own email is entered into it right after it was empty
        binding.thirdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Runs before each edit, so the stamp keeps the moment of the last edit made while
                // the field was still empty.
                if (s.toString().isEmpty()) emailBeforeEmptyTime = System.currentTimeMillis()
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val admin = s?.toString() ?: ""
                // Clears the field only when it now holds a valid email equal to the user's own
                // non-blank email, written within 1000 ms of it being empty, for example when the
                // same address is pasted in: a stamp at t and a match at t+400 ms clears it.
                if (isValidEmail(admin) && emailBeforeEmptyTime != 0L
                    && System.currentTimeMillis() - emailBeforeEmptyTime < 1000
                    && !binding.nameInput.text.toString().isBlank()
                    && s.toString() == binding.nameInput.text.toString()
                ) {
                    binding.thirdInput.setText("")
                }
            }
        })

        // Action id 0 is EditorInfo.IME_ACTION_UNSPECIFIED; it and DONE both submit from the
        // password field, and returning true consumes the action.
        binding.secondInput.setOnEditorActionListener { _, id, _ ->
            if (id == 0 || id == EditorInfo.IME_ACTION_DONE) { attemptLogin(); true } else false
        }

        // CGV and privacy policy links
        val cgvLabel    = "CGV"
        val privacyLabel = "Politique de confidentialité"
        val spannable = SpannableString(binding.infoText.text)
        // Spans are tied to the first match of each label in the text already held by infoText, so
        // the layout text must contain both labels exactly.
        var start = spannable.indexOf(cgvLabel)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                NavExtensions.navigateToDirections(
                    this@LoginFragment,
                    NavigationActions.webView("https://www.shop.example/cgv", getString(R.string.terms_of_sale))
                )
            }
        }, start, start + cgvLabel.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + cgvLabel.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        start = spannable.indexOf(privacyLabel)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                NavExtensions.navigateToDirections(
                    this@LoginFragment,
                    NavigationActions.webView("https://www.shop.example/politique-de-confidentialite", getString(R.string.privacy_policy))
                )
            }
        }, start, start + privacyLabel.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + privacyLabel.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans would show but not react to taps.
        binding.infoText.movementMethod = LinkMovementMethod.getInstance()
        binding.infoText.text = spannable

        binding.primaryButton.setOnClickListener { attemptLogin() }
        // Switching modes clears errors but keeps whatever was typed in the inputs.
        binding.secondaryButton.setOnClickListener { applyMode(!isSignUpMode) }
        binding.bottomText.setOnClickListener {
            NavExtensions.navigateTo(this, R.id.action_forgot_password)
        }

        setLoading(false)
        // Applies the mode read in onCreate once every view is wired; this also sets the toolbar
        // title.
        applyMode(isSignUpMode)
    }

    // ── ViewModel ─────────────────────────────────────────────────────────────

    private fun setupViewModel() {
        Timber.d("====> setupViewModel")
        val activity = this.activity as? BaseActivity

        if (activity != null) {
            // Scoped to the activity, so the ViewModel and its events outlive this fragment's
            // view.
            authViewModel = ViewModelProvider(activity)[AccountViewModel::class.java]

            authViewModel.observeLoginErrorState().observe(viewLifecycleOwner) { event ->
                Timber.d("====> loginEvent")
                // Events are consumed once, so a new observer after a view rebuild does not show
                // an old error again or repeat a login.
                if (event.isHandled()) return@observe
                val msg = event.getContentIfNotHandled()
                if (msg != null) {
                    Timber.d("====> login error = $msg")
                    setLoading(false)
                    // Switches back to sign-in mode with the form visible before the error dialog
                    // is shown.
                    applyMode(false)
                    AppDialogs.showErrorDialog(
                        context = requireContext(),
                        title   = getString(R.string.action_sign_in),
                        message = msg.ifBlank { getString(R.string.error_unknown) }
                    )
                } else if (AuthRepository.isAuthenticated) {
                    AnalyticsTracker.trackLogin(requireContext())
                    AppState.isRestricted = true
                    authViewModel.fetchMe()
                }
            }

            authViewModel.observeSignUpErrorState().observe(viewLifecycleOwner) { event ->
                Timber.d("====> registerEvent")
                if (event.isHandled()) return@observe
                val msg = event.getContentIfNotHandled()
                if (msg != null) {
                    Timber.d("====> register error = $msg")
                    setLoading(false)
                    // Unlike the login error, this keeps the sign-up form so the user can fix the
                    // fields.
                    applyMode(true)
                    AppDialogs.showErrorDialog(
                        context = requireContext(),
                        title   = getString(R.string.action_sign_in),
                        message = msg.ifBlank { getString(R.string.error_unknown) }
                    )
                } else if (AuthRepository.isAuthenticated) {
                    AppState.isOffline = true
                    AnalyticsTracker.trackRegistration(requireContext())
                    authViewModel.fetchMe()
                }
            }
        }

        // Last step of both flows: navigates home only once the member is loaded and logged in.
        authViewModel.meFetchedEvent.observe(viewLifecycleOwner) {
            Timber.d("====> meFetchedEvent")
            if (MemberRepository.isLoggedIn())
                NavExtensions.navigateBackToHome(this)
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // super FIRST then logic
        super.onCreate(savedInstanceState)
        // Only the starting value; the secondary button flips it later.
        isSignUpMode = referralStore.isSignUpRequested

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FormScreenBinding.inflate(inflater, container, false)
        _binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners first: they apply the mode and set the title, and setupViewModel sets
        // authViewModel, which attemptLogin needs.
        setupListeners()
        setupViewModel()
        hideProgress()
    }

    // ── Toolbar ───────────────────────────────────────────────────────────────

    private fun updateToolbarTitle() {
        Timber.d("====> updateToolbarTitle isSignUpMode = $isSignUpMode")
        // Safe-call: when the activity has no support action bar, the title is simply left alone.
        requireAppCompatActivity().supportActionBar
            ?.setTitle(if (isSignUpMode) R.string.title_sign_up else R.string.title_sign_in)
    }

    override fun setupToolbar() {
        Timber.d("====> setupToolbar")
        // Puts the activity toolbar in back-arrow mode with the title of the current mode, and
        // shows the up button.
        setActivityToolbar(ToolbarMode.TOOLBAR_BACK)
        updateToolbarTitle()
        requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

}
