/*
 * Turns a service call into one HTTP POST run on a fixed pool of daemon threads. invoke builds the
 * wrapped request body on the caller's thread and queues a CallFuture that posts it, checks the
 * status and parses the reply; the future is returned at once. The API address and session key are
 * shared, swappable state read at each invoke. CallFuture hands the outcome to every callback
 * registered before or after the call finishes, each exactly once.
 */
package com.dordania.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.dordania.proto.DordaniaProtos;
import com.dordania.proto.ServiceInvoker;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * Calls the server's services over HTTP; every proto.*Service is made over one (ServiceProxy).
 *
 * Wire format: a call is an HTTP POST to {apiUrl}{service}/{method} (e.g.
 * .../api/mobile/LoginService/loginByPassword), Content-Type application/x-protobuf, whose body is
 * a DordaniaProtos.HttpRequest: the app build, the device, the session key (empty before login)
 * and the method's request message. Status 200 answers with the method's response message as the
 * body; any other status is a failure whose body is its reason as UTF-8 text (404 a method the
 * server does not serve, 401 no valid session, 500 a server fault), reported through
 * Callback.onFail.
 *
 * The constructor's two ints: the number of worker threads that run calls, and the timeout in
 * seconds (to connect and for each read) of a call that gives none (timeout <= 0).
 */
public class HttpApi implements ServiceInvoker {

	private static final ContentType PROTOBUF = ContentType.create("application/x-protobuf");

	private final HttpClient httpClient;
	private final int defaultTimeoutSeconds;
	private final DordaniaProtos.Dordania dordania;
	private final DordaniaProtos.Android android;
	private final ExecutorService executor;

	/**
	 * volatile so a value set on one thread is seen by the next invoke on any other; both are read
	 * once per call, when its URL and body are built.
	 */
	private volatile String apiUrl = "";
	private volatile ByteString sessionKey = ByteString.EMPTY;

	public HttpApi(HttpClient httpClient, int threads, int defaultTimeoutSeconds, DordaniaProtos.Dordania dordania, DordaniaProtos.Android android) {
		this.httpClient = httpClient;
		this.defaultTimeoutSeconds = defaultTimeoutSeconds;
		this.dordania = dordania;
		this.android = android;
		this.executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "dordania-http");
				// Daemon threads don't keep the process alive for calls still running.
				t.setDaemon(true);
				return t;
			}
		});
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public ByteString getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(ByteString sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * Stops the worker threads; the shared HttpClient is left to its owner.
	 */
	public void shutdown() {
		// shutdownNow interrupts running calls and drops the queued ones.
		executor.shutdownNow();
	}

	@Override
	public <V extends MessageLite> Future<V> invoke(final String serviceName, final String methodName, MessageLite request, final Parser<V> responseParser, int timeoutSeconds) {
		// Example: timeoutSeconds 0 with a default of 20 gives 20000 ms for connecting and for
		// each read, and timeoutSeconds 5 gives 5000 ms.
		final int timeoutMillis = (timeoutSeconds > 0 ? timeoutSeconds : defaultTimeoutSeconds) * 1000;
		// No separator is added before the service name, so apiUrl must end with "/".
		final String url = apiUrl + serviceName + "/" + methodName;
		// Built before queuing, so a session key set after this call doesn't change this request.
		final byte[] body = DordaniaProtos.HttpRequest.newBuilder()
				.setDordania(dordania)
				.setAndroid(android)
				.setSessionKey(sessionKey)
				.setBody(request.toByteString())
				.build().toByteArray();
		CallFuture<V> future = new CallFuture<V>(new Callable<V>() {
			@Override
			public V call() throws Exception {
				HttpPost post = new HttpPost(url);
				HttpConnectionParams.setConnectionTimeout(post.getParams(), timeoutMillis);
				HttpConnectionParams.setSoTimeout(post.getParams(), timeoutMillis);
				post.setEntity(new ByteArrayEntity(body, PROTOBUF));
				HttpResponse response = httpClient.execute(post);
				// The body is read fully even on failure, so its text can go into the error.
				byte[] data = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : new byte[0];
				int status = response.getStatusLine().getStatusCode();
				if (status != HttpStatus.SC_OK) {
					// Thrown from call(), this surfaces as an ExecutionException whose cause
					// report passes to onFail.
					throw new IOException(serviceName + "." + methodName + ": HTTP " + status + " " + new String(data, "UTF-8"));
				}
				return responseParser.parseFrom(data);
			}
		});
		// With all threads busy the call waits in the pool's queue; the returned future works
		// either way.
		executor.execute(future);
		return future;
	}

	/**
	 * A call's result; each callback hears it once, when it is there or at once if it already is.
	 */
	private static class CallFuture<V> extends FutureTask<V> implements Future<V> {

		private final List<Callback<V>> callbacks = new ArrayList<Callback<V>>();

		CallFuture(Callable<V> callable) {
			super(callable);
		}

		/**
		 * The isDone check and the add share done()'s lock. A callback added while the call runs
		 * is reported by done(), and one added afterwards is reported here, so none is heard twice
		 * or missed.
		 */
		@Override
		public void addCallback(Callback<V> callback) {
			synchronized (callbacks) {
				if (!isDone()) {
					callbacks.add(callback);
					return;
				}
			}
			report(callback);
		}

		@Override
		protected void done() {
			// The list is copied and cleared under the lock and the callbacks run outside it, so a
			// callback that adds another doesn't block. This runs on whichever thread finished or
			// cancelled the call, which is a pool thread for a normal result.
			List<Callback<V>> waiting;
			synchronized (callbacks) {
				waiting = new ArrayList<Callback<V>>(callbacks);
				callbacks.clear();
			}
			for (Callback<V> callback : waiting) {
				report(callback);
			}
		}

		private void report(Callback<V> callback) {
			if (isCancelled()) {
				callback.onCancel();
				return;
			}
			V result;
			try {
				// get() doesn't block here, since report runs only once the future is done.
				result = get();
			} catch (ExecutionException e) {
				callback.onFail(e.getCause());
				return;
			} catch (InterruptedException e) {
				callback.onFail(e);
				return;
			}
			callback.onSucc(result);
		}
	}
}
