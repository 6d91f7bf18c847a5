// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd:jsbridge, not served):
// the handler for calls with no registered name: it answers that nothing handled them.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
