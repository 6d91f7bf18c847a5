package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.modules.ConsentSessionFilter

/**
 * Kantar is enabled only when consent management is off or the performance consent is granted.
 */
class KantarModule(
    consentManagementEnabled: Boolean,
) : ConsentSessionFilter(
    capability = Capability.KANTAR,
    consentManagementEnabled = consentManagementEnabled,
    hasConsent = {
        it.performance
    }
)
