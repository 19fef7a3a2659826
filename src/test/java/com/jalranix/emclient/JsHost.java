package com.jalranix.emclient;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays React Native's host for the example and the tests: a context over the Robolectric
 * application whose device event emitter is the one given.
 */
class JsHost extends ReactApplicationContext {
    private final RCTDeviceEventEmitter emitter;

    JsHost(RCTDeviceEventEmitter emitter) {
        // Built over the Robolectric application, so system services such as AudioManager come
        // from it.
        super(RuntimeEnvironment.getApplication());
        this.emitter = emitter;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Every lookup gets the emitter, so asking for anything but RCTDeviceEventEmitter throws
        // ClassCastException.
        return jsInterface.cast(emitter);
    }
}
