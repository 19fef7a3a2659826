/*
 * Bridges the Hyphenate chat and call SDK to React Native through the shared EMClient singleton.
 * Every method that takes a promise resolves it, never rejects it, with a map whose "code" is
 * either the string "success" or the SDK's int error code plus a "description". init must run
 * first: it configures the client and registers the incoming-call receiver and call-state
 * listener, and login then adds a connection listener. SDK callbacks reach JavaScript only through
 * sendEvent, as device events such as callDidReceive, callDidAccept, callDidEnd and
 * userAccountDidLoginFromOtherDevice, and the receiver copies the last incoming call's details
 * into the string fields.
 */
package com.jalranix.emclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class HyphenateModule extends ReactContextBaseJavaModule {

      /**
       * Details of the most recent incoming-call broadcast; CallReceiver overwrites all four each
       * time, and they stay empty until the first call arrives.
       */
      private String from = "";
      private String type = "";
      private String call_to = "";
      private String ext = "";
      /**
       * Connection listener added after each successful login and kept so a later login or logout
       * can remove that same instance from EMClient.
       */
      private MyConnectionListener mConnectListener = null;
      /**
       * Registered by init; a later init unregisters these before registering new ones.
       */
      private CallReceiver callReceiver = null;
      private CallStateListener callStateListener = null;
      /**
       * Used for the application context, system services, UI-thread scheduling and emitting
       * events from the inner listener classes.
       */
      private ReactApplicationContext context = null;
      
    public HyphenateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported, so JavaScript sees an empty object.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this name.
        return "HyphenateModule";
    }

    /*** 初始化操作，读取 "appKey"、"apnsCertName" */
    @ReactMethod
    public void init(ReadableMap params, Promise promise) {
        String appKey = params.getString("appKey");
        String apnsCertName = params.getString("apnsCertName");

        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        //设置是否自动转载未发送的附件
        options.setAutoTransferMessageAttachments(true);
        //设置是否自动下载附件（包含图片、视频、语音）
        options.setAutoDownloadThumbnail(true);

        // The application context outlives any activity, and the receiver below is registered and
        // unregistered on this same application context, which unregisterReceiver requires.
        EMClient.getInstance().init(this.context.getApplicationContext(), options);
        //开启debug模式
        EMClient.getInstance().setDebugMode(true);

        //注册一个广播监听和通话状态监听
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // Receiver and listener are always created and registered together, so a non-null receiver
        // means both are live; without this, calling init twice would deliver each incoming call
        // and each state change twice.
        if (callReceiver != null) {
            this.context.getApplicationContext().unregisterReceiver(callReceiver);
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        callReceiver = new CallReceiver();
        callStateListener = new CallStateListener();
        // The filter's action is the SDK's incoming-call broadcast, so CallReceiver runs once for
        // each incoming call.
        this.context.getApplicationContext().registerReceiver(callReceiver, callFilter);
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);

        // init always resolves with code "success"; the SDK calls above return no status to
        // report.
        WritableMap resultmap = Arguments.createMap();
        resultmap.putString("code", "success");
        promise.resolve(resultmap);
    }
     /**
     * 登录
     */
    @ReactMethod
    public void login(ReadableMap params, Promise promise) {
        final String userName = params.getString("userName");
        final String password = params.getString("password");
        final WritableMap resultmap = Arguments.createMap();

        // login returns at once; the promise resolves later from one of the callbacks, which is
        // why resultmap is final and filled inside them.
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            /**
             * 登陆成功的回调
             */
            @Override
            public void onSuccess() {
                L.d("登录聊天服务器成功！");
                resultmap.putString("code", "success");
                // The promise resolves before the listener swap, and removing the previous
                // listener first leaves exactly one registered after repeated logins.
                promise.resolve(resultmap);
                //初始化connection监听 
                if (mConnectListener != null) {
                    EMClient.getInstance().removeConnectionListener(mConnectListener);
                }
                mConnectListener = new MyConnectionListener();
                EMClient.getInstance().addConnectionListener(mConnectListener);
            }

            /**
             * 登陆失败的回调
             * @param i
             * @param s
             */
            @Override
            public void onError(int i, String s) {
                L.d("登录聊天服务器失败！");
                // On failure "code" is an int while success uses the string "success", so
                // JavaScript must handle both types for the same key.
                resultmap.putInt("code", i);
                resultmap.putString("description", s);
                promise.resolve(resultmap);
            }

            /**
             * 登陆状态的回调
             * @param i
             * @param s
             */
            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    /**
     * 登出
     */
    @ReactMethod
    public void logout(Boolean unbind, Promise promise) {
        final WritableMap resultmap = Arguments.createMap();
        EMClient.getInstance().logout(unbind, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("--main--", "登出成功!-----------");
                resultmap.putString("code", "success");
                // Only unregisters the listener; the field keeps its reference, and the next
                // login's null check removes it again before adding a new one.
                promise.resolve(resultmap);
                // 登出成功，注销connection监听
                if (mConnectListener != null) {
                    EMClient.getInstance().removeConnectionListener(mConnectListener);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("--main--", "登出失败-----------");
                resultmap.putInt("code", code);
                resultmap.putString("description", message);
                promise.resolve(resultmap);
            }
        });
    }
    @ReactMethod
     public void setCallOptions(ReadableMap params, Promise promise){
        // Whatever params holds, this only enables sending a push to an offline callee, then
        // resolves success.
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);
        
        WritableMap resultmap = Arguments.createMap();
        resultmap.putString("code", "success");
        promise.resolve(resultmap);
    }

    /**
     * 呼出去
     */
    @ReactMethod
     public void startCall(String CallType, String username, String ext, Promise promise) {
        L.d("startCall-------"+ CallType + "---" + username);
        WritableMap resultmap = Arguments.createMap();
        try {
            // The test is exact and case-sensitive: only "video" places a video call, and any
            // other value, e.g. "Video" or "voice", places a voice call.
            if (CallType.equals("video")) {
                EMClient.getInstance().callManager().makeVideoCall(username, ext);
                // After a video call is placed, both voice and video transfer are resumed; the
                // voice-call path does not do this.
                EMClient.getInstance().callManager().resumeVoiceTransfer();
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } else {
                EMClient.getInstance().callManager().makeVoiceCall(username, ext);
            }
            resultmap.putString("code", "success");
            // The extension string is echoed back only on success.
            resultmap.putString("ext", ext);
        } catch (EMServiceNotReadyException e) {
            resultmap.putInt("code", e.getErrorCode());
            resultmap.putString("description", e.getDescription());
            e.printStackTrace();
        } catch (HyphenateException e){
            resultmap.putInt("code", e.getErrorCode());
            resultmap.putString("description", e.getDescription());
            e.printStackTrace();
        } finally {
              // Runs after success or either handled exception, so the promise resolves exactly
              // once on those paths.
              promise.resolve(resultmap);
        }
       
    }
      /**
     * 接听电话
     */
    @ReactMethod
    public void answerIncomingCall(String CallId , Promise promise) {
         // Answers whatever call the SDK holds as current, whichever CallId is passed; with no
         // active call the SDK's exception becomes an error map.
         WritableMap resultmap = Arguments.createMap();
        try {
            EMClient.getInstance().callManager().answerCall();
            resultmap.putString("code", "success");
        } catch (EMNoActiveCallException e) {
            resultmap.putInt("code", e.getErrorCode());
            resultmap.putString("description", e.getDescription());
            e.printStackTrace();
        } 
        promise.resolve(resultmap);
    }
    /**
     * 结束通话
     */
    @ReactMethod
    public void endCall(String CallId , int reason, Promise promise) {
        WritableMap resultmap = Arguments.createMap();
        try {
            // reason 2 rejects an unanswered call instead of hanging up, and 2 is also the reason
            // callDidEnd reports for CallError.REJECTED; any other value, e.g. 0, calls endCall.
            if (reason == 2) {
                L.d("zzzzz" + reason);
                EMClient.getInstance().callManager().rejectCall();
            } else {
                EMClient.getInstance().callManager().endCall();
            }
            resultmap.putString("code", "success");
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
            resultmap.putInt("code",  e.getErrorCode());
            resultmap.putString("description", e.getDescription());
        }

        promise.resolve(resultmap);
    }

    @ReactMethod
    public void forceEndAllCall() {
        try {
            // Ends the SDK's current call if any; with none the exception is only printed, and
            // nothing is returned to JavaScript.
            EMClient.getInstance().callManager().endCall();
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }
    }
    /**
     * 切换摄像头
     */
    @ReactMethod
    public void switchCameraPosition(Boolean isFront) {
         if (isFront) {
            EMClient.getInstance().callManager().switchCamera();
        } else {
            EMClient.getInstance().callManager().switchCamera();
        }
    }
    /**
     * 电话外放
     * @param isOpen
     */
    @ReactMethod
    public void setSpeaker(Boolean isOpen) {
        // Turning the speaker off also puts the audio mode back to MODE_NORMAL; turning it on
        // leaves the mode as it was.
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(isOpen);
        if (!isOpen){
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    @ReactMethod
    public void setIdleTimerDisabled(final Boolean disabled) {
        // Window flags have to be changed on the UI thread, so the work is posted there and the
        // current activity is looked up when the runnable runs, not when this method is called.
        this.context.runOnUiQueueThread(new Runnable() {
        @Override
        public void run() {
            // With no activity attached, for example in the background, there is no window to change.
            if (getCurrentActivity() == null) {
                return;
            }
            if (disabled) {
                // FLAG_KEEP_SCREEN_ON keeps the screen from turning off while this window is
                // visible; true adds it and false clears it.
                getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        });
    }
    /**
     * 向JS发送事件
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Emits through RCTDeviceEventEmitter, so JavaScript receives these with
        // DeviceEventEmitter listeners keyed by eventName.
        reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
     /**
     * 监听通话状态
     * 监听通话过程中各种状态的回调的实现类。
     */
    private class CallStateListener implements EMCallStateChangeListener {

        @Override
        public void onCallStateChanged(CallState callState, CallError error) {
           
            // Only CONNECTED, ACCEPTED, DISCONNECTED and NETWORK_NORMAL emit events; every other
            // state is logged or ignored.
            switch (callState){
                case CONNECTING:
                    L.d("正在呼叫对方" + error);
                    break;

                case CONNECTED:
                    L.d("连接成功" + error);
                    WritableMap iscon = Arguments.createMap();
                    sendEvent(context,"callDidConnect", iscon);
                    break;
                case ACCEPTED:
                    WritableMap isacc = Arguments.createMap();
                    // Assumes the SDK still has a current call session when ACCEPTED arrives,
                    // since the call ID is read from it.
                    isacc.putString("callId", EMClient.getInstance().callManager().getCurrentCallSession().getCallId());
                    sendEvent(context,"callDidAccept", isacc);
                  
                    L.d("我被同意接听了");
                    
                    break;
                case DISCONNECTED://通话结束
                    // Defaults are caller true and reason 0; the four remote outcomes keep caller
                    // true and set reason to 6 for unavailable, 3 for busy, 2 for rejected and 1
                    // for no response, while every other error keeps reason 0 and sets caller
                    // false.
                    boolean caller = true;
                    int reason = 0;
                 
                    // code defaults to the error's toString text and is replaced only in the final
                    // fallback branch.
                    String code = error.toString();
                  
                    L.d("通话已结束" + error);
                    if (error == CallError.ERROR_UNAVAILABLE) {
                        reason = 6;
                        L.d("对方不在线" + error);
                    } else if (error == CallError.ERROR_BUSY) {
                         reason = 3;
                         L.d("对方正忙" + error);
                    } else if (error == CallError.REJECTED) {
                         reason = 2;
                        L.d("对方已拒绝" + error);
                    } else if (error == CallError.ERROR_NORESPONSE) {
                         reason = 1;
                        L.d("对方未响应，可能手机不在身边" + error);
                    } else {
                        if (error == CallError.ERROR_TRANSPORT) {
                            L.d("连接建立失败" + error);
                        } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED) {
                            L.d("双方通讯协议不同" + error);
                        } else if (error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                            L.d("双方通讯协议不同" + error);
                        } else if (error == CallError.ERROR_NO_DATA) {
                            L.d("没有通话数据" + error);
                        } else {
                            // An error outside all listed cases counts as a normal hang-up, giving
                            // code "success", reason 0 and isCaller false.
                            code = "success";
                            L.d("通话已结束-----????" + error);
                        }
                        caller = false;
                    }
                    WritableMap ismsg = Arguments.createMap();
                    ismsg.putString("code", code);
                    ismsg.putInt("reason", reason);
                    ismsg.putBoolean("isCaller", caller);
                    // For example, a busy callee yields code set to the error's text, reason 3 and
                    // isCaller true.
                    sendEvent(context,"callDidEnd",ismsg);
                   
                     
                    break;
                case NETWORK_UNSTABLE:
                    if(error == CallError.ERROR_NO_DATA){
                        L.d("没有通话数据" + error);
                    }else{
                        L.d("网络不稳定" + error);
                    }
                    break;
                case NETWORK_NORMAL:
                    WritableMap notmap = Arguments.createMap();
                    // Only the return to a normal network is reported, as an empty map; unstable
                    // and disconnected states are only logged.
                    sendEvent(context,"callStateDidChange", notmap);
                    L.d("网络恢复正常");
                    break;
                case NETWORK_DISCONNECTED:
                    L.d("对方网络不可用");
                    break;
            }
        }
    }
     /**
      * Handles the SDK's incoming-call broadcast registered in init. Note that callDidReceive's
      * callId is the sender from the intent, while callDidAccept's callId is the session's call
      * ID.
      */
     private class CallReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            from = intent.getStringExtra("from");
            type = intent.getStringExtra("type");
            call_to = intent.getStringExtra("to");
            // ext comes from the current call session rather than the intent, so a session must
            // already exist when the broadcast arrives.
            ext = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
            WritableMap ismap = Arguments.createMap();
            ismap.putString("callId", from);
            ismap.putString("type", type);
            ismap.putString("ext", ext);
            // The module's context is named explicitly because onReceive's own context parameter
            // shadows the field.
            sendEvent(HyphenateModule.this.context,"callDidReceive",ismap);
        }
    }

    /*** 连接状态监听 */
    private class MyConnectionListener implements EMConnectionListener{
        /**
         * Reconnection is not reported to JavaScript.
         */
        @Override
        public void onConnected() {

        }
        @Override
        public void onDisconnected(final int error) {
            // The code is checked on the UI queue thread, and any other disconnect code emits
            // nothing.
            context.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    // 206：账号在其他设备登录
                    if (error == 206) {
                        WritableMap resultmap = Arguments.createMap();
                        sendEvent(context,"userAccountDidLoginFromOtherDevice", resultmap);
                    }
                }
            });
        }
    }
}
