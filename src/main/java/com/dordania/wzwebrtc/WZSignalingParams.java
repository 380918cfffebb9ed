/*
 * The four references are final and set once in the constructor. defaultInstance builds new empty
 * objects on each call, so servers or constraints added to one instance never show up in another.
 */
package com.dordania.wzwebrtc;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The ICE servers and media constraints a call is set up with. The default asks no STUN/TURN
 * server and sets no constraints.
 */
public class WZSignalingParams {

    /**
     * Final fixes only the reference, not the list's contents; entries can still be added, for
     * example servers appended to a default instance.
     */
    public final List<PeerConnection.IceServer> iceServers;
    public final MediaConstraints pcConstraints;
    public final MediaConstraints videoConstraints;
    public final MediaConstraints audioConstraints;

    public WZSignalingParams(List<PeerConnection.IceServer> iceServers, MediaConstraints pcConstraints,
            MediaConstraints videoConstraints, MediaConstraints audioConstraints) {
        this.iceServers = iceServers;
        this.pcConstraints = pcConstraints;
        this.videoConstraints = videoConstraints;
        this.audioConstraints = audioConstraints;
    }

    public static WZSignalingParams defaultInstance() {
        return new WZSignalingParams(new ArrayList<PeerConnection.IceServer>(), new MediaConstraints(),
                new MediaConstraints(), new MediaConstraints());
    }
}
