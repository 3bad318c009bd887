/*
 * Builds a PHP project from a Git clone. runOperation clones the repository into the location that
 * the project provider gives, creates the workspace project over that folder, then calls
 * populateProject and configureProject to finish it. Both hooks are protected so subclasses can
 * extend them.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Clones the data's repository into the new project's location, then makes it a PHP project.
 */
public class NewGitProjectCreationOp extends NewProjectCreationOperation {

	public NewGitProjectCreationOp(GitFieldData data, IProjectProvider projectProvider,
			Shell shell) {
		super(data, projectProvider, shell);
	}

	/**
	 * The clone runs before the project is created, so the folder holds no project metadata yet;
	 * createProject then adopts the cloned folder. The credentials must be set, since their user
	 * and password are read unconditionally.
	 */
	protected void runOperation(IProgressMonitor monitor) throws CoreException {
		GitFieldData data = (GitFieldData) fieldData;
		monitor.beginTask(data.getRepositoryUri().toString(), getTotalWork());
		File dir = getProjectProvider().getLocationPath().toFile();
		UserPasswordCredentials credentials = data.getCredentials();
		try {
			// The remote is named by getProviderName, so a subclass can replace origin.
			Git.cloneRepository().setURI(data.getRepositoryUri().toString()).setDirectory(dir)
					.setRemote(data.getProviderName())
					.setCredentialsProvider(new UsernamePasswordCredentialsProvider(
							credentials.getUser(), credentials.getPassword()))
					.call().close();
		} catch (GitAPIException e) {
			// A clone failure becomes a CoreException, which run turns into an
			// InvocationTargetException.
			throw new CoreException(new Status(IStatus.ERROR, IDEUIActivator.PLUGIN_ID,
					e.getMessage(), e));
		}
		monitor.worked(1);
		createProject(monitor);
		IProject project = getProjectProvider().getProject();
		populateProject(project, dir, monitor);
		monitor.worked(1);
		configureProject(project);
		monitor.done();
	}

	/** Picks up the cloned files and makes the project a PHP project. */
	protected void populateProject(IProject project, File dir, IProgressMonitor monitor)
			throws CoreException {
		// Refreshes first so the cloned files become workspace resources before setupProject sets
		// the build path and include path.
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		setupProject(project);
	}
}
