/*
 * Drives an account menu screen by binding an AccountMenuViewModel into a data-bound layout and
 * feeding its menu items into a LinkButtonAdapter. It turns the view model's navigation events
 * into activity launches, toasts or a settings screen. onViewCreated fixes the order: the binding
 * gets the view model first, then the recycler, click listeners and observers are attached, and
 * only then are pending login and restart deep links checked. Error states replace the contents of
 * an overlay container and are reported as error events. The primary and secondary buttons record
 * a link click before sign-in or sign-out is requested.
 */
package com.veltavo.tve.presentation.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.debug.DebugActivity
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.PageTitle
import com.veltavo.tve.databinding.FragmentSettingsBinding
import com.veltavo.tve.domain.model.NavigationEvent
import com.veltavo.tve.domain.model.WebLinkItem
import com.veltavo.tve.extensions.makeCustomToast
import com.veltavo.tve.presentation.activities.AboutActivity
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
import com.veltavo.tve.presentation.components.linkmenu.LinkButtonAdapter
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel
import com.veltavo.tve.ui.components.utils.AppUiHelper
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class AccountFragment : BaseFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate) {
    /**
     * Lazy, so the adapter is built on first use in setupRecycler; each click forwards the item
     * and its adapter position to the view model.
     */
    private val menuAdapter by lazy {
        LinkButtonAdapter { item, position ->
            viewModel.onMenuItemSelected(item, position)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is tracked only while the fragment is visible and the view model's
        // appSessionId differs from the account source value.
        if (viewModel.appSessionId != BrowseSource.ACCOUNT.value && isVisible) {
            startContentLoadTimer()
            viewModel.trackScreenView(BrowseSource.ACCOUNT, 0, 0)
        }
    }

    /**
     * Obtained through Koin's viewModel delegate, so the instance is tied to this fragment and
     * survives view recreation.
     */
    val viewModel: AccountMenuViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers because the layout's binding expressions read this view
        // model and need the lifecycle owner to follow its LiveData.
        bindViewModel()
        setupRecycler()
        // Deep-link actions run last, once the adapter, click listeners and observers exist;
        // submitIfPending takes the same path as a tap on the primary button.
        submitIfPending()
        dispatchPendingActions()
    }

    fun bindViewModel() {
        with(requireBinding()) {
            // With a lifecycle owner set, binding expressions that read LiveData update themselves
            // as the values change.
            this.viewModel = this@AccountFragment.viewModel
            this.lifecycleOwner = this@AccountFragment
        }
    }

    fun setupRecycler() {
        requireBinding().recyclerView.adapter = menuAdapter
        setClickListeners()
        observeViewModel()
    }

    fun observeViewModel() {
        observeProfile()
        with(viewModel) {
            // Each event maps to one action: OpenUrl opens My List, Reload opens DebugActivity,
            // ShowData opens the web view, ShowToast shows a string resource, Back opens
            // AboutActivity, Close opens notification settings and Finish shows the error toast
            // layout. Using viewLifecycleOwner ends these observers with the view, not with the
            // fragment.
            navigationEvent.observe(viewLifecycleOwner) { event ->
                when (event) {
                    is NavigationEvent.OpenUrl -> openMyList(event.pageUrl)
                    is NavigationEvent.Reload -> startActivity(Intent(context, DebugActivity::class.java))

                    is NavigationEvent.ShowData -> openWebView(event.data)
                    is NavigationEvent.ShowToast -> AppUiHelper.showToastFromResource(
                        requireContext(),
                        event.stringRes
                    )

                    is NavigationEvent.Back -> startActivity(
                        Intent(
                            activity,
                            AboutActivity::class.java
                        )
                    )

                    is NavigationEvent.Close -> openNotificationSettings()
                    // Finish is matched as an object rather than by type; if the fragment has no
                    // context, nothing is shown.
                    NavigationEvent.Finish -> context?.let {
                        it.makeCustomToast(R.layout.toast_error)
                    }
                }
            }
            // Each new list is handed to the adapter, which updates its rows from it.
            menuItems.observe(viewLifecycleOwner) { menuAdapter.submitList(it) }
            // PageError.Empty is skipped, so only real error states rebuild the overlay and record
            // an error event.
            screenState.observe(viewLifecycleOwner) { state ->
                if (state == PageError.Empty) return@observe
                showErrorOverlay(state)
                updateLoginState()
            }
            refreshEvent.observe(viewLifecycleOwner) {
                // A refresh that arrives while the fragment is hidden does not restart the load
                // timer.
                if (!isVisible) return@observe
                startContentLoadTimer()
            }
        }
    }

    fun observeProfile() {
        val logoHandler = viewModel.logoHandler

        // The logo loads only when ssoVisible turns true, with logoHandler.title as the image URL;
        // a failed load calls showLoading on the handler.
        logoHandler.ssoVisible.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                requireBinding().logoImage.loadImageUrlWithCallback(
                    imageUrl = logoHandler.title,
                    onImageLoadFail = { logoHandler.showLoading() }
                )
            }
        }

        // When loading turns true, the title text shows logoHandler.subtitle.
        logoHandler.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) requireBinding().titleText.text = logoHandler.subtitle
        }
    }

    fun openNotificationSettings() {
        val intent = Intent()
        context?.let { context ->
            when {
                // API 26 and newer use the platform action with the package-name extra.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                // Older settings apps read the package and uid from these legacy extras
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                else -> {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:${context.packageName}")
                }
            }

            // The timer start and screen-view tracking come before startActivity. If no activity
            // handles the intent, the exception is only logged, and the tracking has already been
            // sent.
            try {
                startContentLoadTimer()
                viewModel.trackScreenView(
                    BrowseSource.NOTIFICATIONS,
                    0,
                    screenLoadTimer.getScreenPaintTime()
                )
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e("Relevant activity/app not found :: ${e.message}")
            }
        }
    }

    /**
     * The same pageUrl fills both tab and url, and the title is the fixed text "My List".
     */
    fun openMyList(pageUrl: String) {
        MyListActivity.launch(
            requireContext(),
            PageLoadRequest(
                tab = pageUrl,
                url = pageUrl,
                navigation = Navigation.Title(PageTitle("My List")),
                contentLinkType = ContentLinkType.ALIAS,
            )
        )
    }

    fun openWebView(link: WebLinkItem) {
        startActivity(
            Intent(
                activity,
                WebViewActivity::class.java
            ).apply {
                // These key strings must match what the receiving activity reads; the referring
                // screen is always the account value.
                putExtra("url_extra", link.url)
                putExtra("title", link.title)
                putExtra("alias", link.alias)
                putExtra("referringScreenName", BrowseSource.ACCOUNT.value)
            }
        )
    }

    fun submitIfPending() {
        // A true result triggers sign-in exactly as if the primary button were tapped.
        if (viewModel.consumeLoginDeepLink()) submitPrimary()
    }

    fun dispatchPendingActions() {
        if (viewModel.consumeRestartDeepLink()) viewModel.navigateToHome()
    }

    fun submitPrimary() {
        // The button's current label is tracked as the action type before the auth flow starts;
        // this fragment is passed to launchAuthFlow along with the context.
        updateAccountText(requireBinding().primaryButton.text.toString())
        viewModel.launchAuthFlow(requireContext(), this)
    }

    fun submitSecondary() {
        // This click is tracked with isLogged false, and only then is logout requested.
        updateAccountText(requireBinding().secondaryButton.text.toString(), false)
        viewModel.performLogout(requireContext())
    }

    fun setClickListeners() {
        requireBinding().primaryButton.setOnClickListener { submitPrimary() }
        requireBinding().secondaryButton.setOnClickListener { submitSecondary() }
    }

    /**
     * signedIn defaults to true, so only the secondary button reports false.
     */
    private fun updateAccountText(actionType: String, signedIn: Boolean = true) {
        viewModel.trackLinkProviderClick(actionType, isLogged = signedIn)
    }

    private fun showErrorOverlay(pageError: PageError) {
        // The retry handler reloads the navigation menu and tracks a restart click with the retry
        // label.
        val errorView = viewModel.contentManager.createView(
            parent = requireBinding().errorOverlayContainer,
            errorState = pageError,
            retryHandler = {
                viewModel.loadNavigationMenu()
                viewModel.trackRestartClick(getString(R.string.retry))
            }
        )
        val errorOverlayContainer = requireBinding().errorOverlayContainer
        // Clearing first keeps exactly one error view in the container, even when several error
        // states arrive in a row.
        errorOverlayContainer.removeAllViews()
        errorOverlayContainer.addView(errorView)
        showErrorDialog()
    }

    private fun showErrorDialog() {
        // The CTA list puts Close before Try Again; each pairs a fixed string with a
        // string-resource label.
        val retry = ErrorPayload.ErrorCTA("Try Again", getString(R.string.retry))
        val exit = ErrorPayload.ErrorCTA("Close", getString(R.string.close))
        viewModel.trackErrorEvent(
            errorName = getString(R.string.content_error_dialog_title),
            errorMessage = getString(R.string.content_error_dialog_message),
            errorCTA = listOf(exit, retry)
        )
    }
}
