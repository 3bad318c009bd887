/* Stand-in for the deployment plug-in (not served anywhere). */
package org.weldevex.php.zendserver.deployment.debug.core.config;

import java.net.MalformedURLException;
import java.net.URL;

import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;

public class DeploymentHelper implements IDeploymentHelper {

	private String appName;
	private boolean defaultServer;
	private boolean ignoreFailures;
	private String targetHost;
	private String targetId;
	private URL baseURL;
	private int operationType;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDefaultServer(boolean defaultServer) {
		this.defaultServer = defaultServer;
	}

	public void setIgnoreFailures(boolean ignoreFailures) {
		this.ignoreFailures = ignoreFailures;
	}

	public String getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public URL getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		try {
			this.baseURL = new URL(baseURL);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
}
