/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
