package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.interfaces.IConsent

/**
 * The user's choice for one consent category.
 */
class Consent(val category: String, val granted: Boolean) : IConsent
