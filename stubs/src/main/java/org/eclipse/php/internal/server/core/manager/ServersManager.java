/* Stand-in for PDT (not served as a bundle): the known servers, for this run only, and each
 * project's default server by name in the project's preferences. */
package org.eclipse.php.internal.server.core.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.server.core.Server;
import org.osgi.service.prefs.BackingStoreException;

public class ServersManager {

	public static final String NODE = "org.eclipse.php.server.core";
	public static final String DEFAULT_SERVER = "default_server";

	private static final List<Server> SERVERS = new CopyOnWriteArrayList<Server>();

	public static Server[] getServers() {
		return SERVERS.toArray(new Server[0]);
	}

	public static Server getServer(String name) {
		for (Server server : SERVERS) {
			if (server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	public static void addServer(Server server) {
		SERVERS.add(server);
	}

	public static void setDefaultServer(IProject project, Server server) {
		IEclipsePreferences prefs = new ProjectScope(project).getNode(NODE);
		prefs.put(DEFAULT_SERVER, server.getName());
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
