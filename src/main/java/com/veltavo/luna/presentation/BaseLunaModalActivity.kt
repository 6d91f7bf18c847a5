/*
 * Hosts one page in a modal activity. startModal builds an intent whose action is the app package
 * plus a suffix chosen by the phone and player flags, and puts the PageLoadRequest in it as a
 * parcelable extra. onCreate inflates the layout, takes any LunaView in it as presenter, and on a
 * fresh start has the navigator show the request through the page loader that subclasses supply.
 * onNewIntent swaps in the new intent and shows its request. Back presses go to the presenter,
 * then the navigator, then the injected back consumer, and last to the default handling.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.veltavo.common.activity.findRootView
import com.veltavo.luna.BaseLunaFragment
import com.veltavo.luna.IdResources
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.di.isPhoneQualifier
import com.veltavo.luna.features.navigation.back.BackNavigationHandler
import com.veltavo.luna.features.navigation.back.BackPressConsumer
import com.veltavo.luna.presentation.navigation.PageFragmentNavigator
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.LunaViewUtils

abstract class BaseLunaModalActivity : BaseLunaFragment<LunaView>(), BackNavigationHandler, AppKoinComponent {

    companion object {
        /**
         * Non-player requests add REORDER_TO_FRONT, so an existing matching activity comes
         * forward. Player requests leave that flag off.
         */
        fun startModal(context: Context, pageLoadRequest: PageLoadRequest) {
            // Reads the phone flag from Koin, so KoinManager must be started before any modal is
            // opened.
            val isPhone: Boolean = KoinManager.getKoin().get(qualifier = isPhoneQualifier)
            val modalActivityIntent = with(Intent(buildModalPackageName(context.packageName, isPhone, pageLoadRequest.isPlayer()))) {
                setPackage(context.packageName)
                putExtra("LunaModalActivity.PAGE_LOAD_REQUEST", pageLoadRequest)

                if (pageLoadRequest.startsNewTask()) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                if(!pageLoadRequest.isPlayer()){
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }

                this
            }

            context.startActivity(modalActivityIntent)
        }

        /**
         * The player flag wins over the phone flag. For example, "com.app" with the player flag
         * gives "com.app.modal-player", with only the phone flag gives "com.app.modal-portrait",
         * and with neither gives "com.app.modal".
         */
        fun buildModalPackageName(packageName: String, isPhone: Boolean, playerModal: Boolean): String {
            val isDynamicModalSuffix = when {
                playerModal -> "-player"
                isPhone -> "-portrait"
                else -> ""
            }
            return packageName + ".modal" + isDynamicModalSuffix
        }
    }

    /**
     * Built on first use, which comes after construction, so supportFragmentManager and
     * isBackEnabled are read from a ready activity.
     */
    open val navigator: PageFragmentNavigator by lazy {
        PageFragmentNavigator(supportFragmentManager, IdResources.contentPlayheadMs, isBackEnabled)
    }

    open val isBackEnabled: Boolean = true

    private val backController: BackPressConsumer by getKoin().inject()

    /**
     * Always reports Unhandled, so this handler never claims the back state itself.
     */
    override val state: BackNavigationHandler.BackState
        get() = BackNavigationHandler.BackState.Unhandled

    abstract fun createPageLoader(): LunaPageLoaderBaseFragment

    private fun getPageLoadRequest(): PageLoadRequest {
        // Throws when the intent lacks the extra. Intents built by startModal always carry it.
        return intent.getParcelableExtra<Parcelable>("LunaModalActivity.PAGE_LOAD_REQUEST")!! as PageLoadRequest
    }

    fun showPageLoader() {
        navigator.showPage(getPageLoadRequest()) {
            createPageLoader()
        }
    }

    override fun onBackPressed() {
        val presenter = presenter
        // When the layout has no LunaView, presenter is null and the press does nothing.
        if (presenter != null && !presenter.handleBackPress()) {
            navigator.navigateBack {
                if (!backController.handleBackPress(this)) {
                    super.onBackPressed()
                }
            }
        }
    }

    open fun getLayoutId(): Int = LayoutResources.modal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        LunaViewUtils.findView(findRootView(this), LunaView::class.java)?.let {
            presenter = it
            // Only subclasses of LunaView become the support action bar. A plain LunaView serves
            // only as presenter.
            if (it::class.java != LunaView::class.java) {
                setSupportActionBar(it)
            }
        }

        // Shows the page only on a fresh start. After recreation the restored fragments stay as
        // they are instead of being shown again.
        if (savedInstanceState == null) {
            showPageLoader()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must come before showPageLoader, because getPageLoadRequest reads the current intent.
        setIntent(intent)
        showPageLoader()
    }

    /**
     * If this modal shows a player page and the started intent is not a player request, the modal
     * finishes. For example, a player modal starting a plain activity closes itself unless the
     * intent sets REMOVE_LATEST_ACTIVITY_FROM_BACKSTACK to false.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        val newPageLoadRequest: PageLoadRequest? = intent?.let {
            @Suppress("DEPRECATION")
            it.getParcelableExtra("LunaModalActivity.PAGE_LOAD_REQUEST")
        }

        val startingPlayerModal: Boolean = newPageLoadRequest?.isPlayer() ?: false
        // A null intent, or one without the extra, counts as killable because the default is true.
        val modalKillable = intent == null || intent.getBooleanExtra("LunaModalActivity.REMOVE_LATEST_ACTIVITY_FROM_BACKSTACK", true)
        if (modalKillable && getPageLoadRequest().isPlayer() && !startingPlayerModal) {
            finish()
        }
    }
}
