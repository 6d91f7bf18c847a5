/*
 * Maps backend player attributes plus region languages into the app's PlayerUserAttributes.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.utils.LanguageUtils
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2

internal class PlayerPreferencesMapper {

    fun toPreferences(
        attributes: SUserPlayerAttributesV2,
        regionLanguages: List<String>
    ): PlayerUserAttributes {
        val audio = attributes.audio
        val text = attributes.text

        return PlayerUserAttributes(
            audioPreference = LanguageUtils.toLanguagePreference(listOfNotNull(audio?.language) + regionLanguages),
            subtitlePreference = LanguageUtils.toLanguagePreference(listOfNotNull(text?.language) + regionLanguages),
            subtitlesPreference = text?.kind,
            subtitlesEnabledPreference = text?.visible,
            regionLanguages = regionLanguages
        )
    }
}
