// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// the full-screen cast controller. Like the SDK it shows the layout named
// cast_expanded_controller_activity (an app overrides it by giving its own layout that name),
// whose control buttons have the ids button_0..button_3; without that layout it shows a row of
// four buttons. The buttons act on the session's media through its UIMediaController.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class ExpandedControllerActivity extends AppCompatActivity {
    private static final int BUTTON_COUNT = 4;

    private final ImageView[] buttons = new ImageView[BUTTON_COUNT];
    private UIMediaController uiMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiMediaController = new UIMediaController(this);
        int layout = getResources().getIdentifier("cast_expanded_controller_activity", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
            for (int i = 0; i < BUTTON_COUNT; i++) {
                int id = getResources().getIdentifier("button_" + i, "id", getPackageName());
                View button = id == 0 ? null : findViewById(id);
                buttons[i] = button instanceof ImageView ? (ImageView) button : new ImageView(this);
            }
            return;
        }
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < BUTTON_COUNT; i++) {
            buttons[i] = new ImageView(this);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        setContentView(row);
    }

    /** The control button in slot 0-3. */
    public final ImageView getButtonImageViewAt(int slotIndex) {
        if (slotIndex < 0 || slotIndex >= BUTTON_COUNT) {
            throw new IndexOutOfBoundsException("slot " + slotIndex);
        }
        return buttons[slotIndex];
    }

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }
}
