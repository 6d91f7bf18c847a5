// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// binds controller views to the session's media; rewind and forward seek by their step.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class UIMediaController {
    private final Activity activity;

    public UIMediaController(Activity activity) {
        this.activity = activity;
    }

    public void bindViewToRewind(View view, long skipStepMs) {
        view.setOnClickListener(v -> seekBy(-skipStepMs));
    }

    public void bindViewToForward(View view, long skipStepMs) {
        view.setOnClickListener(v -> seekBy(skipStepMs));
    }

    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    private void seekBy(long deltaMs) {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            long position = Math.max(0L, client.getApproximateStreamPosition() + deltaMs);
            client.seek(new MediaSeekOptions.Builder().setPosition(position).build());
        }
    }
}
