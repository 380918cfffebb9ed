/*
 * Manages one long-lived TCP session on a single Worker thread. connect replaces any running
 * worker. The worker connects, sends the establish request, reads pushes and hands each one to the
 * PushListener, remembering the last push_seq so that a reconnect asks only for what came after
 * it. After a broken or closed connection the worker waits retrySeconds and tries again, until it
 * is stopped or the server refuses the session. The public methods are synchronized on the
 * SocketConnection, so connect, disconnect and shutdown don't race over the worker.
 */
package com.dordania.network;

import com.google.protobuf.ByteString;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.IMProtos;
import com.dordania.proto.OfficialProtos;
import com.dordania.proto.SystemProtos;
import com.dordania.proto.WebRTCProtos;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The long connection over which the server pushes to a logged-in user.
 *
 * Wire format: TCP; each frame is one protobuf message preceded by its length as a varint
 * (writeDelimitedTo / parseDelimitedFrom). The client sends one frame, a
 * DordaniaProtos.SocketEstablishRequest (build, device, session key, last push_seq received); the
 * server answers with a SocketEstablishResponse and, when that is SUCC, with DordaniaProtos.SocketPush
 * frames: first the pushes after that push_seq that it holds (has_more set on all but the last),
 * then each new one as it comes; a push's body is the message its type names. A RESET_PUSH_SEQ
 * frame says the server's pushes end at its push_seq, below the client's. Either side ends the
 * connection by closing it.
 *
 * The constructor's int is the seconds to wait before connecting again after a failed or broken
 * connection; a refused session is not tried again until connect is called.
 */
public class SocketConnection {

	private final PushListener listener;
	private final int retrySeconds;
	private final DordaniaProtos.Dordania dordania;
	private final DordaniaProtos.Android android;

	/**
	 * Target and key of the current connection; cleared by disconnect.
	 */
	private InetSocketAddress address;
	private ByteString sessionKey;
	private Worker worker;
	/**
	 * Once shutdown sets this, connect does nothing for the life of this object.
	 */
	private boolean shutdown;

	public SocketConnection(PushListener listener, int retrySeconds, DordaniaProtos.Dordania dordania, DordaniaProtos.Android android) {
		this.listener = listener;
		this.retrySeconds = retrySeconds;
		this.dordania = dordania;
		this.android = android;
	}

	/**
	 * (Re)connects to address with this session, asking for the pushes after pushSeq.
	 */
	public synchronized void connect(InetSocketAddress address, ByteString sessionKey, long pushSeq) {
		if (shutdown) {
			return;
		}
		// Only one worker runs at a time; the new one starts from the pushSeq given here, not from
		// the old worker's.
		stopWorker();
		this.address = address;
		this.sessionKey = sessionKey;
		worker = new Worker(address, sessionKey, pushSeq);
		worker.start();
	}

	/**
	 * Connects again at once when a connection is wanted and is waiting to retry.
	 */
	public synchronized void tryConnect() {
		// A worker in its retry wait reconnects now; one that is in the middle of a session is not
		// affected.
		if (worker != null) {
			worker.retryNow();
		}
	}

	public synchronized void disconnect() {
		stopWorker();
		address = null;
		sessionKey = null;
	}

	public synchronized void shutdown() {
		disconnect();
		shutdown = true;
	}

	private void stopWorker() {
		if (worker != null) {
			worker.finish();
			worker = null;
		}
	}

	private class Worker extends Thread {
		private final InetSocketAddress address;
		private final ByteString sessionKey;
		private long pushSeq;
		private volatile boolean stopped;
		private volatile Socket socket;

		Worker(InetSocketAddress address, ByteString sessionKey, long pushSeq) {
			super("dordania-socket");
			setDaemon(true);
			this.address = address;
			this.sessionKey = sessionKey;
			this.pushSeq = pushSeq;
		}

		@Override
		public void run() {
			// session() returning false (a refused session, or a stop seen before connecting) ends
			// the thread; true waits and tries again. Example: retrySeconds 5 waits up to 5000 ms.
			while (!stopped && session()) {
				synchronized (this) {
					// Checked under the same lock that retryNow takes, so a finish() that comes
					// just before the wait still wakes it instead of being lost.
					if (stopped) {
						break;
					}
					listener.log(address, "connect again in " + retrySeconds + "s", null);
					try {
						wait(retrySeconds * 1000L);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}

		synchronized void retryNow() {
			notifyAll();
		}

		void finish() {
			// stopped is set first so the IOException caused by closing the socket is not reported
			// and the loop doesn't retry.
			stopped = true;
			close();
			retryNow();
		}

		private void close() {
			// Closing from another thread makes a blocked connect or read throw, which is how
			// finish breaks into a running session.
			Socket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					listener.log(address, "close", e);
				}
			}
		}

		/**
		 * One connection, from connecting until it ends; false when the session was refused.
		 */
		private boolean session() {
			listener.onEstablishing(address);
			socket = new Socket();
			try {
				// A finish that ran before the socket was set had nothing to close, so the flag is
				// checked here; the finally still reports onTerminate.
				if (stopped) {
					return false;
				}
				socket.connect(address);
				OutputStream out = socket.getOutputStream();
				InputStream in = socket.getInputStream();
				DordaniaProtos.SocketEstablishRequest.newBuilder()
						.setDordania(dordania)
						.setAndroid(android)
						.setSessionKey(sessionKey)
						.setPushSeq(pushSeq)
						.build().writeDelimitedTo(out);
				out.flush();
				DordaniaProtos.SocketEstablishResponse response = DordaniaProtos.SocketEstablishResponse.parseDelimitedFrom(in);
				if (response == null) {
					// The server closed before answering; this is handled as an IOException, so
					// the connection is tried again.
					throw new EOFException("closed before the session was verified");
				}
				if (response.getResult() != DordaniaProtos.SocketEstablishResponse.Result.SUCC) {
					listener.onVerifyFail(address, response.getResult(), response.getFailText());
					// Ends the worker; the finally still closes the socket and calls onTerminate
					// first.
					return false;
				}
				listener.onWorking(address);
				DordaniaProtos.SocketPush push;
				while ((push = DordaniaProtos.SocketPush.parseDelimitedFrom(in)) != null) {
					deliver(push);
					// Advanced only after the listener returns; if parsing the body or the
					// listener fails, the next connection asks for that push again.
					pushSeq = push.getPushSeq();
				}
				listener.log(address, "closed by the server", null);
			} catch (IOException e) {
				if (!stopped) {
					listener.onIOException(address, e);
				}
			} catch (Throwable t) {
				// Covers listeners that throw; the connection is still closed and tried again.
				listener.onException(address, t);
			} finally {
				close();
				listener.onTerminate(address);
			}
			return true;
		}

		private void deliver(DordaniaProtos.SocketPush push) throws IOException {
			long seq = push.getPushSeq();
			boolean more = push.getHasMore();
			ByteString body = push.getBody();
			switch (push.getType()) {
			// Example: the client had 120 and the server says 80; the listener hears 80 and
			// session then sets pushSeq to 80, so the next connect asks for the pushes after 80.
			case RESET_PUSH_SEQ:
				listener.onResetPushSeq(seq);
				break;
			case TEST:
				listener.onTestPush(seq, DordaniaProtos.TestPush.parseFrom(body), more);
				break;
			case IM_P2P_MESSAGE:
				listener.onIMP2PMessagePush(seq, IMProtos.IMP2PMessagePush.parseFrom(body), more);
				break;
			case IM_GROUP_STATE:
				listener.onIMGroupStatePush(seq, IMProtos.IMGroupStatePush.parseFrom(body), more);
				break;
			case SYSTEM_CONFIG_STATE:
				listener.onSystemConfigStatePush(seq, SystemProtos.SystemConfigStatePush.parseFrom(body), more);
				break;
			case SYSTEM_NEW_VERSION_STATE:
				listener.onSystemNewVersionStatePush(seq, SystemProtos.SystemNewVersionStatePush.parseFrom(body), more);
				break;
			case OFFICIAL_MESSAGE:
				listener.onOfficialMessagePush(seq, OfficialProtos.OfficialMessagePush.parseFrom(body), more);
				break;
			case WEBRTC_ICE_CANDIDATE:
				listener.onWebRTCIceCandidateMessagePush(seq, WebRTCProtos.WebRTCIceCandidateMessagePush.parseFrom(body), more);
				break;
			case WEBRTC_INCOMING_CALL:
				listener.onWebRTCIncomingCallMessagePush(seq, WebRTCProtos.WebRTCIncomingCallMessagePush.parseFrom(body), more);
				break;
			case WEBRTC_ANSWER_CALL:
				listener.onWebRTCAnswerCallMessagePush(seq, WebRTCProtos.WebRTCAnswerCallMessagePush.parseFrom(body), more);
				break;
			case WEBRTC_HANG_UP_CALL:
				listener.onWebRTCHangUpCallMessagePush(seq, WebRTCProtos.WebRTCHangUpCallMessagePush.parseFrom(body), more);
				break;
			case COMMUNITY_MESSAGE:
				listener.onCommunityMessagePush(seq, CommunityV2Protos.CommunityMessagePush.parseFrom(body), more);
				// Types not listed here are skipped, but session still records their push_seq.
				break;
			}
		}
	}
}
