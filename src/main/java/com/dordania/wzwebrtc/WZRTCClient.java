/*
 * Wraps one WebRTC peer connection for a call. The constructor builds a factory and a connection
 * from the default signaling parameters, and it routes connection events to the supplied callback.
 * Callers drive the SDP exchange through createOffer, createAnswer and the two description
 * setters, each with its own SdpObserver. They pass remote ICE candidates to addIceCandidate.
 * hangupCall releases the connection and the factory, after which the client cannot be used again.
 */
package com.dordania.wzwebrtc;

import com.dordania.utils.WZLog;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class WZRTCClient {

    private final String TAG = WZRTCClient.class.getSimpleName();

    public enum STATUS {
        CONNECTING, CONNECTED, DISCONNECTED, IDLE
    }

    /**
     * Starts as IDLE and changes only through setStatus; no other method here updates it,
     * hangupCall included.
     */
    private STATUS status = STATUS.IDLE;

    private WZRTCCallback callback;

    private WZSignalingParams signalingParams;
    private PeerConnectionFactory peerConnectionFactory;

    private PeerConnection peerConnection;
    /**
     * Kept so that closeConnections can detach the stream from the connection before closing it.
     */
    private MediaStream localMediaStream;

    private long userId = 0;
    private long sessionId = 0;

    public WZRTCClient(WZRTCCallback callback){
        this.callback = callback;
        this.signalingParams = WZSignalingParams.defaultInstance();

        this.peerConnectionFactory = new PeerConnectionFactory();
        // The callback receives every PeerConnection.Observer event for this connection, and the
        // same pcConstraints are reused later for offers and answers.
        this.peerConnection = peerConnectionFactory.createPeerConnection(signalingParams.iceServers, signalingParams.pcConstraints, callback);
    }

    public void setLocalMediaStream(MediaStream localMediaStream){
        this.localMediaStream = localMediaStream;
        this.peerConnection.addStream(localMediaStream);
    }

    public void setUserId(long userId){
        this.userId = userId;
    }

    public long getUserId(){
        return this.userId;
    }

    public long getSessionId(){
        return this.sessionId;
    }

    public void setSessionId(long sessionId){
        this.sessionId = sessionId;
    }

    public STATUS getStatus(){
        return this.status;
    }


    public void setStatus(STATUS status){
        this.status = status;
    }

    public WZSignalingParams getSignalingParams(){
        return this.signalingParams;
    }

    /**
     * The result or the failure arrives through the given observer, and the produced description
     * still has to be applied with setLocalDec.
     */
    public void createOffer(SdpObserver sdpObserver){
        WZLog.d(TAG, "Action:createOffer");
        peerConnection.createOffer(sdpObserver, signalingParams.pcConstraints);
    }

    public void createAnswer(SdpObserver sdpObserver){
        WZLog.d(TAG, "Action:createAnswer");
        peerConnection.createAnswer(sdpObserver, signalingParams.pcConstraints);
    }

    public void setRemoteDec(SessionDescription remoteDec, SdpObserver sdpObserver){
        WZLog.d(TAG, "Action:setRemoteDec");
        peerConnection.setRemoteDescription(sdpObserver, remoteDec);
    }

    /**
     * Applies the given description as the local one, and the observer reports whether it was
     * accepted.
     */
    public void setLocalDec(SessionDescription remoteDec, SdpObserver sdpObserver){
        WZLog.d(TAG, "Action:setLocalDec");
        peerConnection.setLocalDescription(sdpObserver, remoteDec);
    }

    public void addIceCandidate(IceCandidate iceCandidate){
        WZLog.d(TAG, "Action:addIceCandidate");
        peerConnection.addIceCandidate(iceCandidate);
    }

    /**
     * After hangup the connection is disposed and nulled, so other actions on this client should
     * not be called again.
     */
    public void hangupCall(){
        WZLog.d(TAG, "Action:hangupCall");
        closeConnections();
    }

    /**
     * 关闭对话
     */
    private void closeConnections(){
        // The null checks let a second hangupCall pass without touching objects that are already
        // disposed.
        if(peerConnection != null){
            if(localMediaStream != null){
                peerConnection.removeStream(localMediaStream);
            }
            peerConnection.close();
            // The connection is closed and disposed before the factory that created it is
            // disposed.
            peerConnection.dispose();
            peerConnection = null;
        }
        if(peerConnectionFactory != null){
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        // sessionId is not reset here, unlike userId.
        localMediaStream = null;
        callback = null;
        userId = 0;
    }

}
