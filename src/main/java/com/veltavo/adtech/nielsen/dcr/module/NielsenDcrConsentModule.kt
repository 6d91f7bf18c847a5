/*
 * Builds the consent filter for the NIELSEN_DCR capability, giving the base filter the enabled
 * flag and a check that reads only the performance field of the consent metadata.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.Capability2
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.modules.ConsentSessionFilter

internal class NielsenDcrConsentModule(consentManagementEnabled: Boolean)
    : ConsentSessionFilter(Capability2.NIELSEN_DCR, consentManagementEnabled, {c -> isConsentEnabled(c) }) {
    companion object {
        private fun isConsentEnabled(consentMetadata: ConsentManagementMetadata) = consentMetadata.performance
    }
}
