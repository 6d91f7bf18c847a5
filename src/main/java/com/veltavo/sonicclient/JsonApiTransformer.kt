/*
 * Turns a stream of JSON-API documents into a stream of their data. Errors are reported first,
 * then each document's meta goes to the MetaParser, and only after that is the data unwrapped,
 * because the meta is lost once the document is dropped.
 */
package com.veltavo.sonicclient

import com.github.jasminb.jsonapi.JSONAPIDocument
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Applies the error handling, hands each document to the [MetaParser] and unwraps its data.
 */
class JsonApiTransformer<T>(private val errorHandlerTransformer: ErrorHandlingTransformer<JSONAPIDocument<T>>, private val metaParser: MetaParser):
    SingleTransformer<JSONAPIDocument<T>, T>, FlowableTransformer<JSONAPIDocument<T>, T> {

    override fun apply(upstream: Single<JSONAPIDocument<T>>): SingleSource<T> {
        // Errors raised after compose, such as a document without data failing the non-null
        // assertion, are not seen by the reporting step.
        return upstream
            .compose(errorHandlerTransformer)
            .doOnSuccess { metaParser.parseSiteMeta(it) }
            .map { it.get()!! }
            .subscribeOn(Schedulers.io())
    }

    override fun apply(upstream: Flowable<JSONAPIDocument<T>>): Publisher<T> {
        return upstream
            .compose(errorHandlerTransformer)
            .doOnNext { metaParser.parseSiteMeta(it) }
            .map { it.get()!! }
            .subscribeOn(Schedulers.io())
    }
}
