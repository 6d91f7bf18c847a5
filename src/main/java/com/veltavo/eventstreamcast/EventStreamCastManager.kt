package com.veltavo.eventstreamcast

import android.content.Context
import com.veltavo.videoplayer.common.plugin.PluginFactory
import org.koin.ext.getFullName

/**
 * The player plugin that carries the app's event stream to a cast session. The app registers it
 * with the player's plugins beside the ad click plugin (LunaSdkInitializer); like the other plugin
 * factories it is keyed by its full class name, so registering it again replaces the first one.
 */
class EventStreamCastManager(private val context: Context) : PluginFactory<Context, EventStreamCastManager> {
    override val id: String = ID

    companion object {
        @JvmField
        val ID: String = EventStreamCastManager::class.getFullName()
    }
}

/** The name the app asks Koin for; it is the manager the app module builds. */
typealias EventStreamCastPluginFactory = EventStreamCastManager
