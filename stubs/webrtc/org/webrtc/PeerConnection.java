// Stand-in for WebRTC's PeerConnection (org.webrtc): the media engine is native Android code that
// can't run on this host. Does the signalling side of a call: writes SDP offers and answers for the
// local streams' tracks, reads the peer's, reports the peer's stream, gathers a host candidate on
// the loopback interface for each media section once the local description is set, and reports the
// connection as made once both descriptions and a remote candidate are in. No media flows.
package org.webrtc;

import android.util.Log;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    private static final String TAG = "PeerConnection";
    /** Host candidate priority for component 1 (RFC 8445: type preference 126, local 65535). */
    private static final long HOST_PRIORITY = (126L << 24) + (65535L << 8) + (256 - 1);

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, DISCONNECTED, CLOSED
    }

    /** A STUN or TURN server; the stand-in asks none. */
    public static class IceServer {
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    /** One m= section of a session description; a section that sends names its track (msid). */
    private static class Section {
        String kind;
        String mid;
        String direction = "sendrecv";
        String streamLabel;
        String trackId;
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<MediaStream>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private final List<DatagramSocket> hostSockets = new ArrayList<DatagramSocket>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void addStream(MediaStream stream) {
        localStreams.add(stream);
        observer.onRenegotiationNeeded();
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
        observer.onRenegotiationNeeded();
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("connection is closed");
            return;
        }
        // The observer is called before this method returns, on the caller's thread, and the
        // constraints are ignored, whereas WebRTC calls back later on its signalling thread and
        // honours constraints such as OfferToReceiveVideo.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(localSections())));
    }

    /** Answers each section of the remote offer, sending a local track of its kind where one is left. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed || remoteDescription == null
                || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
            return;
        }
        List<Section> unsent = localSections();
        List<Section> sections = new ArrayList<Section>();
        for (Section offered : read(remoteDescription.description)) {
            Section answered = section(offered.kind, offered.mid, null, null);
            answered.direction = "recvonly";
            for (Section local : unsent) {
                if (local.kind.equals(offered.kind)) {
                    answered.direction = "sendrecv";
                    answered.streamLabel = local.streamLabel;
                    answered.trackId = local.trackId;
                    unsent.remove(local);
                    break;
                }
            }
            sections.add(answered);
        }
        // The answer likewise ignores the constraints and reaches the observer before this method
        // returns, not later on WebRTC's signalling thread.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed || sdp == null) {
            sdpObserver.onSetFailure("no local description to set");
            return;
        }
        localDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        // Candidates are reported after onSetSuccess and before this call returns, whereas WebRTC
        // reports them later, from its own threads, as gathering goes on.
        gatherCandidates(read(sdp.description));
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed || sdp == null || sdp.description == null) {
            sdpObserver.onSetFailure("no remote description to set");
            return;
        }
        remoteDescription = sdp;
        observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        MediaStream remoteStream = null;
        for (Section section : read(sdp.description)) {
            if (section.trackId == null) {
                continue;
            }
            // All sending sections go into one stream named by the first such section's label,
            // whereas WebRTC groups tracks by their msid stream id and calls onAddStream once per
            // stream.
            if (remoteStream == null) {
                remoteStream = new MediaStream(section.streamLabel);
            }
            if (section.kind.equals("audio")) {
                remoteStream.addTrack(new AudioTrack(section.trackId));
            } else if (section.kind.equals("video")) {
                remoteStream.addTrack(new VideoTrack(section.trackId));
            }
        }
        if (remoteStream != null) {
            observer.onAddStream(remoteStream);
        }
        checkConnected();
    }

    /** @return false when there is no remote description for the candidate to belong to */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (DatagramSocket socket : hostSockets) {
            socket.close();
        }
        hostSockets.clear();
        observer.onSignalingChange(SignalingState.CLOSED);
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    /** Closes the connection if still open; the stand-in holds nothing else to free. */
    public void dispose() {
        close();
    }

    private void gatherCandidates(List<Section> sections) {
        if (!hostSockets.isEmpty()) {
            return;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        for (int i = 0; i < sections.size(); i++) {
            try {
                DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                hostSockets.add(socket);
                observer.onIceCandidate(new IceCandidate(sections.get(i).mid, i,
                        "candidate:" + (i + 1) + " 1 udp " + HOST_PRIORITY + " "
                                + socket.getLocalAddress().getHostAddress() + " "
                                + socket.getLocalPort() + " typ host"));
            } catch (SocketException e) {
                Log.e(TAG, "no host candidate for section " + i, e);
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        if (iceConnectionState == IceConnectionState.NEW && localDescription != null
                && remoteDescription != null && !remoteCandidates.isEmpty()) {
            // No connectivity check is sent to any remote candidate: the state passes through
            // CHECKING to CONNECTED in one call, whereas WebRTC reports CONNECTED only after a
            // check succeeds.
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceConnectionState);
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
        }
    }

    /** One section for each track of the local streams, audio before video in each stream. */
    private List<Section> localSections() {
        List<Section> sections = new ArrayList<Section>();
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sections.add(section("audio", String.valueOf(sections.size()), stream.label, track.id));
            }
            for (VideoTrack track : stream.videoTracks) {
                sections.add(section("video", String.valueOf(sections.size()), stream.label, track.id));
            }
        }
        return sections;
    }

    private static Section section(String kind, String mid, String streamLabel, String trackId) {
        Section section = new Section();
        section.kind = kind;
        section.mid = mid;
        section.streamLabel = streamLabel;
        section.trackId = trackId;
        return section;
    }

    private static String write(List<Section> sections) {
        StringBuilder sdp = new StringBuilder();
        // No ice-ufrag, ice-pwd or fingerprint lines are written, and each section offers one
        // codec, whereas WebRTC's descriptions carry these lines and a list of codecs.
        sdp.append("v=0\r\n")
                .append("o=- ").append(System.nanoTime()).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        for (Section section : sections) {
            boolean audio = section.kind.equals("audio");
            String payload = audio ? "111" : "100";
            sdp.append("m=").append(section.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(section.mid).append("\r\n")
                    .append("a=").append(section.direction).append("\r\n");
            if (section.trackId != null) {
                sdp.append("a=msid:").append(section.streamLabel).append(' ').append(section.trackId).append("\r\n");
            }
            sdp.append("a=rtpmap:").append(payload).append(audio ? " opus/48000/2" : " VP8/90000").append("\r\n");
        }
        return sdp.toString();
    }

    private static List<Section> read(String sdp) {
        List<Section> sections = new ArrayList<Section>();
        Section section = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                section = new Section();
                section.kind = line.substring(2).split(" ")[0];
                section.mid = String.valueOf(sections.size());
                sections.add(section);
            } else if (section == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                section.mid = line.substring(6);
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                section.streamLabel = ids[0];
                section.trackId = ids.length > 1 ? ids[1] : ids[0];
            }
        }
        return sections;
    }
}
