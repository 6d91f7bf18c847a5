package com.veltavo.tve

import android.view.View
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.di.KoinManager
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.domain.model.AuthState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Sign in with a TV provider and sign out (J5b, J5c): the Account tab's Link TV Provider button
 * goes through the entitlement gate and the auth launcher to the web sign-in, which opens the
 * stand-in provider page from the config; the token that page hands back signs the viewer in, and
 * the sign-out button ends the session again. The Account tab shows the sign-in button only while
 * signed out and the sign-out button only while signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class SignInJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theProviderPageSignsTheViewerInAndSignOutEndsTheSession() {
        val app = RuntimeEnvironment.getApplication()
        val account = AccountJobs.openAccount()
        val login = GlobalContext.get().get<LunaComponent>().featureFlags
        assertFalse(login.loginState.isLoggedIn)
        // Only the button that fits the login state is shown: Link TV Provider while signed out.
        val signIn = account.findViewById<View>(R.id.primaryButton)
        val signOut = account.findViewById<View>(R.id.secondaryButton)
        assertTrue(AppStart.waitFor { signIn.isShown && !signOut.isShown })

        assertTrue(AppStart.tap(account, app.getString(R.string.link_tv_provider)))
        val page = AccountJobs.signIn(shadowOf(app).nextStartedActivity, server.base)
        assertTrue(page, page.startsWith(server.base + "/gauth/signin?"))
        assertTrue("Choose your TV provider" in AccountJobs.fetch(page))
        assertTrue(login.loginState.isLoggedIn)
        assertEquals(AuthState.Completed, GlobalContext.get().get<StatusRepository>().statusLiveData.value)

        assertTrue(AppStart.waitFor { !signIn.isShown && signOut.isShown })

        // A stored Adobe subject token (an older sign-in's) is cleared at sign-out without blanking
        // the new Sonic token: once the sign-out's toast shows, the client holds the stored token.
        val koin = KoinManager.getKoin()
        koin.get<LunaPersistentStore>().putString("ADOBE_SUBJECT_TOKEN", "subject")
        signOut.performClick()
        assertTrue(AppStart.waitFor { !login.loginState.isLoggedIn && signIn.isShown && !signOut.isShown })
        assertTrue(AppStart.waitFor { ShadowToast.showedCustomToast(app.getString(R.string.successful_tv_provider_unlink), R.id.message) })
        val stored = koin.get<UserTokenStore>().getUserToken()
        assertTrue(stored.isNotEmpty())
        assertEquals(stored, koin.get<TokenHolder>().token)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("sign-in")
    }
}
