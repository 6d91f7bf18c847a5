// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served): the loader that
// answers a nonce request with a NonceManager. The nonce is an opaque value made here for the one
// request (no Google service is asked); the manager records the playback signals it is sent.
package com.google.ads.interactivemedia.pal;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class NonceLoader {
    private final ConsentSettings consentSettings;

    public NonceLoader(Context context, ConsentSettings consentSettings) {
        this.consentSettings = consentSettings;
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        return Tasks.forResult(new NonceManager(request, UUID.randomUUID().toString().replace("-", "")));
    }
}
