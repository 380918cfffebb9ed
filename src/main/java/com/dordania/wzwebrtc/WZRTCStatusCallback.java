/*
 * Reports call-level events to a listener: hangup, connection status changes, and local or remote
 * streams appearing or going away, plus onFail inherited from ActionCallback. Stub gives default
 * bodies, empty for failures and status changes and logging for the rest, so a listener can
 * override only the events it needs.
 */
package com.dordania.wzwebrtc;

import com.dordania.callbacks.ActionCallback;
import com.dordania.utils.WZLog;

import org.webrtc.MediaStream;

public interface WZRTCStatusCallback extends ActionCallback {

    void onHangupCall();

    void onConnectionStatusChange(WZRTCClient.STATUS status);

    void onLocalStream(MediaStream localStream);

    void onAddRemoteStream(MediaStream remoteStream);

    void onRemoveRemoteStream(MediaStream remoteStream);

    class Stub implements WZRTCStatusCallback{

        @Override
        public void onFail(String failMsg) {
        }

        @Override
        public void onHangupCall() {
            WZLog.i("WZRTCStatusCallback", "onHangupCall - ");
        }

        @Override
        public void onConnectionStatusChange(WZRTCClient.STATUS status) {
        }

        @Override
        public void onLocalStream(MediaStream localStream) {
            // Calls toString on the stream, so a null stream throws here, and the same holds for
            // both remote-stream methods.
            WZLog.i("WZRTCStatusCallback", "OnLocalStream - " + localStream.toString());
        }

        @Override
        public void onAddRemoteStream(MediaStream remoteStream) {
            WZLog.i("WZRTCStatusCallback", "OnAddRemoteStream - " + remoteStream.toString());
        }

        @Override
        public void onRemoveRemoteStream(MediaStream remoteStream) {
            WZLog.i("WZRTCStatusCallback", "OnRemoveRemoteStream - " + remoteStream.toString());
        }
    }
}
