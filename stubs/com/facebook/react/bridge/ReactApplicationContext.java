/* Stand-in for React Native's Java API, whose bridge runs only in an app with its JS engine. */
package com.facebook.react.bridge;

import android.content.Context;

public abstract class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
