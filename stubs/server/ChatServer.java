package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server (stubs/server): the chat socket that getphoneconns names, talked to by
 * standin.ChatSocket (behind libSocketTest). One UTF-8 line per command:
 *   client: "LOGIN <uid>" -> "OK"; "PING" -> "PONG"; "SEND <json>" (the app's message JSON).
 *   server: "PUSH <json>" for each message delivered to this connection.
 * A message whose receiver has type 1 (a group) goes to every logged-in connection; type 0 (a
 * user) goes to the connections of receiver.id (unless that user put the sender on his blacklist,
 * usercenter/setBlack) and of the sender. A message without a
 * timestamp gets the server's time (epoch seconds). Each message delivered to a group or a user
 * (not one that his blacklist stops) is kept in HttpData's list "chat" (sender, receiver, type 1
 * group / 0 user, users: [sender, receiver], event, data, $time the time it was sent), which the
 * history answers list.
 */
public final class ChatServer {
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final HttpData data;

    public ChatServer(InetAddress addr, int port, HttpData data) throws IOException {
        server = new ServerSocket(port, 50, addr);
        this.data = data;
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Client c = new Client(s);
                    Thread r = new Thread(c, "chat-client");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    System.out.println("chat accept: " + e);
                }
            }
        }, "chat-accept");
        t.setDaemon(false);
        t.start();
    }

    @SuppressWarnings("unchecked")
    private void route(Client from, String json) {
        Map<String, Object> m = (Map<String, Object>) Json.parse(json);
        Object ts = m.get("timestamp");
        if (ts == null || (ts instanceof BigDecimal && ((BigDecimal) ts).signum() == 0)) {
            m.put("timestamp", new BigDecimal(System.currentTimeMillis() / 1000));
        }
        String sender = text(m.get("sender"));
        String receiverId = null;
        String receiverType = null;
        if (m.get("receiver") instanceof Map) {
            Map<String, Object> r = (Map<String, Object>) m.get("receiver");
            receiverId = text(r.get("id"));
            receiverType = text(r.get("type"));
        }
        if (m.get("receivers") instanceof List) {
            // a mass message reaches each listed user as a message addressed to that user
            List<Object> receivers = (List<Object>) m.remove("receivers");
            for (Object r : receivers) {
                if (r instanceof Map) {
                    m.put("receiver", r);
                    String one = "PUSH " + Json.write(m);
                    String id = text(((Map<String, Object>) r).get("id"));
                    keep(m, sender, id, "0");
                    for (Client c : clients) {
                        if (c.uid.equals(id)) {
                            c.send(one);
                        }
                    }
                }
            }
            System.out.println("chat: " + sender + " -> " + receivers.size() + " receivers event "
                    + text(m.get("event")));
            return;
        }
        String out = "PUSH " + Json.write(m);
        boolean blacked = !"1".equals(receiverType) && data.blacked(receiverId, sender);
        if (receiverId != null && !blacked) {
            keep(m, sender, receiverId, receiverType);
        }
        int n = 0;
        for (Client c : clients) {
            boolean to;
            if ("1".equals(receiverType)) {
                to = true;
            } else {
                to = c.uid.equals(receiverId) && !blacked || c.uid.equals(sender) || c == from;
            }
            if (to && c.send(out)) {
                n++;
            }
        }
        System.out.println("chat: " + sender + " -> " + receiverType + ":" + receiverId + " event "
                + text(m.get("event")) + ", delivered to " + n);
    }

    /** Keeps a message for that receiver where the history answers list it, before it is delivered. */
    private void keep(Map<String, Object> m, String sender, String receiverId, String receiverType) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("sender", sender);
        e.put("receiver", receiverId);
        e.put("type", receiverType);
        e.put("users", Json.write(Arrays.asList(sender, receiverId)));
        e.put("event", text(m.get("event")));
        e.put("data", m.get("data") instanceof String ? (String) m.get("data") : Json.write(m.get("data")));
        e.put("$time", text(m.get("timestamp")));
        data.add("chat", e);
    }

    private static String text(Object o) {
        if (o == null) {
            return null;
        }
        return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
    }

    private final class Client implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        volatile String uid = "";

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized boolean send(String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("LOGIN ")) {
                        uid = line.substring(6).trim();
                        if (!clients.contains(this)) {
                            clients.add(this);
                        }
                        System.out.println("chat: login " + uid);
                        send("OK");
                    } else if (line.equals("PING")) {
                        send("PONG");
                    } else if (line.startsWith("SEND ")) {
                        route(this, line.substring(5));
                    }
                }
            } catch (IOException e) {
                // the connection is gone
            } finally {
                clients.remove(this);
                try {
                    socket.close();
                } catch (IOException e) {
                    // closed already
                }
            }
        }
    }
}
