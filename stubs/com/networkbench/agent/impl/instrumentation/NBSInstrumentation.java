// Stand-in for the networkbench agent's NBSInstrumentation: runs HttpClient.execute.
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Only the bare execute runs; the agent's version also times the request.
 */
public class NBSInstrumentation {

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request)
			throws IOException, ClientProtocolException {
		return httpClient.execute(request);
	}
}
