// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the customer's free custom dimensions 1-10.
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class CustomData extends BaseQueryData {
    public void setCustomData1(String value) {
        put("c1", value);
    }

    public void setCustomData2(String value) {
        put("c2", value);
    }

    public void setCustomData3(String value) {
        put("c3", value);
    }

    public void setCustomData4(String value) {
        put("c4", value);
    }

    public void setCustomData5(String value) {
        put("c5", value);
    }

    public void setCustomData6(String value) {
        put("c6", value);
    }

    public void setCustomData7(String value) {
        put("c7", value);
    }

    public void setCustomData8(String value) {
        put("c8", value);
    }

    public void setCustomData9(String value) {
        put("c9", value);
    }

    public void setCustomData10(String value) {
        put("c10", value);
    }


}
