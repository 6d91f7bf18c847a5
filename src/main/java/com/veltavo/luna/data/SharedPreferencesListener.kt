/*
 * Turns SharedPreferences change callbacks into an RxJava stream of key and value pairs that can
 * be filtered per key.
 */
package com.veltavo.luna.data

import android.content.SharedPreferences
import io.reactivex.Observable

class SharedPreferencesListener constructor()  : SharedPreferences.OnSharedPreferenceChangeListener {
    private val changes: io.reactivex.subjects.PublishSubject<Pair<String, Any>> = io.reactivex.subjects.PublishSubject.create()

    private val Pair<String, Any>.key: String
        get() = first

    private val Pair<String, Any>.value: Any
        get() = second

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key != null) {
            // Reads the key's current value, so a removed key yields null and emits nothing.
            // Android's null key is ignored.
            sharedPreferences.all.get(key)?.let { changes.onNext(Pair(key, it)) }
        }
    }

    /**
     * The value is cast unchecked to TYPE, so callers must request the stored type. A
     * PublishSubject sends no earlier changes to new subscribers, and distinctUntilChanged drops
     * repeated equal values.
     */
    fun <TYPE : Any> observeKey(key: String): Observable<TYPE> = changes.filter {
        it.key == key
    }.map {
        it.value as TYPE
    }.distinctUntilChanged()
}
