/*
 * Runs the Arkose challenge in a WebView and turns its outcome into an activity result.
 * startArkose copies the keys set by the activity into ArkoseViewModel, and the URL the view model
 * emits is loaded by an observer. Page script reads the key and client ID, and reports back
 * through WebCallback, which is registered as "android". Callbacks post to the handler before they
 * touch views or the view model. A token finishes the activity with result 1000 and extra_token,
 * an error with 3000 and extra_error, and a cancellation with 2000.
 */
package com.veltavo.luna.presentation.arkose

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import com.veltavo.luna.databinding.WebViewBinding
import com.veltavo.luna.presentation.LunaBaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LunaArkoseFragment : LunaBaseFragment() {
    companion object

    interface Listener
    private val vm by lazy { getViewModel<ArkoseViewModel>() }

    private var clientId: String? = null

    private var publicKey: String? = null

    /**
     * Bound to the looper of the thread that creates the fragment. WebCallback uses it to leave
     * the WebView's bridge thread.
     */
    private val handler = Handler()
    private lateinit var binding: WebViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs once per created view, so the back callback, observers and web view setup are not
     * repeated each time the fragment becomes visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView runs before startArkose, so the client, JavaScript and the "android"
        // interface are in place before any URL loads.
        registerBackCallback()
        observeViewModel()
        setupWebView()
        startArkose()
    }

    private fun startArkose() {
        // A null key leaves the view model's key as it was, but clientId is overwritten even with
        // null.
        publicKey?.let { vm.setPublicKey(it) }
        vm.clientId = clientId
        vm.loadArkosePage()
    }

    private fun setupWebView() {
        binding.webView.run {
            webViewClient = createWebViewClient()
            settings.run {
                loadsImagesAutomatically = true
                javaScriptEnabled = true
                textZoom = 100
            }
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            // Page script reaches these methods as the global object "android".
            addJavascriptInterface(WebCallback(), "android")
        }
    }

    private fun observeViewModel() {
        vm.getLoadingLiveData().observe(viewLifecycleOwner) {
            binding.webView.loadUrl(it)
        }
        vm.getTokenLiveData().observe(viewLifecycleOwner) { token ->
            val intent = Intent().putExtra("extra_token", token)
            // Result code 1000 means a token, 3000 means an error, and 2000 (in cancelAndFinish)
            // means cancelled.
            activity?.setResult(1000, intent)
            activity?.finish()
        }
        vm.getErrorLiveData().observe(viewLifecycleOwner) { error ->
            val intent = Intent().putExtra("extra_error", error)
            activity?.setResult(3000, intent)
            activity?.finish()
        }
    }

    private fun registerBackCallback() {
        // Tied to this fragment's lifecycle, so the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                cancelAndFinish()
            }
        })
    }

    private fun cancelAndFinish() {
        vm.cancel()
        activity?.apply {
            setResult(2000)
            finish()
        }
    }

    private fun createWebViewClient() = object : WebViewClient() {

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures end the flow, and failed subresources are ignored. The
            // message is the code, a space, then the description, so a null error gives "null
            // null".
            if (request?.isForMainFrame == true) vm.postError("${error?.errorCode} ${error?.description}")
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            // reasonPhrase may be null, and null is then posted as the error.
            if (request?.isForMainFrame == true) vm.postError(errorResponse?.reasonPhrase)
        }
    }

    inner class WebCallback {
        @Keep
        @JavascriptInterface
        fun setVisibility(isVisible: Boolean) {
            // Posted because the view may be changed only on the thread that owns it.
            handler.post { binding.webView.visibility = if (isVisible) View.VISIBLE else View.GONE }
        }

        @Keep
        @JavascriptInterface
        fun cancelled() {
            handler.post { cancelAndFinish() }
        }

        @Keep
        @JavascriptInterface
        fun returnToken(token: String?) {
            handler.post { vm.postToken(token) }
        }

        @Keep
        @JavascriptInterface
        fun getKey(): String {
            // Returns an empty string when no key was set, never null.
            return vm.key ?: ""
        }

        @Keep
        @JavascriptInterface
        fun getClientId(): String {
            return vm.clientId ?: ""
        }
    }

    /**
     * @param clientId The client ID.
     */
    fun setClientId(clientId: String?) {
        this.clientId = clientId
    }

    /**
     * @param key The Arkose public key.
     */
    fun setPublicKey(key: String?) {
        this.publicKey = key
    }
}
