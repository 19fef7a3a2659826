/*
 * Hands React Native exactly one HyphenateModule and one HyphenateViewManager, each in a
 * one-element list. Each create call builds a new instance, so callers such as the tests take
 * element 0 of each list.
 */
package com.jalranix.emclient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers HyphenateModule and HyphenateViewManager with React Native; an app lists it among its
 * packages.
 */
public class HyphenatePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module gets the same application context it was created with, which it uses to reach
        // JS.
        return Collections.<NativeModule>singletonList(new HyphenateModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new HyphenateViewManager());
    }
}
