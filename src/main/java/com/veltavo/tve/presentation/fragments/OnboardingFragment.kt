/*
 * Shows a welcome screen with a login button and a home button, fills its header text from
 * view-model state, and lists network logos with a spoken summary of them. onViewCreated registers
 * four LiveData observers tied to the view lifecycle, then sets click listeners, the window title
 * and the logo description. Observers and clicks hand off to companion-object functions that take
 * the fragment as an argument. Leaving the screen always goes through goToHomeScreen, which asks
 * the deep link router whether a route is pending and calls either the deep-link or the home
 * launch on the hosting SplashActivity.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veltavo.idsgo.R
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.utils.ViewSetupObserver
import com.veltavo.tve.databinding.FragmentOnboardingBinding
import com.veltavo.tve.databinding.OnboardingButtonsBinding
import com.veltavo.tve.deeplink.DeepLinkRouteType
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.deeplink.DeeplinkState
import com.veltavo.tve.domain.model.Icon2
import com.veltavo.tve.domain.model.OnBoardingItem
import com.veltavo.tve.domain.usecases.OnboardingState
import com.veltavo.tve.eventmanager.screeneventtriggers.WelcomeEventTrigger
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.viewmodel.LinkTvProviderViewModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.views.loadImageUrl
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

open class OnboardingFragment : TrackedFragment() {

    val viewModel by viewModel<LinkTvProviderViewModel>()
    val screenEventTrigger: WelcomeEventTrigger by inject()
    private val deepLinkHandler: DeeplinkRouter by inject()

    /**
     * Bindings exist only between onCreateView and onDestroyView; the accessors below throw outside
     * that window.
     */
    private var _binding: FragmentOnboardingBinding? = null
    private var _contentBinding: OnboardingButtonsBinding? = null

    val binding: FragmentOnboardingBinding
        get() = _binding!!

    val contentBinding: OnboardingButtonsBinding
        get() = _contentBinding!!

    /**
     * The observer is registered before fetchProviders is called, and each emitted provider list
     * is passed to showNetworkLogos.
     */
    fun observeNetworks() {
        viewModel.getProviders().observe(viewLifecycleOwner) {
            showNetworkLogos(this, it)
        }
        viewModel.fetchProviders()
    }

    fun observeErrors() {
        viewModel.getErrorLiveData().observe(viewLifecycleOwner) {
            // Null errors end the observer early; non-null ones go to ignoreError, which does
            // nothing.
            ignoreError(it ?: return@observe)
        }
    }

    fun observeHeaderContent() {
        viewModel.getLinkTvProviderState().observe(viewLifecycleOwner) {
            bindHeaderContent(this, it)
        }
        // loadLinkState fills the state observed just above, which then sets the header title and
        // body text.
        viewModel.loadLinkState(requireContext())
    }

    fun observeLoginState() {
        viewModel.getLunaState().observe(viewLifecycleOwner) {
            // Null states are skipped; any other state goes to handleLoginState, where Unavailable
            // leaves the screen.
            handleLoginState(this, it ?: return@observe)
        }
    }

    /**
     * The login-state path uses the default false and the home button passes true. Only the
     * deep-link branch passes this flag on. Both branches cast the host activity, so this throws
     * unless the fragment sits in a SplashActivity.
     */
    open fun goToHomeScreen(isAuthenticated: Boolean = false) {
        if (deepLinkHandler.getState(DeeplinkState.isHandled()) == DeepLinkRouteType.ROUTE) {
            // The progress bar replaces the onboarding views before the deep-link page is
            // launched.
            binding.progressBar.visibility = View.VISIBLE
            binding.onboardingViewGroup.visibility = View.GONE
            openSplashActivity(isAuthenticated)
        } else {
            notifySplashFinished()
        }
    }

    private fun openSplashActivity(isAuthenticated: Boolean) {
        (activity as SplashActivity).launchDeepLinkPage(isAuthenticated)
    }

    private fun notifySplashFinished() {
        (activity as SplashActivity).launchHomePage()
    }

    fun setWelcomeTitle() {
        activity?.title = "Welcome Screen"
    }

    /**
     * Open so that subclasses can replace it; each listener forwards this fragment and the clicked
     * view to a companion function.
     */
    open fun setClickListeners() {
        contentBinding.loginButton.setOnClickListener {
            onLoginClicked(this, it)
        }

        contentBinding.homeButton.setOnClickListener {
            onHomeClicked(this, it)
        }
    }

    fun setLogoContentDescription() {
        binding.logo.contentDescription = getString(
            R.string.content_description_network_logo,
            getString(R.string.app_name)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView")
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        // The button binding is bound to the same root view, so the buttons must be part of the
        // onboarding layout.
        _contentBinding = OnboardingButtonsBinding.bind(binding.root)
        return binding.root
    }

    /**
     * Bindings are cleared in onDestroyView, so they do not outlive the view while the fragment
     * lives.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _contentBinding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time the screen is shown.
        viewModel.onLoginScreenShown()
    }

    /**
     * Observers use viewLifecycleOwner, so they can only be registered once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeLoginState()
        observeHeaderContent()
        observeNetworks()
        observeErrors()
        setClickListeners()
        setWelcomeTitle()
        setLogoContentDescription()
    }

    companion object {
        const val defaultSpacing = 8

        private fun networkName(it: OnBoardingItem): CharSequence {
            return it.accessibilityName
        }

        private fun setLogoImage(
            logoImageView: ImageView,
            it: OnBoardingItem
        ) {
            // The cast throws for any other icon type; it is only reached from the ResourceIcon
            // branch below.
            logoImageView.setImageResource((it.icon as Icon2.ResourceIcon).resourceId)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun ignoreError(it: Throwable) {
            // Errors are ignored.
        }

        /**
         * Records the content load time and starts the paint timer before building views, then
         * reads the paint time after all logos are added and reports both through the view model.
         * For two items named A and B, the description gets the count 2 and the names "A, B".
         */
        fun showNetworkLogos(
            fragment: OnboardingFragment,
            it: List<OnBoardingItem>
        ) {
            fragment.contentLoadTime = fragment.screenLoadTimer.contentLoadTime
            fragment.screenLoadTimer.setScreenPaintStartTimestamp()
            // Accessibility for networks
            val networkAccessibilityText = fragment.getString(
                R.string.content_description_discovery_family_of_network_logos,
                it.size,
                it.joinToString (transform = { OnboardingFragment.networkName(it) } )
            )
            fragment.binding.networkLogos.contentDescription = networkAccessibilityText

            it.forEach {
                val networkLogo =
                    LayoutInflater.from(fragment.requireContext()).inflate(
                        R.layout.onboarding_channel_icons,
                        fragment.binding.networkLogos, false
                    )
                val networkImage = networkLogo.findViewById<ImageView>(R.id.image_channel_icon)
                // If the layout has no image view, the logo view is still added, just without an
                // image.
                networkImage?.let { view ->
                    when (val icon = it.icon) {
                        is Icon2.ResourceIcon -> {
                            // Resource icons are set inside ViewSetupObserver's onSuccess
                            // callback, while URL icons are loaded directly from their URL.
                            ViewSetupObserver(view).onSuccess {
                                OnboardingFragment.setLogoImage(view, it)
                            }
                        }
                        is Icon2.UrlIcon -> {
                            view.loadImageUrl(icon.url)
                        }
                    }
                }
                fragment.binding.networkLogos.addView(networkLogo)
            }
            var screenPaintTime = fragment.screenLoadTimer.getScreenPaintTime()
            fragment.viewModel.trackWelcomeScreen(fragment.contentLoadTime, screenPaintTime)
        }

        fun bindHeaderContent(
            fragment: OnboardingFragment,
            linkTvProviderState: OnboardingState
        ) {
            fragment.binding.let {
                it.headerTitleText.text = linkTvProviderState.welcomeHeaderTitle
                it.bodyMessageText.text = linkTvProviderState.welcomeBodyMessage
            }
        }

        fun onLoginClicked(fragment: OnboardingFragment, view: View) {
            Timber.d("User starts login journey")
            // The click is tracked with the button's label and the LOGIN source before the auth
            // flow starts.
            fragment.screenEventTrigger.trackButtonClick(
                fragment.contentBinding.loginButton.text.toString(),
                BrowseSource.LOGIN
            )
            fragment.viewModel.showAuthFlow(
                fragment.requireContext(),
                fragment.get<LoginFeature.AuthModeLauncher>(),
                fragment
            )
        }

        fun onHomeClicked(fragment: OnboardingFragment, view: View) {
            Timber.d("User goes to home")
            fragment.screenEventTrigger.trackWelcomeClick(
                fragment.contentBinding.homeButton.text.toString()
            )
            fragment.goToHomeScreen(true)
        }

        fun handleLoginState(fragment: OnboardingFragment, lunaState: Availability) {
            when (lunaState) {
                Availability.Unavailable -> {
                    fragment.goToHomeScreen()
                }

                Availability.Available -> {
                    Timber.d("No action taken as user not logged in")
                }
            }
        }
    }
}
