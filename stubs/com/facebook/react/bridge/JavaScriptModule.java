/* Stand-in for React Native's Java API, whose bridge runs only in an app with its JS engine. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
