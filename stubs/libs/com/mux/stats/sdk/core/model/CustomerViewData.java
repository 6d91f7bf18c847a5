// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what the app says about the view (session id, DRM).
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class CustomerViewData extends BaseQueryData {
    public void setViewDrmType(String value) {
        put("xdrty", value);
    }

    public void setViewSessionId(String value) {
        put("xseid", value);
    }


}
