// Stand-in for androidx.mediarouter (not served):
// the media router of the app. Only the local (device speaker) route exists here: no remote
// route is ever found, so the selected route is always the local default one.
package androidx.mediarouter.media;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public final class MediaRouter {
    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", RouteInfo.PLAYBACK_TYPE_LOCAL);
    private RouteInfo selectedRoute = defaultRoute;
    private OnPrepareTransferListener onPrepareTransferListener;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void setOnPrepareTransferListener(OnPrepareTransferListener listener) {
        this.onPrepareTransferListener = listener;
    }

    /** A route the router knows. */
    public static class RouteInfo {
        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final String id;
        private final String name;
        private final int playbackType;

        RouteInfo(String id, String name, int playbackType) {
            this.id = id;
            this.name = name;
            this.playbackType = playbackType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPlaybackType() {
            return playbackType;
        }

        public boolean isDefault() {
            return "DEFAULT_ROUTE".equals(id);
        }
    }

    /** Told before playback moves from one route to another. */
    public interface OnPrepareTransferListener {
        ListenableFuture<Void> onPrepareTransfer(RouteInfo fromRoute, RouteInfo toRoute);
    }
}
