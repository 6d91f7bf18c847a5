/*
 * Extends the SDK's OTEventListener with empty overrides for the banner, preference center, vendor
 * list and dismissal callbacks. ConsentEventListener builds on it and overrides only the four
 * events it forwards.
 */
package com.veltavo.tve.onetrust

import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/**
 * Listener with no-op callbacks; subclasses override only the events they handle.
 */
@Suppress("EmptyFunctionBlock")
open class DefaultOneTrustEventListener : OTEventListener() {

    override fun onHideBanner() {
    }

    override fun onShowBanner(otUIDisplayReason: OTUIDisplayReason?) {
    }

    override fun onVendorListVendorConsentChanged(vendorId: String?, consentValue: Int) {
    }

    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, consentValue: Int) {
    }

    /**
     * A reject-all in the preference center stops here with no effect, because
     * ConsentEventListener does not override it and so emits no OneTrustEvent.
     */
    override fun onPreferenceCenterRejectAll() {
    }

    override fun onShowPreferenceCenter(otUIDisplayReason: OTUIDisplayReason?) {
    }

    /**
     * A reject-all on the banner is handled the same way: no event reaches the manager's consent
     * handling.
     */
    override fun onBannerClickedRejectAll() {
    }

    override fun onPreferenceCenterPurposeConsentChanged(id: String?, consentValue: Int) {
    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        id: String?,
        consentValue: Int
    ) {
    }

    override fun allSDKViewsDismissed(type: String?) {
    }

    override fun onShowVendorList() {
    }

    override fun onHideVendorList() {
    }

    override fun onVendorConfirmChoices() {
    }
}
