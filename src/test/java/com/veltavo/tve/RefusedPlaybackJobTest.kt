package com.veltavo.tve

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.idsgo.R
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import com.veltavo.tve.player.overlay.view.ErrorOverlay
import com.veltavo.tve.presentation.activities.AuthLauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * A refused playback: the server refuses the playback info, and the player screen tells the viewer
 * why (the player's error overlay) instead of playing. A viewer who isn't signed in is refused the
 * packaged video and the live channel, and the overlay's Link TV Provider button opens the sign-in;
 * a geo-blocked video is refused to everyone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the overlays' PNGs (target/refused-playback-*.png) show their texts
class RefusedPlaybackJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aRefusedPlaybackTellsWhyAndAViewerWithoutThePackageIsOfferedTheProviderSignIn() {
        // The packaged video, for a viewer who isn't signed in (the server refuses it: missing package),
        // opened by its link: its card asks such a viewer to sign in first (PlaybackJobsTest).
        val video = PlaybackJobsTest.open("/video/harbor-lights/harbor-lights-s1e2", server).first
        assertTrue(server.log.readText().contains("videoPlaybackInfo -> 403"))
        offersTheProviderSignIn(video, "video")
        // The viewer leaves the video (on a device the live link's CLEAR_TOP closes it too): its window goes, with its player.
        video.windowManager.removeViewImmediate(video.window.decorView)

        // The live page's player (the live link opens the Live tab) plays the packaged channel. The
        // splash left open under the video answers the link's sign-in check too, so the tabs open twice.
        val live = DeepLinks.open("idsgo://live").single {
            it.findViewById<BottomNavigationView>(R.id.luna_nav_bar).run { selectedItemId == menu.getItem(2).itemId }
        }
        assertTrue(AppStart.waitFor { "channelPlaybackInfo -> 403" in server.log.readText() })
        offersTheProviderSignIn(live, "live")
        assertFalse("The harbour bell rings at night although nobody is there." in AppStart.visibleTexts(live)) // not the video's details

        // The geo-blocked video, opened as the app's Play click does: the geo-block message, not the network one.
        GlobalContext.get().get<TemplateDialogUseCase>().showTemplate("/video/desert-engines/desert-engines-s2e1", ContentLinkType.URL, "test")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val geoBlocked = Robolectric.buildActivity(AppStart.resolve(intent)!!, intent).setup().visible().get()
        val message = geoBlocked.getString(R.string.player_error_geo_blocking_message)
        assertTrue(AppStart.waitFor { message in AppStart.visibleTexts(geoBlocked) })
        assertFalse(geoBlocked.getString(R.string.player_network_error_title) in AppStart.visibleTexts(geoBlocked))
        AppStart.capture(geoBlocked, File("target/refused-playback-geo.png"))
    }

    /** The player's error overlay on [screen] shows the provider message and its Link TV Provider button, which opens the sign-in. */
    private fun offersTheProviderSignIn(screen: Activity, name: String) {
        val message = screen.getString(R.string.player_non_entitled_video_error_message)
        assertTrue(AppStart.waitFor { message in AppStart.visibleTexts(screen) })
        AppStart.capture(screen, File("target/refused-playback-$name.png"))
        val button = errorOverlay(screen.window.decorView)!!.findViewById<TextView>(R.id.retryButton)
        assertTrue(button.isShown)
        assertEquals(screen.getString(R.string.link_tv_provider), button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AuthLauncherActivity::class.java, AppStart.resolve(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity))
    }

    private fun errorOverlay(view: View): ErrorOverlay? = when {
        !view.isShown -> null
        view is ErrorOverlay -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { errorOverlay(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("refused-playback")
    }
}
