/*
 * Wraps an ExoMediaDrm and forwards each call to it unchanged, except openSession. openSession
 * first asks the CapabilityResolver for DRM info, maps its Widevine level to a SecurityLevel and
 * publishes a DrmConfigurationChangedEvent through MainThreadRunner, and only then delegates. The
 * class is open so a subclass can override single calls and use super for the forwarding. All DRM
 * state lives in the wrapped object; the wrapper holds only its three constructor references.
 */
package com.veltavo.player.drm

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.MainThreadRunner

/** An [ExoMediaDrm] that delegates to an object given on the constructor. */
internal open class DelegatingExoMediaDrm(
    private val exoMediaDrm: ExoMediaDrm,
    private val capabilitiesProvider: CapabilityResolver,
    private val eventPublisher: EventPublisher,
) : ExoMediaDrm {

    /**
     * Listeners, including null, go straight to the wrapped object, so it alone stores and invokes
     * them.
     */
    override fun setOnKeyStatusChangeListener(listener: ExoMediaDrm.OnKeyStatusChangeListener?) {
        exoMediaDrm.setOnKeyStatusChangeListener(listener)
    }

    override fun setOnEventListener(listener: ExoMediaDrm.OnEventListener?) {
        exoMediaDrm.setOnEventListener(listener)
    }

    override fun setOnExpirationUpdateListener(listener: ExoMediaDrm.OnExpirationUpdateListener?) {
        exoMediaDrm.setOnExpirationUpdateListener(listener)
    }

    /**
     * acquire and release both go to the wrapped object, so pairing of the two calls is tracked
     * there, not in this wrapper.
     */
    override fun acquire() {
        exoMediaDrm.acquire()
    }

    override fun getMetrics(): android.os.PersistableBundle? = exoMediaDrm.getMetrics()

    override fun getPropertyString(propertyName: String): String = exoMediaDrm.getPropertyString(propertyName)

    override fun getPropertyByteArray(propertyName: String): ByteArray = exoMediaDrm.getPropertyByteArray(propertyName)

    override fun setPropertyString(propertyName: String, value: String) {
        exoMediaDrm.setPropertyString(propertyName, value)
    }

    override fun setPropertyByteArray(propertyName: String, value: ByteArray) {
        exoMediaDrm.setPropertyByteArray(propertyName, value)
    }

    override fun closeSession(sessionId: ByteArray) {
        exoMediaDrm.closeSession(sessionId)
    }

    override fun getCryptoType(): Int {
        return exoMediaDrm.getCryptoType()
    }

    override fun createCryptoConfig(
        sessionId: ByteArray,
    ): androidx.media3.decoder.CryptoConfig {
        return exoMediaDrm.createCryptoConfig(sessionId)
    }

    override fun getKeyRequest(
        scope: ByteArray,
        init: List<DrmInitData.SchemeData>?,
        keyType: Int,
        optionalParameters: HashMap<String, String>?,
    ): ExoMediaDrm.KeyRequest {
        return exoMediaDrm.getKeyRequest(
            scope,
            init,
            keyType,
            optionalParameters,
        )
    }

    /**
     * Delegates to the wrapped [ExoMediaDrm]'s getProvisionRequest.
     */
    override fun getProvisionRequest(): ExoMediaDrm.ProvisionRequest {
        return exoMediaDrm.getProvisionRequest()
    }

    /**
     * An event is published on every session opened, even when the level has not changed since the
     * previous call, and the wrapped openSession is called after runNow.
     */
    override fun openSession(): ByteArray {
        // Publishes the current DRM level before the session is opened.
        val drmInfo = capabilitiesProvider.queryDrmInfo()
        MainThreadRunner.runNow {
            eventPublisher.publish(DrmConfigurationChangedEvent(drmInfo.toDrmEventType()))
        }
        return exoMediaDrm.openSession()
    }

    /**
     * Maps a null receiver to DRM_FREE and a non-null one to its Widevine level; for example info
     * with level L2 gives WIDEVINE_L2, and any level other than L1, L2 or L3 gives UNKNOWN.
     */
    private fun DrmInfo?.toDrmEventType(): SecurityLevel {
        // Because apply is inline, the return inside it leaves toDrmEventType itself, so the final
        // return runs only for a null receiver.
        this?.apply {
            return when (this.cdm.widevine.level) {
                WidevineLevel.L1 -> {
                    SecurityLevel.WIDEVINE_L1
                }

                WidevineLevel.L2 -> {
                    SecurityLevel.WIDEVINE_L2
                }

                WidevineLevel.L3 -> { SecurityLevel.WIDEVINE_L3 }
                else -> SecurityLevel.UNKNOWN
            }
        }
        return SecurityLevel.DRM_FREE
    }

    override fun provideKeyResponse(
        scope: ByteArray,
        response: ByteArray,
    ): ByteArray? {
        return exoMediaDrm.provideKeyResponse(scope, response)
    }

    override fun provideProvisionResponse(response: ByteArray) {
        exoMediaDrm.provideProvisionResponse(response)
    }

    override fun queryKeyStatus(sessionId: ByteArray): Map<String, String> {
        return exoMediaDrm.queryKeyStatus(sessionId)
    }

    override fun release() {
        return exoMediaDrm.release()
    }

    override fun requiresSecureDecoder(
        sessionId: ByteArray,
        mimeType: String,
    ): Boolean {
        return exoMediaDrm.requiresSecureDecoder(sessionId, mimeType)
    }

    override fun restoreKeys(sessionId: ByteArray, keySetId: ByteArray) {
        exoMediaDrm.restoreKeys(sessionId, keySetId)
    }
}
