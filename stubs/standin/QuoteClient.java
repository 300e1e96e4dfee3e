/*
 * Stands in for the quote client inside libHQSocket (stubs/native/HQSocket.c passes each native
 * method of component.yc.ai.hq.AppClientForJava on to the static method of the same name here,
 * with the client object first). Each client object has its own connection to the server it was
 * given (the stand-in's quote feed, server.QuoteServer, one JSON object per line); what comes back
 * is turned into an AppResponse (HQ, TICK, KDATA, RANK or a client state) and handed to the
 * client's messageManage on the connection's reader thread. Client states: CS_LOGINED after the
 * login, CS_CONNECTFAILED when the connection cannot be made, CS_DISCONNECT when the server
 * drops it.
 */
package standin;

import component.yc.ai.hq.AppClientForJava;
import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.AppResponse;
import component.yc.ai.hq.domain.ClientStates;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.RANK;
import component.yc.ai.hq.domain.TICK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Json;

public final class QuoteClient {
    private static final Map<Object, QuoteClient> CLIENTS = new IdentityHashMap<>();

    private final AppClientForJava owner;
    private String host;
    private String port;
    private String user;
    private String pwd;
    private Socket socket;
    private OutputStream out;

    private QuoteClient(AppClientForJava owner) {
        this.owner = owner;
    }

    private static QuoteClient of(Object client) {
        synchronized (CLIENTS) {
            return CLIENTS.computeIfAbsent(client, c -> new QuoteClient((AppClientForJava) c));
        }
    }

    public static void setServer(Object client, String host, String port) {
        QuoteClient c = of(client);
        synchronized (c) {
            c.host = host;
            c.port = port;
        }
    }

    public static void setUser(Object client, String id, String pwd) {
        QuoteClient c = of(client);
        synchronized (c) {
            c.user = id;
            c.pwd = pwd;
        }
    }

    public static boolean connect(Object client) {
        return of(client).open();
    }

    public static boolean reConnect(Object client) {
        QuoteClient c = of(client);
        c.close();
        return c.open();
    }

    public static void disConnect(Object client) {
        of(client).close();
    }

    public static boolean addRequest(Object client, Object request) {
        AppRequest r = (AppRequest) request;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("op", "request");
        m.put("commandid", r.commandid);
        m.put("opreate", r.opreate);
        m.put("msgtype", r.msgtype);
        List<Object> codes = new ArrayList<>();
        if (r.codes != null) {
            for (String code : r.codes) {
                codes.add(code);
            }
        }
        m.put("codes", codes);
        m.put("rankindex", r.rankindex);
        m.put("rankdirection", r.rankdirection);
        m.put("rankcount", r.rankcount);
        m.put("kdcycle", r.kdcycle);
        m.put("count", r.count);
        return of(client).write(Json.write(m));
    }

    private boolean open() {
        String h;
        int p;
        String u;
        String pw;
        synchronized (this) {
            h = host;
            u = user;
            pw = pwd;
            p = Integer.parseInt(port);
        }
        Socket s = new Socket();
        CountDownLatch logined = new CountDownLatch(1);
        try {
            s.connect(new InetSocketAddress(h, p), 5000);
            synchronized (this) {
                socket = s;
                out = s.getOutputStream();
            }
            Thread reader = new Thread(() -> read(s, logined), "HQSocket-reader");
            reader.setDaemon(true);
            reader.start();
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("op", "login");
            login.put("user", u);
            login.put("pwd", pw);
            if (!write(Json.write(login)) || !logined.await(5, TimeUnit.SECONDS)) {
                throw new IOException("no login answer");
            }
            return true;
        } catch (IOException | InterruptedException e) {
            System.out.println("HQSocket: connect " + h + ":" + p + " failed: " + e);
            synchronized (this) {
                if (socket == s) {
                    socket = null;
                    out = null;
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
                // not open
            }
            state(ClientStates.CS_CONNECTFAILED, "连接失败");
            return false;
        }
    }

    private void close() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
            out = null;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private synchronized boolean write(String line) {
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

    @SuppressWarnings("unchecked")
    private void read(Socket s, CountDownLatch logined) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                Map<String, Object> m = (Map<String, Object>) Json.parse(line);
                AppResponse r = response(m);
                if (r.msgtype == MessageType.MT_CLIENTSTATE && r.state == ClientStates.CS_LOGINED) {
                    logined.countDown();
                }
                deliver(r);
            }
        } catch (IOException | RuntimeException e) {
            // the connection is closed
        }
        boolean dropped;
        synchronized (this) {
            dropped = socket == s;
            if (dropped) {
                socket = null;
                out = null;
            }
        }
        if (dropped) {
            state(ClientStates.CS_DISCONNECT, "断线");
        }
    }

    private void state(int state, String text) {
        AppResponse r = new AppResponse();
        r.msgtype = MessageType.MT_CLIENTSTATE;
        r.state = state;
        r.stateDescription = text;
        deliver(r);
    }

    private void deliver(AppResponse r) {
        try {
            owner.messageManage(r);
        } catch (RuntimeException e) {
            // a fault in the app's listener must not end the reader
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static AppResponse response(Map<String, Object> m) {
        AppResponse r = new AppResponse();
        r.msgtype = (int) number(m.get("msgtype"));
        r.state = (int) number(m.get("state"));
        r.stateDescription = m.get("stateDescription") == null ? null : String.valueOf(m.get("stateDescription"));
        if (m.get("phqdata") instanceof Map) {
            r.phqdata = fill(new HQ(), (Map<String, Object>) m.get("phqdata"));
        }
        if (m.get("ptickdata") instanceof Map) {
            r.ptickdata = fill(new TICK(), (Map<String, Object>) m.get("ptickdata"));
        }
        if (m.get("pkdata") instanceof Map) {
            r.pkdata = fill(new KDATA(), (Map<String, Object>) m.get("pkdata"));
        }
        if (m.get("prankdata") instanceof Map) {
            r.prankdata = fill(new RANK(), (Map<String, Object>) m.get("prankdata"));
        }
        return r;
    }

    /** Sets each public field named in the JSON object, as the native client filled the domain objects. */
    @SuppressWarnings("unchecked")
    private static <T> T fill(T target, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Field f;
            try {
                f = target.getClass().getField(e.getKey());
            } catch (NoSuchFieldException ex) {
                continue;
            }
            Object v = e.getValue();
            Class<?> t = f.getType();
            try {
                if (t == String.class) {
                    f.set(target, v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v));
                } else if (t == int.class) {
                    f.setInt(target, (int) number(v));
                } else if (t == long.class) {
                    f.setLong(target, (long) number(v));
                } else if (t == double.class) {
                    f.setDouble(target, number(v));
                } else if (t == boolean.class) {
                    f.setBoolean(target, Boolean.TRUE.equals(v));
                } else if (t == String[].class && v instanceof List) {
                    List<Object> l = (List<Object>) v;
                    String[] a = new String[l.size()];
                    for (int i = 0; i < a.length; i++) {
                        a[i] = String.valueOf(l.get(i));
                    }
                    f.set(target, a);
                }
            } catch (IllegalAccessException ex) {
                // a public field is always settable
            }
        }
        return target;
    }

    private static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof String) {
            try {
                return Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
