/* Stand-in for React Native's Java API, whose bridge runs only in an app with its JS engine. */
package com.facebook.react.bridge;

public class Arguments {
    /**
     * Gives a JavaOnlyMap here; React Native's gives a WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
