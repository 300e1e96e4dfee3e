/*
 * An accept thread gives each socket a daemon thread that reads the HTTP upgrade head, answers it
 * with the SHA-1/Base64 accept key, and registers a Peer under the request path. It then decodes
 * frames: a close frame is echoed and ends the loop, a ping gets a pong, and text or continuation
 * fragments collect until FIN and are then relayed. The CopyOnWriteArrayList lets relays iterate
 * while peers join and leave, and Peer.send is synchronized so frames from different threads never
 * interleave on one socket.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server (stubs/server): the live-room websocket (RFC 6455, text frames) that
 * mine/service/ZBJChatService connects to, at the wsurl that video/getSocketUrl answers, e.g.
 * ws://mm.videoroom.example:9090/room/<hash>. The room is the URL's path and query: each text
 * message a client sends ("5:::{…}", socket.io style, as the app writes it) is relayed as it is
 * to every client of the same room, the sender included.
 */
public final class RoomSocketServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final List<Peer> peers = new CopyOnWriteArrayList<>();

    public RoomSocketServer(InetAddress addr, int port) throws IOException {
        server = new ServerSocket(port, 50, addr);
    }

    public void start() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread r = new Thread(() -> serve(s), "room-client");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    System.out.println("room accept: " + e);
                }
            }
        }, "room-accept");
        t.start();
    }

    private void serve(Socket s) {
        Peer peer = null;
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String[] first = lines[0].split(" ");
            String key = null;
            for (String l : lines) {
                int colon = l.indexOf(':');
                if (colon > 0 && l.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-key")) {
                    key = l.substring(colon + 1).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            peer = new Peer(first[1], out);
            peers.add(peer);
            System.out.println("room: join " + peer.room);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    return;
                }
                int opcode = b0 & 0x0f;
                boolean fin = (b0 & 0x80) != 0;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = ((long) readByte(in) << 8) | readByte(in);
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | readByte(in);
                    }
                }
                byte[] mask = new byte[4];
                // An unmasked client frame is read as it is here, while RFC 6455 has the server
                // close the connection when a client frame is not masked.
                if ((b1 & 0x80) != 0) {
                    readFully(in, mask);
                }
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                if ((b1 & 0x80) != 0) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 8) {
                    peer.send(8, payload);
                    return;
                } else if (opcode == 9) {
                    peer.send(10, payload);
                } else if (opcode == 1 || opcode == 0) {
                    message.write(payload);
                    if (fin) {
                        String text = message.toString(StandardCharsets.UTF_8);
                        message.reset();
                        relay(peer, text);
                    }
                }
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // the connection is gone
        } finally {
            if (peer != null) {
                peers.remove(peer);
            }
        }
    }

    private void relay(Peer from, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = 0;
        for (Peer p : peers) {
            if (p.room.equals(from.room) && p.send(1, bytes)) {
                n++;
            }
        }
        System.out.println("room " + from.room + ": " + (text.length() > 80 ? text.substring(0, 80) + "…" : text)
                + " -> " + n);
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("closed during handshake");
            }
            b.write(c);
            state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1
                    : c == '\r' ? 1 : 0;
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static int readByte(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) {
            throw new IOException("closed");
        }
        return c;
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new IOException("closed");
            }
            off += n;
        }
    }

    private static final class Peer {
        final String room;
        private final OutputStream out;

        Peer(String room, OutputStream out) {
            this.room = room;
            this.out = out;
        }

        synchronized boolean send(int opcode, byte[] payload) {
            try {
                ByteArrayOutputStream f = new ByteArrayOutputStream();
                f.write(0x80 | opcode);
                if (payload.length < 126) {
                    f.write(payload.length);
                } else if (payload.length < 65536) {
                    f.write(126);
                    f.write(payload.length >>> 8);
                    f.write(payload.length & 0xff);
                } else {
                    f.write(127);
                    for (int i = 7; i >= 0; i--) {
                        f.write((int) (((long) payload.length >>> (8 * i)) & 0xff));
                    }
                }
                f.write(payload);
                out.write(f.toByteArray());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
