// Stand-in for androidx.mediarouter (not served):
// the cast button. With no route found it stays as it is; a click does nothing.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.media.MediaRouteSelector;

public class MediaRouteButton extends View {
    private MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        this.routeSelector = selector;
    }
}
