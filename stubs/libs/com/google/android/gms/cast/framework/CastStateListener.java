// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// receives CastState changes.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
