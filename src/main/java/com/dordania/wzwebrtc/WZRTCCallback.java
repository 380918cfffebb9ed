/*
 * Lets one object act as the PeerConnection.Observer that WZRTCClient hands to its peer
 * connection.
 */
package com.dordania.wzwebrtc;

import org.webrtc.PeerConnection;

public interface WZRTCCallback extends PeerConnection.Observer {

}
