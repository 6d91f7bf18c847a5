/*
 * Drives the splash screen. On view creation it checks the platform and, when needed, the
 * notification permission, then starts SDK initialization and attaches LiveData observers that
 * decide where the user goes next. View-model UI states are drawn by toggling the progress bar,
 * error text, retry button and update button. Account availability, the loading signal and token
 * results from the provider-link interactor choose between onboarding, a deep-link page, the home
 * page and the auth launcher. Every observer reads or writes the binding, so they are attached
 * only after onCreateView, and onDestroyView clears the binding.
 */
package com.veltavo.tve.presentation.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.common.isAndroid
import com.veltavo.common.isAndroidTv
import com.veltavo.common.isFireOs
import com.veltavo.common.isFireTv
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.config.AppConfig
import com.veltavo.tve.data.model.InvalidPlatformError
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.databinding.SplashBinding
import com.veltavo.tve.deeplink.DeepLinkRouteType
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.deeplink.DeeplinkState
import com.veltavo.tve.domain.usecases.BranchioUseCase
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.ecl.AuthEvent
import com.veltavo.tve.ecl.ECLInteractor
import com.veltavo.tve.extensions.showCustomToast
import com.veltavo.tve.presentation.ScreenState
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.viewmodel.SplashViewModel
import com.veltavo.tve.ui.components.utils.AppUiHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.system.exitProcess

/**
 * The host activity must be a SplashActivity, because the navigation helpers cast activity to it
 * and throw ClassCastException otherwise.
 */
class SplashFragment : TrackedFragment() {

    private var _binding: SplashBinding? = null

    /**
     * This non-null accessor works only between onCreateView and onDestroyView; outside that
     * window it throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in requestNotificationPermission, so it is uninitialized on every other start
     * path.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    private val deepLinkStore: DeeplinkRouter by inject()

    /**
     * Evaluated on each navigateToLink call and passed as the key argument of initializeSdk.
     */
    private val defaultKeySupplier = { "YOUR_API_KEY" }

    private val viewModel: SplashViewModel by viewModel()
    private val onboardingRepository: SplashScreenSharedPreferences by inject()
    private val tvProviderLinkViewModel: ECLInteractor by inject()
    private val lunaSdk: LunaComponent by inject()
    private val appConfigUseCase: BranchioUseCase by inject()
    private val tokenRefreshUseCase: GetConfigUseCase by inject()

    /**
     * On a fresh start (savedInstanceState null) it starts the load timer and initializes the SDK
     * with no link. After recreation only listeners and observers are re-attached, so
     * initialization is not repeated. Retry re-runs initialization, while the update button hands
     * off to the view model. The two preference writes at the end run on every call.
     */
    private fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            startContentLoadTimer()
            navigateToLink()
        }
        observeAuthState()
        binding.errorButton.setOnClickListener { navigateToLink() }
        binding.updateButton.setOnClickListener { onStartFlow() }
        observeViewState()
        observeLunaState()
        observeMigration()
        observeEclResult()
        observeTvProviderLink()
        requestAppConfig()
        setSplashShown()
        observeErrorStatus()
    }

    private fun observeMigration() {
        // The migration text is shown exactly while the interactor reports loading.
        tvProviderLinkViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.migrationText.isVisible = isLoading
        }
    }

    private fun observeTvProviderLink() {
        // Each emitted token goes into the feature flags, and the !! throws on a null emission.
        // After a successful migration, a stored device id becomes the link for SDK initialization
        // and is then cleared, so a repeated emission finds none. With no device id nothing more
        // happens. Any other auth state goes straight to the home page.
        tvProviderLinkViewModel.userToken.observe(viewLifecycleOwner) {
            val loginFeature = lunaSdk.featureFlags
            loginFeature.updateSonicToken(it!!)
            if (tvProviderLinkViewModel.getAuthState() is AuthEvent.MigrationSucceeded) {
                context?.showCustomToast(R.string.successful_tv_provider_link)
                tvProviderLinkViewModel.deviceId?.let {
                    navigateToLink(it)
                    tvProviderLinkViewModel.clearDeviceId()
                }
            } else {
                goToMainScreen()
            }
        }
    }
    private fun observeEclResult() {
        // Any provider-link error discards the pending device id. Onboarding opens only on a first
        // launch with Luna state ready, and the flag is then reset so this happens once.
        tvProviderLinkViewModel.errorResult.observe(viewLifecycleOwner) {
            tvProviderLinkViewModel.clearDeviceId()
            if (onboardingRepository.isFirstLaunch && lunaSdk.isStateReady()) {
                viewModel.flushEvents()
                findNavController().navigate(R.id.onBoardingFragment)
                onboardingRepository.setFirstLaunch(false)
            }
        }
    }
    private fun requestAppConfig() {
        onboardingRepository.setBranchioEnabled(appConfigUseCase.isBranchioEnabled)
    }

    private fun setSplashShown() {
        onboardingRepository.setCarouselAutoRotate(true)
    }

    /**
     * Content load time is captured and the paint timer restarted before branching, so every state
     * change restarts paint measurement. Loaded, error, geo-blocked and update-required states
     * report paint time; Starting and Loading do not. NetworkError shares the Error layout,
     * including the retry button.
     */
    private fun renderState(screenState: ScreenState) {
        contentLoadTime = screenLoadTimer.contentLoadTime
        screenLoadTimer.setScreenPaintStartTimestamp()
        when (screenState) {
            is ScreenState.Starting -> Timber.d("Starting state do nothing")
            is ScreenState.Loading -> {
                binding.apply {
                    progressBar.isVisible = true
                    errorText.isVisible = false
                    errorButton.isVisible = false
                    updateButton.isVisible = false
                }
            }
            is ScreenState.GeoBlocked -> showGeoBlockedError()
            is ScreenState.Error, ScreenState.NetworkError -> {
                binding.apply {
                    progressBar.isVisible = false
                    errorText.isVisible = true
                    errorButton.isVisible = true
                    updateButton.isVisible = false
                }
                trackScreenPaintTime()
                return
            }
            is ScreenState.Loaded -> {
                trackScreenPaintTime()
                binding.apply {
                    progressBar.isVisible = false
                    errorText.isVisible = false
                    errorButton.isVisible = false
                    updateButton.isVisible = false
                }
            }
            is ScreenState.UpdateRequired -> {
                trackScreenPaintTime()
                showUpdateState()
            }
            else -> {}
        }
    }

    /**
     * All three conditions must hold: API level 33 (TIRAMISU) or newer, a distribution channel
     * containing the checked substring, and the permission not granted. On API 32 the result is
     * false whatever the others say.
     */
    private fun needsNotificationPermission() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            AppConfig.getDistributionChannel().contains("googlePlay") &&
            isNotificationPermissionDenied()

    /**
     * A server-provided logout message is preferred; the local string is used when the refresh
     * config or its message is null. Nothing is shown while detached.
     */
    private fun showSessionExpiredToast() {
        context?.let {
            AppUiHelper.showToastMessage(
                it,
                tokenRefreshUseCase.ssoGauthTokenRefresh?.logoutToastMessage
                    ?: it.getString(R.string.session_expiry_toast_message)
            )
        }
    }

    /**
     * The same color is also applied to the help link in setupHelpText.
     */
    private fun applyTextColors() {
        binding.apply {
            viewModel.getTextColor().also {
                errorText.setTextColor(it)
                errorTextHeading.setTextColor(it)
                helpText.setTextColor(it)
            }
        }
    }

    private fun setUpdateButtonText() {
        binding.updateButton.apply {
            text =
                viewModel.getVersions()?.ctaText ?: resources?.getString(R.string.splash_update_button_message)
        }
    }

    /**
     * Server-supplied texts win. The body falls back to a resource string and the heading to a
     * literal. contentDescription mirrors each text so screen readers announce it.
     */
    private fun setUpdateTexts() {
        binding.apply {
            errorText.also {
                it.text =
                    viewModel.getVersions()?.updateMessage ?: it.resources?.getString(R.string.splash_update_message)
                it.contentDescription = it.text
            }
            errorTextHeading.also {
                it.text = viewModel.getVersions()?.updateHeader ?: "go"
                it.contentDescription = it.text
            }
        }
    }

    /**
     * Reuses the error layout: showErrorState sets visibility from the version config first, then
     * texts, button label, help link and colors are filled from that same config.
     */
    private fun showUpdateState() {
        showErrorState()
        setUpdateTexts()
        setUpdateButtonText()
        setupHelpText()
        applyTextColors()
    }

    /**
     * Registration happens during onViewCreated, before the fragment is started, as the Activity
     * Result API requires. When a rationale is due, the system dialog is skipped. In every path
     * initView runs, whether the permission is granted or denied, because the callback ignores the
     * result.
     */
    private fun requestNotificationPermission(savedInstanceState: Bundle?) {
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) {
                initView(savedInstanceState)
            }
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            initView(savedInstanceState)
        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun setupHelpText() {
        // The clickable span covers only the URL part. For example, help text "Help at" and URL
        // "x.com" give "Help at x.com" with start 8 and end 13. indexOf takes the first occurrence
        // of the URL in the full text.
        val helpURL = viewModel.getVersions()?.helpURL ?: resources.getString(R.string.help_url)

        val fullText = "${resources.getString(R.string.splash_help_text)} $helpURL"
        val string = SpannableString(fullText)
        val start = fullText.indexOf(helpURL)
        val end = start + helpURL.length

        string.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        // The scheme is prefixed to the URL as given. A missing browser shows a
                        // browser-specific toast; any other exception, including a null context,
                        // shows a generic one.
                        val intent = Intent(Intent.ACTION_VIEW, "http://$helpURL".toUri())
                        context!!.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        context?.showCustomToast(R.string.browser_error_dialog_message)
                    } catch (e: Exception) {
                        context?.showCustomToast(R.string.web_error_dialog_message)
                    }
                }

                // The link is underlined, bold and uses the view model's text color instead of the
                // default link color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = viewModel.getTextColor()
                    ds.isFakeBoldText = true
                }
            },
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.helpText.also {
            it.text = string
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun onStartFlow() {
        viewModel.bindSplashButtons(context)
    }

    private fun openMainActivity() {
        (activity as SplashActivity).startAuthLauncher()
    }

    /**
     * Unlike the generic error state, there is no retry button and the text is replaced with the
     * geo-blocking message.
     */
    private fun showGeoBlockedError() {
        trackScreenPaintTime()
        binding.apply {
            progressBar.isVisible = false
            errorText.isVisible = true
            errorButton.isVisible = false
            errorText.setText(R.string.splash_error_message_geo_blocking)
            updateButton.isVisible = false
        }
    }

    /**
     * On this path initView never runs, so only the view-state and error observers are attached
     * here. The retry button becomes an exit button that ends the process. The error reported
     * through displayError reaches trackError with the exit button as its CTA.
     */
    private fun showInvalidPlatformError() {
        observeViewState()
        observeErrorStatus()
        binding.apply {
            errorButton.text = getString(R.string.exit_button_title)
            errorButton.setOnClickListener {
                exitProcess(0)
            }
            errorText.text = getString(R.string.invalid_platform_error_message)
        }
        viewModel.displayError(InvalidPlatformError("Invalid Platform Error"))
    }

    private fun observeErrorStatus() {
        // The CTA list is built from the button's visibility when each error arrives.
        viewModel.error.observe(viewLifecycleOwner) { model ->
            val options = if (binding.errorButton.isVisible) {
                listOf(ErrorPayload.ErrorCTA("Try Again", binding.errorButton.text.toString()))
            } else {
                null
            }
            // The !! throws if a null error is emitted. The tracked message is whatever errorText
            // shows at that moment.
            viewModel.trackError(model!!, binding.errorText.text.toString(), options)
        }
    }

    private fun observeViewState() {
        viewModel.uiState.observe(viewLifecycleOwner) { screenState ->
            renderState(screenState)
        }
    }

    private fun observeLunaState() {
        // Only an Unavailable account triggers navigation: to the deep-link page when the router
        // state is ROUTE, otherwise to home. Other availability values are ignored.
        viewModel.account.observe(viewLifecycleOwner) { account ->
            if (account is Availability.Unavailable) {
                if (deepLinkStore.getState(DeeplinkState.isHandled()) == DeepLinkRouteType.ROUTE) openHomeScreen() else goToMainScreen()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container only supplies layout parameters.
        _binding = SplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tvProviderLinkViewModel.isLoading.removeObservers(viewLifecycleOwner)
        // Cleared last so nothing touches the binding after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The platform check comes first, so an unsupported platform never asks for permission or
        // runs initView.
        if (!isPlatformSupported()) {
            showInvalidPlatformError()
        } else if (needsNotificationPermission()) {
            requestNotificationPermission(savedInstanceState)
        } else {
            initView(savedInstanceState)
        }
    }

    private fun observeAuthState() {
        // The emitted value is treated as a forced-logout flag. Once Luna state is ready, the
        // first matching branch wins: a current deep link named "link" starts the auth launcher; a
        // forced logout toasts, tracks, sends the ECL event and opens onboarding; a first launch
        // opens onboarding once; a ROUTE deep-link state opens the deep-link page; otherwise home.
        viewModel.loading.observe(viewLifecycleOwner) { forcedLogout ->
            if (lunaSdk.isStateReady()) {
                if (deepLinkStore.currentLink?.name == DEEPLINK_NAME_LINK) {
                    context?.let {
                        openMainActivity()
                    }
                } else if (forcedLogout) {
                    showSessionExpiredToast()
                    viewModel.trackAuthentication(AuthenticationPayload.ActionType.FORCED_LOGOUT)
                    viewModel.sendEclEvent()
                    viewModel.flushEvents()
                    findNavController().navigate(R.id.onBoardingFragment)
                } else if (onboardingRepository.isFirstLaunch) {
                    viewModel.flushEvents()
                    findNavController().navigate(R.id.onBoardingFragment)
                    onboardingRepository.setFirstLaunch(false)
                } else if (deepLinkStore.getState(DeeplinkState.isHandled()) == DeepLinkRouteType.ROUTE) {
                    openHomeScreen()
                } else {
                    goToMainScreen()
                }
            } else {
                viewModel::displayError
            }
        }
    }

    private fun showErrorState() {
        binding.apply {
            progressBar.isVisible = false
            errorButton.isVisible = false
            // The update button hides only when hideCTA is true and stays visible when versions or
            // the flag are missing. The heading needs a non-empty header, and the help text
            // defaults to visible.
            updateButton.isVisible = !(viewModel.getVersions()?.hideCTA ?: false)
            errorText.isVisible = true
            errorTextHeading.isVisible =
                viewModel.getVersions()?.updateHeader.isNotNullOrEmpty()
            helpText.isVisible =
                viewModel.getVersions()?.helpTextVisibility ?: true
        }
    }

    /**
     * The empty default is used for normal start and retry, while a migrated device id arrives
     * here as the link.
     */
    private fun navigateToLink(link: String = "") {
        viewModel.initializeSdk(
            "go",
            // The content API base; the start command and tests point it at the local server.
            System.getProperty("idsgo.backend.url") ?: "https://backend.example",
            "ids",
            "YOUR_CLIENT_ID",
            defaultKeySupplier.invoke(),
            link
        )
    }

    /**
     * True when the context passes none of the three device checks; a detached fragment yields
     * false.
     */
    private fun isUnsupportedDevice(): Boolean =
        context?.let { !it.isAndroidTv() && !it.isFireTv() && !it.isFireOs() } ?: false

    /**
     * A detached fragment counts as denied.
     */
    private fun isNotificationPermissionDenied(): Boolean =
        context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        } ?: true

    /**
     * When detached, both operands are false, so the platform counts as unsupported.
     */
    private fun isPlatformSupported(): Boolean =
        context?.isAndroid() == true || isUnsupportedDevice()

    private fun openHomeScreen() {
        (activity as SplashActivity).launchDeepLinkPage()
    }

    private fun goToMainScreen() {
        // Buffered events are flushed before the activity switches pages.
        viewModel.flushEvents()
        (activity as SplashActivity).launchHomePage()
    }

    private fun trackScreenPaintTime() {
        // Uses the contentLoadTime captured at the most recent renderState call.
        viewModel.trackSplashBrowse(contentLoadTime, screenLoadTimer.getScreenPaintTime())
    }

    companion object {
        /**
         * Compared with the current deep link's name in observeAuthState.
         */
        private const val DEEPLINK_NAME_LINK = "link"
    }
}
