/*
 * Small RxJava helpers that wrap a value in a one-item Observable or pair each emission with
 * another stream's latest value.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.PairCombiner
import com.veltavo.adtech.common.SecondValueCombiner

import io.reactivex.Observable

fun <T> T.toObservable(): Observable<T> = Observable.just(this)

/**
 * Source items that arrive before other has emitted anything are dropped.
 */
fun <U : Any, R : Any> Observable<U>.withLatestPair(other: Observable<R>): Observable<Pair<U, R>> =
    this.withLatestFrom(other, PairCombiner())

fun <U : Any, R : Any> Observable<U>.withLatestSecond(other: Observable<R>): Observable<R> =
    this.withLatestFrom(other, SecondValueCombiner())
