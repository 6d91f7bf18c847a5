// Stand-in for Amazon's OTT SSO token library (com.amazon.ottssotokenlib): SSOEnabler with the
// members the app calls. There is no Amazon account on this host, so the token bundle it hands
// back holds no token: the app's SSO sign-in finds none and signs nobody in.
package com.amazon.ottssotokenlib;

import android.content.Context;
import android.os.Bundle;

public class SSOEnabler {
    private static SSOEnabler instance;

    private final Context context;

    private SSOEnabler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SSOEnabler getInstance(Context context) {
        if (instance == null) {
            instance = new SSOEnabler(context);
        }
        return instance;
    }

    /** The token bundle of the signed-in Amazon account ("SSOToken"); empty when none is signed in. */
    public Bundle getSSOTokenSync() {
        return new Bundle();
    }
}
