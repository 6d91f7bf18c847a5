// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// sets a media-route button up to look for cast devices of the app's receiver.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(selector(context));
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId);
        }
        MediaRouteActionProvider provider = new MediaRouteActionProvider(context);
        provider.setRouteSelector(selector(context));
        MenuItemCompat.setActionProvider(item, provider);
        return item;
    }

    private static MediaRouteSelector selector(Context context) {
        String appId = CastContext.getSharedInstance(context).getCastOptions().getReceiverApplicationId();
        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        if (appId != null && !appId.isEmpty()) {
            builder.addControlCategory(CastMediaControlIntent.categoryForCast(appId));
        }
        return builder.build();
    }
}
