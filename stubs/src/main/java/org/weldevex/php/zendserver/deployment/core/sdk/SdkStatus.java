/* Stand-in for the deployment plug-in (not served anywhere): a web API status as an Eclipse one. */
package org.weldevex.php.zendserver.deployment.core.sdk;

import org.eclipse.core.runtime.Status;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

public class SdkStatus extends Status {

	public SdkStatus(IStatus status) {
		super(status.getCode() == StatusCode.ERROR ? ERROR : OK,
				"org.weldevex.php.zendserver.deployment.core", status.getMessage());
	}
}
