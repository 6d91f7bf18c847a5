/*
 * Bundles what a loader shares with its owner: a per-load transformer factory, the result callback
 * and the subscription container.
 */
package com.veltavo.luna.presentation.viewmodel.pageloaders

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.SingleTransformer
import kotlin.Unit

data class PageLoaderParams<UP> (
    val requestTransformer: () -> (SingleTransformer<UP, UP>),
    val onPageRefreshedCallback: (UP) -> Unit,
    val compositeDisposable: CompositeDisposable
)
