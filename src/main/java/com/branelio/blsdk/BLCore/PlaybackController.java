package com.branelio.blsdk.BLCore;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.branelio.blsdk.BLAnalytics.AnalyticsConstants;
import com.branelio.blsdk.BLAnalytics.AnalyticsEvent;
import com.branelio.blsdk.BLAnalytics.AnalyticsManager;
import com.branelio.blsdk.BLAnalytics.EventBus;
import com.branelio.blsdk.BLConfig.ConfigManager;
import com.branelio.blsdk.BLUtil.DeviceInfo;
import com.branelio.blsdk.BLUtil.NetworkUtils;
import com.branelio.blsdk.UI.PlayerUiCallback;
import com.branelio.blsdk.UI.WebOverlayManager;
import com.branelio.blsdk.Vast.VastManager;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public class PlaybackController implements PlayerUiCallback {
    public static PlaybackController instance = new PlaybackController();
    /**
     * The instance is created eagerly, so the synchronized getter only guards the read.
     */
    public static synchronized PlaybackController getInstance(){return instance; }

    public PlaybackFlags flags;
    public WeakReference<Context> context;
    public final String fireTvFeature = "amazon.hardware.fire_tv";
    /**
     * Both values are reset at the start of every playAd call.
     */
    public int state = 0;
    public int position = -1;
    public WeakReference<PlayerListener> listener;
    public boolean playing = false;
    public boolean analyticsDisabled = false;

    public VastManager vast = new VastManager();

    public PlaybackController(){ }

    @Override
    public void onPrepared() {
        // Every callback reads the listener through the singleton, not this instance, and is
        // skipped once the referent has been collected.
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onPrepared();
        }
    }

    @Override
    public void onOverlayOpen() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onOverlayOpen();
        }
    }

    @Override
    public void onOverlayClose() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onOverlayClose();
        }
    }

    @Override
    public void onMicrositeOpen() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onMicrositeOpen();
        }
    }

    @Override
    public void onMicrositeClose() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onMicrositeClose();
        }
    }

    @Override
    public void onSelectorOpen() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onSelectorOpen();
        }
    }

    @Override
    public void onSelectorComplete() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onSelectorComplete();
        }
    }

    @Override
    public void onEventRaised(String conversionDeepLink) {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onEventRaised(conversionDeepLink);
        }
    }

    @Override
    public void onAdLoaded() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdLoaded();
        }
    }

    @Override
    public void onAdUnavailable() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdUnavailable();
        }
    }

    @Override
    public void onError(String err) {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onError(err);
        }
    }

    @Override
    public void onAccepted() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAccepted();
        }

        try{
            // Missing tracking data or no current ad is swallowed, so the listener callback still
            // runs.
            JSONArray trackingEvents = vast.getCurrentAd().getConfig().getJSONObject("trackingEvents").getJSONArray("acceptInvitation");
            vast.trackEvents(trackingEvents);
        }catch (Exception ignored){ }
    }

    @Override
    public void onImpression() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onImpressionFired();
        }

        try{
            JSONArray trackingEvents = vast.getCurrentAd().getConfig().getJSONObject("trackingEvents").getJSONArray("impression");
            vast.trackEvents(trackingEvents);
        }catch (Exception ignored){ }
    }
    @Override
    public void onPaused() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdPaused();
        }
    }
    @Override
    public void onResumed() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdResumed();
        }
    }
    @Override
    public void onCompleted() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdCompleted();
        }
    }
    @Override
    public void onClose() {
        closeAd();
    }

    @Override
    public void onDismissed() {
        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdDismissed();
        }

        try{
            // Dismissal fires the ad's "close" tracking list, not the acceptance one.
            JSONArray trackingEvents = vast.getCurrentAd().getConfig().getJSONObject("trackingEvents").getJSONArray("close");
            vast.trackEvents(trackingEvents);
        }catch (Exception ignored){ }    }

    /**
     * The playing flag is always cleared; with no live listener no close callback is sent.
     */
    public void closeAd() {
        PlaybackController.getInstance().flags.setPlaying(false);
        if (PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onAdClosed();
            EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.AD_CLOSED, null));
        }
    }

    public WeakReference<PlayerListener> getListener(){
        return listener;
    }

    public void startPlayback(){
        EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.AD_STARTED, null));
        WebOverlayManager.getInstance().closeCurrentView();

        // A loaded ad reports a resume before the loaded, finished and ready flags are cleared.
        if(flags.getLoaded()){
            if(PlaybackController.getInstance().listener.get() != null) {
                PlaybackController.getInstance().listener.get().onAdResumed();
            }
        }

        PlaybackController.getInstance().flags.setLoaded(false);
        PlaybackController.getInstance().flags.setFinished(false);
        PlaybackController.getInstance().flags.setReady(false);

        if(PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onPlaybackStarted();
        }
    }

    /**
     * flags is created before validation, so playAd and closeAd can use it even after
     * initialization fails.
     */
    public void initialize(String configurationUrl, String analyticsUrl, boolean analyticsDisabled, WeakReference<PlayerListener> listener, WeakReference<Context> context){
        this.context = context;
        this.listener = listener;
        this.analyticsDisabled = analyticsDisabled;

        flags = new PlaybackFlags();

        // Only the reference wrapper is checked for null; a context whose referent has been
        // collected passes this check.
        if (this.context == null || configurationUrl == null || analyticsUrl == null || listener == null){
            if (this.listener == null || this.listener.get() == null){ return; }
            this.listener.get().onInitError(DeviceInfo.getInstance().getSdkVersion(), "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid");
            return;
        }

        if (!NetworkUtils.isConnected(this.context)){
            if (this.listener.get() != null) {
                this.listener.get().onInitError(DeviceInfo.getInstance().getSdkVersion(), "No Network Connection");
            }

            return;
        }

        if (!(DeviceInfo.getInstance().isValidUrl(configurationUrl) && DeviceInfo.getInstance().isValidUrl(analyticsUrl))){
            if (this.listener.get() != null) {
                this.listener.get().onInitError(DeviceInfo.getInstance().getSdkVersion(), "Error: The configuration and/or analytics url is not valid");
            }

            return;
        }

        // Listeners are registered before the urls are stored; the manifest is then fetched on a
        // separate thread.
        AnalyticsManager.getInstance().registerListeners();
        ConfigManager.getInstance().setConfigurationUrl(configurationUrl);
        AnalyticsManager.getInstance().setEventUrl(analyticsUrl);
        ConfigManager.getInstance().fetchManifest();
    }

    public boolean getAnalyticsDisabled() { return analyticsDisabled; }
    public boolean getPlaying() { return flags != null && flags.getPlaying(); }
    public WeakReference<Context> getContext() { return context; }

    public void playAd(WeakReference<ViewGroup> container, final String vastSource){
        state = 0;
        position = -1;

        // Do not proceed if an ad is already being played, prevent race conditions
        if(PlaybackController.getInstance().flags.getPlaying()) {return;}
        // With no connection the ad is closed instead of played.
        if(PlaybackController.getInstance().flags.getPlaying() == false && NetworkUtils.isConnected(context)) {
            // Set only once the container and source pass the input checks.
            if (container != null && vastSource != null && vastSource.length() > 0) {
                PlaybackController.getInstance().flags.setPlaying(true);
                try {
                    vast.setVastSource(vastSource);

                    WebOverlayManager.getInstance().setListener(this);
                    WebOverlayManager.getInstance().setContextRef(context);
                    WebOverlayManager.getInstance().setContainerRef(container);

                    String url = vast.getCurrentAd().getConfig().getString("url");
                    String adIndex = String.valueOf(vast.getCurrentAd().getIndex());
                    // -1 when the configuration gave no earlyTeardown.
                    String earlyTeardown = String.valueOf(ConfigManager.getInstance().getEarlyTeardown());
                    
                    if (url != null && url.length() > 0) {
                        // Append query parameter for analytics disabled
                        boolean isAnalyticsDisabled = PlaybackController.getInstance().getAnalyticsDisabled();
                        
                        if (isAnalyticsDisabled) {
                            // Build and append query parameters
                            Uri.Builder b = Uri.parse(url).buildUpon();  // existing query is preserved
                            // Only added when analytics is disabled; when enabled the url is left
                            // as given.
                            b.appendQueryParameter("enableAnalytics", "false");

                            url = b.build().toString();
                        }
                        
                        WebOverlayManager.getInstance().loadBridgeView(url);
                        EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.AD_PLAYING, null));
                        
                        if(PlaybackController.getInstance().listener.get() != null) {
                            // Dispatch event for start of ad.
                            PlaybackController.getInstance().listener.get().onAdStarted();
                        }
                    } else {
                        // fail-safe to close the ad when it has no url
                        closeAd();
                    }
                } catch (Exception e) {
                    PlaybackController.getInstance().flags.setPlaying(false);
                    onError(e.getMessage());
                }
            }
        } else {
            closeAd();
        }
    }
}
