package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own servers, which cannot be had (stubs/server; JDK only). It lets the
 * app's code run under Robolectric against local data:
 *
 *   java -cp target/classes server.StandInServer <data dir> <keystore.p12> <bind address>
 *
 * It binds only the given address and prints "listening" once every port is bound:
 * - HTTP at 80 and 9080 (chat.example:9080/getphoneconns), HTTPS at 443 (the keystore, password
 *   changeit): http(s)://host/path answers from data/host/path.json (GET and POST alike; the query
 *   string is not part of the file name). The file is the body, served as it is, unless its
 *   top-level object has "$" keys:
 *     "$cases": [{"when": {"param": "value"}, "body": ...}, ..., {"body": ...}] serves the first case
 *       whose params all equal the request's (query + urlencoded or multipart form fields; a value
 *       "!v" is any other value than v, as "!20001" for any account but the seeded first one);
 *     "$store": "list" keeps the request's params as one entry of that list ("$seq" a running
 *       number, "$time" epoch seconds, and the fields of "$with": {"field": value}, rendered as a
 *       body is; "${md5:param}" is a param's md5 hex), then serves
 *       "body" (or "$cases"), where ${$seq} and ${$time} name the entry just stored.
 *   In a body, "${param}" is the request param's value (in an item template, the stored entry's
 *   field of that name first; "${param:name}" is always the request's); {"$list": "list", "item": template,
 *   "then": [items]} becomes the stored entries, newest first, rendered through the template, then
 *   the static items ("key": "field" keeps the newest entry of each key in place of its older ones
 *   and its static item, and leaves it out if it has a "$drop" field; a kept entry shows as the
 *   item of its key in "rows": [static items only an entry brings in], else through "item", else
 *   as its static item; "then" may be a {"$list": ...} of another list, whose items are kept or
 *   left out by key in the same way); {"$latest": "list", "item": template, "else": value} the
 *   newest entry through the template, or "else" while the list is empty (in both, "where":
 *   {"field": "${param}"} counts only the entries whose field has that value; a stored field that
 *   holds a JSON array, as hash=["a","b"], has each of its values, for "where" and "key" alike;
 *   a "where" value that is a list, as ["${sender}", "${receiver}"], wants each of its values);
 *   {"$count": "list"} their number (with "key" and the rest of a $list: the number of items that
 *   list shows; "plus": n adds n); a $list's "like": {"field": "${param}"}
 *   keeps only the items whose field holds that text (a search; "$list": "" is its "then" items
 *   alone; "unless": {"param": "value"} leaves its static "then" items out for a request whose
 *   params all equal those, as a new account's empty lists; "before": {"field": "${param}"}
 *   orders its items by that number, newest first, and keeps those below the param's (all for an
 *   empty one), and "limit": n or "${param}" the first so many: a history's page before the oldest row
 *   that the app has, or as many as a screen shows); {"$size": "field"} the number of
 *   items in that field of the same object; {"$pick": [items], "key": "field", "value":
 *   "${param}", "with": {fields}, "else": value} the item whose field has that value (as a post's
 *   page by its id), with the fields that all share; a request param that holds a JSON object also
 *   gives its fields as params (a list as its JSON text); "${$addr}" this server's bind
 *   address (for answers that name a server to connect to: getphoneconns, getrecvserver);
 *   "${$upload}" the path (upload/<n>.<ext>, on any host) at which a file the request uploads (a
 *   multipart part with a filename) is served back as it was sent, also under the sized names the
 *   app asks for ("_480x480_p.png", "0_80x80_p.png" after it). {"$cases": [...]} anywhere in a
 *   body is the picked case's body (a fixed value or count that differs by request). A body that
 *   is a JSON string is served as that raw text; an image path without a data file is a plain
 *   PNG; any other missing file is 404. Every request is logged
 *   to stdout with its params and status, so a missing data file shows in target/stubs/server.log.
 * - The chat socket at 8888 (ChatServer; what getphoneconns names; each message it delivers is
 *   an entry of the list "chat", for the chat histories), the quote feed at 8230
 *   (QuoteServer; what hqstatic/getrecvserver names, quotes from data/quotes.json) and the
 *   live-room websocket at 9090 (RoomSocketServer; the wsurl of video/getSocketUrl).
 */
public final class StandInServer {
    public static final int CHAT_PORT = 8888;
    public static final int QUOTE_PORT = 8230;
    public static final int ROOM_PORT = 9090;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[0]).toAbsolutePath().normalize();
        InetAddress addr = InetAddress.getByName(args[2]);
        HttpData handler = new HttpData(data, args[2], plainPng(48, 48, 0xC8, 0xC8, 0xC8));

        for (int port : new int[] {80, 9080}) {
            HttpServer http = HttpServer.create(new InetSocketAddress(addr, port), 64);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Path.of(args[1]))));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        new ChatServer(addr, CHAT_PORT, handler).start();
        new QuoteServer(addr, QUOTE_PORT, data.resolve("quotes.json")).start();
        new RoomSocketServer(addr, ROOM_PORT).start();

        System.out.println("stand-in server listening on " + args[2] + " at 80, 443, 9080 (http), "
                + CHAT_PORT + " (chat), " + QUOTE_PORT + " (quotes), " + ROOM_PORT + " (live-room websocket)");
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A one-colour RGB PNG. */
    static byte[] plainPng(int w, int h, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(r);
                    z.write(g);
                    z.write(b);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
