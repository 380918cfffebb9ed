package com.dordania.server;

import com.google.protobuf.MessageLite;
import com.dordania.proto.DordaniaProtos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: the long connection of network.SocketConnection (its class comment gives the
 * format). Each user's pushes are numbered from 1 and kept, so a client that connects again gets
 * those after the push_seq it sends.
 */
public class PushServer {

	private final State state;
	private final ServerSocket serverSocket;
	private final Map<Long, List<DordaniaProtos.SocketPush>> pushes = new HashMap<Long, List<DordaniaProtos.SocketPush>>();
	private final Map<Long, List<Socket>> connections = new HashMap<Long, List<Socket>>();

	public PushServer(State state, int port) throws IOException {
		this.state = state;
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("stand-in-socket") {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread("stand-in-socket-conn") {
							@Override
							public void run() {
								serve(socket);
							}
						}.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Adds a push for the user and sends it on the user's connections; returns its push_seq. */
	public synchronized long push(long userId, DordaniaProtos.SocketPush.Type type, MessageLite body) {
		List<DordaniaProtos.SocketPush> list = pushesOf(userId);
		DordaniaProtos.SocketPush push = DordaniaProtos.SocketPush.newBuilder()
				.setType(type).setPushSeq(list.size() + 1).setBody(body.toByteString()).build();
		list.add(push);
		List<Socket> live = connections.get(userId);
		for (Socket socket : live != null ? live : new ArrayList<Socket>()) {
			try {
				write(socket, push);
			} catch (IOException e) {
				StandInServer.log("push to user " + userId + " failed: " + e);
			}
		}
		return push.getPushSeq();
	}

	/** Whether the user has a working connection. */
	public synchronized boolean online(long userId) {
		List<Socket> live = connections.get(userId);
		return live != null && !live.isEmpty();
	}

	public synchronized void stop() {
		try {
			serverSocket.close();
			for (List<Socket> sockets : connections.values()) {
				for (Socket socket : sockets) {
					socket.close();
				}
			}
		} catch (IOException e) {
			StandInServer.log("stop: " + e);
		}
	}

	private List<DordaniaProtos.SocketPush> pushesOf(long userId) {
		List<DordaniaProtos.SocketPush> list = pushes.get(userId);
		if (list == null) {
			list = new ArrayList<DordaniaProtos.SocketPush>();
			pushes.put(userId, list);
		}
		return list;
	}

	private void write(Socket socket, MessageLite frame) throws IOException {
		OutputStream out = socket.getOutputStream();
		frame.writeDelimitedTo(out);
		out.flush();
	}

	private void serve(Socket socket) {
		Long userId = null;
		try {
			InputStream in = socket.getInputStream();
			DordaniaProtos.SocketEstablishRequest request = DordaniaProtos.SocketEstablishRequest.parseDelimitedFrom(in);
			if (request == null) {
				return;
			}
			userId = state.sessionUser(request.getSessionKey());
			if (userId == null) {
				write(socket, DordaniaProtos.SocketEstablishResponse.newBuilder()
						.setResult(DordaniaProtos.SocketEstablishResponse.Result.FAIL_UNKNOWN)
						.setFailText("会话无效，请重新登录").build());
				return;
			}
			synchronized (this) {
				write(socket, DordaniaProtos.SocketEstablishResponse.newBuilder()
						.setResult(DordaniaProtos.SocketEstablishResponse.Result.SUCC).build());
				List<DordaniaProtos.SocketPush> list = pushesOf(userId);
				if (request.getPushSeq() > list.size()) {
					write(socket, DordaniaProtos.SocketPush.newBuilder()
							.setType(DordaniaProtos.SocketPush.Type.RESET_PUSH_SEQ).setPushSeq(list.size()).build());
				}
				for (long seq = request.getPushSeq() + 1; seq <= list.size(); seq++) {
					write(socket, list.get((int) seq - 1).toBuilder().setHasMore(seq < list.size()).build());
				}
				if (!connections.containsKey(userId)) {
					connections.put(userId, new ArrayList<Socket>());
				}
				connections.get(userId).add(socket);
			}
			StandInServer.log("socket of user " + userId + " working");
			// the client sends nothing more; wait until it closes
			while (in.read() != -1) {
			}
		} catch (IOException e) {
			StandInServer.log("socket: " + e);
		} finally {
			synchronized (this) {
				if (userId != null && connections.containsKey(userId)) {
					connections.get(userId).remove(socket);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				StandInServer.log("socket close: " + e);
			}
		}
	}
}
