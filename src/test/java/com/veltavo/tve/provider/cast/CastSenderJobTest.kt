package com.veltavo.tve.provider.cast

import android.app.UiModeManager
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.TveApplication
import com.veltavo.tve.cast.CastButtonProvider
import com.veltavo.tve.model.CastConfigMetadata
import com.veltavo.tve.player.CastSenderProvider
import com.veltavo.tve.player.model.PlayerInitParams
import com.veltavo.tve.player.model.PlayerInitialisationData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Casting, the sender side as the app wires it: the player's cast sender controller comes
 * from the app's CastSenderProvider with the receiver id of the manifest, is handed the session's
 * cast config (ChromecastConfigMapper) and maps the content it loads for the receiver; on TV there
 * is none. Without Google Play services the cast library answers with its stub interactor; the
 * test records what the controller hands to it (there is no receiver device here, so the Cast SDK's
 * media load to a receiver, CastMediaLoader, is not reached).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class CastSenderJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun thePlayersCastSenderGetsTheSessionConfigAndTheLoadedContentButNotOnTv() {
        val screen = AppStart.screen(AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)) as ComponentActivity
        // The providers the manifest declares, created as the system creates them at process start
        // (Robolectric does not): the cast library's stub initializer and CastInitializer.
        screen.packageManager.getPackageInfo(screen.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val sent = mutableListOf<Pair<String, Any?>>()
        val stub = Di.koin!!.get<CastInteractor>()
        val recorder = Proxy.newProxyInstance(CastInteractor::class.java.classLoader, arrayOf(CastInteractor::class.java)) { _, method, args ->
            sent += method.name to args?.firstOrNull()
            method.invoke(stub, *(args ?: emptyArray()))
        } as CastInteractor
        Di.koin!!.loadModules(listOf(module { single { recorder } }), allowOverride = true)

        val koin = GlobalContext.get()
        val receiverId = koin.get<CastButtonProvider>().getTitle()
        fun params() = PlayerInitParams(
            PlayerInitialisationData(null, null, true, "user"), screen, FrameLayout(screen), receiverId, false,
            {}, { _, _ -> }, {}, {}, null,
        )
        val controller = koin.get<CastSenderProvider>().createCastSenderController(params())
        assertNotNull(controller)
        controller!!.load(ContentMetadata("1011", "Harbor Lights", "Episode 1", "col-1"), true)

        assertEquals("CC1AD845", receiverId)
        val config = sent.first { it.first == "initialize" }.second as CastConfigMetadata
        assertEquals("127.0.0.1" to "VIDEO", config.host to config.type)
        val content = sent.first { it.first == "load" }.second as CastContentData
        assertEquals(listOf("1011", "Harbor Lights", "Episode 1", "col-1"),
            listOf(content.contentId, content.metadata?.title, content.metadata?.subtitle, content.collectionId))
        assertEquals(CastContentData.StreamType.Buffered, content.streamType)

        // On a TV the player gets no cast sender.
        shadowOf(screen.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertNull(koin.get<CastSenderProvider>().createCastSenderController(params()))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("cast")
    }
}
