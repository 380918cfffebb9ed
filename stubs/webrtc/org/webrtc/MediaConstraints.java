// Stand-in for WebRTC's MediaConstraints (org.webrtc): the media engine is native Android code that
// can't run on this host. Passed through the factory and connection calls; the stand-in sets none.
package org.webrtc;

public class MediaConstraints {
}
