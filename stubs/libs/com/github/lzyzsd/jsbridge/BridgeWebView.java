// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd:jsbridge, not served):
// a WebView whose page can call native handlers by name and get answers. The page side is the
// object window.WebViewJavascriptBridge with callHandler(name, data, callback), installed when a
// page finishes loading; calls go through a JavaScript interface and answers come back through
// evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike lzyzsd JsBridge's BridgeWebView, this class has no callHandler or send, so native code
 * can't call into the page.
 */
public class BridgeWebView extends WebView {
    private static final String INTERFACE_NAME = "WebViewJavascriptBridgeAndroid";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={callHandler:function(name,data,cb){"
            + "var id='cb_'+(n++);if(cb)cbs[id]=cb;" + INTERFACE_NAME + ".send(name||'',"
            + "typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final boolean startedWhilePlaying;

    public BridgeWebView(Context context) {
        this(context, false);
    }

    /** Made for the context of the reference; the flag tells whether an ad was playing then. */
    public BridgeWebView(WeakReference<Context> context, boolean startedWhilePlaying) {
        this(context.get(), startedWhilePlaying);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private BridgeWebView(Context context, boolean startedWhilePlaying) {
        super(context);
        this.startedWhilePlaying = startedWhilePlaying;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), INTERFACE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public boolean isStartedWhilePlaying() {
        return startedWhilePlaying;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    private void dispatch(String handlerName, String data, String callbackId) {
        // An unregistered name falls back to the default handler here, while lzyzsd JsBridge gives
        // the default handler only calls without a name and drops calls to unknown names.
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, response -> evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response) + ");", null));
    }

    private final class Bridge {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}
