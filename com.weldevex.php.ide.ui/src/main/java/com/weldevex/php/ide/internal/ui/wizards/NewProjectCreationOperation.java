/*
 * Holds the steps that turn wizard data into a PHP project. They create and open the project where
 * the project provider says, write index.php from a template, and add the PHP nature with the
 * project root as source folder and include path. Other steps add library containers, store the
 * PHP version and base path, and add a server. run hands the work to runOperation, where each
 * subclass picks the steps and their order, and every step reads the same fieldData.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.language.LanguageModelInitializer;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Creates a PHP project from the wizard's data. Subclasses order the steps in runOperation.
 */
public abstract class NewProjectCreationOperation implements IRunnableWithProgress {

	/**
	 * Nature id that setupProject adds when it is missing.
	 */
	public static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$
	private static final String INDEX_FILE_NAME = "index.php"; //$NON-NLS-1$
	/**
	 * Preference node of the PHP core plug-in, under which the project's phpVersion is stored.
	 */
	private static final String PHP_CORE = "org.eclipse.php.core"; //$NON-NLS-1$

	/**
	 * Subclasses cast this to their own data type.
	 */
	protected final ProjectFieldData fieldData;
	private final IProjectProvider projectProvider;

	public NewProjectCreationOperation(ProjectFieldData data, IProjectProvider projectProvider,
			Shell shell) {
		this.fieldData = data;
		this.projectProvider = projectProvider;
	}

	/**
	 * Only CoreException is wrapped, as IRunnableWithProgress requires; InterruptedException and
	 * InvocationTargetException from runOperation pass through unchanged.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		try {
			runOperation(monitor);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}

	protected abstract void runOperation(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException;

	public ProjectFieldData getData() {
		return fieldData;
	}

	public IProjectProvider getProjectProvider() {
		return projectProvider;
	}

	/** One unit for each step that runOperation reports: create, sources, setup. */
	protected int getTotalWork() {
		// Used as the total for beginTask; runOperation reports each finished step with worked(1).
		return 3;
	}

	protected void createProject(IProgressMonitor monitor) throws CoreException {
		IProject project = projectProvider.getProject();
		ProjectUtils.createProject(project, projectProvider.getLocationPath(), monitor);
		// The project must be open before files, natures or build paths can be set on it.
		project.open(monitor);
	}

	protected void generateSource(IProgressMonitor monitor) throws CoreException {
		IProject project = projectProvider.getProject();
		IFile index = project.getFile(INDEX_FILE_NAME);
		String template = ProjectUtils.readTemplate(project, INDEX_FILE_NAME);
		// An existing index.php is never overwritten, and nothing is written when no template is
		// shipped.
		if (!index.exists() && template != null) {
			index.create(new ByteArrayInputStream(template.getBytes()), true, monitor);
		}
	}

	/** PHP nature, the project root as source folder and include path, and the language model. */
	protected void setupProject(IProject project) throws CoreException {
		if (!project.hasNature(PHP_NATURE)) {
			ProjectUtils.addNature(project, PHP_NATURE, null);
		}
		IScriptProject scriptProject = DLTKCore.create(project);
		// Replaces the whole raw build path with one source entry for the project root, so
		// addFrameworkContainer has to run after this step for its containers to stay.
		scriptProject.setRawBuildpath(new IBuildpathEntry[] { DLTKCore
				.newSourceEntry(project.getFullPath()) }, null);
		LanguageModelInitializer.enableLanguageModelFor(scriptProject);
		// Replaces the include path with the project alone; configureLibraries sets the full list
		// with the libraries.
		IncludePathManager.getInstance().setIncludePath(project,
				new IncludePath[] { new IncludePath(project, project) });
	}

	/** Stores the chosen PHP version with the project. */
	protected void configureProject(IProject project) {
		// Without a chosen PHP version, nothing is stored for the project.
		if (fieldData.getPhpVersion() == null) {
			return;
		}
		try {
			IEclipsePreferences prefs = new ProjectScope(project).getNode(PHP_CORE);
			prefs.put("phpVersion", fieldData.getPhpVersion().getAlias()); //$NON-NLS-1$
			// flush writes the value to the project's settings. A failure is logged and not
			// rethrown.
			prefs.flush();
		} catch (BackingStoreException e) {
			com.weldevex.php.ide.ui.IDEUIActivator.log(e);
		}
	}

	/** A new project is served under its own name until a deployment gives another base path. */
	protected void initializeProject(IProject project) {
		// For example, a project named shop with no base path gets /shop.
		PHPProjectPreferences.setDefaultBasePath(project, fieldData.getBasePath() != null
				? fieldData.getBasePath() : "/" + project.getName()); //$NON-NLS-1$
	}

	/** Puts each chosen library's container on the build path. */
	protected void addFrameworkContainer(IProgressMonitor monitor, IProject project)
			throws CoreException {
		LibObject[] libs = fieldData.getLibraries();
		// Null or empty libraries leave the build path unchanged.
		if (libs == null || libs.length == 0) {
			return;
		}
		IScriptProject scriptProject = DLTKCore.create(project);
		// Keeps the current entries and appends one container entry per library path, in the order
		// given.
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>(
				Arrays.asList(scriptProject.getRawBuildpath()));
		for (LibObject lib : libs) {
			entries.add(DLTKCore.newContainerEntry(lib.getPath()));
		}
		scriptProject.setRawBuildpath(entries.toArray(new IBuildpathEntry[entries.size()]),
				new SubProgressMonitor(monitor, 1));
	}

	/** Puts the project and each chosen library on the include path. */
	protected void configureLibraries(IProject project, IProgressMonitor monitor)
			throws CoreException {
		LibObject[] libs = fieldData.getLibraries();
		List<IncludePath> paths = new ArrayList<IncludePath>();
		// The project comes first, followed by each library's container; the list replaces the
		// include path set by setupProject.
		paths.add(new IncludePath(project, project));
		for (int i = 0; libs != null && i < libs.length; i++) {
			paths.add(new IncludePath(DLTKCore.newContainerEntry(libs[i].getPath()), project));
		}
		IncludePathManager.getInstance().setIncludePath(project,
				paths.toArray(new IncludePath[paths.size()]));
		monitor.done();
	}

	/** Adds a PHP server for the given base URL, named after its host. */
	protected Server createServer(URL baseURL) {
		Server server = new Server(baseURL.getHost(), baseURL.toString());
		ServersManager.addServer(server);
		return server;
	}
}
