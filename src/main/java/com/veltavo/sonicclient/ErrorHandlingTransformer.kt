/*
 * Wraps Single, Flowable and Completable streams so that each error passes through the
 * ErrorReporter before it reaches the subscriber, and subscription work runs on the io scheduler.
 * One instance serves all three stream kinds through its overloaded apply methods.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.handlers.ErrorReporter
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Generically applies [Single], [Flowable] and [Completable] error handling and transformations.
 *
 * * Applies a subscribeOn to the `Schedulers.io()` scheduler
 * * Passes errors to the provided [ErrorReporter]
 */
class ErrorHandlingTransformer<T>(private val errorHandler: ErrorReporter) :
  SingleTransformer<T, T>, FlowableTransformer<T, T>,
  CompletableTransformer {
  override fun apply(upstream: Single<T>): SingleSource<T> {
    // Of the two subscribeOn calls, the one nearest the source decides the subscription thread.
    // The doOnError step only reports the error and still passes it downstream.
    return upstream
      .subscribeOn(Schedulers.io())
      .doOnError { error -> errorHandler.report(error) }
      .subscribeOn(Schedulers.io())
  }

  override fun apply(upstream: Completable): CompletableSource {
    return upstream
      .doOnError { error -> errorHandler.report(error) }
      .subscribeOn(Schedulers.io())
  }

  override fun apply(upstream: Flowable<T>): Publisher<T> {
    return upstream
      .subscribeOn(Schedulers.io())
      .doOnError { error -> errorHandler.report(error) }
      .subscribeOn(Schedulers.io())
  }
}
