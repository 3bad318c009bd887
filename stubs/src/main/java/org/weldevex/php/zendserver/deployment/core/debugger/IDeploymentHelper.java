/* Stand-in for the deployment plug-in (not served anywhere): what a deployment is to do. */
package org.weldevex.php.zendserver.deployment.core.debugger;

import java.net.URL;

public interface IDeploymentHelper {

	String getAppName();

	void setAppName(String appName);

	void setDefaultServer(boolean defaultServer);

	void setIgnoreFailures(boolean ignoreFailures);

	String getTargetHost();

	void setTargetHost(String targetHost);

	String getTargetId();

	void setTargetId(String targetId);

	URL getBaseURL();

	void setBaseURL(String baseURL);

	int getOperationType();

	void setOperationType(int operationType);
}
