package com.yc.ai.group;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Another member on the stand-in chat server (stubs/server ChatServer, the address getphoneconns
 * names): logs in as a uid, sends messages as that user and collects what is pushed to it.
 */
final class ChatPeer implements AutoCloseable {
    private final Socket socket;
    private final OutputStream out;
    private final Queue<String> pushes = new ConcurrentLinkedQueue<>();
    private final CountDownLatch loggedIn = new CountDownLatch(1);

    ChatPeer(int uid) throws IOException {
        String addr = new String(Files.readAllBytes(Paths.get("target/stubs/addr")), StandardCharsets.UTF_8).trim();
        socket = new Socket(addr, 8888);
        out = socket.getOutputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("PUSH ")) {
                        pushes.add(line.substring(5));
                    } else if (line.equals("OK")) {
                        loggedIn.countDown();
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }, "chat-peer");
        reader.setDaemon(true);
        reader.start();
        write("LOGIN " + uid);
        // Messages sent before the server has taken the login would not reach this user.
        try {
            if (!loggedIn.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the chat server did not take the login of " + uid);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Sends a message as this user: receiverType 1 is a group, 0 a user. */
    void send(int sender, int receiverId, int receiverType, int event, String data) throws IOException {
        write("SEND {\"sender\":" + sender + ",\"receiver\":{\"id\":" + receiverId + ",\"type\":" + receiverType
                + "},\"event\":" + event + ",\"data\":\"" + data + "\",\"timestamp\":0}");
    }

    /** Sends a message whose JSON is given whole (for events whose data is an object, as 1823's). */
    void sendJson(String message) throws IOException {
        write("SEND " + message);
    }

    /** Whether a message whose text contains {@code part} has been pushed to this user. */
    boolean received(String part) {
        for (String p : pushes) {
            if (p.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The first message pushed to this user whose text contains {@code part}, or null. */
    String pushed(String part) {
        for (String p : pushes) {
            if (p.contains(part)) {
                return p;
            }
        }
        return null;
    }

    private void write(String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
