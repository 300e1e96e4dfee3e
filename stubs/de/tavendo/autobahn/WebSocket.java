// Stand-in for Autobahn|Android WebSocket: the websocket interface and its connection handler.
package de.tavendo.autobahn;

/**
 * Autobahn's interface also sends binary and raw text messages; this one cannot.
 */
public interface WebSocket {

	public interface ConnectionHandler {
		public void onOpen();

		public void onClose(int code, String reason);

		public void onTextMessage(String payload);

		public void onRawTextMessage(byte[] payload);

		public void onBinaryMessage(byte[] payload);
	}

	public void connect(String wsUri, ConnectionHandler wsHandler) throws WebSocketException;

	public void disconnect();

	public boolean isConnected();

	public void sendTextMessage(String payload);
}
