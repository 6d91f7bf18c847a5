package com.veltavo.adtech.googlepal.nonce

/**
 * Consent settings to be considered when generating the nonce, where ads are configured.
 *
 * @property allowStorage whether storage is allowed for signal collection as approved by the user.
 * */
data class GooglePalConsentSettings(val allowStorage: Boolean)
