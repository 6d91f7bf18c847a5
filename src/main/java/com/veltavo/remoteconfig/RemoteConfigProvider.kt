/*
 * Turns the player Firebase Remote Config into a RemoteConfigs snapshot of five fix switches and
 * publishes it through a state holder. Each switch is read as a JSON string and parsed by
 * isDeviceEnabled against the device model. A switch becomes false if reading or parsing it
 * throws. The snapshot is built once at construction. It is rebuilt only when a fetch task this
 * class listens to completes successfully. When no player app exists, every switch takes the value
 * computed for DEFAULT_FLAG.
 */
package com.veltavo.remoteconfig

import androidx.annotation.VisibleForTesting
import com.veltavo.utils.ContextUtils
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.BehaviorStateHolder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.Observable

/**
 * Decides which player fixes are enabled based on the Firebase remote config.
 * Each feature flag holds a json object that is converted to a FeatureFlag. A fix is
 * disabled when the device model of buildInfo matches one of the flag's disabled
 * device models, and enabled otherwise.
 */

internal class RemoteConfigProvider(
    private val firebaseManager: FirebaseManager,
    private val gson: Gson,
    private val buildInfo: ContextUtils
) : OnCompleteListener<Boolean> {

    /**
     * This runs during construction, so the first published value reflects whatever Remote Config
     * already holds. The constructor properties are assigned before this initializer, so
     * fetchConfigs can use them.
     */
    private val configsSubject = BehaviorStateHolder(fetchConfigs())
    val configsObservable: Observable<RemoteConfigs> = configsSubject.observable

    fun defaultConfigs() = RemoteConfigs(
        cpe3049FixEnabled = isDeviceEnabled(DEFAULT_FLAG),
        cpe3470FixEnabled = isDeviceEnabled(DEFAULT_FLAG),
        cpe3742FixEnabled = isDeviceEnabled(DEFAULT_FLAG),
        cpe3744FixEnabled = isDeviceEnabled(DEFAULT_FLAG),
        genericCodecExceptionFixEnabled = isDeviceEnabled(DEFAULT_FLAG)
    )

    /**
     * Falls back to freshly built defaults when the holder has no value.
     */
    fun currentConfigs(): RemoteConfigs = configsSubject.value ?: defaultConfigs()

    @VisibleForTesting
    internal fun fetchConfigs(): RemoteConfigs =
        buildConfigs(firebaseManager.getPlayerRemoteConfig())

    @VisibleForTesting
    internal fun isDeviceEnabled(jsonString: String): Boolean {
        val featureFlag = gson.fromJson<FeatureFlag>(jsonString, FeatureFlag::class.java)
        // An entry matches when it contains the model as a substring: entry "SM-G950F" matches
        // model "SM-G950". A null parse result or a null list counts as no match, so the fix stays
        // enabled.
        val modelContained = featureFlag?.disabledDeviceModels?.find {
            it.contains(buildInfo.getModel())
        }
        modelContained?.let {
            return false
        }
        return true
    }

    @VisibleForTesting
    internal fun buildConfigs(remoteConfig: FirebaseRemoteConfig?): RemoteConfigs =
        remoteConfig?.let {
            RemoteConfigs(
                cpe3049FixEnabled = readFlag(it, CPE_3049),
                cpe3470FixEnabled = readFlag(it, CPE_3470),
                cpe3742FixEnabled = readFlag(it, CPE_3742),
                cpe3744FixEnabled = readFlag(it, CPE_3744),
                genericCodecExceptionFixEnabled = readFlag(it, GENERIC_EXCEPTION),
            )
        } ?: defaultConfigs()

    private fun readFlag(remoteConfig: FirebaseRemoteConfig, featureFlagLabel: String): Boolean {
        val json = remoteConfig.getString(featureFlagLabel)
        return try {
            // Any exception from parsing, including malformed JSON, disables the fix rather than
            // enabling it.
            json?.let { isDeviceEnabled(it) } ?: false
        } catch (exception: Exception) {
            DiscoLogger.debug("Parsing remote config Json file failed")
            false
        }
    }

    override fun onComplete(task: Task<Boolean>) {
        // A failed fetch leaves the last published configs in place.
        if (task.isSuccessful) {
            val remoteConfig = firebaseManager.getPlayerRemoteConfig()
            configsSubject.setValue(buildConfigs(remoteConfig))
        }
    }

    companion object {

        // Feature flags
        private const val CPE_3049 = "CPE3049_fix_enabled"
        private const val CPE_3470 = "CPE3470_fix_enabled"
        private const val CPE_3742 = "CPE3742_fix_enabled"
        private const val CPE_3744 = "CPE3744_fix_enabled"
        private const val GENERIC_EXCEPTION = "GENERIC_CODEC_EXCEPTION_fix_enabled"

        // Default flag without disabled device models, so the fix stays enabled on every device
        private const val DEFAULT_FLAG = "{\"enableModelList\":[]}"
    }
}
