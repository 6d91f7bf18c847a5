// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// the seek bar of the expanded controller: a plain view here.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CastSeekBar extends View {
    public CastSeekBar(Context context) {
        super(context);
    }

    public CastSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
