package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.JobQueue
import com.veltavo.adtech.common.RetryPolicy
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response

/**
 * Creates a JobQueue that is signalled whenever network connectivity is restored.
 *
 * The queue is built from the restored-network signal, the given [jobRetryPolicy]
 * and [isNetworkError] as the test for network-related failures.
 *
 * @param networkStatusObservable An observable stream of network connectivity states
 * @param jobRetryPolicy The retry policy defining retry behavior and timing
 * @return A configured JobQueue instance for managing network retry operations
 */
fun <T> retryWhenNetworkAvailable(
    networkStatusObservable: Observable<NetworkState>,
    jobRetryPolicy: RetryPolicy
): JobQueue<Triple<Response<T>, Any, String>> =
    JobQueue(networkRestoredSignal(networkStatusObservable).toFlowable(BackpressureStrategy.DROP), jobRetryPolicy, ::isNetworkError)

/**
 * Determines if an error is a network-related error.
 *
 * This utility function checks specific exception types that indicate
 * network connectivity issues, such as host resolution failures or
 * connection timeouts.
 *
 * @param error The error to examine
 * @return true if the error indicates a network problem, false otherwise
 */
fun isNetworkError(error: Throwable) =
    error is UnknownHostException || error is SocketTimeoutException

/**
 * Converts a network connection state stream into a signal stream.
 *
 * This function filters the network state stream to emit only when the state
 * is connected with internet access and validation, emitting 0 each time.
 *
 * @param networkConnectionState Stream of network connectivity states
 * @return A stream that emits when network connectivity is restored
 */
fun networkRestoredSignal(networkConnectionState: Observable<NetworkState>): Observable<Long> =
    networkConnectionState
        .filter { it.let(::isConnectedAndValidated) }
        .map { it.run { 0L } }

/**
 * Determines if a network state represents full connectivity.
 *
 * This helper function checks if the network state indicates both connection
 * and internet access with successful validation.
 *
 * @param state The network state to evaluate
 * @return true if the state represents full network connectivity, false otherwise
 */
private fun isConnectedAndValidated(state: NetworkState): Boolean =
    state is NetworkState.Connected && state.hasInternet && state.isValidated
