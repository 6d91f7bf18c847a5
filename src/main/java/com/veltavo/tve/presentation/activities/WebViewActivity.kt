/*
 * Shows the page named by the "url_extra" intent extra in a WebView under a toolbar, and reports
 * screen views, clicks and load errors. onCreate wires the binding, toolbar, settings, clients and
 * the view model's error LiveData, then loads the URL, but only when validateUrl returns false. A
 * stack filled in onPageFinished decides whether back walks the WebView or leaves the screen. Load
 * errors open a non-cancelable dialog with request code 1, and its retry or close answer returns
 * through onActivityResult. File uploads from the page go through an activity-result launcher and
 * a stored callback.
 */
package com.veltavo.tve.presentation.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.luna.presentation.dialog.DialogResultDispatcher
import com.veltavo.tve.databinding.ActivityWebViewBinding
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.extensions.handleIntentUrl
import com.veltavo.tve.extensions.openInGoogleDocsViewer
import com.veltavo.tve.extensions.sendEmail
import com.veltavo.tve.extensions.setActivityTitle
import com.veltavo.tve.presentation.utils.setStatusBarColor
import com.veltavo.tve.presentation.viewmodel.WebViewViewModel
import com.veltavo.tve.ui.components.utils.ElementType
import java.util.Stack
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WebViewActivity : TimedActivity() {
    private companion object {}

    /**
     * Resolved from Koin on first use.
     */
    private val dialog: DialogLauncher by lazy { get() }

    private val viewModel by viewModel<WebViewViewModel>()
    private val eventTracker: EventTracker by lazy { get() }
    /**
     * Replaced in onCreate when the intent carries "referringScreenName", and sent as the target
     * screen of clicks that leave this activity.
     */
    private var referringScreenName: String = ""
    /**
     * URLs of finished pages, pushed and popped in onPageFinished.
     */
    private val history: Stack<String> = Stack()
    /**
     * The "title" extra, or an empty string; it also stands in for the screen name when the intent
     * has no "alias".
     */
    private val fallbackTitle by lazy { intent.getStringExtra("title").orEmpty() }

    private lateinit var binding: ActivityWebViewBinding
    /**
     * Makes onPageFinished track the screen view only once per activity instance.
     */
    private var pageLoaded = false

    /**
     * The page's pending upload callback, held from startFileChooser until handleFileResult
     * delivers a result.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. Each result goes to the file chooser callback.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleFileResult(result.resultCode, result.data)
    }

    /**
     * The error dialog is started for a result with request code 1 (showLoadError), so its answer
     * arrives here, not at the file chooser's launcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A positive answer reloads the intent URL; a negative one closes the activity. Code 1
        // matches the request code given in showLoadError.
        DialogResultDispatcher.dispatchResult(
            launchedRequestCode = 1,
            activityRequestCode = requestCode,
            activityResultCode = resultCode,
            data = data,
            positiveButtonCallback = { onRetryClicked() },
            negativeButtonCallback = { onCloseClicked() }
        )
    }

    private fun onRetryClicked() {
        // Reloads the URL from the intent, not the page the user had navigated to.
        loadUrlFromIntent()
        trackClick(ElementType.RESTART.value, getString(R.string.retry), "")
    }

    private fun onCloseClicked() {
        finish()
        trackClick(ElementType.CANCEL.value, getString(R.string.close), "")
    }

    override fun onBackPressed() {
        // Both the WebView's own history and the local stack must allow going back. Example: after
        // pages A and B the stack is [A, B], so back goes to A. When A finishes again, search
        // finds it and the top is popped, leaving [A], so the next back leaves the screen.
        if (binding.webview.canGoBack() && history.size > 1) {
            trackClick(ElementType.BACKBUTTON.value, "", "")
            binding.webview.goBack()
        } else {
            history.clear()
            trackClick(ElementType.BACKBUTTON.value, "", referringScreenName)
            super.onBackPressed()
        }
    }

    /**
     * The binding must be inflated before the setup calls that use it, and the error observer is
     * attached before the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startContentLoadTimer()
        setActivityTitle(fallbackTitle)
        intent.getStringExtra("referringScreenName")?.let { referringScreenName = it }
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.setUrl(intent.getStringExtra("url_extra"))
        setupToolbar()
        configureSettings()
        configureWebView()
        observeViewModel()
        loadUrlFromIntent()
        // Runs after the load has started, so a missing title can open the error dialog over a
        // page already loading.
        updateTitle()
        this.setStatusBarColor(R.color.brand_highlight_alpha_25)
    }

    private fun handleFileResult(resultCode: Int, data: Intent?) {
        // RESULT_CANCELED gives the page null, meaning no file was chosen.
        if (resultCode == Activity.RESULT_CANCELED) {
            filePathCallback?.onReceiveValue(null)
        }
        if (resultCode == Activity.RESULT_OK) {
            // parseResult turns the returned intent into the chosen URIs; the callback is then
            // dropped so it is answered only once.
            val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            filePathCallback?.onReceiveValue(results)
            filePathCallback = null
        }
    }

    private fun loadUrlFromIntent() {
        val url = intent.getStringExtra("url_extra")
        if (!viewModel.validateUrl(url)) {
            // Resets the paint start on each load, so the screenPaintTime read in onPageFinished
            // is measured from here; a null URL loads nothing.
            screenLoadTimer.setScreenPaintStartTimestamp()
            url?.let {
                binding.webview.loadUrl(it)
            }
        }
    }

    private fun observeViewModel() {
        // Only a true value acts, by hiding the WebView and opening the error dialog.
        viewModel.getErrorVisible().observe(this) { onLoadingChanged(it) }
    }

    private fun updateTitle() {
        val title = intent.getStringExtra("title")
        // A missing or empty "title" extra is handled as a load error, not just a blank title.
        if(!title.isNullOrEmpty()) {
            supportActionBar?.title = title
        } else {
            showLoadError()
        }
    }

    private fun setupToolbar() {
        val rootView = binding.toolbarContainer
        val toolbar = rootView.findViewById<View>(R.id.webViewModalToolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeActionContentDescription(rootView.resources.getString(R.string.back_button_text))
        // The toolbar's up arrow finishes at once, unlike system back, which first walks the
        // WebView history.
        toolbar.setNavigationOnClickListener { view: View? -> onBackNavigation(view) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun onBackNavigation(view: View?) {
        trackClick(ElementType.BACKBUTTON.value, "", referringScreenName)
        finish()
    }

    /**
     * locationPosition is always 0, and the third argument becomes targetScreen.
     */
    private fun trackClick(element: String, text: String, referringScreen: String) {
        eventTracker.trackClickEvent(
            ClickEventPayload(
                element = element,
                locationPosition = 0,
                targetText = text,
                targetScreen = referringScreen,
            )
        )
    }

    private fun reportContentError() {
        val retry = getString(R.string.retry)
        // Each CTA pairs a fixed English label with the localized button text; the list puts close
        // before retry.
        val retryCta: ErrorPayload.ErrorCTA = ErrorPayload.ErrorCTA("Try Again", retry)
        val close = getString(R.string.close)
        val closeCta: ErrorPayload.ErrorCTA = ErrorPayload.ErrorCTA("Close", close)

        viewModel.trackError(
            getString(R.string.content_error_dialog_title),
            getString(R.string.content_error_dialog_message),
            listOf(closeCta, retryCta)
        )
    }

    private fun configureWebView() {
        binding.webview.webChromeClient = object : WebChromeClient() {
            // Returns whether the chooser started, which tells the WebView whether this code now
            // owns the callback.
            override fun onShowFileChooser(webView: WebView?, fpCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                return startFileChooser(fpCallback, fileChooserParams)
            }
        }

        binding.webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // Returning to a page already in the history drops the last entry, any other page is recorded
                if (history.isNotEmpty() && history.search(url) != -1) {
                    history.pop()
                } else {
                    history.push(url)
                }

                // The first finished page, not every navigation, counts as the screen view.
                if (!pageLoaded) {
                    pageLoaded = true
                    viewModel.trackScreen(
                        intent.getStringExtra("alias") ?: fallbackTitle,
                        screenLoadTimer.screenPaintTime
                    )
                }

                // The WebView is made visible after a page finishes only while isUrlMatched
                // returns false.
                if (!viewModel.isUrlMatched()) {
                    binding.webview.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Logs the error and hands the failing URL to the view model; this client does not
                // show the dialog itself.
                Timber.e("onReceivedError: $error on ${request?.url?.toString()}")
                viewModel.onUrlReached(request?.url?.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                var intercepted = false
                request?.url?.toString()?.let { url ->
                    viewModel.setUrl(url)
                    intercepted = when {
                        MailTo.isMailTo(url) -> {
                            url.sendEmail(this@WebViewActivity)
                            true
                        }
                        url.startsWith("intent://") -> url.handleIntentUrl(this@WebViewActivity, view)
                        url.endsWith(".pdf") -> url.openInGoogleDocsViewer(view)
                        else -> false
                    }
                }
                return intercepted
            }
        }
    }

    private fun configureSettings() {
        // JavaScript and DOM storage are on for page scripts, and file access is off while content
        // access stays on.
        binding.webview.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = true
        }
    }

    private fun showLoadError() {
        // Starts a paint timestamp, so the tracked screen view times the error state instead of a
        // page.
        screenLoadTimer.setScreenPaintStartTimestamp()
        dialog.show(
            host = DialogLauncher.DialogHost.ActivityHost(this),
            requestCode = 1,
            title = R.string.content_error_dialog_title,
            message = R.string.content_error_dialog_message,
            positiveButton = R.string.retry,
            negativeButton = R.string.close,
            isCancelable = false
        )
        viewModel.trackScreen(
            intent.getStringExtra("alias") ?: fallbackTitle,
            screenLoadTimer.screenPaintTime
        )
        reportContentError()
    }

    private fun startFileChooser(fpCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        filePathCallback = fpCallback
        // The callback is stored before launching so the launcher's result can reach it. If no
        // activity can pick files, it is dropped and false is returned.
        return try { fileChooserLauncher.launch(fileChooserParams?.createIntent()); true }
        catch (e: ActivityNotFoundException) { filePathCallback = null; false }
    }

    private fun onLoadingChanged(showError: Boolean) {
        // A false value is ignored; the WebView is not shown again here.
        if (showError) {
            binding.webview.visibility = View.GONE
            showLoadError()
        }
    }
}
