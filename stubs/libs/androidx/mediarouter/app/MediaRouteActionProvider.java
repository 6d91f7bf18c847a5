// Stand-in for androidx.mediarouter (not served):
// the action-bar provider of a MediaRouteButton.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;

public class MediaRouteActionProvider extends ActionProvider {
    private MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.routeSelector = selector;
        if (button != null) {
            button.setRouteSelector(selector);
        }
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(getContext());
        button.setRouteSelector(routeSelector);
        return button;
    }
}
