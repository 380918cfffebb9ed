/*
 * Acts as the second party of a call from inside the test. It opens a server session for a user id
 * directly, so no login takes place. One session key then serves both an HttpApi (through which
 * ServiceProxy sends WebRTCService requests) and a SocketConnection to the push server. The
 * socket's listener is a dynamic proxy that queues what arrives, and push lets a test wait for a
 * given kind of message. describe builds a PeerConnection whose observer collects ICE candidates,
 * which sendCandidates sends in one request. Either call or answer must run first, since they set
 * connection, which connected and hangUp use; close ends the network side.
 */
package com.dordania.views.voip;

import com.dordania.network.Callback;
import com.dordania.network.Future;
import com.dordania.network.HttpApi;
import com.dordania.network.PushListener;
import com.dordania.network.SocketConnection;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.ServiceProxy;
import com.dordania.proto.WebRTCProtos;
import com.dordania.proto.WebRTCService;
import com.dordania.server.StandInServer;
import com.google.protobuf.ByteString;

import org.apache.http.impl.client.DefaultHttpClient;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * The other user of a call, on another phone: a second client of the stand-in with the app's
 * protocol client and socket (HttpApi, SocketConnection) and the WebRTC stand-in as its media side.
 * The pushes it gets are queued.
 */
class Peer {

    // ProtocolManager.PRIORITY_NORMAL, passed as the interfaces' timeoutMillis
    private static final int PRIORITY_NORMAL = 0;

    /**
     * Filled by the socket listener and drained by push on the test thread; it holds the "working"
     * string and the WebRTC push messages.
     */
    private final BlockingQueue<Object> pushes = new LinkedBlockingQueue<Object>();
    private final HttpApi httpApi;
    private final WebRTCService webRTC;
    private final SocketConnection socket;
    /**
     * Collected by every connection's observer and never cleared; sendCandidates sends all
     * gathered so far.
     */
    private final List<IceCandidate> candidates = new ArrayList<IceCandidate>();
    /**
     * Null until describe runs.
     */
    private PeerConnection connection;

    Peer(StandInServer server, long userId) throws Exception {
        // The session is opened on the server directly; its key is used by both the HTTP client
        // and the socket.
        ByteString sessionKey = server.state.openSession(userId);
        httpApi = new HttpApi(new DefaultHttpClient(), 2, 10, DordaniaProtos.Dordania.getDefaultInstance(), DordaniaProtos.Android.getDefaultInstance());
        httpApi.setApiUrl(server.apiUrl());
        httpApi.setSessionKey(sessionKey);
        webRTC = ServiceProxy.create(WebRTCService.class, httpApi);
        // Only onWorking and the onWebRTC… methods are recorded, the latter by queuing their
        // second argument; every call returns null.
        PushListener listener = (PushListener) Proxy.newProxyInstance(PushListener.class.getClassLoader(), new Class<?>[] { PushListener.class }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onWorking")) {
                    pushes.add("working");
                } else if (method.getName().startsWith("onWebRTC")) {
                    pushes.add(args[1]);
                }
                return null;
            }
        });
        socket = new SocketConnection(listener, 3, DordaniaProtos.Dordania.getDefaultInstance(), DordaniaProtos.Android.getDefaultInstance());
        // Loopback connection to the push server's port with the same session key.
        socket.connect(new InetSocketAddress("127.0.0.1", server.pushServer.port()), sessionKey, 0L);
        // Blocks until the "working" string is queued, so a Peer is connected before its
        // constructor returns; after 10 s the assertion fails.
        assertNotNull(push(String.class));
    }

    /** The next push of the type, waiting up to 10 seconds; others before it are dropped. */
    <T> T push(Class<T> type) throws InterruptedException {
        // One 10 s deadline for the whole loop: each poll waits only the time left, so after 4 s
        // of unmatched pushes at most 6 s remain.
        long end = System.currentTimeMillis() + 10000;
        Object push;
        while ((push = pushes.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            // Pushes of other types are dropped, so a test must ask for messages in arrival order
            // or lose the earlier ones; on timeout push returns null.
            if (type.isInstance(push)) {
                return type.cast(push);
            }
        }
        return null;
    }

    /** Calls the user with a local stream (audio, and video if asked): the offer goes out. */
    void call(long userId, boolean video) throws Exception {
        // Builds a new connection with a local stream and its offer; the local description is set
        // before the offer is sent.
        SessionDescription offer = describe(true, video, null);
        connection.setLocalDescription(ignore(), offer);
        // Blocks until the server replies; a failure reply is thrown by await.
        await(webRTC.makeCall(WebRTCProtos.MakeCallRequest.newBuilder().setUserId(userId).setEnableVideo(video).setOfferSdp(offer.description).build(), PRIORITY_NORMAL));
    }

    /** Answers the incoming call, then sends its candidates. */
    void answer(WebRTCProtos.WebRTCIncomingCallMessagePush incoming) throws Exception {
        SessionDescription answer = describe(false, incoming.getEnableVideo(), incoming.getOfferSdp());
        // The answer request is awaited before the local description is set and the candidates go
        // out, addressed to the caller with the caller's session id.
        await(webRTC.answerCall(WebRTCProtos.AnswerCallRequest.newBuilder().setUserId(incoming.getUserId())
                .setSessionId(incoming.getSessionId()).setAnswerSdp(answer.description).build(), PRIORITY_NORMAL));
        connection.setLocalDescription(ignore(), answer);
        sendCandidates(incoming.getUserId(), incoming.getSessionId());
    }

    /** Takes the callee's answer of its call, then sends its candidates. */
    void connected(WebRTCProtos.WebRTCAnswerCallMessagePush answer) throws Exception {
        // The callee's SDP becomes the remote answer, then this side's candidates go to the
        // callee.
        connection.setRemoteDescription(ignore(), new SessionDescription(SessionDescription.Type.ANSWER, answer.getAnswerSdp()));
        sendCandidates(answer.getUserId(), answer.getSessionId());
    }

    void hangUp(long userId, long sessionId) throws Exception {
        await(webRTC.hangUpCall(WebRTCProtos.HangUpCallRequest.newBuilder().setUserId(userId).setSessionId(sessionId).build(), PRIORITY_NORMAL));
        // The media connection closes only after the server accepts the hang-up; the socket stays
        // open, so later pushes still arrive.
        connection.close();
    }

    void close() {
        // Called from the test's @After or finally so the socket and HTTP client do not outlive
        // the test.
        socket.shutdown();
        httpApi.shutdown();
    }

    private void sendCandidates(long userId, long sessionId) throws Exception {
        // One request carries every candidate gathered so far; with none gathered it is sent with
        // an empty list.
        WebRTCProtos.UpdateIceCandidateRequest.Builder request = WebRTCProtos.UpdateIceCandidateRequest.newBuilder().setUserId(userId).setSessionId(sessionId);
        for (IceCandidate candidate : candidates) {
            request.addIceCandidate(WebRTCProtos.IceCandidate.newBuilder().setSdpMid(candidate.sdpMid).setSdpMlineIndex(candidate.sdpMLineIndex).setSdp(candidate.sdp));
        }
        await(webRTC.updateIceCandidate(request.build(), PRIORITY_NORMAL));
    }

    /** A new connection with the local stream, and its offer, or its answer to the remote offer. */
    private SessionDescription describe(boolean offer, boolean video, String remoteOffer) {
        // A new factory and connection per call, replacing whatever connection held before.
        PeerConnectionFactory factory = new PeerConnectionFactory();
        connection = factory.createPeerConnection(null, null, new PeerConnection.Observer() {
            public void onSignalingChange(PeerConnection.SignalingState newState) {
            }

            public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            }

            public void onIceConnectionReceivingChange(boolean receiving) {
            }

            public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            }

            public void onIceCandidate(IceCandidate candidate) {
                candidates.add(candidate);
            }

            public void onAddStream(MediaStream stream) {
            }

            public void onRemoveStream(MediaStream stream) {
            }

            public void onDataChannel(DataChannel dataChannel) {
            }

            public void onRenegotiationNeeded() {
            }
        });
        MediaStream stream = factory.createLocalMediaStream("peerStream");
        stream.addTrack(factory.createAudioTrack("peerAudio", factory.createAudioSource(null)));
        // The video track is added only when asked; for an answer this follows the incoming call's
        // enableVideo.
        if (video) {
            stream.addTrack(factory.createVideoTrack("peerVideo", factory.createVideoSource(null, null)));
        }
        connection.addStream(stream);
        // A one-slot array lets the observer hand the description back. describe returns whatever
        // onCreateSuccess stored by the time createOffer or createAnswer returned; there is no
        // wait.
        final SessionDescription[] created = new SessionDescription[1];
        SdpObserver keep = new SdpObserver() {
            public void onCreateSuccess(SessionDescription sdp) {
                created[0] = sdp;
            }

            public void onSetSuccess() {
            }

            public void onCreateFailure(String error) {
            }

            public void onSetFailure(String error) {
            }
        };
        if (offer) {
            connection.createOffer(keep, null);
        } else {
            // The remote offer is set first, because createAnswer answers the connection's remote
            // description.
            connection.setRemoteDescription(ignore(), new SessionDescription(SessionDescription.Type.OFFER, remoteOffer));
            connection.createAnswer(keep, null);
        }
        return created[0];
    }

    /**
     * An observer that discards every outcome; results of setting descriptions are not checked.
     */
    private static SdpObserver ignore() {
        return new SdpObserver() {
            public void onCreateSuccess(SessionDescription sdp) {
            }

            public void onSetSuccess() {
            }

            public void onCreateFailure(String error) {
            }

            public void onSetFailure(String error) {
            }
        };
    }

    /** What the call answers; a failure is thrown. */
    static <V> V await(Future<V> future) throws Exception {
        // Receives one outcome, from whichever callback runs first.
        final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
        future.addCallback(new Callback<V>() {
            @Override
            public void onSucc(V result) {
                heard.add(result);
            }

            @Override
            public void onFail(Throwable t) {
                heard.add(t);
            }

            @Override
            public void onCancel() {
                // A cancel becomes an exception, so await throws on it as on a failure.
                heard.add(new IllegalStateException("cancelled"));
            }
        });
        // After 10 s with no outcome, poll gives null, and await returns null rather than
        // throwing.
        Object outcome = heard.poll(10, TimeUnit.SECONDS);
        if (outcome instanceof Exception) {
            throw (Exception) outcome;
        }
        @SuppressWarnings("unchecked")
        V result = (V) outcome;
        return result;
    }
}
