/*
 * Supplies a weakly held ViewGroup; the referent may already be collected.
 */
package com.veltavo.adtech.sdk.branelio

import android.view.ViewGroup
import java.lang.ref.WeakReference

interface WeakViewProvider {
    fun getView(): WeakReference<ViewGroup>?
}
