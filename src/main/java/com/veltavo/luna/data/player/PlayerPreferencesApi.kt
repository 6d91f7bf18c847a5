/*
 * Fetches and updates player preferences through the sonic repository and maps the replies into
 * PlayerUserAttributes.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2
import io.reactivex.Single

internal class PlayerPreferencesApi constructor(
    private val sonicRepository: LunaSonicRepository,
    private val mapper: PlayerPreferencesMapper
) {
    fun fetchPreferences(namespace: String): Single<PlayerUserAttributes> {

        // Each request's failure is replaced by an empty value, so the zip below still emits.
        // Failed attributes become a default SUserPlayerAttributesV2 and failed languages an empty
        // list.
        val attributes = sonicRepository.getUserPlayerAttributesV2(namespace)
            .onErrorReturnItem(SUserPlayerAttributesV2())
        val languages = sonicRepository.getLanguages().onErrorReturnItem(listOf())

        return attributes.zipWith(languages, AttributesLanguagesZip)
            .map { mapper.toPreferences(it.first, it.second) }
    }

    fun updatePreferences(
        namespace: String,
        update: PlayerPreferencesUpdate,
        regionLanguages: List<String>
    ): Single<PlayerUserAttributes> {

        // There is no error fallback here, so a failed update reaches the caller. The reply is
        // mapped with the caller's region languages instead of a fresh languages request.
        return sonicRepository.updateUserPlayerAttributes(
            namespace,
            update
        ).map { mapper.toPreferences(it, regionLanguages) }
    }
}
