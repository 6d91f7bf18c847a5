/*
 * Keeps a process-wide list of lifecycle observers and attaches them to whichever owner was set
 * last. Observers added before any owner wait in the list until setOwner attaches them. When that
 * owner is destroyed, View observers are dropped and the owner cleared, while the others stay for
 * the next owner.
 */
package com.veltavo.utils.lifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.LinkedList

object LifecycleObserverRegistry {
  private val observers: MutableList<LifecycleObserver> = LinkedList()
  private var currentOwner: LifecycleOwner? = null

  fun addObserver(lifecycleObserver: LifecycleObserver) {
    currentOwner?.lifecycle?.addObserver(lifecycleObserver)
    observers.add(lifecycleObserver)
  }

  /** The player view's lifecycle owner: the kept observers follow its lifecycle from now on. */
  fun setOwner(lifecycleOwner: LifecycleOwner) {
    currentOwner = lifecycleOwner
    lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
      if (event == Lifecycle.Event.ON_DESTROY && currentOwner === source) {
        observers.removeAll { it is View }
        currentOwner = null
      }
    })
    observers.forEach(lifecycleOwner.lifecycle::addObserver)
  }
}
