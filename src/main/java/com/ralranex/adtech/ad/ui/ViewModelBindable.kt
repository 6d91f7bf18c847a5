package com.ralranex.adtech.ad.ui

/**
 * This interface defines a view that can own a [ServerSideAdUiViewModel].
 *
 * [bindViewModel] is called to attach a [ServerSideAdUiViewModel] to the view, which allows the
 * view to observe and update changes in it.
 *
 */
interface ViewModelBindable {
    /**
     * The overlay calls this on every new view, including each rebuild.
     */
    fun bindViewModel(viewModel: ServerSideAdUiViewModel)
}
