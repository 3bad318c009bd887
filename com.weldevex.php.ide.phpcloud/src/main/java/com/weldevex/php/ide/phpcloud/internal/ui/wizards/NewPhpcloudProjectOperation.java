/*
 * Extends the Git project creation operation for phpcloud projects. After the base configuration,
 * a Zend Server setting binds the project to a registered PHP server matching the URL's host and
 * port, or to one created from the URL, and switches on project-specific debug settings with the
 * chosen base path. After the base population, the Zend Framework nature is added when the
 * selected libraries include the framework container.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import com.weldevex.php.ide.git.internal.ui.wizards.GitFieldData;
import com.weldevex.php.ide.git.internal.ui.wizards.NewGitProjectCreationOp;
import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;

public class NewPhpcloudProjectOperation extends NewGitProjectCreationOp {
	
	public NewPhpcloudProjectOperation(GitFieldData data, IProjectProvider projectProvider, Shell shell) {
		super(data, projectProvider, shell);
	}

	@Override
	protected void configureProject(IProject prj) {
		super.configureProject(prj);
		ServerConfig serverType = fieldData.getServerConfig();
		// Without a server configuration only the base configuration applies.
		if (serverType == null) {
			return;
		}
		switch (serverType) {
		case ZEND_SERVER:
			// Both the server URL and the base path are required; if either is null, no server
			// binding or debug preferences are set.
			if (fieldData.getServerUrl() == null
					|| fieldData.getBasePath() == null) {
				return;
			}
			// A new server is created only when no registered server matches the URL.
			Server server = findServer(fieldData.getServerUrl());
			if (server == null) {
				try {
					URL baseURL = new URL(
							fieldData.getServerUrl());
					server = createServer(baseURL);
				} catch (MalformedURLException e) {
				}
			}
			// The server stays null when the URL is malformed; the default server is then left as
			// it was, but the debug preferences and base path below are still written.
			if (server != null) {
				ServersManager.setDefaultServer(prj, server);
			}
			IEclipsePreferences prefs = new ProjectScope(prj).getNode("org.eclipse.php.debug.core.Debug_Process_Preferences"); //$NON-NLS-1$
			prefs.putBoolean(
					"org.eclipse.php.debug.core.use-project-settings", true); //$NON-NLS-1$
			try {

				// Flushing persists the preferences node; a failure is logged and the base path is
				// still set.
				prefs.flush();
			} catch (BackingStoreException e) {
				IDEUIActivator.log(e);
			}
			PHPProjectPreferences.setDefaultBasePath(prj, fieldData
					.getBasePath());
			break;
		}
	}

	@Override
	protected void populateProject(IProject project, File dir, IProgressMonitor monitor)
			throws CoreException {
		int failureCount = PhpcloudData.failureCount;
		super.populateProject(project, dir, monitor);
		LibObject[] libs = fieldData.getLibraries();
		if (libs != null) {
			for (LibObject l : libs) {
				// Libraries are matched by comparing the path string with the framework container
				// id.
				if ("org.weldevex.php.framework.CONTAINER".equals(l.getPath().toString())) {
					ZendFrameworkNature.addNature(new SubProgressMonitor(
							monitor, 30), project);
					if (failureCount == 0) {
						break;
					}
				}
			}
		}
	}
	
	private Server findServer(String baseurl) {
		if (baseurl == null) {
			return null;
		}
		try {
			URL url = new URL(baseurl);
			Server[] servers = ServersManager
					.getServers();
			for(Server server: servers) {
				URL u = new URL(server.getBaseURL());
				if (u.getHost().equals(url.getHost())) {
					if (u.getPort() == url.getPort()) {
						return server;
					}
					if (isDefaultPort(u) && isDefaultPort(url)) {
						return server;
					}
				}
			}
		} catch (MalformedURLException e) {
		}
		return null;
	}
	
	/**
	 * A port of -1 means the URL names no port; 80 also counts as default whatever the protocol
	 * is.
	 */
	private boolean isDefaultPort(URL url) {
		int port = url.getPort();
		return port == -1 || port == 80;
	}

}
