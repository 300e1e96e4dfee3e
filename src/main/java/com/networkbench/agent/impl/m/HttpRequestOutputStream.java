/*
 * Mirrors every byte written to the wrapped output stream into a request parser, so the outgoing
 * HTTP request can be recorded while the caller's data passes through unchanged. The real stream
 * is always written first and only then the parser, which b() creates with this object as its
 * callback target. If parsing fails, the parser is swapped for n.c. The parser's callbacks fill a
 * transaction state that is taken lazily from socket.a() and cached; the end of a message stamps
 * the byte count on it and drops the cache, so the next request gets a fresh state.
 */
package com.networkbench.agent.impl.m;

import com.networkbench.agent.impl.i.e;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.k.b;
import com.networkbench.agent.impl.k.f;
import com.networkbench.agent.impl.m.c.a;
import com.networkbench.agent.impl.m.c.g;
import com.networkbench.agent.impl.m.c.i;
import com.networkbench.agent.impl.m.c.n;

import java.io.IOException;
import java.io.OutputStream;

public class HttpRequestOutputStream
        extends OutputStream
        implements g {

    /**
     * Our outgoing stream.
     */
    private OutputStream outputStream;

    /**
     * The parser we are feeding bytes to.
     */
    private a parser;

    /**
     * Our socket instance.
     */
    private e socket;

    /**
     * The cached transaction state.
     */
    private NBSTransactionState transactionState;

    /**
     * Both arguments are required. The parser is built last, after the fields its callbacks will
     * use have been set.
     */
    public HttpRequestOutputStream(e socket, OutputStream outputStream) {
        if (socket == null) {
            throw new NullPointerException("socket was null");
        }
        if (outputStream == null) {
            throw new NullPointerException("output stream was null");
        }
        this.socket = socket;
        this.outputStream = outputStream;
        this.parser = b();
        if (parser == null) {
            throw new NullPointerException("parser was null");
        }

    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }

    @Override
    public void write(int b) throws IOException {
        // The real write happens before parsing, so an IOException from the stream propagates and
        // the parser never sees a byte that was not sent.
        outputStream.write(b);
        try {
            parser.a(b);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable th) {
            // A parsing error other than ThreadDeath replaces the parser with n.c and is printed,
            // so it never fails the application's write.
            parser = n.c;
            th.printStackTrace();
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        outputStream.write(b);
        if (b != null) {
            feedBytes(b, 0, b.length);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Only the len bytes starting at off are handed on, exactly what the stream was given.
        outputStream.write(b, off, len);
        if (b != null) {
            feedBytes(b, off, len);
        }
    }

    private void feedBytes(final byte[] buffer, final int offset, final int length) {
        try {
            dispatchBytes(buffer, offset, length);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable th) {
            parser = n.c;
            th.printStackTrace();
        }

    }

    private void dispatchBytes(final byte[] buffer, final int offset, final int length) {
        parser.a(buffer, offset, length);

    }

    @Override
    public void a(String httpMethod, String uri) {
        final NBSTransactionState tx = getTransactionState();
        NBSTransactionStateUtil.setRequestMethod(tx, httpMethod);
        tx.setHttpPath(uri);
        f.c("requestLineFound = " + tx.toString());
        socket.a(tx);
    }

    @Override
    public boolean a(int statusCode) {
        b.a(false);
        return true;
    }

    @Override
    public void a(a resp_parser) {
        parser = resp_parser;
    }

    @Override
    public a a() {
        return parser;
    }

    @Override
    public void b(final int totalBytes) {
        final NBSTransactionState statsToLog = transactionState;
        transactionState = null;
        b.a(statsToLog);
        if (statsToLog != null) {

            statsToLog.setBytesSent(totalBytes);
        }
        f.c("httprequestos statsToLog = " + statsToLog);
    }

    private NBSTransactionState getTransactionState() {
        if (transactionState == null) {
            transactionState = socket.a();
        }
        b.a(transactionState);
        return transactionState;
    }

    @Override
    public a b() {
        return new i(this);
    }

    @Override
    public String c() {
        b.a(false);
        final NBSTransactionState tx = getTransactionState();
        return tx != null ? tx.getRequestMethod() : null;
    }

    @Override
    public NBSTransactionState d() {
        return getTransactionState();
    }

    @Override
    public void a(String host) {
        final NBSTransactionState tx = getTransactionState();
        b.a(tx);
        if (tx != null) {
            tx.setHost(host);
            String name = tx.getScheme() + "://" + host;
            String temp = tx.getHttpPath();
            f.c("name = " + name + ",temp = " + temp);
            if (temp.startsWith("https")) {
                tx.setPort(443);
                tx.setUrl(tx.getHttpPath());
            } else if (temp.startsWith("http")) {
                tx.setPort(80);
                tx.setUrl(tx.getHttpPath());
            } else {
                tx.setUrl(tx.getScheme() + "://" + host + tx.getHttpPath());
            }
        }
        f.c("hostNameFound = " + tx);
    }

    /**
     * This compares by reference, so it matches only the exact instance that was wrapped.
     */
    public boolean wrapsStream(OutputStream os) {
        return outputStream == os;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
