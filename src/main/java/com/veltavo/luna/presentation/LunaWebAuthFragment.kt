/*
 * Shows the sign-in page in a WebView and connects its events to the activity-scoped
 * AuthViewModel. WebViewClient callbacks pass finished URLs, load and HTTP errors and HTTP auth
 * challenges to the view model. The page's JavaScript bridge reaches the ArkoseCallback methods,
 * which post their work to the handler. LiveData observers then switch between spinner and page,
 * inject the token script, show a retry dialog or finish the activity with a CompletionState. The
 * dialog's answer comes back through onActivityResult, where retry reloads the auth URL and the
 * other choice dismisses.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.ErrorResources
import com.veltavo.luna.databinding.WebViewBinding2
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.luna.presentation.dialog.DialogResultDispatcher
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import com.veltavo.luna.presentation.viewmodel.CompletionState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LunaWebAuthFragment : LunaBaseFragment(), ArkoseCallback {

    private val dialogHelper: DialogLauncher by inject()
    private lateinit var binding: WebViewBinding2
    /**
     * The activity as owner gives the same instance that LunaWebAuthActivity filled from its
     * intent extras.
     */
    private val viewModel: AuthViewModel by viewModel(
        ownerProducer = { activity as ViewModelStoreOwner }
    )
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The
     * bridge callbacks post to it because WebView runs JavaScript interface methods on its own
     * background thread.
     */
    private val handler: Handler = Handler()
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            Timber.d("onPageFinished")
            viewModel.validateUrl(url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Timber.e("onReceivedError ${error?.description}")
            // Only the last path segment of the failed request is passed, and it is empty when the
            // request or URL is null. A null description becomes the text "null".
            viewModel.reportErrorIfPathMatches(
                request?.url?.lastPathSegment.orEmpty(), error?.description.toString()
            )
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            viewModel.proceedHttpAuth(handler)
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Timber.e("onReceivedHttpError ${errorResponse?.reasonPhrase}")
            viewModel.reportErrorIfPathMatches(
                request?.url?.lastPathSegment ?: "",
                errorResponse?.reasonPhrase ?: ""
            )
        }
    }

    /**
     * The result code is always RESULT_OK, and the outcome travels in COMPLETION_STATUS. Nothing
     * happens if the fragment has no activity.
     */
    private fun finishWithResult(completionState: CompletionState) {
        val data = Intent().apply {
            putExtra("COMPLETION_STATUS", completionState)
        }
        activity?.apply {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    // Runs the token script inside the loaded page
    private fun setTokenData(webView: WebView, tokenData: String) {
        // post puts evaluation on the view's UI thread, and the script's return value is ignored.
        webView.post { webView.evaluateJavascript(tokenData, null) }
    }

    private fun setupWebView() {
        with(binding.webView) {
            // JavaScript and DOM storage are needed for the page's own scripts and for the bridge,
            // which the page sees as the object "Android".
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = this@LunaWebAuthFragment.webViewClient
            addJavascriptInterface(JavascriptBridge(this@LunaWebAuthFragment), "Android")
            // The load comes last so the client and the bridge are in place before the first page
            // event.
            loadUrl(viewModel.getAuthUrl())
        }
    }

    private fun showErrorDialog() {
        // requestCode 1 must match the first argument given to DialogResultDispatcher in
        // onActivityResult. Because the dialog can't be cancelled, the user has to pick one of the
        // buttons.
        dialogHelper.show(
            DialogLauncher.DialogHost.FragmentHost(this),
            requestCode = 1,
            message = ErrorResources.loadUrlFromWebActivity,
            title = ErrorResources.loadUrlFromWebActivityError,
            positiveButton = ErrorResources.loadUrlFromWebActivityButton,
            negativeButton = ErrorResources.loadUrlFromWebActivitySecondaryButton,
            isCancelable = false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The WebView is configured before the observers are attached.
        setupWebView()

        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes 1 so that only the error dialog's result triggers these callbacks.
        DialogResultDispatcher.dispatchResult(
            1,
            requestCode,
            resultCode,
            data,
            positiveButtonCallback = {
                binding.webView.loadUrl(viewModel.getAuthUrl())
            },
            negativeButtonCallback = {
                finishWithResult(CompletionState.Dismissed)
            }
        )
    }

    override fun onSuccess(token: String) {
        handler.post { viewModel.onTokenReceived(token) }
    }

    override fun onError(errorType: String) {
        handler.post { viewModel.reportError(errorType) }
    }

    override fun onRedirect(linkId: String) {
        handler.post { viewModel.navigateToAlias(linkId) }
    }

    override fun onSetTokenRequired() {
        handler.post { viewModel.injectTokenData() }
    }

    private fun observeViewModel() = with(viewModel) {
        loggedIn.observe(viewLifecycleOwner, Observer {
            // Opposite visibilities: true shows the progress bar and hides the page, false does
            // the reverse.
            binding.included.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.webView.visibility = if (!it) View.VISIBLE else View.GONE
        })
        completionState.observe(viewLifecycleOwner, Observer { getStatus ->
            finishWithResult(getStatus)
        })
        // Every emission shows the dialog, and the value itself is ignored.
        errorMessage.observe(viewLifecycleOwner, Observer { showErrorDialog() })
        authErrorMessage.observe(viewLifecycleOwner, Observer {
            // The auth error text is wrapped in CompletionClientError, ending the screen with a
            // client error instead of the retry dialog.
            finishWithResult(CompletionState.CompletionClientError(it))
        })
        // Each emitted script is run in the currently loaded page.
        tokenScript.observe(viewLifecycleOwner, Observer { setTokenData(binding.webView, it) })
    }

    companion object
}
