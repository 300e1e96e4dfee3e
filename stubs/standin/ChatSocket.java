/*
 * Stands in for the chat client inside libSocketTest (stubs/native/SocketTest.c passes each
 * native method of com.yc.ai.group.socket.NativeInteMethod on to the static method of the same
 * name here). It holds one TCP connection to the stand-in server's chat port (server.ChatServer,
 * one text line per command) for the whole process, as the native library held one socket, and
 * hands every message pushed to it to manageManager(RcvParams) of the NativeInteMethod that logged
 * in (startclient), as the native library called back the object that started it, on its reader
 * thread. Every method answers 0 for success and -1 for failure.
 */
package standin;

import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.socket.RcvParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatSocket {
    private static final Pattern EVENT = Pattern.compile("\"event\"\\s*:\\s*(-?\\d+)");
    private static final long REPLY_MS = 5000;

    private static Socket socket;
    private static OutputStream out;
    private static BlockingQueue<String> replies;

    private ChatSocket() {
    }

    /** The app passes a timeout of 0; the connection is given 5 seconds. */
    public static synchronized int initsocket(String ip, int port, int timeout) {
        closesocket();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 5000);
            socket = s;
            out = s.getOutputStream();
            replies = new ArrayBlockingQueue<>(16);
            Thread reader = new Thread(() -> read(s, replies), "SocketTest-reader");
            reader.setDaemon(true);
            reader.start();
            return 0;
        } catch (IOException | RuntimeException e) {
            System.out.println("SocketTest: initsocket " + ip + ":" + port + " failed: " + e);
            return -1;
        }
    }

    private static volatile NativeInteMethod receiver;

    public static synchronized int startclient(Object client, String loginToken) {
        receiver = (NativeInteMethod) client;
        return request("LOGIN " + loginToken, "OK");
    }

    public static synchronized int heartbeat() {
        return request("PING", "PONG");
    }

    /** The second argument (the app passes the data's byte length) is not needed here. */
    public static synchronized int senddata(String data, int type) {
        return write("SEND " + data.replace("\r", "").replace("\n", " ")) ? 0 : -1;
    }

    public static synchronized int closesocket() {
        if (socket == null) {
            return 0;
        }
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
        socket = null;
        out = null;
        replies = null;
        return 0;
    }

    private static int request(String line, String answer) {
        BlockingQueue<String> q = replies;
        if (q == null) {
            return -1;
        }
        q.clear();
        if (!write(line)) {
            return -1;
        }
        try {
            String r = q.poll(REPLY_MS, TimeUnit.MILLISECONDS);
            return answer.equals(r) ? 0 : -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    private static boolean write(String line) {
        if (out == null) {
            return false;
        }
        try {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void read(Socket s, BlockingQueue<String> q) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("PUSH ")) {
                    deliver(line.substring(5));
                } else {
                    q.offer(line);
                }
            }
        } catch (IOException e) {
            // the connection is closed; the app's next heartbeat reports it
        }
        synchronized (ChatSocket.class) {
            if (socket == s) {
                socket = null;
                out = null;
                replies = null;
            }
        }
    }

    private static void deliver(String json) {
        RcvParams p = new RcvParams();
        p.data = json;
        Matcher m = EVENT.matcher(json);
        p.type = m.find() ? Integer.parseInt(m.group(1)) : 0;
        try {
            receiver.manageManager(p);
        } catch (RuntimeException e) {
            // a fault in the app's handler must not end the reader
            e.printStackTrace();
        }
    }
}
