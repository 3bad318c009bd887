/*
 * Sets up a PHP workspace project named after the application, writes an index.php from a
 * template, binds the project to the given Zend target, deploys it through a launch job and then
 * deletes the project. The steps in run depend on their order: the project must exist before
 * index.php is written into it, and the server binding is made before deployment. The anonymous
 * project provider is the one source of project name, handle and location for every step. Any
 * CoreException stops the remaining steps and is only logged.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.phpcloud.ui.Activator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.language.LanguageModelInitializer;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.config.DeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeployLaunchJob;
import org.weldevex.sdklib.target.IZendTarget;

public class CreateApplicationOperation implements IRunnableWithProgress {

	/**
	 * Read by the anonymous provider on every call, so each provider method resolves against the
	 * current value of this field.
	 */
	String appName;
	/**
	 * The project handle comes from the workspace root by name, and its location is the workspace
	 * root location with the name appended.
	 */
	private IProjectProvider projectProvider = new IProjectProvider() {

		public String getProjectName() {
			return appName;
		}

		public IProject getProject() {
			return ResourcesPlugin.getWorkspace().getRoot()
					.getProject(getProjectName());
		}

		public IPath getLocationPath() {
			return ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.append(getProjectName());
		}
	};

	private IZendTarget zendTarget;
	private static final String INDEX_FILE_NAME = "index.php";

	/**
	 * Create operation for app with given name.
	 * @param appName name of application that we want to create
	 * @param target ZendTarget on which application have to be created
	 */
	public CreateApplicationOperation(final String appName,
			final IZendTarget target) {
		this.appName = appName;
		this.zendTarget = target;
	}

	/**
	 * CoreExceptions are caught and logged rather than wrapped, so callers never see an
	 * InvocationTargetException from these steps.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException 
	{
		try {
			prepareProject(monitor);
			writeIndexFile(monitor);
			ProjectUtils.configureServer(monitor, projectProvider.getProject(), true,
					ServerConfig.ZEND_SERVER, zendTarget);
			new DeployLaunchJob(createDeploymentHelper(), projectProvider.getProject()).run(monitor);
			// Passing true for both flags deletes the project's files on disk as well and forces
			// the delete; this line runs only when every earlier step returns without throwing.
			projectProvider.getProject().delete(true, true, monitor);
		} catch (CoreException e) {
			// A failure before the delete leaves the project in the workspace.
			Activator.log(e);
		}
	}

	private IDeploymentHelper createDeploymentHelper() {
		DeploymentHelper helper = new DeploymentHelper();
		helper.setAppName(projectProvider.getProjectName());
		helper.setDefaultServer(true);
		helper.setIgnoreFailures(false);
		helper.setTargetHost(zendTarget.getHost().toString());
		helper.setTargetId(zendTarget.getId());
		helper.setBaseURL("http://default/" + projectProvider.getProjectName());
		return helper;
	}

	private IProject prepareProject(IProgressMonitor monitor)
			throws CoreException 
	{
		IProject project = projectProvider.getProject();
		// Creation and opening happen only for a missing project, and an existing project is
		// reused as it is.
		if (!project.exists()) {
			ProjectUtils.createProject(project, projectProvider.getLocationPath(),
					null);
			project.open(null);
		}

		// The nature check keeps the PHP nature from being added a second time when the project is
		// reused.
		if (!project.hasNature("org.eclipse.php.core.PHPNature")) {
			ProjectUtils.addNature(project,
					"org.eclipse.php.core.PHPNature", new SubProgressMonitor(
							monitor, 1));
		}

		// prepare build paths
		IPath projectFullPath = projectProvider.getProject().getFullPath();
		// The build path holds a single source entry for the project root, and setRawBuildpath
		// replaces whatever build path the project had before.
		List<IBuildpathEntry> buildPath = new ArrayList<IBuildpathEntry>();
		buildPath.add(DLTKCore.newSourceEntry(projectFullPath));

		IBuildpathEntry[] buildPathEntry = buildPath
				.toArray(new IBuildpathEntry[buildPath.size()]);

		// prepare include paths
		IncludePath[] includePath = new IncludePath[] { new IncludePath(
				project, project), };

		IScriptProject scriptProject = DLTKCore.create(project);
		scriptProject.setRawBuildpath(buildPathEntry, new NullProgressMonitor());
		LanguageModelInitializer.enableLanguageModelFor(scriptProject);
		IncludePathManager.getInstance().setIncludePath(project, includePath);

		return project;
	}

	private void writeIndexFile(IProgressMonitor monitor)
			throws CoreException 
	{
		try {
			IProject project = projectProvider.getProject();
			String input = ProjectUtils.readTemplate(project,
					INDEX_FILE_NAME);

			// check platform line separator settings
			String lineSeparator = Platform
					.getPreferencesService().getString(
							Platform.PI_RUNTIME,
							Platform.PREF_LINE_SEPARATOR,
							null,
							new IScopeContext[] { new ProjectScope(
									project) });
			// The separator is looked up in project scope first, then instance scope, and finally
			// the JVM's line.separator property.
			if (lineSeparator == null) {
				lineSeparator = Platform.getPreferencesService()
						.getString(Platform.PI_RUNTIME,
								Platform.PREF_LINE_SEPARATOR, null,
								new IScopeContext[] { InstanceScope.INSTANCE });
			}
			if (lineSeparator == null) {
				lineSeparator = System.getProperty("line.separator");
			}
			if (input != null) {
				// Each of \n, \r, \r\n and \n\r counts as one break, so "a\r\nb" with separator
				// "\n" becomes "a\nb".
				input = input.replaceAll("(\n\r?|\r\n?)", lineSeparator);
			}
			// A template that yields null gives an empty index.php rather than a failure.
			if (input == null) {
				input = "";
			}
			// The string is encoded with the platform default charset.
			InputStream stream = new ByteArrayInputStream(input.getBytes());

			IFile file = project.getFile(INDEX_FILE_NAME);
			// A new file is created; an existing one is overwritten, with the force flag set and
			// the old contents kept in local history.
			if (!file.exists()) {
				file.create(stream, true, monitor);
			} else {
				file.setContents(stream, true, true, monitor);
			}
			stream.close();
		} catch (IOException e) {
			// The IOException is wrapped as an error status so that run's CoreException handler
			// logs it.
			throw new CoreException(new Status(IStatus.ERROR,
					"com.weldevex.php.ide.ui",
					com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationOperation_12, e));
		}
	}
}
