// Stand-in for WebRTC's AudioSource (org.webrtc): the media engine is native Android code that
// can't run on this host. The microphone source an audio track is made from; it captures nothing.
package org.webrtc;

public class AudioSource {
}
