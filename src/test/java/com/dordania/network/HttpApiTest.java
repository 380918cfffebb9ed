/*
 * Starts a StandInServer, points an HttpApi at its API URL and builds a LoginService proxy over
 * that client. Each test turns the returned Future into a single outcome through a blocking queue.
 * setUp and tearDown give every test its own server and client, and tearDown shuts the client down
 * before stopping the server.
 */
package com.dordania.network;

import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.LoginProtos;
import com.dordania.proto.LoginService;
import com.dordania.proto.ServiceProxy;
import com.dordania.server.StandInServer;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LoginService made by ServiceProxy over HttpApi, against the server stand-in. */
public class HttpApiTest {

	// ProtocolManager.PRIORITY_HIGH, passed as the interfaces' timeoutMillis
	private static final int PRIORITY_HIGH = 1;

	private StandInServer server;
	private HttpApi httpApi;
	private LoginService loginService;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0, 0, "stubs/server/data.properties");
		httpApi = new HttpApi(new DefaultHttpClient(), 5, 20, DordaniaProtos.Dordania.getDefaultInstance(), DordaniaProtos.Android.getDefaultInstance());
		httpApi.setApiUrl(server.apiUrl());
		loginService = ServiceProxy.create(LoginService.class, httpApi);
	}

	@After
	public void tearDown() {
		httpApi.shutdown();
		server.stop();
	}

	@Test
	public void loginByPasswordGivesSessionKeyAndRefusesWrongPassword() throws Exception {
		// With the right password the answer is SUCC, with a session key the server maps to user
		// 10002; the wrong password yields FAIL_UNKNOWN with a fail text rather than a failure
		// callback.
		LoginProtos.LoginByPasswordResponse answer = (LoginProtos.LoginByPasswordResponse) outcome(loginService.loginByPassword(login("D1002", "lina123"), PRIORITY_HIGH));
		assertEquals(LoginProtos.LoginByPasswordResponse.Result.SUCC, answer.getResult());
		assertEquals(Long.valueOf(10002), server.state.sessionUser(answer.getSessionKey()));
		assertEquals("李娜", answer.getUser().getBase().getUserName());

		answer = (LoginProtos.LoginByPasswordResponse) outcome(loginService.loginByPassword(login("D1002", "zhang123"), PRIORITY_HIGH));
		assertEquals(LoginProtos.LoginByPasswordResponse.Result.FAIL_UNKNOWN, answer.getResult());
		assertEquals("用户名或密码错误", answer.getFailText());
	}

	@Test
	public void unservedMethodFails() throws Exception {
		// A method the server does not handle reaches onFail with an IOException; the assertion
		// message shows whatever arrived instead.
		Object outcome = outcome(loginService.loginByFaceAuth(LoginProtos.LoginByFaceAuthRequest.getDefaultInstance(), PRIORITY_HIGH));
		assertTrue(String.valueOf(outcome), outcome instanceof IOException);
	}

	private static LoginProtos.LoginByPasswordRequest login(String name, String password) {
		// Every request uses the same fixed company key, and only the login name and password
		// change between cases.
		return LoginProtos.LoginByPasswordRequest.newBuilder().setCompanyKey("dordania").setLoginName(name).setPassword(password).build();
	}

	/** What the future's callback hears: the answer, the failure, or "cancel". */
	private static <V> Object outcome(Future<V> future) throws InterruptedException {
		// The callback may run on another thread, so a blocking queue hands its first outcome back
		// to the test; poll returns null if nothing arrives within 10 seconds.
		final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();
		future.addCallback(new Callback<V>() {
			@Override
			public void onSucc(V result) {
				heard.add(result);
			}

			@Override
			public void onCancel() {
				heard.add("cancel");
			}

			@Override
			public void onFail(Throwable cause) {
				heard.add(cause);
			}
		});
		return heard.poll(10, TimeUnit.SECONDS);
	}
}
