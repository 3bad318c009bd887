/*
 * Holds project steps shared by the new project wizards: creating a project at a chosen or default
 * location, appending natures, and reading text templates from this plug-in's templates folder. It
 * also writes the deployment descriptor from such a template and points the project at the server
 * of a deployment target. The descriptor step reads its template through readTemplate and then
 * calls configureServer.
 */
package com.weldevex.php.ide.internal.ui.utils;

import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * Project steps that the new project wizards share.
 */
public class ProjectUtils {

	/**
	 * Name of the deployment descriptor, both in the templates folder and at the project root.
	 */
	public static final String DESCRIPTOR_FILE = "deployment.xml"; //$NON-NLS-1$
	private static final String PLUGIN_ID = "com.weldevex.php.ide.ui"; //$NON-NLS-1$

	/** Writes the deployment descriptor and sets the target's server for the project. */
	public static void configureProjectWithDeployment(IProgressMonitor monitor,
			IProject project, IZendTarget target) throws CoreException {
		// Always enables deployment and uses the one server config for which configureServer acts.
		configureProjectWithDeployment(monitor, project, true, ServerConfig.ZEND_SERVER, target);
	}

	public static void configureProjectWithDeployment(IProgressMonitor monitor,
			IProject project, boolean deploymentEnabled, ServerConfig config,
			IZendTarget target) throws CoreException {
		if (deploymentEnabled) {
			IFile descriptor = project.getFile(DESCRIPTOR_FILE);
			String text = readTemplate(project, DESCRIPTOR_FILE);
			// An existing descriptor is kept, and a missing template skips the file. Each ${name}
			// in the template becomes the project name.
			if (!descriptor.exists() && text != null) {
				descriptor.create(new ByteArrayInputStream(text.replace("${name}", //$NON-NLS-1$
						project.getName()).getBytes()), true, monitor);
			}
		}
		// Runs whether or not deployment is enabled; configureServer decides by config and target
		// alone.
		configureServer(monitor, project, deploymentEnabled, config, target);
	}

	/** Finds or adds the server of the target's host and makes it the project's default. */
	public static void configureServer(IProgressMonitor monitor, IProject project,
			boolean deploymentEnabled, ServerConfig config, IZendTarget target) {
		// Nothing changes for any other server config or when there is no target.
		if (config != ServerConfig.ZEND_SERVER || target == null) {
			return;
		}
		URL host = target.getHost();
		Server server = ServersManager.getServer(host.getHost());
		if (server == null) {
			server = new Server(host.getHost(), "http://" + host.getHost()); //$NON-NLS-1$
			ServersManager.addServer(server);
		}
		ServersManager.setDefaultServer(project, server);
	}

	/** Creates the project, at the default location when location is null or the default one. */
	public static void createProject(IProject project, IPath location, IProgressMonitor monitor)
			throws CoreException {
		IProjectDescription description = ResourcesPlugin.getWorkspace()
				.newProjectDescription(project.getName());
		IPath defaultLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(project.getName());
		// A location equal to the default is left unset, which keeps the project at the workspace
		// default; for example, workspace /ws and project shop give /ws/shop.
		if (location != null && !location.equals(defaultLocation)) {
			description.setLocation(location);
		}
		project.create(description, monitor);
	}

	public static void addNature(IProject project, String natureId, IProgressMonitor monitor)
			throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		// Appends the id to a copy of the current natures without checking for it, so callers test
		// hasNature first, as setupProject does.
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = natureId;
		description.setNatureIds(newNatures);
		project.setDescription(description, monitor);
	}

	/** The text of a template shipped in this plug-in's templates folder, or null. */
	public static String readTemplate(IProject project, String name) throws CoreException {
		// Looks the template up in this plug-in's bundle; null means that template is not shipped.
		URL url = FileLocator.find(Platform.getBundle(PLUGIN_ID),
				new org.eclipse.core.runtime.Path("templates/" + name), null); //$NON-NLS-1$
		if (url == null) {
			return null;
		}
		try (InputStream in = url.openStream()) {
			// The template bytes are decoded with the project's default charset.
			return new String(in.readAllBytes(), project.getDefaultCharset());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
		}
	}
}
