/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
