/* Stand-in for the deployment plug-in (not served anywhere): in the product it signs a container's
 * requests in; the stand-in cloud needs no sign-in, so it only names its target. */
package org.weldevex.php.zendserver.deployment.core.targets;

import org.weldevex.sdklib.target.IZendTarget;

public class PhpcloudContainerListener {

	private final IZendTarget target;

	public PhpcloudContainerListener(IZendTarget target) {
		this.target = target;
	}
}
