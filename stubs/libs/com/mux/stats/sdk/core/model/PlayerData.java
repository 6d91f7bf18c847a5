// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// the player's state sent with an event (the player error fields).
package com.mux.stats.sdk.core.model;

import java.util.Hashtable;
import java.util.List;

public class PlayerData extends BaseQueryData {
    public void setPlayerErrorBusinessException(String value) {
        put("pbuex", value);
    }

    public void setPlayerErrorCode(String value) {
        put("percd", value);
    }

    public void setPlayerErrorContext(String value) {
        put("pererctx", value);
    }

    public void setPlayerErrorMessage(String value) {
        put("perme", value);
    }

    public void setPlayerErrorSeverity(String value) {
        put("persv", value);
    }

    public String getPlayerErrorCode() {
        return (String) get("percd");
    }

    public String getPlayerErrorContext() {
        return (String) get("pererctx");
    }

    public String getPlayerErrorMessage() {
        return (String) get("perme");
    }


}
