// Stand-in for the OneTrust headless consent SDK: the listener of consent UI events.
// The callbacks every app listener must handle are abstract; the rest have empty defaults.
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

public abstract class OTEventListener {
    public abstract void onShowBanner(OTUIDisplayReason otUIDisplayReason);

    public abstract void onHideBanner();

    public void onBannerClickedAcceptAll() {
    }

    public abstract void onBannerClickedRejectAll();

    public abstract void onShowPreferenceCenter(OTUIDisplayReason otUIDisplayReason);

    public void onHidePreferenceCenter() {
    }

    public void onPreferenceCenterAcceptAll() {
    }

    public abstract void onPreferenceCenterRejectAll();

    public void onPreferenceCenterConfirmChoices() {
    }

    public abstract void onPreferenceCenterPurposeConsentChanged(String purposeId, int consentStatus);

    public abstract void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int legitInterest);

    public abstract void onShowVendorList();

    public abstract void onHideVendorList();

    public abstract void onVendorConfirmChoices();

    public abstract void onVendorListVendorConsentChanged(String vendorId, int consentStatus);

    public abstract void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest);

    public abstract void allSDKViewsDismissed(String interactionType);
}
