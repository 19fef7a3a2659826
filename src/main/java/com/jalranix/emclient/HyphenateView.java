/*
 * Extends the SDK's call surface view with a local-view flag that setLocalView records.
 */
package com.jalranix.emclient;

import android.content.Context;

import com.hyphenate.media.EMCallSurfaceView;

public class HyphenateView extends EMCallSurfaceView {
    private Boolean isLocal = false;
    public HyphenateView(Context context) {

        super(context);

    }

    public void setLocalView(Boolean isLocal) {
        this.isLocal = isLocal;
    }
}
