/* Stand-in for the web API client (not served anywhere): the listeners that see each request to a
 * container before it is sent. */
package org.weldevex.webapi.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.weldevex.php.zendserver.deployment.core.targets.PhpcloudContainerListener;

public class WebApiClient {

	private static final List<PhpcloudContainerListener> LISTENERS = new CopyOnWriteArrayList<PhpcloudContainerListener>();

	public static void registerPreRequestListener(PhpcloudContainerListener listener) {
		LISTENERS.add(listener);
	}

	public static void unregisterPreRequestListener(PhpcloudContainerListener listener) {
		LISTENERS.remove(listener);
	}
}
