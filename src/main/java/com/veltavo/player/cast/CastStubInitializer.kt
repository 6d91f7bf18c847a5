/*
 * A content provider whose load hook initializes the stub dependency graph with the given context
 * and always reports success; @Keep preserves the class.
 */
package com.veltavo.player.cast

import android.content.Context

import androidx.annotation.Keep

import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.utils.SimpleContentProvider

@Keep
class CastStubInitializer : SimpleContentProvider() {
    override fun load(context: Context): Boolean {
        Di.initializeStub(context)
        return true
    }
}
