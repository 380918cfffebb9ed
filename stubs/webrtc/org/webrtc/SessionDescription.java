// Stand-in for WebRTC's SessionDescription (org.webrtc): the media engine is native Android code
// that can't run on this host. An offer or answer in SDP text.
package org.webrtc;

public class SessionDescription {

    public enum Type {
        /**
         * Has no PRANSWER, unlike WebRTC's Type.
         */
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
