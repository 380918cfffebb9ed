package com.dordania.views.msg;

import com.dordania.proto.DordaniaProtos;
import com.dordania.server.StandInServer;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second user of the stand-in, on the server's side of a test: a session, the long connection
 * whose pushes it collects, and calls posted in HttpApi's format.
 */
class OtherUser {

    private final StandInServer server;
    private final ByteString sessionKey;
    private final Socket socket;
    private final BlockingQueue<DordaniaProtos.SocketPush> pushes = new LinkedBlockingQueue<DordaniaProtos.SocketPush>();

    OtherUser(StandInServer server, long userId) throws IOException {
        this.server = server;
        // The session is created directly in the server's state rather than by logging in, so this
        // user needs no password.
        sessionKey = server.state.openSession(userId);
        socket = new Socket("127.0.0.1", server.pushServer.port());
        DordaniaProtos.SocketEstablishRequest.newBuilder().setSessionKey(sessionKey).build().writeDelimitedTo(socket.getOutputStream());
        final InputStream in = socket.getInputStream();
        // The establish answer is read and thrown away before the reader starts, so only pushes
        // ever reach the queue.
        DordaniaProtos.SocketEstablishResponse.parseDelimitedFrom(in);
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    DordaniaProtos.SocketPush push;
                    // parseDelimitedFrom returns null at a clean end of stream, which ends the
                    // loop; a closed socket ends it through the IOException instead.
                    while ((push = DordaniaProtos.SocketPush.parseDelimitedFrom(in)) != null) {
                        pushes.add(push);
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        };
        // As a daemon, the reader never keeps the test JVM alive after the tests finish.
        reader.setDaemon(true);
        reader.start();
    }

    /** The next push of the type within ten seconds, or null. */
    DordaniaProtos.SocketPush push(DordaniaProtos.SocketPush.Type type) throws InterruptedException {
        DordaniaProtos.SocketPush push;
        // Pushes of other types are taken and dropped. Each poll waits up to ten seconds from the
        // last push, so steady unrelated pushes can stretch the total wait.
        while ((push = pushes.poll(10, TimeUnit.SECONDS)) != null) {
            if (push.getType() == type) {
                return push;
            }
        }
        return null;
    }

    /** Calls service/method with the request and returns the answer's bytes. */
    byte[] call(String method, MessageLite request) throws IOException {
        // The method is appended to the API base, for example "IMService/sendP2PMessage".
        HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl() + method).openConnection();
        http.setDoOutput(true);
        OutputStream out = http.getOutputStream();
        // The envelope is written whole, not delimited; it is the entire request body.
        DordaniaProtos.HttpRequest.newBuilder().setSessionKey(sessionKey).setBody(request.toByteString()).build().writeTo(out);
        // Closing the output stream ends the request body before the answer is read.
        out.close();
        InputStream in = http.getInputStream();
        // Reads the answer to the end of the stream and keeps all its bytes.
        byte[] answer = com.google.protobuf.ByteString.readFrom(in).toByteArray();
        in.close();
        return answer;
    }

    void close() throws IOException {
        // Closing the socket makes the reader's blocked read fail, which ends the reader thread.
        socket.close();
    }
}
