/*
 * Opens a session for user 10001 on a StandInServer and connects a SocketConnection with that
 * session key to the server's push port. The listener's calls are recorded in a queue so their
 * order can be checked. The listener is a dynamic proxy, so every PushListener method is captured
 * by name without a written implementation.
 */
package com.dordania.network;

import com.google.protobuf.ByteString;
import com.dordania.proto.DordaniaProtos;
import com.dordania.server.StandInServer;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The stand-in's push reaches a PushListener through SocketConnection. */
public class SocketConnectionTest {

	@Test
	public void pushReachesListener() throws Exception {
		StandInServer server = new StandInServer(0, 0, "stubs/server/data.properties");
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		PushListener listener = (PushListener) Proxy.newProxyInstance(PushListener.class.getClassLoader(), new Class<?>[] { PushListener.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Only onTestPush is recorded with its arguments; calls to log are dropped, and
				// every other method is recorded by its name alone.
				if (method.getName().equals("onTestPush")) {
					heard.add("onTestPush " + args[0] + " " + ((DordaniaProtos.TestPush) args[1]).getMessage() + " " + args[2]);
				} else if (!method.getName().equals("log")) {
					heard.add(method.getName());
				}
				return null;
			}
		});
		SocketConnection connection = new SocketConnection(listener, 3, DordaniaProtos.Dordania.getDefaultInstance(), DordaniaProtos.Android.getDefaultInstance());
		ByteString sessionKey = server.state.openSession(10001);
		connection.connect(new InetSocketAddress("127.0.0.1", server.pushServer.port()), sessionKey, 0L);
		try {
			// The connection must report onEstablishing and then onWorking before the push is
			// sent, or the first poll returns the wrong name or null.
			assertEquals("onEstablishing", heard.poll(10, TimeUnit.SECONDS));
			assertEquals("onWorking", heard.poll(10, TimeUnit.SECONDS));
			server.pushServer.push(10001, DordaniaProtos.SocketPush.Type.TEST, DordaniaProtos.TestPush.newBuilder().setMessage("你好").build());
			// The recorded line holds args[0], the message text and args[2]; for this first push
			// they read 1, the text and false.
			assertEquals("onTestPush 1 你好 false", heard.poll(10, TimeUnit.SECONDS));
		} finally {
			connection.shutdown();
			server.stop();
		}
	}
}
