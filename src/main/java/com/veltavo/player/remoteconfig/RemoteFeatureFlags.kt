/*
 * Turns Firebase Remote Config values into a RemoteFlags snapshot and publishes it through a
 * BehaviorSubject. A first snapshot is built during construction. It falls back to all-false
 * defaults when no player Firebase app exists. Each successful fetch reported to onComplete
 * rebuilds the snapshot from the current config. Each flag starts from its default, and is forced
 * to false when its JSON value lists a disabled model that matches this device.
 */
package com.veltavo.player.remoteconfig

import com.veltavo.player.utils.DeviceInfo
import com.veltavo.player.utils.log.PsdkLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RemoteFeatureFlags(
    private val firebaseManager: FirebaseManager,
    private val gson: Gson
) : OnCompleteListener<Boolean> {

    companion object {
        private const val KEY_FIX_CPE3049 = "CPE3049_fix_enabled"
        private const val KEY_FIX_CPE3470 = "CPE3470_fix_enabled"
        private const val KEY_FIX_CPE3742 = "CPE3742_fix_enabled"
        private const val KEY_FIX_CPE3744 = "CPE3744_fix_enabled"
        private const val KEY_FIX_GENERIC = "GENERIC_CODEC_EXCEPTION_fix_enabled"

        private val defaultFlags = RemoteFlags(
            fix3049Enabled = false,
            fix3470Enabled = false,
            fix3742Enabled = false,
            fix3744Enabled = false,
            fixGenericExceptionEnabled = false
        )
    }

    /**
     * Seeded synchronously from whatever config exists at construction, so subscribers get a
     * snapshot as soon as they subscribe; hide() keeps callers from pushing values into the
     * subject.
     */
    private val flagsSubject: BehaviorSubject<RemoteFlags> = BehaviorSubject.createDefault(fetchFlags())
    val flagsObservable: Observable<RemoteFlags> = flagsSubject.hide()

    /**
     * Throws for any label other than the five keys; buildFlags passes only those keys, so the
     * throw is not reached from there.
     */
    private fun getDefaultValue(featureFlagLabel: String): Boolean =
        when (featureFlagLabel) {
            KEY_FIX_CPE3744 -> defaultFlags.fix3744Enabled
            KEY_FIX_CPE3742 -> defaultFlags.fix3742Enabled
            KEY_FIX_CPE3049 -> defaultFlags.fix3049Enabled
            KEY_FIX_GENERIC -> defaultFlags.fixGenericExceptionEnabled
            KEY_FIX_CPE3470 -> defaultFlags.fix3470Enabled
            else -> throw IllegalArgumentException("Attempting to fetch default config value for unknown feature flag label.")
        }

    private fun getFlagValue(config: FirebaseRemoteConfig, featureFlagLabel: String): Boolean {
        val defaultValue = getDefaultValue(featureFlagLabel)
        val json = config.getString(featureFlagLabel)
        // An empty value skips JSON parsing and yields the default.
        if (json == "") return defaultValue
        // A JSON syntax or shape error is logged and gives the default for this flag only, so one
        // bad value does not fail the whole snapshot.
        return try {
            applyDeviceOverride(json, defaultValue)
        } catch (e: Exception) {
            PsdkLogger.debug("Parsing remote config Json file failed. Returning default.")
            defaultValue
        }
    }

    fun getCurrentFlags(): RemoteFlags {
        // Falls back to the defaults if the subject holds no value.
        return flagsSubject.value ?: defaultFlags
    }

    private fun fetchFlags(): RemoteFlags {
        val config = firebaseManager.getRemoteConfig()
        return buildFlags(config)
    }

    private fun applyDeviceOverride(json: String, fixEnabled: Boolean): Boolean {
        val featureFlag = gson.fromJson(json, FeatureFlag::class.java)
        // A null parse result or a missing disabled list leaves the flag at the value passed in.
        val deviceModels = featureFlag?.disabledDeviceModels ?: return fixEnabled

        // Matching is by substring: an entry "SM-X100-eu" turns the flag off on a device whose
        // model is "SM-X100".
        return if (deviceModels.any { it.contains(DeviceInfo.model) }) {
            false
        } else {
            fixEnabled
        }
    }

    private fun buildFlags(config: FirebaseRemoteConfig?): RemoteFlags {
        return if (config != null) {
            RemoteFlags(
                fix3049Enabled = getFlagValue(config, KEY_FIX_CPE3049),
                fix3470Enabled = getFlagValue(config, KEY_FIX_CPE3470),
                fix3742Enabled = getFlagValue(config, KEY_FIX_CPE3742),
                fix3744Enabled = getFlagValue(config, KEY_FIX_CPE3744),
                fixGenericExceptionEnabled = getFlagValue(config, KEY_FIX_GENERIC)
            )
        } else {
            defaultFlags
        }
    }

    override fun onComplete(task: Task<Boolean>) {
        // A failed fetch pushes nothing, so subscribers keep the previous snapshot.
        if (task.isSuccessful) {
            val config = firebaseManager.getRemoteConfig()
            flagsSubject.onNext(buildFlags(config))
        }
    }
}
