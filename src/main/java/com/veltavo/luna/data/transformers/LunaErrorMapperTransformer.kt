/*
 * Wraps Observable, Flowable, Single and Completable streams so that any upstream error is
 * replaced by whatever LunaErrorMapper.map returns for it, while values pass through unchanged.
 * The Factory holds the mapper and builds a new instance for each stream, since T is fixed per
 * instance.
 */
package com.veltavo.luna.data.transformers

import com.veltavo.luna.mappers.LunaErrorMapper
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

class LunaErrorMapperTransformer<T : Any>(
    private val lunaErrorMapper: LunaErrorMapper
) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, CompletableTransformer {

    /**
     * The mapper runs inside the error supplier, once per failure, when the resumed error source
     * is subscribed, so streams that never fail never call it.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.onErrorResumeNext { error: Throwable -> Observable.error { lunaErrorMapper.map(error) } }

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.onErrorResumeNext { error: Throwable -> Flowable.error { lunaErrorMapper.map(error) } }

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.onErrorResumeNext { error: Throwable -> Single.error { lunaErrorMapper.map(error) } }

    override fun apply(upstream: Completable): CompletableSource =
        upstream.onErrorResumeNext { error: Throwable -> Completable.error { lunaErrorMapper.map(error) } }

    class Factory(
        private val lunaErrorMapper: LunaErrorMapper
    ) {
        fun <T : Any> create(): LunaErrorMapperTransformer<T> {
            return LunaErrorMapperTransformer(lunaErrorMapper)
        }
    }
}
