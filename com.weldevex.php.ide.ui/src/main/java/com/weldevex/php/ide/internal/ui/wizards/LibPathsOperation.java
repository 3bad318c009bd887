/*
 * Reruns only the library-configuration step of project creation for an already existing project.
 * The project is passed in directly, so the superclass gets null as its project provider, and
 * progress is reported with unknown length.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class LibPathsOperation extends NewProjectCreationOperation {

	private IProject project;

	public LibPathsOperation(ProjectFieldData data, IProject project,
			Shell shell) {
		super(data, null, shell);
		this.project = project;
	}

	protected void runOperation(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		monitor.beginTask(Messages.LibPathsOperation_LibPathsJob,
				IProgressMonitor.UNKNOWN);
		configureLibraries(project, monitor);
	}
}
