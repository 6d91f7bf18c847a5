// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (not served): the -ktx extension.
package androidx.lifecycle

import org.reactivestreams.Publisher

/** A LiveData fed by this Publisher (LiveDataReactiveStreams.fromPublisher). */
fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
