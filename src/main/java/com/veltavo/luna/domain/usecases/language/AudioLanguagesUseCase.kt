/*
 * Builds the user's audio language list by zipping the default audio track language with all of
 * the user's languages, placing the default first before normalizeLanguages runs over the combined
 * list.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.utils.normalizeLanguages
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class AudioLanguagesUseCase(private val sonicRepository: LunaSonicRepository) {

    fun getAudioLanguages(): Single<List<String>> {
        // A failed lookup becomes an empty string, so this source never fails the zip; that empty
        // entry still reaches normalizeLanguages.
        val userDefaultAudioLanguage = sonicRepository.getAudioTrackLanguage().onErrorReturnItem("")
        // A failed lookup becomes an empty list, so the combiner then sees only the default
        // language.
        val allUserLanguages = sonicRepository.getLanguages().onErrorReturnItem(emptyList())
        return userDefaultAudioLanguage.zipWith(allUserLanguages, getAudioLanguageCombiner())
    }

    private fun getAudioLanguageCombiner(): BiFunction<String, List<String>, List<String>> {
        return BiFunction { userDefaultAudioLanguage, allUserLanguages ->
            listOf(userDefaultAudioLanguage)
                .plus(allUserLanguages).normalizeLanguages()
        }
    }
}
