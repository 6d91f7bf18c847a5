/*
 * Exercises the web sign-in screen inside Robolectric. Luna's Koin graph is started, the Sonic
 * repository is initialised, and a login URL is put in the items store. LunaWebAuthActivity is
 * then launched in Loading mode. Calling the JavaScript bridge directly plays the part of the page
 * finishing sign-in. The test then checks the stored token and the activity's OK result.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.presentation.viewmodel.CompletionState
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.luna.startLunaKoin
import com.veltavo.sonicclient.ClientInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class WebAuthTest {
    @After
    fun tearDown() = KoinManager.koinApplication.close()

    @Test
    fun theSignInPageHandsBackATokenThatIsStoredAndReturned() {
        startLunaKoin(RuntimeEnvironment.getApplication())
        val koin = KoinManager.getKoin()
        // blockingAwait holds the test until initialisation completes, before anything reads the
        // repository.
        koin.get<LunaSonicRepository>().initialise("http://127.0.0.1:9/", "ids", ClientInfo.Builder()).blockingAwait()
        // The login URL must be in the store before the activity is built.
        koin.get<ItemsStore>().setSelectedSubtitle("http://127.0.0.1:9/login")

        val intent = Intent(RuntimeEnvironment.getApplication(), LunaWebAuthActivity::class.java)
            .putExtra("LAUNCH_MODE", ScreenState.Loading)
        val controller = Robolectric.buildActivity(LunaWebAuthActivity::class.java, intent)
        // The theme is set on the instance before setup() runs onCreate, so the AppCompat activity
        // starts under an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val activity = controller.setup().get()
        // single() fails the test unless exactly one LunaWebAuthFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LunaWebAuthFragment>().single()

        // The sign-in page calls the bridge when it is done.
        JavascriptBridge(fragment).completedWithSuccess("user-token-1")
        // Runs the work the bridge posted to the main looper, so the token is stored and the
        // activity is finishing before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals("user-token-1", koin.get<UserTokenStore>().getUserToken())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The completion status travels as a serializable extra in the result intent and must
        // equal TokenSaved.
        assertEquals(CompletionState.TokenSaved, shadowOf(activity).resultIntent.getSerializableExtra("COMPLETION_STATUS"))
    }
}
