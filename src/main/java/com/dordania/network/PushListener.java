/*
 * Callback surface of SocketConnection, with one method per connection event and one per push
 * type; each push method gets the push's sequence, its parsed body and the has-more flag. Work
 * done in these methods holds up the reading of the next frame, since they run on the connection's
 * thread.
 */
package com.dordania.network;

import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.SystemProtos;
import com.dordania.proto.WebRTCProtos;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Hears the long connection (SocketConnection): its life cycle and each push, with the push's
 * sequence number and whether more waiting pushes follow at once. Called on the connection's
 * thread.
 */
public interface PushListener {

	/**
	 * Free-form log line; t may be null.
	 */
	void log(InetSocketAddress remoteAddress, String msg, Throwable t);

	/** Connecting and verifying the session. */
	void onEstablishing(InetSocketAddress remoteAddress);

	/** The session was accepted; pushes follow. */
	void onWorking(InetSocketAddress remoteAddress);

	/** The connection ended, whatever the reason. */
	void onTerminate(InetSocketAddress remoteAddress);

	/** The server refused the session; no new try until connect is called again. */
	void onVerifyFail(InetSocketAddress remoteAddress, DordaniaProtos.SocketEstablishResponse.Result failResult, String failText);

	/**
	 * Any other throwable from a session, including one thrown by these listener methods; the
	 * connection then closes and is tried again.
	 */
	void onException(InetSocketAddress remoteAddress, Throwable e);

	/**
	 * A network or parse failure; not reported when the connection is being stopped on purpose.
	 */
	void onIOException(InetSocketAddress remoteAddress, IOException e);

	/** The server's pushes end at pushSeq, before the sequence the client had; counting goes on from there. */
	void onResetPushSeq(long pushSeq);

	/**
	 * hasMore true means another waiting push follows at once; false marks the end of a backlog or
	 * a single live push.
	 */
	void onTestPush(long pushSeq, DordaniaProtos.TestPush pushMsg, boolean hasMore);

	void onIMP2PMessagePush(long pushSeq, IMProtos.IMP2PMessagePush p2pMsg, boolean hasMore);

	void onIMGroupStatePush(long pushSeq, IMProtos.IMGroupStatePush groupState, boolean hasMore);

	void onSystemConfigStatePush(long pushSeq, SystemProtos.SystemConfigStatePush configState, boolean hasMore);

	void onSystemNewVersionStatePush(long pushSeq, SystemProtos.SystemNewVersionStatePush newVersionState, boolean hasMore);

	void onOfficialMessagePush(long pushSeq, OfficialProtos.OfficialMessagePush messagePush, boolean hasMore);

	void onWebRTCIceCandidateMessagePush(long pushSeq, WebRTCProtos.WebRTCIceCandidateMessagePush iceCandidateMessagePush, boolean hasMore);

	void onWebRTCIncomingCallMessagePush(long pushSeq, WebRTCProtos.WebRTCIncomingCallMessagePush incomingCallMessagePush, boolean hasMore);

	void onWebRTCAnswerCallMessagePush(long pushSeq, WebRTCProtos.WebRTCAnswerCallMessagePush answerCallMessagePush, boolean hasMore);

	void onWebRTCHangUpCallMessagePush(long pushSeq, WebRTCProtos.WebRTCHangUpCallMessagePush hangUpCallMessagePush, boolean hasMore);

	void onCommunityMessagePush(long pushSeq, CommunityV2Protos.CommunityMessagePush communityMessagePush, boolean hasMore);

}
