/*
 * Wraps Retrofit's RxJava 2 call adapters so that any error from a Single, Flowable, Observable,
 * Maybe or Completable reaches subscribers as a SonicException carrying the request URL. get
 * delegates to the stock RxJava2CallAdapterFactory and wraps whatever adapter it returns. adapt
 * then attaches an error mapper to the reactive type that adapter produces. Instances come only
 * from create.
 */
package com.veltavo.sonicclient.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava 2 call adapter that turns every failure into a [SonicException].
 */
class RxCallAdapterFactory private constructor() : CallAdapter.Factory() {

    private val original = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the stock factory means the return type is not one it handles, so null is
        // returned and Retrofit tries its other factories.
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return RxCallAdapterWrapper(wrapped)
    }

    private class RxCallAdapterWrapper(private val wrapped: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {
        override fun responseType(): Type = wrapped.responseType()

        override fun adapt(call: Call<Any>): Any {
            // The URL is read before adapting so that every mapped error can name the request.
            val url = call.request().url.toString()
            // Results of any other type pass through without error mapping.
            return when (val adapted = wrapped.adapt(call)) {
                is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(SonicException.from(url, e)) }
                is Flowable<*> -> adapted.onErrorResumeNext { e: Throwable -> Flowable.error(SonicException.from(url, e)) }
                is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(SonicException.from(url, e)) }
                is Maybe<*> -> adapted.onErrorResumeNext { e: Throwable -> Maybe.error(SonicException.from(url, e)) }
                is Completable -> adapted.onErrorResumeNext { e: Throwable -> Completable.error(SonicException.from(url, e)) }
                else -> adapted
            }
        }
    }

    companion object {
        fun create(): RxCallAdapterFactory = RxCallAdapterFactory()
    }
}
