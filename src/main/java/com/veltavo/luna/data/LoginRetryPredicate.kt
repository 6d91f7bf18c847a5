/*
 * Decides whether a failed Sonic call should be retried. Only a SonicException that
 * PlayerErrorMapper maps to UnauthorizedError can lead to a retry, and only on an early attempt.
 * Before allowing the retry it clears the stored user token and Adobe subject token.
 */
package com.veltavo.luna.data

import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.mappers.PlayerErrorMapper
import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.errors.PlayerError
import io.reactivex.functions.BiPredicate
import timber.log.Timber

class LoginRetryPredicate(
    private val loginPersistentDataSource: UserTokenStore,
    private val sonicErrorMapper: PlayerErrorMapper
) :
    BiPredicate<Int, Throwable> {

    override fun test(retryCount: Int, throwable: Throwable): Boolean {
        val sonicError = (throwable as? SonicException)?.let {
            sonicErrorMapper.mapRxError(it)
        }

        // For example, retryCount 1 with an unauthorized error retries and clears tokens, while
        // retryCount 2 returns false. Any throwable that is not a SonicException gives a null
        // sonicError and returns false.
        val shouldRetry = retryCount <= 1 && sonicError is PlayerError.UnauthorizedError
        if (shouldRetry) {
            loginPersistentDataSource.clearUserToken()
            loginPersistentDataSource.clearAdobeSubjectToken()
        }

        Timber.w("Sonic API call failed. Tried $retryCount times. [shouldRetry? $shouldRetry]")
        return shouldRetry
    }
}
