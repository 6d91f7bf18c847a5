/*
 * Publishes user ids only while the process is started: registerLifecycleObserver must run first,
 * then each onStart subscribes to the id stream and each onStop drops that subscription, so a
 * later start subscribes afresh.
 */
package com.veltavo.tve.domain.usecases

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.veltavo.luna.LunaComponent
import com.veltavo.tve.domain.publisher.GroupUserPublisher
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * While the app is in the foreground, hands every new user id to the publishers (NewRelic, Braze).
 */
class UserIdSubscriptionObserver(
    private val lunaSDK: LunaComponent,
    private val userPublisher: GroupUserPublisher
) : DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()

    fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // distinctUntilChanged passes on only ids that differ from the previous one.
        lunaSDK.featureService.observeUserId()
            .distinctUntilChanged()
            .subscribe(userPublisher::publish)
            .addTo(disposables)
    }

    override fun onStop(owner: LifecycleOwner) {
        // clear, unlike dispose, leaves the container usable for the next onStart's subscription.
        disposables.clear()
    }
}
