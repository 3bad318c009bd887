/*
 * Holds what the new project wizard pages collect, for the finish steps to read later. It is a
 * plain bean with no checks, so each field is null, or false, until some page or step sets it.
 * Pages write it in their updateData methods, and finish operations read the same instance
 * afterwards.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;

import org.eclipse.php.internal.core.PHPVersion;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * What the new project wizards' pages collect; the finish operations read it from here.
 */
public class ProjectFieldData {

	private IZendTarget target;
	private String basePath;
	private String serverUrl;
	private String serverName;
	private String apiKey;
	private String apiSecret;
	private ServerConfig serverConfig;
	/**
	 * Null until NewProjectLibPage.updateData runs; an empty array means no library was ticked.
	 */
	private LibObject[] libraries;
	/**
	 * False until a page sets it.
	 */
	private boolean deploymentEnabled;
	private PHPVersion phpVersion;

	public IZendTarget getTarget() {
		return target;
	}

	public void setTarget(IZendTarget target) {
		this.target = target;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setApiSecret(String apiSecret) {
		this.apiSecret = apiSecret;
	}

	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	public void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public LibObject[] getLibraries() {
		return libraries;
	}

	public void setLibraries(LibObject[] libraries) {
		this.libraries = libraries;
	}

	public boolean isDeploymentEnabled() {
		return deploymentEnabled;
	}

	public void setDeploymentEnabled(boolean deploymentEnabled) {
		this.deploymentEnabled = deploymentEnabled;
	}

	public PHPVersion getPhpVersion() {
		return phpVersion;
	}

	public void setPhpVersion(PHPVersion phpVersion) {
		this.phpVersion = phpVersion;
	}
}
