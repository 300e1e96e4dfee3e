/*
 * Copies each byte read from the wrapped input stream into a response parser, so HTTP responses
 * can be recorded without changing what the caller receives. The parser is built by b() with this
 * object as its callback target. When a read fails, the error code is attached to the transaction
 * state and passed to the dispatcher, and then the exception is rethrown. When parsing fails, the
 * parser is swapped for n.c, and later reads skip parsing. The parser's callbacks record the
 * status into a state fetched lazily from socket.b(). When a message completes, the state is
 * finalized, sent to the dispatcher and cleared, so the next response starts fresh.
 */
package com.networkbench.agent.impl.m;

import com.networkbench.agent.impl.e.c;
import com.networkbench.agent.impl.e.d;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.i.e;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.k.ah;
import com.networkbench.agent.impl.k.f;
import com.networkbench.agent.impl.m.b.b;
import com.networkbench.agent.impl.m.c.a;
import com.networkbench.agent.impl.m.c.g;
import com.networkbench.agent.impl.m.c.k;
import com.networkbench.agent.impl.m.c.n;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseParsingInputStream
        extends InputStream
        implements g {

    private static c logger = d.a();

    private InputStream delegate;

    private e socket;

    private a parser;

    private NBSTransactionState currentState;

    private com.networkbench.agent.impl.m.a.c dispatcher;

    /**
     * All three collaborators are required. The parser is built last, once the fields its
     * callbacks use have been set.
     */
    public HttpResponseParsingInputStream(e socket, InputStream delegate, com.networkbench.agent.impl.m.a.c dispatcher) {
        f.c("new HttpResponseParsingInputStream");
        if (socket == null)

        {
            f.c("socket was null");
            throw new NullPointerException("socket was null");
        }
        if (delegate == null)

        {
            f.c("delegate was null");
            throw new NullPointerException("delegate was null");
        }
        if (dispatcher == null)

        {
            f.c("dispatch was null");
            throw new NullPointerException("dispatch was null");
        }
        this.socket = socket;
        this.delegate = delegate;
        this.dispatcher = dispatcher;
        this.parser = b();
        if (parser == null) {
            throw new NullPointerException("parser was null");
        }
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {

        // The parser's i() runs before the stream closes. Any error from it other than ThreadDeath
        // is printed and ignored, so it does not stop the delegate from being closed.
        try {
            this.parser.i();
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
        }


        delegate.close();
    }

    @Override
    public void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    /**
     * Reporting is wrapped so that a failure while recording the error cannot replace the original
     * IOException, which the caller rethrows after this returns.
     */
    private void logError(Exception e) {
        f.c("logerror:" + e.getMessage());
        try {
            reportError(e);
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * A report is made only when a state exists. The code comes from b.a(e).a() and the message is
     * the exception text; the state is then handed to the dispatcher.
     */
    private void reportError(Exception e) {
        final NBSTransactionState state = getTransactionState();
        if (state != null) {
            state.setErrorCode(b.a(e).a(), e.toString());
            dispatcher.a(state);
        }
    }

    @Override
    public int read() throws IOException {
        f.c("call read()");
        int ret = 0;

        try {
            // An IOException from the delegate is recorded and rethrown unchanged, and nothing is
            // parsed for that call.
            ret = delegate.read();
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        // skip parsing once the parser has been disabled
        if (parser == n.c) {
            return ret;
        }

        try {
            // The raw return value goes to the parser as is, including -1 at the end of the
            // stream.
            parseByte(ret);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable th) {
            parser = n.c;
            th.printStackTrace();
        }

        return ret;
    }

    private void parseByte(int value) {

        parser.a(value);

    }

    @Override
    public int read(byte[] buffer) throws IOException {
        f.c("call read(byte[] buffer)");
        int ret = 0;
        try {
            ret = delegate.read(buffer);
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        // skip parsing once the parser has been disabled
        if (parser == n.c) {
            return ret;
        }
        // Only the ret bytes actually read are fed to the parser, not the whole buffer.
        feedBytes(buffer, 0, ret);

        return ret;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        f.c("call read(byte[] buffer, int offset, int length)");
        int ret = 0;
        try {
            ret = delegate.read(buffer, offset, length);
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        // skip parsing once the parser has been disabled
        if (parser == n.c) {
            return ret;
        }
        // The count starts at offset, so the parser sees exactly the region the delegate filled.
        feedBytes(buffer, offset, ret);
        return ret;
    }

    private void feedBytes(final byte[] buffer, final int offset, final int length) {

        try {
            parseBytes(buffer, offset, length);
        } catch (ThreadDeath e) {
            throw e;
        } catch (Throwable th) {
            parser = n.c;
            th.printStackTrace();
        }

    }

    private void parseBytes(final byte[] buffer, final int offset, final int length) {
        parser.a(buffer, offset, length);
    }

    @Override
    public synchronized void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return delegate.skip(byteCount);
    }

    @Override
    public void a(String httpMethod, String uri) { com.networkbench.agent.impl.k.b.a(false); }

    /**
     * This is the status-line callback, and it stores the code on the current state. It returns
     * true only when a state exists and its URL is non-null and non-empty; for example, it returns
     * false when no host callback ever set a URL.
     */
    @Override
    public boolean a(int statusCode) {

        final NBSTransactionState tx = getTransactionState();
        f.b(f.b, "response status line found");
        if (tx != null) {
            tx.setStatusCode(statusCode);
            f.b(f.c, "responseCode = " + tx.toString());
        }
        return tx != null && tx.getUrl() != null && !tx.getUrl().isEmpty();
    }

    @Override
    public void a(a resp_parser) {
        parser = resp_parser;
    }

    @Override
    public a a() {
        return parser;
    }

    /**
     * This is the message-complete callback. When no state is cached, nothing is finalized and
     * currentState stays null.
     */
    @Override
    public void b(final int totalBytes) {
        NBSTransactionState newState = null;
        f.b(f.c, "finished message:" + totalBytes);
        com.networkbench.agent.impl.k.b.a(currentState);
        if (currentState != null) {
            int code = currentState.getStatusCode();
            // 1xx is an interim response: the request continues, so a fresh state
            // carrying over the request data is kept for the final response
            if (code >= 100 && code < 200) {

                newState = new NBSTransactionState();
                newState.setUrl(currentState.getUrl());

                newState.setStartTime(currentState.getStartTime());
                newState.setBytesSent(currentState.getBytesSent());
                newState.setRequestMethod(currentState.getRequestMethodType());
            }

            // These values are set before end() and the dispatch, so the state handed to the
            // dispatcher carries the final byte count, the empty app data and the Webview library
            // type.
            currentState.setBytesReceived(totalBytes);
            currentState.setAppData("");
            currentState.setHttpLibType(HttpLibType.Webview);

            final com.networkbench.agent.impl.api.a.b actionData = currentState.end();
            f.c("x5 NBSActionData = " + actionData);
            logger.a("x5 NBSActionData = " + actionData);
            f.b(f.c, "add statistics:");
            dispatcher.a(currentState);

            // Only non-null action data is passed on to ah.a, as a new record built from its
            // fields.
            if (actionData != null) {
                ah.a(new com.networkbench.agent.impl.f.b.a(actionData.c(), actionData.e(), actionData.f(), actionData.m(), actionData.n(), actionData.h(),
                        actionData.i(), actionData.j(), actionData.g(), actionData.b(), actionData.k()));
            }

        }
        // For a 1xx status such as 100, the copy becomes the current state. For any other status
        // such as 200, it is null, so the next getTransactionState() call fetches from socket.b().
        currentState = newState;
    }

    /**
     * The state is fetched from socket.b() only when none is cached, and it stays cached until
     * b(int) replaces it.
     */
    private NBSTransactionState getTransactionState() {
        if (currentState == null) {
            currentState = socket.b();
        }
        return currentState;
    }

    @Override
    public a b() {
        return new k(this);
    }

    @Override
    public String c() {
        final NBSTransactionState tx = getTransactionState();
        com.networkbench.agent.impl.k.b.a(tx);
        return tx != null ? tx.getRequestMethod() : null;
    }

    /**
     * Unlike c(), this returns the field directly and never fetches from the socket, so it can be
     * null between messages.
     */
    @Override
    public NBSTransactionState d() {
        return currentState;
    }

    @Override
    public void a(String host) {
    }

    /**
     * This compares by reference, so it matches only the exact instance that was wrapped.
     */
    public boolean wrapsStream(InputStream is) {
        return delegate == is;
    }

    public InputStream getDelegate() {
        return delegate;
    }

    /**
     * This finishes the parse outside close(). parser.i() runs only when a state exists and its
     * error code equals b.OK.a(), so a state that reportError has given another code is skipped.
     */
    public void finishParsing() {
        if (currentState != null) {
            if (currentState.getErrorCode() == b.OK.a()) {
                if (parser != null) {
                    this.parser.i();
                }
            }
        }
    }
}
