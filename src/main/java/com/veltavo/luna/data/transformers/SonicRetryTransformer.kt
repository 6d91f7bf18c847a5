/*
 * Makes each Sonic call first set its tokens through SonicTokenTransformer, then resubscribes the
 * whole composed chain while LoginRetryPredicate accepts the error. Because retry wraps the
 * composed stream, each retry runs the token step again: the subject token is refreshed and the
 * stored or newly fetched Sonic token is set before the call repeats. The Factory fixes the token
 * factory and predicate, so callers supply only the client.
 */
package com.veltavo.luna.data.transformers

import com.veltavo.luna.data.LoginRetryPredicate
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

class SonicRetryTransformer<T : Any>(
    private val sonicTokenTransformerFactory: SonicTokenTransformer.Factory,
    private val sonicRetryHandler: LoginRetryPredicate,
    private val sonicClient: ClientInfo
) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, CompletableTransformer {

    /**
     * Resubscription repeats while the predicate accepts the failure; once it rejects one, that
     * error goes downstream.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.compose(createTokenTransformer<T>())
            .retry(sonicRetryHandler)

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.compose(createTokenTransformer<T>())
            .retry(sonicRetryHandler)

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.compose(createTokenTransformer<T>())
            .retry(sonicRetryHandler)

    override fun apply(upstream: Completable): CompletableSource =
        upstream.compose(createTokenTransformer<T>())
            .retry(sonicRetryHandler)

    /**
     * A fresh token transformer is built on each apply call, and all of them are bound to the same
     * client.
     */
    fun <R : Any> createTokenTransformer(): SonicTokenTransformer<R> = sonicTokenTransformerFactory.create(sonicClient)

    class Factory(
        private val sonicTokenTransformerFactory: SonicTokenTransformer.Factory,
        private val sonicRetryHandler: LoginRetryPredicate
    ) {
        fun <T : Any> create(sonicClient: ClientInfo): SonicRetryTransformer<T> = SonicRetryTransformer(
            sonicTokenTransformerFactory = sonicTokenTransformerFactory,
            sonicRetryHandler = sonicRetryHandler,
            sonicClient = sonicClient
        )
    }
}
