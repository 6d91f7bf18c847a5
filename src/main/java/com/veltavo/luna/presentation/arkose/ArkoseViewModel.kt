/*
 * Holds the state of an Arkose challenge screen and hands results to observers through three
 * LiveData streams: the page URL to load, the token and the error. loadArkosePage picks one of two
 * bundled asset pages from a data store flag and publishes it at once, while postToken and
 * postError may be called from any thread. Session id, public key, client id and page URL are
 * plain fields that other code sets and reads back.
 */
package com.veltavo.luna.presentation.arkose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.data.LunaConfigurationDataStore

class ArkoseViewModel(private val dataStore: LunaConfigurationDataStore) : ViewModel() {

    companion object {
        const val ARKOSE_ALWAYS_SHOW_FILE_PATH = "file:///android_asset/arkose-always-show.html"
        const val ARKOSE_FILE_PATH = "file:///android_asset/arkose.html"
    }

    private val tokenLiveData = MutableLiveData<String>()
    fun getTokenLiveData(): LiveData<String> = tokenLiveData

    // Holds the URL of the Arkose page to load.
    private val loadingLiveData = MutableLiveData<String>()
    fun getLoadingLiveData(): LiveData<String> = loadingLiveData

    private val errorLiveData = MutableLiveData<String>()
    fun getErrorLiveData(): LiveData<String> = errorLiveData

    /**
     * A null error is dropped, so observers never see null, and postValue delivers the value on
     * the main thread later.
     */
    fun postError(error: String?) {
        error?.let {
            errorLiveData.postValue(it)
        }
    }

    fun postToken(token: String?) {
        token?.let {
            tokenLiveData.postValue(token)
        }
    }

    fun callback(): com.veltavo.luna.presentation.ArkoseCallback? = null

    /**
     * Starts empty, and cancel resets it to empty.
     */
    private var sessionId = ""

    /** The Arkose public key and client id the challenge page asks for. */
    var key: String? = null
        private set
    var clientId: String? = null

    fun setPublicKey(key: String) {
        this.key = key
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun getSessionId(): String = sessionId

    /** The challenge is given up: its session is dropped. */
    fun cancel() = setSessionId("")

    private var pageUrl: String? = null

    fun setPageUrl(pageUrl: String?) {
        this.pageUrl = pageUrl
    }

    fun getPageUrl(): String? = pageUrl

    fun loadArkosePage() {
        val urlValue: String = if (dataStore.isForceArkoseChallenge()) {
            ARKOSE_ALWAYS_SHOW_FILE_PATH
        } else {
            ARKOSE_FILE_PATH
        }
        // setValue, unlike postValue, must run on the main thread and notifies observers at once.
        loadingLiveData.value = urlValue
    }
}
