// Stand-in for WebRTC's DataChannel (org.webrtc): the media engine is native Android code that
// can't run on this host. Only named by PeerConnection.Observer; the stand-in opens no data
// channels.
package org.webrtc;

public class DataChannel {
}
