package com.veltavo.adtech.sdk.openmeasurement.adapter

import android.content.Context
import com.veltavo.adtech.sdk.OmidResources
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class OmidJsLoader {
    companion object {
        /**
         * Reads the bundled OM SDK JS synchronously. Call it off the main thread or through
         * loadOmidJsAsync.
         */
        fun readOmidJs(context: Context): String {
            val stream = context.resources.openRawResource(OmidResources.OMID_JS)
            return stream.bufferedReader().use { it.readText() }.also { stream.close() }
        }

        /**
         * Local fallback used when the remote script cannot be fetched. The file read runs on the
         * Schedulers.io() scheduler, not on the subscriber's thread.
         */
        fun loadOmidJsAsync(context: Context): Single<String> = Single.fromCallable { readOmidJs(context) }
            .subscribeOn(Schedulers.io())
    }
}
