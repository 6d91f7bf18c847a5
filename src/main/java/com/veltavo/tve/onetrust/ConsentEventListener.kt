/*
 * Forwards four OneTrust UI callbacks to a single replaceable Kotlin callback as OneTrustEvent
 * values. Every other SDK callback keeps the empty body from the base class.
 */
package com.veltavo.tve.onetrust

class ConsentEventListener : DefaultOneTrustEventListener() {

    /**
     * While this is null, events are dropped without notice. A later setCallback replaces the
     * earlier callback rather than adding a second one.
     */
    private var callback: ((OneTrustEvent) -> Unit)? = null

    fun setCallback(callback: ((OneTrustEvent) -> Unit)?) {
        this.callback = callback
    }

    override fun onBannerClickedAcceptAll() {
        callback?.invoke(OneTrustEvent.BANNER_CLICKED_ACCEPT_ALL)
    }

    override fun onHidePreferenceCenter() {
        callback?.invoke(OneTrustEvent.HIDE_PREFERENCE_CENTER)
    }

    override fun onPreferenceCenterAcceptAll() {
        callback?.invoke(OneTrustEvent.PREFERENCE_CENTER_ACCEPT_ALL)
    }

    override fun onPreferenceCenterConfirmChoices() {
        callback?.invoke(OneTrustEvent.PREFERENCE_CENTER_CONFIRM_CHOICES)
    }
}
