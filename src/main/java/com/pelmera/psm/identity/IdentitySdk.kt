package com.pelmera.psm.identity

import com.pelmera.psm.utility.data.SettingsRepository
import java.util.UUID

/**
 * The SDK's identity id: made once and kept in the SDK settings.
 */
internal class IdentitySdk(settingsRepository: SettingsRepository) {
    val identityId: String = settingsRepository.getString(IDENTITY_ID_KEY)
        ?: UUID.randomUUID().toString().also { settingsRepository.putString(IDENTITY_ID_KEY, it) }

    private companion object {
        const val IDENTITY_ID_KEY = "psmIdentityId"
    }
}
