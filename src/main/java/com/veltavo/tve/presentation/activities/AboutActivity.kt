/*
 * Shows the About screen: a list of link items supplied by AboutViewModel, replaced by an error
 * overlay with retry when the view model emits a PageError. A selected link opens WebViewActivity
 * directly, unless its alias contains the OneTrust domain id and consent is required; in that case
 * the preference center is shown first. Any loading-state emission starts AppInfoActivity. Screen
 * views, back presses and retries are reported through the view model, and the consent
 * subscription is held in a CompositeDisposable that is released in onDestroy.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.databinding.ActivityAboutBinding
import com.veltavo.tve.domain.model.WebLinkItem
import com.veltavo.tve.extensions.setToolbarHeading
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import com.veltavo.tve.presentation.components.linkmenu.LinkButtonAdapter
import com.veltavo.tve.presentation.utils.setStatusBarColor
import com.veltavo.tve.presentation.viewmodel.AboutViewModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class AboutActivity : TimedActivity() {

    val viewModel: AboutViewModel by viewModel()
    private val lunaFeature: LunaComponent by inject()

    /**
     * Created on first access in onCreate; clicks on list items go to the view model's
     * onMenuItemClick.
     */
    val linksAdapter: LinkButtonAdapter by lazy { LinkButtonAdapter(viewModel::onMenuItemClick) }

    lateinit var binding: ActivityAboutBinding
    private var disposables: CompositeDisposable = CompositeDisposable()
    val consentsManager: OneTrustConsents by inject()

    fun prewarmConsents() {
        if (!BooleanFlags.OneTrustLazyInitialization) {
            Thread {}.start()
        }
    }

    fun versionText(): String {
        return getString(R.string.version_text, "3.58.0")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupToolbar()
        // The adapter is attached before the observers are registered, so submitted lists always
        // reach a RecyclerView that already has it.
        binding.aboutLinksRecyclerView.adapter = linksAdapter
        viewModel.setVersionText(versionText())
        observeViewModel()

        prewarmConsents()
        setStatusBarColor(
            this,
            R.color.brand_highlight_alpha_25,
        )
    }

    private fun submitLinks(
        list: List<com.veltavo.tve.domain.model.LinkItem>
    ) {
        linksAdapter.submitList(list)
    }

    private fun onLinkSelected(
        webLinkItem: WebLinkItem?
    ) {
        // A null item or alias makes this check false, and openWebView then does nothing with a
        // null item. For example, an alias that contains the domain id while consent is not
        // required opens the link directly.
        if (webLinkItem?.alias?.contains(consentsManager.domainId) == true && consentsManager.isConsentRequired) {
            confirmConsentsAndOpen(webLinkItem)
        } else {
            openWebView(webLinkItem)
        }
    }

    /**
     * The emitted value is ignored, so every loading-state emission, including false or null,
     * starts AppInfoActivity.
     */
    private fun openAppInfo(
        it: Boolean?
    ) {
        startActivity(Intent(this@AboutActivity, AppInfoActivity::class.java))
    }

    private fun onPresentationModel(
        presentationModel: PageError
    ) {
        this@AboutActivity.showContent(presentationModel)
    }


    fun observeViewModel() {
        viewModel.apply {
            getMenuItems().observe(this@AboutActivity) { submitLinks(it) }
            getNavigationEvent().observe(this@AboutActivity) {
                onLinkSelected(
                    it
                )
            }
            getLoadingState().observe(this@AboutActivity) { openAppInfo(it) }
            getScreenState().observe(this@AboutActivity) { onPresentationModel(it) }
        }
    }

    fun openWebView(webLinkItem: WebLinkItem?) {
        webLinkItem?.let {
            val intent = Intent(this, WebViewActivity::class.java)
            // The link is passed as extras under these keys, and the referrer is always the About
            // browse source.
            intent.putExtra("url_extra", webLinkItem.url)
            intent.putExtra("title", webLinkItem.title)
            intent.putExtra("alias", webLinkItem.alias)
            intent.putExtra("referringScreenName", BrowseSource.ABOUT.value)
            startActivity(intent)
        }
    }

    fun confirmConsentsAndOpen(webLinkItem: WebLinkItem?) {
        // Only failures are handled here: if the preference center fails, the link opens without
        // it. The subscription joins disposables so that onDestroy cancels it.
        consentsManager.showPreferenceCenter(activity = this@AboutActivity)
            .subscribeBy(
                onError = { onConsentsFailed(webLinkItem, it) }
            )
            .addTo(disposables)
    }

    private fun onConsentsFailed(webLinkItem: WebLinkItem?, error: Throwable) {
        Timber.d("onConsentsFailed")
        // Fall back to opening the link in the web view
        openWebView(webLinkItem)
    }

    /**
     * Builds the error view from the Luna presentation provider's factory, with onRetry as its
     * retry action, and also raises the error popup, so one error shows both the overlay and a
     * dialog.
     */
    fun showContent(pageError: PageError) {
        // Hide the links list; the toolbar stays visible.
        binding.aboutLinksRecyclerView.visibility = View.GONE

        val presentationProvider = lunaFeature.presentationProvider
        val factory = presentationProvider.getErrorViewFactory()

        val errorView = factory.createView(binding.aboutErrorOverlayContainer, pageError) {
            onRetry()
        }

        binding.aboutErrorOverlayContainer.apply {
            // Clearing the container first stops repeated errors from stacking several error
            // views.
            removeAllViews()
            addView(errorView)
            visibility = View.VISIBLE
        }

        showErrorDialog()
    }

    fun showErrorDialog() {
        // Add a retry button to the dialog
        val errorCta = ErrorPayload.ErrorCTA(
            "Try Again",
            getString(R.string.retry)
        )

        val title = getString(R.string.content_error_dialog_title)
        val message = getString(R.string.content_error_dialog_message)

        // Display the error popup with the retry button
        viewModel.showErrorPopup(title, message, listOf(errorCta))
    }

    /**
     * Fetches the menu again and reverses showContent's visibility changes; the click is tracked
     * as RESTART with the localized retry label.
     */
    private fun onRetry() {
        viewModel.fetchMenu()
        viewModel.trackAccountClick(ElementType.RESTART.value, getString(R.string.retry))
        binding.aboutErrorOverlayContainer.visibility = View.GONE
        binding.aboutLinksRecyclerView.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        viewModel.trackAccountClick(ElementType.BACKBUTTON.value)
        super.onBackPressed()
    }


    /**
     * The toolbar back arrow tracks the same BACKBUTTON event as system back, but closes the
     * screen with finish.
     */
    private fun onNavigateBack(it: View) {
        viewModel.trackAccountClick(ElementType.BACKBUTTON.value)
        finish()
    }

    private fun setupToolbar() {
        binding.modalToolbar.let {
            setSupportActionBar(it)
            it.setToolbarHeading()
            supportActionBar?.setTitle(R.string.about)
            supportActionBar?.setHomeActionContentDescription(
                it.resources.getString(R.string.back_button_text)
            )
            it.setNavigationOnClickListener { view -> onNavigateBack(view) }
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume, so every return to this screen is reported again.
        viewModel.trackAboutScreen()
    }

    override fun onDestroy() {
        // Disposing before super stops a pending preference-center callback from running after
        // destruction.
        disposables.dispose()
        super.onDestroy()
    }
}
