// Stand-in for Autobahn|Android WebSocketConnection, handed on to Java-WebSocket's client; the handler hears
// the opening, each text message and the close on the main looper. A connection may connect again after it closed.
package de.tavendo.autobahn;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import android.os.Handler;
import android.os.Looper;

public class WebSocketConnection implements WebSocket {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	// Autobahn's close codes: closed by us or by the server's normal close, else the connection was lost.
	private static final int CLOSE_NORMAL = 1;
	private static final int CLOSE_CONNECTION_LOST = 3;

	private volatile Client mClient;

	public WebSocketConnection() {
	}

	@Override
	public void connect(String wsUri, ConnectionHandler wsHandler) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSockets URI");
		}
		mClient = new Client(uri, wsHandler);
		mClient.connect();
	}

	@Override
	public void disconnect() {
		Client client = mClient;
		if (client != null) {
			client.mClosedByUs = true;
			client.close();
		}
	}

	@Override
	public boolean isConnected() {
		Client client = mClient;
		return client != null && client.isOpen();
	}

	@Override
	public void sendTextMessage(String payload) {
		Client client = mClient;
		if (client != null && client.isOpen()) {
			client.send(payload);
		}
	}

	private static final class Client extends WebSocketClient {
		private final ConnectionHandler mHandler;
		volatile boolean mClosedByUs;

		Client(URI uri, ConnectionHandler handler) {
			super(uri);
			mHandler = handler;
			setDaemon(true);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			MAIN.post(new Runnable() {
				public void run() {
					mHandler.onOpen();
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			MAIN.post(new Runnable() {
				public void run() {
					mHandler.onTextMessage(message);
				}
			});
		}

		@Override
		public void onClose(int code, final String reason, boolean remote) {
			final int closeCode = mClosedByUs || code == CloseFrame.NORMAL ? CLOSE_NORMAL : CLOSE_CONNECTION_LOST;
			MAIN.post(new Runnable() {
				public void run() {
					mHandler.onClose(closeCode, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			// onClose follows and tells the handler.
		}
	}
}
