/* Stand-in for PDT (not served as a bundle): a PHP server by name and base URL. */
package org.eclipse.php.internal.server.core;

public class Server {

	private final String name;
	private final String baseURL;

	public Server(String name, String baseURL) {
		this.name = name;
		this.baseURL = baseURL;
	}

	public String getName() {
		return name;
	}

	public String getBaseURL() {
		return baseURL;
	}
}
