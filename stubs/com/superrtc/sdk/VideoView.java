/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.superrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

/** A surface that a call's video is drawn on; nothing is drawn here. */
public class VideoView extends SurfaceView {
    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFit, EMCallViewScaleModeAspectFill, EMCallViewScaleModeFill
    }

    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context) {
        super(context);
    }

    /**
     * Only stored; the SDK scales video with it.
     */
    public void setScaleMode(EMCallViewScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public EMCallViewScaleMode getScaleMode() {
        return scaleMode;
    }
}
