/*
 * Routes cast text messages by namespace. Listeners are stored per namespace, registerToReceiver
 * hooks this handler onto the current session for each stored namespace, and onMessageReceived
 * passes each incoming message to that namespace's listeners. Outgoing messages go straight to the
 * current session. Listeners should be added before registerToReceiver, since only namespaces
 * already in the map get callbacks.
 */
package com.veltavo.player.cast.channel

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.SessionManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class CastChannelHandler(private val sessionManager: SessionManager) :
    Cast.MessageReceivedCallback, CastChannel {

    /**
     * One listener list per namespace; a list stays in the map after its last listener is removed,
     * so its namespace keeps being registered.
     */
    private val namespaceToListenersMap: ConcurrentMap<String, MutableList<CastChannelOnMessageListener>> =
        ConcurrentHashMap()

    fun addOnMessageListener(namespace: String, onMessageListener: CastChannelOnMessageListener) {
        val existingList = namespaceToListenersMap[namespace]
        if (existingList != null) {
            existingList.add(onMessageListener)
        } else {
            namespaceToListenersMap[namespace] = mutableListOf(onMessageListener)
        }
    }

    override fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
        namespaceToListenersMap[namespace]?.forEach { listener ->
            listener.onMessage(device, CastChannelMessage(namespace, message))
        }
    }

    /**
     * Without a current session this silently does nothing.
     */
    fun registerToReceiver() {
        namespaceToListenersMap.keys.forEach { namespace ->
            sessionManager.currentCastSession?.setMessageReceivedCallbacks(namespace, this)
        }
    }

    fun removeOnMessageListener(namespace: String, onMessageListener: CastChannelOnMessageListener) {
        namespaceToListenersMap[namespace]?.remove(onMessageListener)
    }

    override fun sendMessage(message: CastChannelMessage) {
        sessionManager.currentCastSession?.apply {
            sendMessage(message.namespace, message.message)
        }
    }

    fun unregisterFromReceiver() {
        namespaceToListenersMap.keys.forEach { namespace ->
            sessionManager.currentCastSession?.removeMessageReceivedCallbacks(namespace)
        }
    }
}
