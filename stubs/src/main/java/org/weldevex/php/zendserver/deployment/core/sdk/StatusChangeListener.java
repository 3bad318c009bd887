/* Stand-in for the deployment plug-in (not served anywhere): keeps the last status of a request
 * and shows it on the monitor. */
package org.weldevex.php.zendserver.deployment.core.sdk;

import org.eclipse.core.runtime.IProgressMonitor;
import org.weldevex.webapi.core.progress.IStatus;

public class StatusChangeListener {

	private final IProgressMonitor monitor;
	private IStatus status;

	public StatusChangeListener(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void statusChanged(IStatus status) {
		this.status = status;
		monitor.subTask(status.getMessage());
	}

	public IStatus getStatus() {
		return status;
	}
}
