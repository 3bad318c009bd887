/* Stand-in for the server plug-in (not served anywhere): makes a known server the project's
 * default. */
package org.weldevex.php.server.core.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;

public class ServerUtils {

	public static void setupServerSettings(IProject project, String serverName) {
		Server server = ServersManager.getServer(serverName);
		if (server != null) {
			ServersManager.setDefaultServer(project, server);
		}
	}
}
