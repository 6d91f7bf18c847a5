package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.language.AppLanguageStore
import io.reactivex.Single

class GetUserLanguageUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val languagePersistentDataSource: AppLanguageStore
) {

    /**
     * Reads the app language kept in AppLanguageStore synchronously, while the Sonic client
     * translation tag comes back as a Single; UserLanguageSyncUseCase compares the two.
     */
    fun getStoredLanguage(): String = languagePersistentDataSource.getAppLanguage()

    fun getSonicLanguage(): Single<String> = sonicRepository.getClientTranslationTag()
}
