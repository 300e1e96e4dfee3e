// Stand-in for Autobahn|Android WebSocketException: a connect that cannot start.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}
}
