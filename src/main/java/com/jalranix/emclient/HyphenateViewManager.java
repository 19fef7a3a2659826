/*
 * Exposes the SDK's call surface view to React Native under the name HyphenateView. Each instance
 * is created with aspect-fill scaling, and its showLocalView prop decides whether it fills the
 * local or the remote slot. After every prop change both slots are handed to the call manager
 * together, and dropping any view clears both slots.
 */
package com.jalranix.emclient;

import android.widget.RelativeLayout;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.hyphenate.chat.EMClient;
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView;

public class HyphenateViewManager extends SimpleViewManager<EMCallSurfaceView> {
     // 本地 surface
    public EMCallSurfaceView localSurfaceView = null;
    // 远端 surface
    public EMCallSurfaceView remoteSurfaceView = null;
    public RelativeLayout surfaceLayout;
    @Override
    protected EMCallSurfaceView createViewInstance(ThemedReactContext reactContext) {
         EMCallSurfaceView surfaceView = new EMCallSurfaceView(reactContext);

        //设置videoView显示模式
        //当前的缩放模式，EMCallViewScaleModeAspectFill、EMCallViewScaleModeAspectFit、EMCallViewScaleModeFill
        surfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);

       
        return surfaceView;
        
    }

    @Override
    public void onDropViewInstance(EMCallSurfaceView surfaceView) {
        super.onDropViewInstance(surfaceView);
        // 只要当View remove的时候，将页面中的surface变量置为null
        localSurfaceView = null;
        remoteSurfaceView = null;

    }

    @ReactProp(name = "showLocalView")
    public void setShowLocalView(EMCallSurfaceView surfaceView, boolean showLocalView) {
        // Only the slot chosen by the prop is replaced; the other keeps its earlier view or null,
        // e.g. setting a remote view after a local one leaves the local one in place.
        if (showLocalView) {
            localSurfaceView = surfaceView;
        }else{
            remoteSurfaceView = surfaceView;
        }
        EMClient.getInstance().callManager().setSurfaceView(localSurfaceView,remoteSurfaceView);
    }
   
    @Override
    public String getName() {
      return "HyphenateView";
    }
}
