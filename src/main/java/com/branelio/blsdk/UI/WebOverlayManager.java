package com.branelio.blsdk.UI;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.branelio.blsdk.BLAnalytics.AnalyticsConstants;
import com.branelio.blsdk.BLAnalytics.AnalyticsEvent;
import com.branelio.blsdk.BLAnalytics.EventBus;
import com.branelio.blsdk.BLConfig.ConfigManager;
import com.branelio.blsdk.BLCore.PlaybackController;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a queue of bridge views. The first entry is treated as current by getCurrentView,
 * closeCurrentView and handleBridgeMessage.
 */
public class WebOverlayManager {
  public static final WebOverlayManager instance = new WebOverlayManager();

  public LinkedList<com.github.lzyzsd.jsbridge.BridgeWebView> bridgeViews;


  public ConcurrentHashMap<WeakReference<com.github.lzyzsd.jsbridge.BridgeWebView>, LinkedList<Map<String, String>>> pendingMessages;
  public String mimeType;
  public String encoding;

  public WeakReference<Context> contextRef;
  public WeakReference<ViewGroup> containerRef;
  public PlayerUiCallback listener;

  public boolean overlayOpen = false;
  public Handler handler;

  public WebOverlayManager() {
    bridgeViews = new LinkedList<>();
    pendingMessages = new ConcurrentHashMap<>();
    mimeType = "text/html";
    encoding = "UTF-8";
    // Binds to the Looper of the thread that first loads this class.
    handler = new Handler();
    listener = null;
  }

  public static WebOverlayManager getInstance() {
    return instance;
  }

  public com.github.lzyzsd.jsbridge.BridgeWebView getCurrentView() {
    if (!bridgeViews.isEmpty()) {
      return bridgeViews.getFirst();
    }
    return null;
  }

  /**
   * Removes the view from its parent and destroys it. It also clears containerRef, so later loads
   * do not attach views until setContainerRef is called again.
   */
  public final void destroyView(final com.github.lzyzsd.jsbridge.BridgeWebView bridgeView) {
    if (bridgeView != null) {
      try {
        bridgeView.setVisibility(View.INVISIBLE);
        bridgeView.clearFocus();
        ((ViewManager) bridgeView.getParent()).removeView(bridgeView);
        bridgeView.destroy();

        containerRef = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Does nothing until setContextRef has been called. The view starts invisible and becomes
   * visible only on an open command from the page.
   */
  public void loadBridgeView(String title) {

    if (contextRef == null) {
      return;
    }
    final com.github.lzyzsd.jsbridge.BridgeWebView bridgeView = new com.github.lzyzsd.jsbridge.BridgeWebView(contextRef,
        PlaybackController.getInstance().getPlaying());
    bridgeViews.add(bridgeView);

    bridgeView.setVisibility(View.INVISIBLE);
    bridgeView.setContentDescription("BLBridgeWebView");

    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    bridgeView.setLayoutParams(layoutParams);

    bridgeView.clearCache(true);
    bridgeView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    bridgeView.getSettings().setJavaScriptEnabled(true);
    bridgeView.setLayerType(View.LAYER_TYPE_NONE, null);
    bridgeView.setBackgroundColor(0x00000000);

    bridgeView.getSettings().setUseWideViewPort(true);
    bridgeView.getSettings().setLoadWithOverviewMode(true);
    bridgeView.setDefaultHandler(new DefaultHandler());

    bridgeView.setWebChromeClient(new BridgeChromeClient());

    // Drop the view and report a timeout if no overlay opened within 15 seconds; this runs on the
    // handler's thread, which owns the views and the queue.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!overlayOpen) {
          closeCurrentView();
          EventBus.getInstance().dispatch(new AnalyticsEvent(AnalyticsConstants.BRIDGE_LOAD_TIMEOUT, null));
          if (PlaybackController.getInstance().listener.get() != null) {
            PlaybackController.getInstance().listener.get().onBridgeTimeout();
          }
        }
      }
    }, 15000);

    // All page commands arrive through this handler name.
    bridgeView.registerHandler("onBLBridgeCmdReceived", new BridgeHandler() {
      @Override
      public void handler(String s, CallBackFunction function) {
        handleBridgeMessage(bridgeView, s, function);
      }
    });

    bridgeView.loadUrl(title);

    // The view is attached only when a container was set and it is not already a child.
    if (containerRef != null) {
      if (containerRef.get().indexOfChild(bridgeView) < 0) {
        containerRef.get().addView(bridgeView);
        bridgeView.requestFocus();
      }
    }
  }

  /**
   * Clears the bridge-active and overlay-open flags and drops the pending load timeout before
   * destroying the first view, so the next view starts afresh. Does nothing when the queue is
   * empty.
   */
  public void closeCurrentView() {
    if (!bridgeViews.isEmpty()) {
      PlaybackController.getInstance().flags.setBridgeActive(false);
      overlayOpen = false;
      handler.removeCallbacksAndMessages(null);
      destroyView(bridgeViews.removeFirst());
    }
  }

  /**
   * Acts on the first queued view, not on the view argument. Expects a JSON string map with a
   * "cmd" entry and a listener that is already set. Once a close or timeout emptied the queue, an
   * open message has no view to show and is dropped; the other messages are still handled.
   */
  public void handleBridgeMessage(com.github.lzyzsd.jsbridge.BridgeWebView view, String data, CallBackFunction function) {
    final com.github.lzyzsd.jsbridge.BridgeWebView bridgeView = bridgeViews.peekFirst();
    Gson gson = new Gson();
    Type type = new StringMapTypeToken().getType();

    Map<String, String> stringMap = gson.fromJson(data, type);
    String cmd = stringMap.get("cmd");

    if (cmd.equals("onOverlayOpen") && bridgeView != null) {
      overlayOpen = true;
      PlaybackController.getInstance().flags.setOverlayOpen(true);
      bridgeView.setVisibility(View.VISIBLE);
      listener.onOverlayOpen();
      bridgeView.requestFocus();
    } else if (cmd.equals("onOverlayClose")) {
      PlaybackController.getInstance().flags.setOverlayOpen(false);
      listener.onOverlayClose();
    } else if (cmd.equals("onMicrositeOpen")) {
      PlaybackController.getInstance().flags.setMicrositeOpen(true);
      listener.onMicrositeOpen();
    } else if (cmd.equals("onMicrositeClose")) {
      // Closing the microsite also tears down the current bridge view.
      if (bridgeView != null) {
        closeCurrentView();
      }

      PlaybackController.getInstance().flags.setMicrositeOpen(false);
      listener.onMicrositeClose();
    } else if (cmd.equals("onSelectorOpen") && bridgeView != null) {
      overlayOpen = true;
      PlaybackController.getInstance().flags.setSelectorOpen(true);
      bridgeView.setVisibility(View.VISIBLE);
      listener.onSelectorOpen();
    } else if (cmd.equals("onSelectorComplete")) {
      PlaybackController.getInstance().flags.setSelectorOpen(false);
      listener.onSelectorComplete();
    } else if (cmd.equals("onEventRaised")) {
      String conversionDeepLink = stringMap.get("conversionDeepLink");
      listener.onEventRaised(conversionDeepLink);
    } else if (cmd.equals("onAdLoaded")) {
      listener.onAdLoaded();
    } else if (cmd.equals("onAdUnavailable")) {
      PlaybackController.getInstance().flags.setMicrositeOpen(false);
      PlaybackController.getInstance().flags.setOverlayOpen(false);
      PlaybackController.getInstance().flags.setSelectorOpen(false);
      listener.onAdUnavailable();
    } else if (cmd.equals("onDeviceInfo")) {
      try {
        function.onCallBack(ConfigManager.getInstance().getRawConfig());
      } catch (Exception ignored) {
      }
    }
  }


  public void setContainerRef(WeakReference<ViewGroup> container) {
    containerRef = container;
  }

  public void setContextRef(WeakReference<Context> ref) {
    contextRef = ref;
  }


  public void setListener(PlayerUiCallback listener) {
    this.listener = listener;
  }


}
