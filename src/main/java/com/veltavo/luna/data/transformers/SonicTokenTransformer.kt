/*
 * Ensures that each Sonic call subscribes only after the client holds a Sonic token. The stored
 * user token is read, and when it is empty a new one is fetched from the client, stored and used.
 * Each apply variant subscribes the wrapped stream only after getTokenSingle succeeds, so a failed
 * token step ends the call before it starts.
 */
package com.veltavo.luna.data.transformers

import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.sonicclient.ClientInfo
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import timber.log.Timber

class SonicTokenTransformer<T : Any>(
    private val loginPersistentDataSource: UserTokenStore,
    private val sonicClient: ClientInfo
) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, CompletableTransformer {

    /**
     * Copies the Adobe subject token from the store onto the client; getTokenSingle calls it on
     * every subscription.
     */
    fun refreshSonicToken() {
        sonicClient.setAdobeSubjectToken(loginPersistentDataSource.getAdobeSubjectToken())
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        getTokenSingle()
            .flatMapObservable { upstream }

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        getTokenSingle()
            .flatMapPublisher { upstream }

    override fun apply(remoteCall: Single<T>): SingleSource<T> =
        getTokenSingle()
            .flatMap { remoteCall }

    override fun apply(upstream: Completable): CompletableSource =
        getTokenSingle()
            .flatMapCompletable { upstream }

    // Uses the stored user token when present, otherwise fetches and stores a new one
    fun getTokenSingle(): Single<String> {
        // fromCallable reads the store at subscription time, not when getTokenSingle is built, so
        // each resubscription sees the latest stored token.
        val userToken = Single.fromCallable { loginPersistentDataSource.getUserToken() }
        val sonicToken = Single.defer { sonicClient.fetchSonicToken() }
            // Extract and persist token
            .map {
                Timber.i("Received new token")
                // A null token in the response becomes an empty string, which is then stored and
                // set on the client as is.
                it.token.orEmpty()
            }
            .doOnSuccess {
                loginPersistentDataSource.setUserToken(it)
            }
        // The subject token is refreshed on every subscription, so a resubscription picks up the
        // current one.
        // Both the stored and the fetched token are set on the client before the upstream
        // subscribes.
        return userToken
            .doOnSubscribe { refreshSonicToken() }
            .filter { it.isNotEmpty() }
            .switchIfEmpty(sonicToken)
            .doOnSuccess {
                sonicClient.setSonicToken(it)
            }
    }

    class Factory(
        private val loginPersistentDataSource: UserTokenStore
    ) {
        fun <T : Any> create(sonicClient: ClientInfo): SonicTokenTransformer<T> = SonicTokenTransformer(
            loginPersistentDataSource = loginPersistentDataSource,
            sonicClient = sonicClient
        )
    }
}
