/* Stand-in for the deployment UI plug-in's activator (not served anywhere): only its log. */
package org.weldevex.php.zendserver.deployment.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class Activator {

	public static final String PLUGIN_ID = "org.weldevex.php.zendserver.deployment.ui";

	public static void log(Throwable e) {
		Platform.getLog(Activator.class).log(
				new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}
