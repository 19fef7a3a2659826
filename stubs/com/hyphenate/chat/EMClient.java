/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

/** The client: who is logged in and the call manager, kept in this process. */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private EMCallManager callManager = new EMCallManager();
    Context context;
    /** The logged-in user, or null. */
    String user;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the client afresh: nobody logged in, no call and no listeners. */
    public void init(Context context, EMOptions options) {
        this.context = context;
        user = null;
        connectionListeners.clear();
        callManager = new EMCallManager();
    }

    /**
     * Ignored here; Hyphenate's turns on the SDK's debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /**
     * Calls back on the caller's thread before returning; Hyphenate's logs in asynchronously.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "the client is not initialised");
        } else if (userName == null || userName.isEmpty()) {
            callback.onError(101, "the user name is empty");
        } else if (password == null || password.isEmpty()) {
            callback.onError(102, "the password is empty");
        } else {
            user = userName;
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (user == null) {
            callback.onError(201, "no user is logged in");
        } else {
            user = null;
            callback.onSuccess();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server's side: the connection drops with the given error, such as 206 for a login elsewhere. */
    public void disconnect(int error) {
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onDisconnected(error);
        }
    }
}
