/* Stand-in for React Native's Java API, whose bridge runs only in an app with its JS engine. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Called by the host when JS removes the view. */
    public void onDropViewInstance(T view) {
    }

    /** Called by the host when JS mounts a view of this manager. */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }
}
