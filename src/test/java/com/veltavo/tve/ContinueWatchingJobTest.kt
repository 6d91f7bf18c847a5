package com.veltavo.tve

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veltavo.idsgo.R
import com.veltavo.player.common.models.StreamMode
import com.veltavo.progress.ProgressReportUseCase
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.ui.components.views.contentgrid.ContentGrid
import com.veltavo.tve.ui.components.views.contentgrid.cards.StandardCardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Continue watching: the playhead of a playing video, reported to the server through the app's
 * progress use case (the one its progress plugin calls), brings the video onto the home page's
 * Continue Watching rail once the page is pulled down; the card's kebab opens its sheet, whose
 * Remove takes it off on the server and off the rail.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the PNGs (target/continue-watching/) show the texts
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class ContinueWatchingJobTest {

    @After
    fun tearDown() = stopKoin()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty())

    /** The cards the home page's Continue Watching rail shows. */
    private fun cards(main: Activity): List<StandardCardView> = views(main.window.decorView).filterIsInstance<ContentGrid>()
        .filter { it.isShown && it.height > 0 && it.findViewById<TextView>(R.id.sectionTitle).text == "Continue Watching" }
        .flatMap { views(it) }.filterIsInstance<StandardCardView>().filter { it.isShown }

    /**
     * The viewer pulls the page down from its top and lets go. The spinner then runs to its place
     * and, at the end of that animation, asks for the refresh; Robolectric runs a view's animation
     * but tells the view no end (View.onAnimationEnd), so the test does.
     */
    private fun pullDown(main: Activity) {
        val swipe = views(main.window.decorView).filterIsInstance<SwipeRefreshLayout>().first { it.isShown }
        val at = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Int) = swipe.dispatchTouchEvent(MotionEvent.obtain(at, at + y, action, swipe.width / 2f, y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 10)
        for (y in 20..swipe.height step 40) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, swipe.height)
        assertTrue(swipe.isRefreshing)
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it.javaClass.simpleName == "CircleImageView" }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun png(view: View, name: String) = File("target/continue-watching/$name.png").also { file ->
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aVideoWatchedComesOnTheHomeRailAfterAPullAndItsSheetTakesItOff() {
        val main = ListJobs.openMainTabs()
        assertTrue(AppStart.waitFor { "New Episodes" in AppStart.visibleTexts(main) })
        assertTrue(cards(main).isEmpty())

        // The player's progress plugin reports the playhead of the playing video through the app's
        // use case (AdPlaybackJobTest sees the plugin send it during playback).
        GlobalContext.get().get<ProgressReportUseCase>().reportProgress(StreamMode.Vod, true, "1011", 5_000).blockingAwait()
        pullDown(main)
        assertTrue(AppStart.waitFor { cards(main).size == 1 })
        png(main.window.decorView, "home")

        // Its kebab opens the sheet, whose Remove deletes it on the server; the card leaves the rail.
        val kebab = cards(main).single().findViewById<View>(R.id.kebabIcon)
        assertTrue(kebab.isShown && kebab.width > 0)
        kebab.performClick()
        val manager = (main as FragmentActivity).supportFragmentManager
        assertTrue(AppStart.waitFor { (manager.findFragmentByTag(ItemInfoDialog.TAG) as? DialogFragment)?.dialog?.isShowing == true })
        val sheet = (manager.findFragmentByTag(ItemInfoDialog.TAG) as DialogFragment).dialog!!.window!!.decorView
        val remove = sheet.findViewById<View>(R.id.removeButton)
        assertTrue(AppStart.waitFor { remove.isShown })
        png(sheet, "sheet")
        remove.performClick()
        assertTrue(AppStart.waitFor { cards(main).isEmpty() })
        assertTrue(server.log.readLines().any { "DELETE /users/me/viewingHistory/videos/1011 -> 204" in it })
        assertEquals(main.getString(R.string.remove_continue_watching_toast), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message).text)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("continue-watching")
    }
}
