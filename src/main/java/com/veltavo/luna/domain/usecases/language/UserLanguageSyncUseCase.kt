/*
 * Aligns the locally stored app language with the language held in Sonic, then restarts the app if
 * the stored value no longer matches the running locale. enforceUserLanguage fetches the remote
 * language, takes the fresh or returning path depending on whether a language is stored, and runs
 * the restart check only after that path completes. Helpers return deferred Completables so their
 * logging and calls happen at subscription, in chain order.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.logLevel
import com.veltavo.luna.data.providers.LocaleProvider
import com.veltavo.luna.models.LocalOverrideMode
import com.veltavo.luna.utils.AppRestarter
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import timber.log.Timber

/***
 * use case responsible for syncing sonic and device languages
 * three main use cases:
 *   1. fresh users will get the device language set in sonic
 *   2. returning users with same language as what's set in sonic, we simply store the language, no sonic update needed
 *   3. returning users that have made a language change in sonic, we update the app language and restart the app
 */
class UserLanguageSyncUseCase(
    private val getUserLanguageUseCase: GetUserLanguageUseCase,
    private val applicationRestarter: AppRestarter,
    private val updateUserLanguageUseCase: UpdateUserLanguageUseCase,
    private val localeProvider: LocaleProvider
) {

    /**
     * Returning-user path: adopts the remote language as the stored one without writing anything
     * back to Sonic.
     */
    private fun syncRemoteLanguage(remoteLanguage: String): CompletableSource {
        Timber.d("returning user detected")
        return updateUserLanguageUseCase.saveLanguageLocally(remoteLanguage)
    }

    /**
     * Errors are logged and swallowed, so a failed Sonic write never fails the fresh-user chain;
     * the later fetch then stores whatever Sonic still holds.
     */
    private fun updateRemoteLanguage(deviceLanguage: String): CompletableSource {
        Timber.d("updating remote language to {$deviceLanguage}.")
        return updateUserLanguageUseCase.updateRemoteLanguage(deviceLanguage)
            .doOnError { e -> Timber.w(e, "failed to set sonic language to {$deviceLanguage}") }.onErrorComplete()
    }

    private fun deferUpdateRemoteLanguage(deviceLanguage: String): Completable =
        Completable.defer { updateRemoteLanguage(deviceLanguage) }

    /**
     * Compares the stored language with the current locale, which reflects the language the app
     * has applied.
     */
    private fun restartIfLanguageChanged() {
        Timber.d("restart needed?")

        val storedLanguage: String = getUserLanguageUseCase.getStoredLanguage()
        val currentLocaleLanguage: String = localeProvider.locale().toLanguageTag()

        Timber.d("storedLanguage:{$storedLanguage} currentLocaleLanguage:{$currentLocaleLanguage}")

        // Example: stored de against locale en-US differ in base language, so the app restarts;
        // stored en against en-US match, so it does not.
        if (isLanguageChanged(storedLanguage, currentLocaleLanguage)) {
            Timber.d("[restart] language changed! will restart the app.")
            applicationRestarter.restartApp()
        } else {
            Timber.d("restart not needed")
        }
    }

    private fun stripRegion(language: String): String =
        language.substringBefore("-")

    private fun hasRegion(language: String): Boolean =
        language.contains("-")

    private fun isLanguageChanged(language: String, other: String): Boolean =
        !isSameLanguage(language, other)

    /**
     * When both tags carry a region, the full tags must match ignoring case, so en-US and en-GB
     * differ; otherwise only the part before the first hyphen is compared, so en and en-GB match.
     */
    private fun isSameLanguage(language: String, other: String): Boolean {
        return when {
            hasRegion(language) && hasRegion(other) -> language.lowercase() == other.lowercase()
            else -> stripRegion(language.lowercase()) == stripRegion(other.lowercase())
        }
    }

    /**
     * Single.defer obtains the Sonic language only on subscription, which in syncFreshUser comes
     * after the remote update finishes, so this read follows that write.
     */
    private fun fetchAndUpdateRemoteLanguage(): Completable {
        return Single.defer { getUserLanguageUseCase.getSonicLanguage() }.flatMapCompletable { newRemoteLanguage ->
            Timber.d("new remote language {$newRemoteLanguage}")
            updateUserLanguageUseCase.saveLanguageLocally(newRemoteLanguage)
        }
    }

    private fun syncFreshUser(remoteLanguage: String): Completable {
        Timber.d("fresh user detected")
        return localeProvider.locale().toLanguageTag().run {
            Timber.d("deviceLanguage:{$this}")
            // On a match the device tag is stored rather than the remote one, e.g. device en-US
            // with remote en stores en-US, so the restart check then sees no change.
            if (isSameLanguage(this, remoteLanguage)) {
                Timber.d("device and remote languages are the same. will not update sonic.")
                updateUserLanguageUseCase.saveLanguageLocally(this)
            } else {
                Timber.d("device and remote languages are different. updating sonic to {$this}")
                // Pushes the device language to Sonic, then reads Sonic back and stores what it
                // reports, so the stored value follows Sonic even if the push failed.
                deferUpdateRemoteLanguage(this).andThen(fetchAndUpdateRemoteLanguage())
            }
        }
    }

    private fun syncReturningUser(remoteLanguage: String): Completable =
        Completable.defer { syncRemoteLanguage(remoteLanguage) }

    fun enforceUserLanguage(): Completable {

        // Any mode other than NONE completes at once, skipping both the sync and the restart
        // check.
        if (logLevel != LocalOverrideMode.NONE) {
            Timber.d("No enforcing user language taking place as overrideLocalLanguage is set.")
            return Completable.complete()
        } else {
            Timber.d("enforcing user language.")
            // An empty remote language becomes an error; doOnError only logs it, so the
            // Completable fails and neither sync path nor the restart check runs.
            return getUserLanguageUseCase.getSonicLanguage()
                .flatMap { remoteLanguage: String ->
                    if (remoteLanguage.isEmpty()) Single.error<String>(IllegalStateException("remote language is empty"))
                    else Single.just(remoteLanguage)
                }
                .doOnError { Timber.w(it) }
                .flatMapCompletable { remoteLanguage ->
                    val storedLanguage: String = getUserLanguageUseCase.getStoredLanguage()

                    Timber.d("storedLanguage:{$storedLanguage} remoteLanguage:{$remoteLanguage}")

                    // A blank stored language takes the fresh-user path; any other value takes the
                    // returning-user path.
                    if (storedLanguage.isBlank()) {
                        syncFreshUser(remoteLanguage)
                    } else syncReturningUser(remoteLanguage)
                }.andThen(Completable.fromAction { restartIfLanguageChanged() })
        }
    }
}
