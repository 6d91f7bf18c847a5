/*
 * A player overlay view that inflates the ad layout named in the resolved attributes and wires up
 * the ad controls. The volume button picks its icon from the presenter's isAdPlaying on each
 * click, and the back button asks the presenter to hide the controls. The presenter comes from the
 * player-session Koin scope, with this view passed as a parameter, and is created on first use.
 * Child views are looked up lazily by id, and most of them are nullable, so controls missing from
 * a custom layout are skipped. Measuring is delegated to ControlsMeasurer.
 */
package com.veltavo.ads.client

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinScopes
import com.veltavo.playerview.ControlsMeasurer
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.PlayIcons
import com.veltavo.videoplayer.PlayerErrorViewIds
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import com.veltavo.videoplayer.common.plugin.ads.client.AdClient
import com.veltavo.videoplayer.common.plugin.ads.client.AdClientView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

class AdView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedAttrs: PlayerViewAttributes = PlayerViewAttributes(context, attrs),
    koinInstance: Koin = DependencyInjector.getKoin(context)
) : FrameLayout(context, attrs, defStyleAttr), AdClientView, AdViewListener {

    /**
     * The scope is obtained at construction, and both the presenter and the event publisher are
     * resolved from it.
     */
    private val koinScope: Scope =
        koinInstance.getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
    internal val presenter: AdViewPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // parametersOf(this) hands this view to the presenter binding as an injection parameter.
        koinScope.get<AdViewPresenter>(AdViewPresenter::class, null) { parametersOf(this@AdView) }
    }
    private val adEventPublisher: EventHolder<AdPluginEvent> by TypeQualifier(AdPluginEvent::class).let { qualifier ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            koinScope.get<EventHolder<AdPluginEvent>>(EventHolder::class, qualifier, null)
        }
    }
    private val controlsMeasurer = ControlsMeasurer(this)

    /**
     * Unlike the other lookups, this one is non-null, so the inflated layout must contain this id
     * before getAdViewLayout is first called.
     */
    private val adView: FrameLayout by lazy { findViewById(PlayerErrorViewIds.adView) }
    private val scrubberTimeBar: DefaultTimeBar? by lazy {
        findViewById(PlayerErrorViewIds.scrubberTimeBar)
    }
    private val duration: TextView? by lazy {
        findViewById(PlayerErrorViewIds.duration)
    }

    private val playPosition: TextView? by lazy {
        findViewById(PlayerErrorViewIds.playPosition)
    }
    private val adVolume: ImageButton? by lazy {
        findViewById(PlayerErrorViewIds.adVolume)
    }

    private val loadingView: ImageView? by lazy {
        findViewById(PlayerErrorViewIds.loadingView)
    }

    private val backButton: View? by lazy {
        findViewById(PlayerErrorViewIds.backButton)
    }

    private val disposables = CompositeDisposable()

    init {
        // When a root is given, inflate attaches the layout and returns that root, so the id is
        // set on this view itself.
        View.inflate(context, resolvedAttrs.adLayoutId, this).run {
            id = PlayerErrorViewIds.adViewRoot
        }
        // This must run after inflation, because the lazy lookups cache their first result and
        // would keep null if read earlier.
        resetAdControls()
    }

    private fun resetAdControls() {
        // The whole view starts hidden.
        visibility = GONE
        duration?.visibility = VISIBLE
        playPosition?.visibility = VISIBLE
        adVolume?.setOnClickListener {
            // The icon is chosen again on every click, and the first click also creates the
            // presenter.
            val iconId = if (presenter.isAdPlaying) PlayIcons.adVolumeActive else PlayIcons.adVolumeInactive
            adVolume?.setImageResource(iconId)
        }
        backButton?.setOnClickListener {
            presenter.hideControls()
        }
    }

    /**
     * The presenter needs this plugin before isAdPlaying can answer.
     */
    fun setClientAdPlugin(clientAdPlugin: AdClient<*>) {
        this.presenter.setAdPlugin(clientAdPlugin)
    }

    override fun getAdImpl(): AdView = this

    override fun getAdViewLayout(): FrameLayout = adView

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measurer's result replaces the incoming specs passed to super, so the final size
        // follows ControlsMeasurer.
        val measureAspectRatio = controlsMeasurer.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measureAspectRatio.width, measureAspectRatio.height)
    }
}
