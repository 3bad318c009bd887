/* Stand-in for the Eclipse workbench status handling (not served as a bundle): every status that
 * is handled goes to the platform log. */
package org.eclipse.ui.statushandlers;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class StatusManager {

	public static final int SHOW = 2;

	private static final StatusManager MANAGER = new StatusManager();

	public static StatusManager getManager() {
		return MANAGER;
	}

	public void handle(IStatus status, int style) {
		Platform.getLog(StatusManager.class).log(status);
	}
}
