// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd:jsbridge, not served):
// the answer channel of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
